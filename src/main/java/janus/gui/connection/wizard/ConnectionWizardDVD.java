/*
 * Runs a Swing wizard that asks which of three database groups (ENDF/NUBASE, EXFOR, CINDA) the
 * user wants, whether each is read from the DVD or copied to the hard disk, and then builds the
 * connection id for that setup. Each page is created lazily by its getter, and the page's
 * nextButton returns the next page while writing the user's answers into shared fields: want
 * flags, per-component location codes (NO, HD, DVD) and the dvdrom and hd directories. Pages run
 * in this order: welcome, part selection, the copy-choice pages for ENDF/NUBASE then EXFOR then
 * CINDA, DVD drive, an optional HD location page, summary, insert DVD, an optional copy task, then
 * done or failed. The summary and done pages call buildConnectionId. By then, every component
 * whose location is set must have its directory field assigned.
 */
package janus.gui.connection.wizard;

import janus.JanisErrorHandler;
import janus.connection.JanisConnectionId;
import janus.connection.pool.JanisConnectionsPool;
import janus.database.cinda.CindaBaseId;
import janus.database.local.LocalBaseId;
import janus.database.local.exfor.EXFORBaseId;
import janus.database.union.UnionBaseId;
import janus.gui.wizard.WizardDialog;
import janus.gui.wizard.WizardPage;
import janus.gui.wizard.WizardPageCheckBoxes;
import janus.gui.wizard.WizardPageDirectory;
import janus.gui.wizard.WizardPageException;
import janus.gui.wizard.WizardPageRadioButtons;
import janus.gui.wizard.WizardPageTask;
import janus.gui.wizard.WizardPageText;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.brametro.jdbc.DBConnectionProperties;
import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * Wizard for copying databases from DVD to HD.
 * <br>Structure of DVD
 * <br>-database
 *    <br>--janis
 *    <br>--exfor
 *    <br>--cinda
 * <br>-data
 *    <br>--FENDL_21
 *    <br>--JEF_22
 *    <br>--BROND_22
 *    <br>--ENDFB_VI.8
 *    <br>--NUBASE
 *    <br>--JEFF_31
 *    <br>--JEFF_30
 *    <br>--JEFF-3.0A
 *    <br>--JENDL_33
 *    <br>--ENDFB_VII.0
 *    <br>--CENDL_21
 *    <br>--EXFOR
 * <br>
 * The DVD drive is asked for before the HD location.
 */
public class ConnectionWizardDVD extends WizardDialog
{
	/**
	 * Each page is built by its getter on first request and reused afterwards, so the dialog holds
	 * at most one instance of each page.
	 */
	private WizardPage pageWelcome = null;
	private WizardPage pageWhichPart = null;
	private WizardPage pageCopyChoiceDVD_ENDFNUBASE = null;
	private WizardPage pageCopyChoiceDVD_CINDA = null;
	private WizardPage pageCopyChoiceDVD_EXFOR = null;
	private WizardPage pageDVDRomDrive = null;
	private WizardPage pageHDLocation = null;
	private WizardPage pageSummary = null;
	private WizardPage pageInsertDVD = null;
	private WizardPage pageInstallDVD = null;
	private WizardPage pageDone = null;
	private WizardPage pageFailed = null;
	
	/* Connection built by the wizard, null until it has been built */
	JanisConnectionId resultConnectionId = null; 
		
	/* Database sizes in megByte */
	private static final int sizeENDFNUBASEBase = 174;
	/**
	 * These sizes only feed the choice labels. For example, EXFOR "base and data" shows 320+97=417
	 * MB, and ENDF/NUBASE "base and data" shows 174+1086=1260 MB.
	 */
	private static final int sizeENDFNUBASEData = 1086; 
	private static final int sizeCINDABase = 251; 
	private static final int sizeEXFORBase = 320; 
	private static final int sizeEXFORData = 97;
	
	/* Which databases the user wants to access */
	boolean wantENDFNUBASE = false;
	/**
	 * The want flags are set by the part selection page and decide which copy-choice pages follow
	 * one another.
	 */
	boolean wantCINDA = false;
	boolean wantEXFOR = false;

	/* Flags used for accessing DVD or HD */
	private static final int NO  = 0;
	/**
	 * NO marks a component that is not selected. buildConnectionId includes a component only when
	 * its base code is not NO.
	 */
	private static final int HD  = 1;
	private static final int DVD = 2;

	/* Where each database component is accessed from */
	int DVDbase = NO;
	/**
	 * Each base code picks the directory holding the H2 database, and the matching data code
	 * (ENDF/NUBASE, EXFOR) picks the data root, so base and data may sit in different places.
	 */
	int DVDENDFNUBASEdata = NO;
	int DVDcinda = NO;
	int DVDexfor = NO;
	int DVDexfordata = NO;
	
	/* Where database components are located */
	File hd = null;
	/**
	 * dvdrom is set by the DVD drive page. hd is set only by the HD location page, which is shown
	 * only when at least one code is HD.
	 */
	File dvdrom = null;

	public ConnectionWizardDVD(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);		
		// Only the welcome page exists at construction; every later page is created when
		// navigation first reaches it.
		setStartPage(getPageWelcome());
	}

	public ConnectionWizardDVD(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);		
		setStartPage(getPageWelcome());
	}

	protected String getDialogName()
	{
		return "ConnectionWizardDVD";
	}

	private JanisConnectionId buildCindaBaseId(int baseLocation, String baseName)
	{	
		// The URL is "jdbc:h2:" plus location root, "database" and the base name. For example,
		// hd=/opt/janis with "cinda" gives jdbc:h2:/opt/janis/database/cinda on a "/" separator
		// system.
		StringBuffer jdbcUrl = new StringBuffer("jdbc:h2:");
		switch( baseLocation )
		{
			case HD :  
				jdbcUrl.append(hd.getPath()+ File.separator + "database" + File.separator + baseName );
				break;
			case DVD : 
				jdbcUrl.append(dvdrom.getPath()+ File.separator + "database" + File.separator + baseName );
				break;
			default :
				// NO, or any other code, is rejected here, so callers must pass HD or DVD. The
				// matching directory field must also be non-null before this call.
				throw new IllegalStateException("baseLocation="+baseLocation); 
		}
		DBConnectionProperties dbConnProps = new JDBCConnectionProperties();
		dbConnProps.setSubkey("user","cinda");
		dbConnProps.setSubkey("password","cinda");
		dbConnProps.setSubkey("url",jdbcUrl.toString());
		dbConnProps.setSubkey("keep_connection","true");
		JanisConnectionId result = new CindaBaseId(dbConnProps);
		// The label is taken from the connections pool at build time, so it is the first free
		// "DVD" style name.
		result.setLabel(buildConnectionName());
		return result;
	}
	private JanisConnectionId buildExforBaseId(int baseLocation, String baseName, String rootPath)
	{
		// The URL is built the same way as the CINDA one. The result is an EXFORBaseId over
		// rootPath and is given no label here.
		StringBuffer jdbcUrl = new StringBuffer("jdbc:h2:");
		switch( baseLocation )
		{
			case HD :  
				jdbcUrl.append(hd.getPath()+ File.separator + "database" + File.separator + baseName );
				break;
			case DVD : 
				jdbcUrl.append(dvdrom.getPath()+ File.separator + "database" + File.separator + baseName );
				break;
			default :
				throw new IllegalStateException("baseLocation="+baseLocation); 
		}
		DBConnectionProperties dbConnProps = new JDBCConnectionProperties();
		dbConnProps.setSubkey("user","cinda");
		dbConnProps.setSubkey("password","cinda");
		dbConnProps.setSubkey("url",jdbcUrl.toString());
		dbConnProps.setSubkey("keep_connection","true");
			
		JanisConnectionId result = new EXFORBaseId(dbConnProps, rootPath );
		return result;
	}
	/**
	 * Builds a connection ID for the selected databases (ENDF_NUBASE, EXFOR, CINDA).
	 * Databases can be either on DVD or on local hard disk.
	 * When more than one database is selected, a union of them is returned.
	 */
	final JanisConnectionId buildConnectionId()
	{
		// Collects one id per selected component, checking ENDF/NUBASE, CINDA and EXFOR in that
		// order.
		Set connIds = new HashSet();
		if( DVDbase != NO )
		{
			// ENDF/NUBASE uses the "janis" database, with its data root chosen by
			// DVDENDFNUBASEdata.
			JanisConnectionId cid = buildLocalBaseId(DVDbase,DVDENDFNUBASEdata, "janis");
			connIds.add(cid);
		}
		if( DVDcinda != NO )
		{
			JanisConnectionId cid = buildCindaBaseId(DVDcinda, "cinda");
			connIds.add(cid);
		}
		if( DVDexfor != NO )
		{
			// EXFOR is built as a LocalBaseId over the "exfor" database, with its data root chosen
			// by DVDexfordata.
			JanisConnectionId cid = buildLocalBaseId(DVDexfor,DVDexfordata, "exfor" );
			connIds.add(cid);
		}
		JanisConnectionId result;
		// The part selection page refuses an empty choice, so zero ids means the location codes
		// were never set. A single id is returned with its own label, while two or more, for
		// example ENDF/NUBASE plus CINDA, are wrapped in a UnionBaseId that gets a fresh label.
		switch( connIds.size() )
		{
			case 0 : throw new IllegalStateException("connIds.isEmpty()");
			case 1 : result = (JanisConnectionId)connIds.iterator().next(); break;
			default : result = new UnionBaseId(connIds);
				result.setLabel(buildConnectionName());
		}
		return result;
	}
	private String buildConnectionName()
	{
		String labelRoot = "DVD";
		/* In this loop we find a name: DVD, then DVD (1), etc */
		for(int i=0; i<10; i++)
		{
			String name = labelRoot;
			if( i > 0 )
				name = name + " ("+Integer.toString(i)+")";
			if( !JanisConnectionsPool.getInstance().isConnectionLabelAlreadyPresent(name) )
				return name;
		}
		throw new RuntimeException("Can't find a name !");
	}
	/**
	 * Create a LocalBaseId
	 * @param baseLocation where database is located (DVD or HD) 
	 * @param dataLocation where data is located (DVD or HD)
	 * @param baseName name of the database we want to build the LocalBaseId on
	 */
	private JanisConnectionId buildLocalBaseId(int baseLocation, int dataLocation, String baseName )
	{
		// The URL is built as in the CINDA builder, but with the janis user for the local
		// database.
		StringBuffer jdbcUrl = new StringBuffer("jdbc:h2:");
		switch( baseLocation )
		{
			case HD :  
				jdbcUrl.append(hd.getPath()+ File.separator + "database" + File.separator + baseName );
				break;
			case DVD : 
				jdbcUrl.append(dvdrom.getPath()+ File.separator + "database" + File.separator + baseName );
				break;
			default :
				throw new IllegalStateException("baseLocation="+baseLocation); 
		}
		DBConnectionProperties dbConnProps = new JDBCConnectionProperties();
		dbConnProps.setSubkey("user","janis");
		dbConnProps.setSubkey("password","janis");
		dbConnProps.setSubkey("url",jdbcUrl.toString());
		dbConnProps.setSubkey("keep_connection","true");
			
		// The data root is the chosen root plus "data", for example /media/dvd/data. Base on HD
		// with data on DVD is the "copy just base" choice.
		String dataRoot;
		switch( dataLocation )
		{
			case HD  : dataRoot = hd.getPath()+ File.separator + "data"; break; 
			case DVD : dataRoot = dvdrom.getPath()+ File.separator + "data"; break; 
			default : throw new IllegalStateException("dataLocation="+dataLocation); 
		}
		 
		JanisConnectionId result = new LocalBaseId(dbConnProps, dataRoot );
		result.setLabel(buildConnectionName());
		return result;
	}
	/**
	 * Index 0 means read from the DVD and index 1 means copy to HD. This page always comes last
	 * among the copy-choice pages, so it goes straight to the DVD drive page.
	 */
	final WizardPage getPageCopyChoiceDVD_CINDA()
	{
		if( pageCopyChoiceDVD_CINDA == null )
		{
			pageCopyChoiceDVD_CINDA = new WizardPageRadioButtons(false)
			{
				public String getQuestion() { return "Do you want to copy CINDA to your HD ?"; }
				public Object[] getChoices()
				{
					  return new Object[]{
							  "No, use DVDRom",
							  "Yes ("+Integer.toString(sizeCINDABase)+" MB required)"};
				}
				public String getExplanation() { 
					return "You will gain better perfomance by accessing database from your HD"; }
				public WizardPage nextButton(int choice)
				{
					switch( choice )
					{
						case 0 : DVDcinda = DVD; break;
						case 1 : DVDcinda = HD; break;
						default : throw new IllegalStateException("Unexpected choice");
					}	
					return getPageDVDRomDrive();
				}
			};
		}
		return pageCopyChoiceDVD_CINDA;
	}

	/**
	 * Three choices set the base and data codes together. 0 keeps both on the DVD, 1 copies only
	 * the base, and 2 copies both.
	 */
	final WizardPage getPageCopyChoiceDVD_EXFOR()
	{
		if( pageCopyChoiceDVD_EXFOR == null )
		{
			pageCopyChoiceDVD_EXFOR = new WizardPageRadioButtons(false)
			{
				public String getQuestion() { return "Do you want to copy EXFOR to your HD ?"; }
				public Object[] getChoices()
				{
					  return new Object[]{
							  "No, use DVDRom",
							  "Yes, copy just base ("+Integer.toString(sizeEXFORBase)+" MB required)",
							  "Yes, copy base and data ("+Integer.toString(sizeEXFORBase+sizeEXFORData)+" MB required)"};
				}
				public String getExplanation() { 
					return "You will gain better perfomance by accessing database and/or data from your HD"; }
				public WizardPage nextButton(int choice)
				{
					switch( choice )
					{
						case 0 : DVDexfor = DVD; DVDexfordata = DVD; break;
						case 1 : DVDexfor = HD;  DVDexfordata = DVD; break;
						case 2 : DVDexfor = HD;  DVDexfordata = HD; break;
						default : throw new IllegalStateException("Unexpected choice");
					}				
					// The CINDA page follows only if CINDA was ticked; otherwise the flow moves on
					// to the DVD drive.
					if( wantCINDA )
						return getPageCopyChoiceDVD_CINDA();
					else
						return getPageDVDRomDrive();
				}
			};
		}
		return pageCopyChoiceDVD_EXFOR;
	}
	
	/**
	 * This page has the same three choices as the EXFOR page. It then routes to the next wanted
	 * component in the order EXFOR, CINDA, or else to the drive page.
	 */
	final WizardPage getPageCopyChoiceDVD_ENDFNUBASE()
	{
		if( pageCopyChoiceDVD_ENDFNUBASE == null )
		{
			pageCopyChoiceDVD_ENDFNUBASE = new WizardPageRadioButtons(false)
			{
				public String getQuestion() { return "Do you want to copy ENDF/NUBASE to your HD ?"; }
				public Object[] getChoices()
				{
					  return new Object[]{
							  "No, use DVDRom",
							  "Yes, copy just base ("+Integer.toString(sizeENDFNUBASEBase)+" MB required)",
							  				"Yes, copy base and data ("+Integer.toString(sizeENDFNUBASEData+sizeENDFNUBASEBase)+" MB required)"
							  };
				}
				public String getExplanation() { 
					return "You will gain better perfomance by accessing database and/or data from your HD"; }
				public WizardPage nextButton(int choice)
				{
					switch( choice )
					{
						case 0 : DVDbase = DVD; DVDENDFNUBASEdata = DVD; break;
						case 1 : DVDbase = HD; DVDENDFNUBASEdata = DVD; break;
						case 2 : DVDbase = HD; DVDENDFNUBASEdata = HD; break;
						default : throw new IllegalStateException("Unexpected choice");
					}
					if( wantEXFOR )
						return getPageCopyChoiceDVD_EXFOR();
					else if( wantCINDA )
						return getPageCopyChoiceDVD_CINDA();
					else
						return getPageDVDRomDrive();
				}
			};
		}
		return pageCopyChoiceDVD_ENDFNUBASE;
	}
	/**
	 * The id is rebuilt each time this page is displayed, so its label reflects the pool as it is
	 * at that moment. nextButton throws, so this page ends the flow.
	 */
	final WizardPage getPageDone()
	{
		if( pageDone == null )
		{
			pageDone = new WizardPageText(true)
			{
				public void display()
				{
					resultConnectionId = buildConnectionId();
					super.display();
				}
				public String getText()
				{
					if( resultConnectionId != null )
						return "A connection named '"+resultConnectionId.getLabel()+"' will be added to your databases tree";
					else  
						return "Failed";
				}
				public WizardPage nextButton() { throw new IllegalStateException(); }
			};
		}
		return pageDone;
	}
	/**
	 * The chosen directory becomes dvdrom. The HD location page is asked for only if some code is
	 * HD; otherwise the flow skips to the summary.
	 */
	final WizardPage getPageDVDRomDrive()
	{
		if( pageDVDRomDrive == null )
		{
			pageDVDRomDrive = new WizardPageDirectory(false,JFileChooser.DIRECTORIES_ONLY)
			{
				public String getQuestion() { return "Enter path of your DVDRom drive"; }
				public String getExplanation() 
				{
					return ConnectionWizardTools.getCDRomPathHelpString();
				}
				public WizardPage nextButton(File selection)
				{
					dvdrom = selection;
					if( (DVDbase == HD) || 
						(DVDENDFNUBASEdata == HD) || 
						(DVDcinda == HD) || 
						(DVDexfor == HD) || 
						(DVDexfordata == HD) )
						return getPageHDLocation();
					else
						return getPageSummary();
				}
				
			};
		}
		return pageDVDRomDrive;
	}
	final WizardPage getPageFailed()
	{
		if( pageFailed == null )
		{
			pageFailed = new WizardPageText(true)
			{
				public String getText() { return "Sorry but you will have to do base loading using on your own"; }
				public WizardPage nextButton() { throw new IllegalStateException(); }
			};
		}
		return pageFailed;
	}
	/**
	 * The explanation text is recomputed from the current codes. For example, ENDF/NUBASE "copy
	 * just base" alone sets subDirDatabase but not subDirData, which yields the single 'databases'
	 * sentence.
	 */
	final WizardPage getPageHDLocation()
	{
		if( pageHDLocation == null )
		{
			pageHDLocation = new WizardPageDirectory(false,JFileChooser.DIRECTORIES_ONLY)
			{
				public String getQuestion() { return "Please select directory where you want to copy DVD content"; }
				public String getExplanation() 
				{
					StringBuffer sb = new StringBuffer();
					boolean subDirDatabase = ((DVDbase == HD) || (DVDcinda == HD) || 
										      (DVDexfor == HD) || (DVDexfordata == HD));
					boolean subDirData     = (DVDENDFNUBASEdata == HD) || 
											  (DVDexfordata == HD);
					if( subDirDatabase && subDirData )
						sb.append("Two sub-directories named 'databases' and 'data'");
					else if( subDirDatabase )
						sb.append("A sub-directory named 'databases'");
					else if( subDirData )
						sb.append("A sub-directory named 'data'");
					sb.append(" will be created in this directory.");
					return sb.toString();
				}
				public File getInitialPath()
				{
					// Starts the chooser at the path returned by
					// ConnectionWizardTools.determineJanisInstallationRootPath.
					return ConnectionWizardTools.determineJanisInstallationRootPath();
				}
				// For a missing directory, the user is offered creation. Declining, or declining
				// to continue after mkdirs fails, throws WizardPageException with a hint. If the
				// user continues after a failed creation, hd is still set.
				public WizardPage nextButton(File selection) throws WizardPageException
				{
					if( !selection.exists() )
					{
						int choice = JOptionPane.showConfirmDialog(this, 
								selection+" doesn't exist, do you want to create it ?",
								"Folder",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if( choice == JOptionPane.YES_OPTION )
						{
							boolean ok = selection.mkdirs();
							if( !ok )
							{
								choice = JOptionPane.showConfirmDialog(this, 
										"Directory creation has failed,\ndo you want to continue anyway ?",
										"Folder",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE);
								if( choice != JOptionPane.YES_OPTION )
									throw new WizardPageException("Try another location",this);
							}
						}
						else
							throw new WizardPageException("Select an existing directory",this);
					}
					hd = selection;
					return getPageSummary(); 
				}
			};
		}
		return pageHDLocation;
	}
	/**
	 * Before going on, checkDVD is run against dvdrom. If it fails, a WizardPageException is
	 * thrown with a null page, and the message names the drive.
	 */
	final WizardPage getPageInsertDVD()
	{
		if( pageInsertDVD == null )
		{
			pageInsertDVD = new WizardPageText(false)
			{
				public String getText() { return "Please insert DVD and click Next"; }
				public WizardPage nextButton() throws WizardPageException
				{
					boolean ok = ConnectionWizardTools.checkDVD(dvdrom);
					if( ok == false )
					{
						// No DVD found in the chosen drive
						StringBuffer errorMessage = new StringBuffer();
						errorMessage.append("Please check if DVD is in drive "+dvdrom+"\n");
						throw new WizardPageException(errorMessage.toString(),null); 
					}
					else
					{
						// These are the same five HD checks as on the drive page. With no copying,
						// the flow skips the task page and goes straight to done.
						if( (DVDbase == HD) || 
							(DVDENDFNUBASEdata == HD) || 
							(DVDcinda == HD) || 
							(DVDexfor == HD) || 
							(DVDexfordata == HD) )
							return getPageInstallDVD();
						else
							return getPageDone();
					}
				}
			};	
		}
		return pageInsertDVD;
	}
	final WizardPage getPageInstallDVD()
	{
		if( pageInstallDVD == null )
		{
			// The copy list is computed from the location codes when this page is first requested.
			// Because the page is cached, later code changes do not alter it. Each pair uses the
			// same relative path for source and target.
			List pairs = new ArrayList();
			
			if( DVDbase == HD )
				pairs.add(new CopyTask.Pair(
						"database"+File.separator+"janis",
						"database"+File.separator+"janis"));
			if( DVDENDFNUBASEdata == HD )
			{
				// These eleven data directories are exactly the ENDF/NUBASE data set listed in the
				// class comment. EXFOR data is added separately below.
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"FENDL_21",
						"data"+File.separator+"FENDL_21"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"JEF_22",
						"data"+File.separator+"JEF_22"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"BROND_22",
						"data"+File.separator+"BROND_22"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"ENDFB_VI.8",
						"data"+File.separator+"ENDFB_VI.8"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"NUBASE",
						"data"+File.separator+"NUBASE"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"JEFF_31",
						"data"+File.separator+"JEFF_31"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"JEFF_30",
						"data"+File.separator+"JEFF_30"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"JEFF-3.0A",
						"data"+File.separator+"JEFF-3.0A"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"JENDL_33",
						"data"+File.separator+"JENDL_33"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"ENDFB_VII.0",
						"data"+File.separator+"ENDFB_VII.0"));
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"CENDL_21",
						"data"+File.separator+"CENDL_21"));
			}
			if( DVDcinda == HD )
				pairs.add(new CopyTask.Pair(
						"database"+File.separator+"cinda",
						"database"+File.separator+"cinda"));
			if( DVDexfor == HD )
				pairs.add(new CopyTask.Pair(
						"database"+File.separator+"exfor",
						"database"+File.separator+"exfor"));
			if( DVDexfordata == HD )
			{
				pairs.add(new CopyTask.Pair(
						"data"+File.separator+"EXFOR",
						"data"+File.separator+"EXFOR"));
			}
				
			// The CopyTask copies from dvdrom to hd. Both must already be set, which holds because
			// the insert page leads here only when some code is HD, and that same condition sent
			// the flow through the HD location page.
			pageInstallDVD = new WizardPageTask(false, new CopyTask(dvdrom, hd, pairs))
			{
				public String getText()
				{ return "Please wait while copying DVD..."; }
				
				public WizardPage nextButton(boolean successfull, Throwable exception) throws WizardPageException
				{
					// On failure, the exception message is shown, or a default text when there is
					// no exception, and the flow ends on the failed page.
					if( !successfull )
					{
						String message;
						if( exception != null )
							message = exception.getMessage();
						else
							message = "Copy failed!";
						JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
						return getPageFailed();
					}
					else
						return getPageDone();
				}
			};
		}
		return pageInstallDVD;
	}
	final WizardPage getPageSummary()
	{
		if( pageSummary == null )
		{
			// Displaying this page builds the connection id so its label can be shown. The done
			// page later builds it again.
			pageSummary = new WizardPageText(false)
			{
				public void display()
				{
					resultConnectionId = buildConnectionId();
					super.display();
				}
				public String getText()
				{
					if( resultConnectionId != null )
						return "A connection named '"+resultConnectionId.getLabel()+"' will be added to your databases tree";
					else  
						return "Failed";
				}
				public WizardPage nextButton() 
				{ 
					return getPageInsertDVD();
				}
			};
		}
		return pageSummary;
	}
	private WizardPage getPageWelcome()
	{
		if (pageWelcome == null)
		{
			pageWelcome = new WizardPageText(false)
			{
				public String getText() { return "This wizard will guide you for loading Janis bases"; }
				public WizardPage nextButton() { return  getPageWhichPart(); }
			};
		}
		return pageWelcome;
	}
	/**
	 * Which database do you want to access ?
	 */
	final WizardPage getPageWhichPart()
	{
		if (pageWhichPart == null)
		{
			// All three boxes start ticked.
			pageWhichPart = new WizardPageCheckBoxes(false,
					new String[] { "ENDF / NUBASE", "EXFOR", "CINDA" },
					new boolean[] { true, true, true})
			{
				public String getQuestion()
				{ return "Which part do you want to access :"; }
				public String getExplanation()
				{ return "Depending on your choice you will have later choice to access your selection from DVD or from HD"; }
				public WizardPage nextButton(boolean[]selected) throws WizardPageException
				{
					// The indices follow the label order: 0 is ENDF/NUBASE, 1 is EXFOR and 2 is
					// CINDA.
					wantENDFNUBASE = selected[0];
					wantEXFOR = selected[1];
					wantCINDA = selected[2];
					
					// The codes are reset so that choices from an earlier pass do not reach
					// buildConnectionId. For example, going back and unticking CINDA must drop
					// CINDA's old code.
					DVDbase =  NO;
					DVDENDFNUBASEdata =NO;
					DVDcinda = NO;
					DVDexfor = NO;
					DVDexfordata = NO;
					
					// The first wanted component decides the first copy-choice page. With nothing
					// ticked, an exception is thrown.
					if( wantENDFNUBASE )
						return getPageCopyChoiceDVD_ENDFNUBASE();
					else if( wantEXFOR )
						return getPageCopyChoiceDVD_EXFOR();
					else if( wantCINDA )
						return getPageCopyChoiceDVD_CINDA();
					else
						throw new WizardPageException("Choose at least one item or dismiss dialog",this);
				}	
			};	
		}
		return pageWhichPart;
	}
	public JanisConnectionId getResultConnectionId()
	{
		// This value stays null until the summary or done page has been displayed.
		return this.resultConnectionId;
	}

	/**
	 * Passes the exception to the error handler.
	 */
	private void handleException(Throwable exception)
	{
		// The throwable is handed to JanisErrorHandler.catchError.
		JanisErrorHandler.catchError(exception);
	}

	private void initialize()
	{
	}

	/**
	 * Launches the wizard on its own with no parent frame, for running it outside the application.
	 */
	public static void main(String[] args)
	{
		try
		{
			ConnectionWizardDVD aWizard = new ConnectionWizardDVD((JFrame) null, "Load base", false);
			// Modal mode makes setVisible block until the dialog is closed.
			aWizard.setModal(true);
			aWizard.addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					System.exit(0);
				}
			});

			// Widens the dialog by its insets so the content keeps its size inside the window
			// decorations.
			Insets insets = aWizard.getInsets();
			aWizard.setSize(aWizard.getWidth() + insets.left + insets.right,
					aWizard.getHeight() + insets.top + insets.bottom);
			aWizard.setVisible(true);
		}
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}
}
