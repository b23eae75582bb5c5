/*
 * Starts the application. It can open the full browser window, a standalone renderer for
 * references given on the command line, or run a headless CSV export of one table. main logs the
 * environment, may run a live-update check, then builds a Janis instance. The constructor applies
 * defaults: look-and-feel, UI helpers, proxy system properties and the dialog error handler. It
 * then parses the arguments and dispatches to exactly one mode. Static fields hold state that
 * other code reads through static accessors: the browser, the help viewer, the arguments, the
 * start time and the preferred scroll mode. Defaults must run before parsing so that an -error
 * option replaces the handler the defaults installed.
 */
package janus;

import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;
import janus.connection.pool.JanisConnectionsPool;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.connection.store.JanisCachedReadConnection;
import janus.database.UnknownDatabaseLevelId;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsSet;
import janus.db.AbstractRefs;
import janus.db.JanisIdSet;
import janus.db.JanisNode;
import janus.db.RefsParser;
import janus.db.RelativesRefsSet;
import janus.debug.Assertion;
import janus.debug.Trace;
import janus.filters.ExportTableParameters;
import janus.filters.ExportTypeCSV;
import janus.gui.chart.Browser;
import janus.gui.chart.tools.MemoryMonitorDialog;
import janus.gui.module.mframe.Renderer;
import janus.gui.module.selection.ThreeState;
import janus.gui.viewer.table.Tabler;
import janus.help.HelpViewer;
import janus.help.HelpViewerExternalBrowser;
import janus.settings.Settings;
import janus.tools.AutoSelectFocusManager;
import janus.tools.MultiLineToolTipUI;
import janus.tools.waitcursor.WaitCursorEventQueue;
import janus.view.table.TableProducer;
import janus.view.table.TableType;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.brametro.bugreport.client.ErrorHandlerConsole;
import org.brametro.bugreport.client.ErrorHandlerDialog;

import update.UpdateException;
import update.starter.UpdateConfirmDialog;
import update.starter.UpdateStarter;

/**
 * Class which launches Janis
 */
public class Janis
{
	private static final Logger logger = Logger.getLogger(Janis.class);

	// main browser window
	private static Browser browser;

	// help viewer
	private static HelpViewer helpHandler;

	// switch to enable/disable help system
	public static final boolean HELP_ACTIVE = false;
	public static final boolean HELP_DEBUG = false;
	
	/**
	 * Static, yet assigned through the instance in the constructor; checkUpdate passes whatever
	 * this holds at the time it is called on to the update starter.
	 */
	private static String[] args;

	/**
	 * Holds one of three strings whose text matches the names of Swing's JViewport scroll-mode
	 * constants; the -scrollmode options change it and the default is the simple mode.
	 */
	public static String preferredScrollMode ="SIMPLE_SCROLL_MODE";

	// states the time when Janis was started
	private static long startTime;

	/**
	 * Runs the whole startup for one mode: defaults first, then the Java version warning, then
	 * parsing, then dispatch. -open takes precedence over -table, because openRenderer is tested
	 * first.
	 */
	public Janis(String[] args)
	{
		this.args = args;
		
		browser = null;
		helpHandler = null;

		// Must precede parseCmdLine, because defaults installs the dialog error handler and a
		// later -error:console option has to be able to overwrite it.
		defaults();  

		String javaVersion = System.getProperty("java.version");
		System.out.println("Java " + javaVersion);
		// Only warns and keeps going. For example, "1.3.1" compares below "1.4" and shows the
		// dialog, while "1.6.0_45" does not. Versions without the "1." prefix, such as "11", skip
		// the check.
		if (javaVersion.startsWith("1.") && javaVersion.compareTo("1.4") < 0)
		{
			JOptionPane.showMessageDialog(null, "Java >= 1.4 is required", "Java version",  JOptionPane.ERROR_MESSAGE);
		}

		// parse command line
		CommandLine cmdLine = parseCmdLine(args);
		if ( cmdLine.openRenderer )
		{
			// An -open list that parsed to an empty set only gets a warning dialog; no window is
			// opened and the constructor returns.
			if ( cmdLine.refsSet.isEmpty() )
				JOptionPane.showMessageDialog(null, "Nothing to display", "Janis", JOptionPane.WARNING_MESSAGE);
			else
				launchRenderer(cmdLine.refsSet);
		}
		else
		{
			// With neither -open nor -table parsed, the normal browser window is launched.
			if ( cmdLine.exportTable )
				exportTable(cmdLine.refsSet, cmdLine.exportFilePath);
			else
				launch();
		}
	}
	
	/**
	 * Checks for update
	 */
	public static void checkUpdate(boolean forceNow)
	{
        boolean isErrorMessage = false;
        String message = "?";
        try
        {
            logger.info("--------------------------------------");
            logger.info("Check update...");
    		// Every outcome is turned into a message plus an error flag, and the message is shown
    		// or logged once at the end. Any Throwable, including a malformed update URL from the
    		// settings, goes to the application error handler instead.
    		UpdateStarter updateStarter = new UpdateStarter(UpdateConfirmDialog.class);
            try
            {            	
                int action = updateStarter.checkUpdate("janis", args, forceNow, new URL (Settings.getString("live_update.url")));
                // The action code is mapped only by the messages below. Code 2 ends the JVM at
                // once with status 0, and any code outside 1 to 3 is reported as an error.
                switch(action)
                {
                case 3:
                    message = "No update needed";
                    break;

                case 1:
                    message = "No update this time";
                    break;

                case 2:
                    System.exit(0);
                    break;

                default:
                    isErrorMessage = true;
                    message = "Unrecognized action [" + action + "]";
                    break;
                }
            }
            catch (UpdateException e)
            {
                isErrorMessage = true;
                message = e.getMessage();
            }

            // display message
            if (browser != null)
            {
                // When called from main at startup the browser is not yet created, so the result
                // goes to the log; later calls made while the window exists show a dialog over its
                // frame.
                JOptionPane.showMessageDialog(browser.getFrame(), message, isErrorMessage ? "Update error" : "Update", isErrorMessage ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                logger.info("[Update] " + (isErrorMessage ? "Error" : "") + ": " + message);
            }
        }
        catch (Throwable t)
        {
            JanisErrorHandler.catchError(t);
        }
	}
	
	/**
	 * Builds the preferences adapter that the bug-report dialog uses and installs the dialog as
	 * the application error handler. Icon, server URL and user details all come from Settings.
	 */
	private void installErrorHandlerDialog()
	{
		ErrorHandlerDialog.ApplicationPreferences appJanisPrefImpl = new ErrorHandlerDialog.ApplicationPreferences()
		{
			public ImageIcon getApplicationIcon()
			{
				// Resolved against the classpath root. A missing icon is logged and null is
				// returned, so the dialog still works without an icon.
				URL resourceURL = getClass().getResource("/images/nea32x32.gif");
				if (resourceURL == null)
				{
					logger.warn("Can't find icon 32x32");
					return null;
				}
				return new ImageIcon(resourceURL);
			}
			public String getBugReportServerUrlStr()
			{
				return Settings.getString("bug_report.url");
			}
			public boolean retrievePromptUser()
			{
				// The setting stores the inverse of "prompt the user". For example, noprompt=true
				// makes this return false, and storePromptUser(false) writes true back.
				return ! Settings.getBoolean("bug_report.user.noprompt");
			}
			public void storePromptUser(boolean b)
			{
				Settings.setBoolean("bug_report.user.noprompt", ! b);
			}
			public String retrieveUserName()
			{
				return Settings.getString("bug_report.user.name");
			}
			public void storeUserName(String userName)
			{
				Settings.setString("bug_report.user.name", userName);
			}
			public String retrieveUserEmail()
			{
				return Settings.getString("bug_report.user.email");
			}
			public void storeUserEmail(String email)
			{
				Settings.setString("bug_report.user.email", email);
			}
		};
		JanisErrorHandler.setErrorHandler(new ErrorHandlerDialog("Janis", "Version 3.0 - build 5.4.636 - (June 2007)", appJanisPrefImpl));
	}
	
	/**
	 * Applies process-wide defaults before any window exists: look-and-feel, tooltip, focus and
	 * wait-cursor helpers, HTTP proxy system properties, the dialog error handler, assertions and
	 * tracing.
	 */
	private void defaults() 
	{
		// Look and feel
		String settingsClassName = Settings.getString("lookandfeel");
		// A missing setting falls back to the platform look-and-feel. The literal "SYSTEM", in any
		// case, also maps to it; any other value is used as a class name.
		if (settingsClassName == null)
		{
			settingsClassName = UIManager.getSystemLookAndFeelClassName();
		}
		String lnfClassName = settingsClassName.equalsIgnoreCase("SYSTEM") ? UIManager.getSystemLookAndFeelClassName() : settingsClassName;
		try
		{
			// A failure here is only logged, so startup continues with whatever look-and-feel
			// Swing already has.
			UIManager.setLookAndFeel(lnfClassName);
			if (settingsClassName.equalsIgnoreCase("SYSTEM"))
			{
				logger.info("System LookAndFeel loaded [" + UIManager.getSystemLookAndFeelClassName() + "]");
			}
			else
			{
				logger.info("LookAndFeel ["+lnfClassName+"] loaded");
			}
		} 
		catch(Exception e)
		{
			logger.error("Can't load LookAndFeel ["+lnfClassName+"]", e);
		}
		
		MultiLineToolTipUI.install();
		AutoSelectFocusManager.install();
		WaitCursorEventQueue.install();
		Properties p = System.getProperties();

		// proxy
		boolean useHttpProxy = Settings.getBoolean("proxy.http");
		// When the HTTP proxy is enabled, each proxy setting is copied into the JVM system
		// properties only if it is present; absent values leave any existing property untouched.
		if (useHttpProxy)
		{
			p.put( "proxySet", "true" );

			String proxyHttpHost = Settings.getString("proxy.http.host");
			if (proxyHttpHost != null) p.put( "http.proxyHost", proxyHttpHost );
			String proxyHttpPort = Settings.getString("proxy.http.port");
			if (proxyHttpPort != null) p.put( "http.proxyPort", proxyHttpPort );
			String proxyHttpUser = Settings.getString("proxy.http.user");
			if (proxyHttpUser != null) p.put( "http.proxyUser", proxyHttpUser );
			String proxyHttpPassword = Settings.getString("proxy.http.pw");
			if (proxyHttpPassword != null) p.put( "http.proxyPassword", proxyHttpPassword );
		}
		
		// Installs the dialog handler as the default; parseCmdLine may replace it afterwards.
		installErrorHandlerDialog();
		Assertion.setEnabled(true);
		Trace.initialize();
	}

	public static Browser getBrowser() {
		return  browser; 
	}
	
	/**
	 * Prints the cause carried by the initializer error, with a dedicated message for a missing
	 * resource bundle entry, then exits with status -1. getException may be null, which gets a
	 * generic line.
	 */
	private void catchStartException(ExceptionInInitializerError e) 
	{
        System.err.println("Can't start Janis : ");
        if (e.getException() == null)
        {
            System.err.println("ExceptionInInitializerError");
        }
        else
		if (e.getException() instanceof MissingResourceException)
		{
			MissingResourceException mre = (MissingResourceException)e.getException();
			System.err.println("Missing resource : "+mre.getMessage());
		}
		else
		{
			System.err.println( e.getException().toString() );
		}
		System.exit(-1);
	}

	/**
	 * Opens the full browser. The frame is made visible before the connection pool is initialised
	 * from settings, and the initial database tree selection is made only after that pool
	 * initialisation. The elapsed time is measured from startTime, which main sets.
	 */
	private void launch()
	{
		logger.info("java.class.path=" + System.getProperty("java.class.path"));
		logger.info("jdbc.drivers=" + System.getProperty("jdbc.drivers"));

		Assertion.printState(logger);
		// The help handler is created only in this mode; in renderer and export modes it stays
		// null, so showHelp does nothing.
		helpHandler = new HelpViewerExternalBrowser();
		
		try
		{
			browser = new Browser();
			browser.initialSettings();
			browser.getFrame().setVisible(true);
			
			JanisConnectionsPool.getInstance().initFromSettings();
			browser.initialDatabaseTreeSelection();
		}
		catch (ExceptionInInitializerError e)
		{
            catchStartException(e);
		}

		long endStartTime = System.currentTimeMillis();
		logger.info("Janis started");
		logger.info("  " + (endStartTime - startTime) + " ms");
	}

	/**
	 * Opens a standalone renderer window for the given refs, connecting to each database named at
	 * the top level of the set. Closing the window ends the process.
	 */
	private void launchRenderer(RelativesRefsSet refsSet)
	{	
		try
		{
			
			// Only reports an empty set and continues, because the constructor already diverts
			// empty sets to a warning before calling this.
			if ( refsSet.isEmpty() )
				System.err.println("Can't open empty refs");
			
			System.out.println("Opening " + refsSet.toShortString());
			
			JanisReadConnectionsMux readConnections = new JanisReadConnectionsMux();

			// we want all databases
			JanisIdSet connectionIdsSet = refsSet.getIds(0);
			// Level 0 of the refs set holds connection ids. A database that fails to connect is
			// reported and skipped, so the renderer still opens with the ones that succeeded.
			Iterator it = connectionIdsSet.iterator();
			while ( it.hasNext() )
			{
				JanisConnectionId connId = (JanisConnectionId)it.next();
				try
				{
					System.out.println("Connect " + connId.toString());
					JanisReadConnection conn = connId.openConnection();
					// just to be sure that it is cached
					JanisCachedReadConnection cachedConn = new JanisCachedReadConnection(conn);
					readConnections.addReadConnection(cachedConn);
				}
				catch(JanisConnectionException e1)
				{
					System.err.println("Can't connect : " + connId.toString());
					e1.printStackTrace();
				}
			}
			

			Renderer aRenderer = new Renderer(readConnections);
			// The renderer is the only window in this mode, so closing it exits the JVM with
			// status 0.
			aRenderer.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent e) {
					System.exit(0);
				}	
			});

			// Refs are opened before everything is shown in the selection component and before the
			// window becomes visible.
			aRenderer.openRefs(refsSet);
			aRenderer.getSelectionComponent().showAll(ThreeState.PLOT_PRODUCER_BIT);
			aRenderer.setVisible(true);
		}
		catch (ExceptionInInitializerError e)
		{
			catchStartException(e);
		}
	}
	
	/**
	 * Exports exactly one table to a CSV file without any window. The refs must be free of
	 * wildcards and name all six levels from connection to datablock, and the subtree must contain
	 * no more than one table-producing node. Every failure after validation is printed, not
	 * rethrown.
	 */
	private void exportTable(RelativesRefsSet refsSet, String exportFilePath)
	{
		if ( !refsSet.isSimple() )
		{
			System.err.println("You cannot use wildcards");
			return;
		}
		AbstractRefs abstractRefs = refsSet.getSimpleRefs();
		// Any null level is rejected. For example, refs that stop at the material level print "You
		// must specify all levels" and return.
		if (
					abstractRefs.getConnectionId() == null
				|| 	abstractRefs.getDatatypeId() == null
				||	abstractRefs.getDatasetId() == null
				||	abstractRefs.getCategoryId() == null
				||	abstractRefs.getMaterialId() == null
				||	abstractRefs.getDatablockId() == null
		)
		{
			System.err.println("You must specify all levels");
			return;
		}
		
		// The fully specified abstract refs are copied level by level into absolute refs so they
		// can be passed to the connection.
		AbsoluteRefs refs = new AbsoluteRefs(abstractRefs.getConnectionId());
		refs.setDatatypeId(abstractRefs.getDatatypeId());
		refs.setDatasetId(abstractRefs.getDatasetId());
		refs.setCategoryId(abstractRefs.getCategoryId());
		refs.setMaterialId(abstractRefs.getMaterialId());
		refs.setDatablockId(abstractRefs.getDatablockId());
		
		try
		{
			JanisConnectionId connectionId = refs.getConnectionId();
			JanisReadConnection connection = connectionId.openConnection();
			// A null connection is turned into an exception, which the catch-all below prints.
			if ( connection == null )
				throw new IllegalStateException("Can't open [" + connectionId + "]"); 
			
			// we want all nodes in refs
			AbsoluteRefsSet absRefsSet = connection.getChildrenTree(refs);
			// Collects every node under the refs that implements TableProducer; other node kinds
			// in the subtree are ignored.
			List tableProducers = new ArrayList();
			Iterator it = absRefsSet.iterator();
			while ( it.hasNext() )
			{
				AbsoluteRefs nodeRefs = (AbsoluteRefs)it.next();
				JanisNode node = connection.getJanisNode(nodeRefs);
				if ( node instanceof TableProducer )
					tableProducers.add(node);
			}
			
			// check ambiguity
			if ( tableProducers.size() > 1 )
			{
				System.err.println("Ambiguous refs (found " + tableProducers.size() + " TableProducer nodes) :");
				it = tableProducers.iterator();
				while ( it.hasNext() )
				{
					JanisNode node = (JanisNode)it.next();
					System.err.println("- " + node.getRefs().toShortString());
				}
				return;
			}
			
			// -- table producer --
			TableProducer tableProducer = (TableProducer)tableProducers.get(0);
			
			// The same node is read both as a producer and as a JanisNode, to get the refs that
			// the tabler is given together with it.
			AbsoluteRefs tableProducerRefs = ((JanisNode)tableProducers.get(0)).getRefs();

			TableType tableType = tableProducer.getTableTypeNeeded();
			Tabler tabler = new Tabler(tableType);
			// The tabler takes its x values from the data, and the table type is the one the
			// producer asks for.
			tabler.setUseXValuesFromData(true);
			tabler.addTableProducer(tableProducer, tableProducerRefs);
			
			tabler.getExportTableCells();
			tabler.getExportTableHeaders();
			
			// The output has headers and " ; " as separator, and is written to the path given
			// after -table.
			ExportTableParameters exportParameters = new ExportTableParameters();
			exportParameters.setOutputFile(new File(exportFilePath));
			exportParameters.setHeadersSaved(true);
			exportParameters.setSeparator(" ; ");
			ExportTypeCSV.getInstance().export(tabler, exportParameters);
			System.out.println("Table exported : " + exportFilePath);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}

	/**
	 * The start time is recorded first so that launch can log the total startup time. A failing
	 * auto-update check is logged and printed, and startup still goes on.
	 */
	public static void main(String[] args) {

		Trace.user.info("Starting...");

		startTime = System.currentTimeMillis();

		// The property dump is built only when info logging is on.
		if (logger.isInfoEnabled()) outputSystemProperties();
		
		// check for live updates
        try
        {
            // The check runs before the constructor, so at this point the browser is still null
            // and checkUpdate logs its result instead of showing a dialog.
            boolean autoLiveUpdate = Settings.getBoolean("live_update.auto");
            if (autoLiveUpdate) checkUpdate(false);
        }
        catch (Throwable t)
        {
            logger.error("Update : EXCEPTION !", t);
            t.printStackTrace();
        }
		
		new Janis(args);
	}

	/**
	 * Logs Java, VM, OS and user properties as one block, to help diagnose startup problems.
	 */
	private static void outputSystemProperties() {
		logger.info("----------------------------");
		logger.info("java.version    = " + System.getProperty("java.version"));
		logger.info("java.vendor     = " + System.getProperty("java.vendor"));
		logger.info("java.vendor.url = " + System.getProperty("java.vendor.url"));
		logger.info("java.home       = " + System.getProperty("java.home"));
		logger.info("java.vm.specification.version = " + System.getProperty("java.vm.specification.version"));
		logger.info("java.vm.specification.vendor  = " + System.getProperty("java.vm.specification.vendor"));
		logger.info("java.vm.specification.name    = " + System.getProperty("java.vm.specification.name"));
		logger.info("java.vm.version = " + System.getProperty("java.vm.version"));
		logger.info("java.vm.vendor  = " + System.getProperty("java.vm.vendor"));
		logger.info("java.vm.name    = " + System.getProperty("java.vm.name"));
		logger.info("java.specification.version = " + System.getProperty("java.specification.version"));
		logger.info("java.specification.vendor  = " + System.getProperty("java.specification.vendor"));
		logger.info("java.specification.name    = " + System.getProperty("java.specification.name"));
		logger.info("java.class.version = " + System.getProperty("java.class.version"));
		logger.info("java.class.path    = " + System.getProperty("java.class.path"));
		
		logger.info("os.name    = " + System.getProperty("os.name"));
		logger.info("os.arch    = " + System.getProperty("os.arch"));
		logger.info("os.version = " + System.getProperty("os.version"));

		logger.info("user.name = " + System.getProperty("user.name"));
		logger.info("user.home = " + System.getProperty("user.home"));
		logger.info("user.dir  = " + System.getProperty("user.dir"));
	}

	/**
	 * Parses options left to right and stops at the first argument that matches nothing. That
	 * argument prints usage and exits. Each option group may appear only once; a repeat such as
	 * "-error:console -error:dialog" fails on the second word. -open and -table consume everything
	 * up to the last "!".
	 */
	public CommandLine parseCmdLine(String[] args)
	{
		boolean errorModeSet = false;
		boolean assertionsSet = false;
		boolean scrollModeSet = false;
		boolean openRefsFlag = false;
		boolean exportTableFlag = false;
		boolean optionUnderstood = true;
	
		CommandLine result = new CommandLine();
		
		for(int i = 0; i < args.length && optionUnderstood; i++) 
		{
			// Reset for each argument; a matching branch sets it again. If no branch matches, the
			// loop ends and usage follows.
			optionUnderstood = false;

			// error
			if (args[i].equalsIgnoreCase("-error:console") && ! errorModeSet)
			{
				JanisErrorHandler.setErrorHandler(new ErrorHandlerConsole());
				errorModeSet = true;
				optionUnderstood = true;
			} 
			if (args[i].equalsIgnoreCase("-error:dialog") && ! errorModeSet)
			{
				installErrorHandlerDialog();
				errorModeSet = true;
				optionUnderstood = true;
			}

			// assertions
			if (args[i].equalsIgnoreCase("-assertions:true") && ! assertionsSet)
			{
				Assertion.setEnabled(true);
				assertionsSet = true;
				optionUnderstood = true;
			} 
			if (args[i].equalsIgnoreCase("-assertions:false") && ! assertionsSet)
			{
				Assertion.setEnabled(false);
				assertionsSet = true;
				optionUnderstood = true;
			}

			// Memory monitor
			if (args[i].equalsIgnoreCase("-memory"))
			{
				// Not guarded by a flag, so each -memory opens another monitor on its own new
				// frame.
				JFrame frame = new JFrame();
				new MemoryMonitorDialog(frame);
				frame.setVisible(true);
				optionUnderstood = true;
			}

			// ScrollMode
			if (args[i].equalsIgnoreCase("-scrollmode:blit") && ! scrollModeSet)
			{
				scrollModeSet = true;
				Janis.preferredScrollMode = "BLIT_SCROLL_MODE";
				optionUnderstood = true;
			}
			if (args[i].equalsIgnoreCase("-scrollmode:simple") && ! scrollModeSet) {
				scrollModeSet = true;
				Janis.preferredScrollMode = "SIMPLE_SCROLL_MODE"; 
				optionUnderstood = true;
			}
			if (args[i].equalsIgnoreCase("-scrollmode:backingstore") && ! scrollModeSet) 
			{
				scrollModeSet = true;
				Janis.preferredScrollMode = "BACKINGSTORE_SCROLL_MODE"; 
				optionUnderstood = true;
			}

			// log4j configuration file
			if (args[i].toLowerCase().startsWith("-log4j=")) 
			{
			    try
			    {
				    // The file is re-read every 1000 ms. A setup failure is printed, but the
				    // option still counts as understood.
				    PropertyConfigurator.configureAndWatch(args[i].substring("-log4j=".length()), 1000 /* milliseconds */);
			    }
			    catch (RuntimeException e)
			    {
			        System.err.println("Can't setup Log4J : " + e.toString());
			    }
				optionUnderstood = true;
			}
			
			// open
			if (args[i].toLowerCase().startsWith("-open") && ! openRefsFlag) 
			{
				// Matched by prefix, so any argument starting with "-open" qualifies. The
				// sub-array keeps the "!". For example, {"-open","db","N","x","!"} with i=0 gives
				// iLastBang=4 and copies indexes 1 to 4, which are "db","N","x","!". Without any
				// "!", iLastBang falls back to i and the copy is empty.
				try
				{
					// find closing '!'
					int iLastBang = args.length - 1;
					while (iLastBang > i && ! args[iLastBang].equals("!")) iLastBang--;
					
					// extract sub-array
					String[] copy = new String[iLastBang - (i + 1) + 1];
					System.arraycopy(args, i + 1, copy, 0, iLastBang - (i + 1) + 1);
					
					// parse
					RelativesRefsSet refsSet = RefsParser.parseCommandLine(copy);
					// A parse error skips these assignments, which leaves optionUnderstood false,
					// so an unknown level id ends in usage.
					result.refsSet = refsSet;
					result.openRenderer = true;
					openRefsFlag = true;
					optionUnderstood = true;

					// skip to index of closing '!'
					i = iLastBang;
					// Skips the consumed words; the loop increment then moves past the "!".
					continue;
				}
				catch(UnknownDatabaseLevelId e)
				{
					System.err.println(e.getMessage());
					e.printStackTrace();
				}
			}
			
			// table export
			if (args[i].toLowerCase().startsWith("-table") && ! exportTableFlag) 
			{
				// The word right after -table is the output path, and the refs start one word
				// later. For example, {"-table","out.csv","db",…,"!"} copies indexes 2 to
				// iLastBang.
				try
				{
					// find closing '!'
					int iLastBang = args.length - 1;
					while (iLastBang > i && ! args[iLastBang].equals("!")) iLastBang--;
					
					// output file path follows -table
					result.exportFilePath = args[i + 1];					

					// extract sub-array
					String[] copy = new String[iLastBang - (i + 2) + 1];
					System.arraycopy(args, i + 2, copy, 0, iLastBang - (i + 2) + 1);
					
					// parse
					RelativesRefsSet refsSet = RefsParser.parseCommandLine(copy);
					// Setting i to the "!" index makes the loop increment step past the refs,
					// since no later branch matches "!".
					result.refsSet = refsSet;
					result.exportTable = true;
					exportTableFlag = true;
					optionUnderstood = true;

					// skip to index of closing '!'
					i = iLastBang;
				}
				catch(UnknownDatabaseLevelId e)
				{
					System.err.println(e.getMessage());
					e.printStackTrace();
				}
			}

		}

		// Reached when the loop stopped on an unmatched argument; usage itself already exits the
		// process.
		if (! optionUnderstood)
		{
			usage();
			System.exit(-1);
		}
		
		return result;
	}

	
	/**
	 * Does nothing until launch has created the help viewer. A null component opens the help index
	 * instead of context help.
	 */
	public static void showHelp(Component aComponent)
	{
		if(helpHandler==null) return;
		if(aComponent!=null){ helpHandler.showHelp(aComponent);}
		else {helpHandler.showHelpIndex();}

	}

	/**
	 * Prints the option summary and always ends the JVM with status 1.
	 */
	private static void usage()
	{
		System.out.println("Usage :");
		System.out.println("janis [-scrollmode:<mode>] [-error:<mode>] [-debug] [-assertions:<boolean>] [-trace <key>] [-log4j=<path>]");
		System.out.println("      [-open <datatype> <dataset> <category> <material> <datablock> <data> <data>...]");
		System.out.println();
		System.out.println("  -scrollmode : three modes are availables the scrolling behaviour :");
		System.out.println("     -scrollmode:blit : this is the fastest for most users");
		System.out.println("     -scrollmode:backingstore : may offer advantages over BLIT mode in some cases");
		System.out.println("                                but it requires a large chunk of extra RAM");
		System.out.println("     -scrollmode:simple : default behavior in Swing 1.0 and Swing 1.1 (default)");
		System.out.println("  -error : four modes are availables to define what should appen when errors occurs :");
		System.out.println("     -error:quiet : don't output anything");
		System.out.println("     -error:console : output errors to console");
		System.out.println("     -error:dialog : show an error dialog");
		System.out.println("     -error:dialog_console : output erros to console and show a dialog");
		System.out.println();
		System.out.println("  -debug : enable outputs");
		System.out.println("  -memory : show memory monitor");
		System.out.println();
		System.out.println("  -assertions:<true|false> : enable/disable Assertion");
		System.out.println();
		System.out.println("  -trace <key>");
		System.out.println("     add a class or package in the Trace system");
		System.out.println("     key should be either :");
		System.out.println("        - the full name of a class : example : janus.graph.Plotter");
		System.out.println("          it permits to activate tracing of the selected class");
		System.out.println("        - the name of a package : example : janus.database.*");
		System.out.println("          if activates the trace for all classes of the given package");
		System.out.println("        - some special keys");
		System.out.println("     you can specify multiple '-trace' on the command line");
		System.out.println("  ");
		System.out.println("  -log4j=<path to Log4J properties file");
		System.out.println("  ");
		System.out.println("  -open <base> <datatype> <dataset> <category> <material> <datablock> <data> <data>... !");
		System.out.println("     base : a connection ID string (see settings file)");
		System.out.println("     datatype : N, P, T, RDD");
		System.out.println("     dataset : the label choosen during import, or 'EXFOR'");
		System.out.println("     category : SIG, DA, DE, DADE");
		System.out.println("     material : ZZZ-AAA[-ST], e.g. 92-235-0 for U235 ground state, 95-243-2 for Am243 second metastable state, 2-0 for HeNat");
		System.out.println("     datablock : e.g. MT1, WS12345000a");
		System.out.println("     '!' : ending marker");
		System.out.println("     for each level you can specify '#' to open all");
		System.out.println("  ");
		System.out.println("  -table <output file name> <base> <datatype> <dataset> <category> <material> <datablock> <data> <data>... !");
		System.out.println("  ");
		System.out.println();
			
		System.exit(1);
	}
	
	
	/**
	 * Parse result read by the constructor. Only -open or -table sets refsSet, and exportFilePath
	 * is set only with exportTable.
	 */
	private static class CommandLine
	{
		public RelativesRefsSet refsSet;
		public boolean openRenderer;
		public boolean exportTable;
		public String exportFilePath;
	}
	
}
