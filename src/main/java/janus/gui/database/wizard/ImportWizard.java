/*
 * Runs a multi-page dialog that gathers import settings: source files, a format, an optional
 * library name and a target base. Each page's nextButton checks its input, stores it in a field of
 * this wizard and returns the next page. Pages are built lazily and reused, so revisiting a page
 * shows the same object. For a new base the chain runs from the directory page to the base root
 * page, then the label page, then the done page. buildImportParameters packs the gathered fields,
 * and launchImport runs the import engine on a background thread.
 */
package janus.gui.database.wizard;

import janus.database.BaseId;
import janus.database.local.LocalBaseId;
import janus.format.FormatId;
import janus.format.tools.AvailableFormatIds;
import janus.format.tools.Import;
import janus.format.tools.ImportFileParameters;
import janus.format.tools.ImportParameters;
import janus.gui.database.ImportProgressFrame;
import janus.gui.wizard.WizardDialog;
import janus.gui.wizard.WizardPage;
import janus.gui.wizard.WizardPageDirectory;
import janus.gui.wizard.WizardPageException;
import janus.gui.wizard.WizardPageTextField;
import janus.tools.FileToolbox;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * Wizard for importing data files.
 */
public class ImportWizard extends WizardDialog {
	private WizardPage pageWelcome = null;
	private WizardPage pageSourceFiles = null;
	private WizardPage pageFormat = null;
	private WizardPage pageEvaluationName = null;
	private WizardPage pageExistingOrNewBase = null;
	private WizardPage pageExistingBase = null;
	private WizardPage pageNewBase = null;
	private WizardPage pageBaseRoot = null;
	private WizardPage pageBaseLabel = null;
	private WizardPage pageDone = null;

	/**
	 * Set through setSourceFiles. buildImportParameters and the base root guess both read its
	 * length, so it must be non-null before either runs.
	 */
	File sourceFiles[]=null;
	FormatId formatId=null;
	/**
	 * Set by the library name page and copied into the parameters only when the format needs
	 * evaluation.
	 */
	String evaluationName=null;
	/**
	 * Connection properties for new directory-based database.
	 */
	JDBCConnectionProperties dbConnProps=null;
	/**
	 * Set by the base root page only after its checks pass, then read by the label page to build
	 * baseId.
	 */
	File baseRoot=null;
	BaseId baseId=null;

	/**
	 * getResult returns this field as it stands, and its initial value is null.
	 */
	ImportParameters result=null;
	/**
	 * Computed once when the class loads and shared by every wizard instance.
	 */
	static final FormatId[] availableFormatIds = AvailableFormatIds.getFormatIds();


/**
 * ImportWizard constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 * @param modal boolean
 */
public ImportWizard(Dialog owner, String title, boolean modal) {
	super(owner, title, modal);
	setStartPage(getPageWelcome());
}
/**
* Creates the dialog with the specified Frame, title and modality.
*/
public ImportWizard(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
	setStartPage(getPageWelcome());
}
protected String getDialogName()
{
	return "ImportWizardDialog";
}
/**
 * Return ImportParameters for actual wizard states.
 */
final ImportParameters buildImportParameters()
{
	ImportParameters		ip = new ImportParameters();

	ip.setCommonFormat(formatId);
    // For a format that needs no evaluation, any library name entered earlier is left out of the
    // parameters.
    if(formatId.needEvaluation())
	{
		ip.setCommonEvaluationsName(evaluationName);
	}
	ip.setBaseId(baseId);
	ip.setMonoThreaded(false);
	// Adds one ImportFileParameters per source file, in array order.
	for(int i=0;i<sourceFiles.length;i++)
	{
		ImportFileParameters fp = new ImportFileParameters(sourceFiles[i]);
		ip.addFile(fp);
	}
	return ip;
}
/**
 * @return janis.wizard.WizardPage
 */
@SneakyThrows
final WizardPage getPageBaseLabel()
{
	if(pageBaseLabel==null)
	{
		pageBaseLabel = new WizardPageTextField(false) {
			public String getQuestion()
			{
				return "Please enter a name for this new base";
			}
			public String getExplanation()
			{
				return "Name is not stored in base, it is just used in Janis";
			}
			public WizardPage nextButton(String choice) throws WizardPageException
			{
				// The name is trimmed first, so an entry made only of spaces is rejected like an
				// empty one.
				String	baseName = choice.trim();
				if(baseName.length()<=0)
				{
					throw new WizardPageException("Please enter a name",this);
				}
				try {
					// Using the canonical path stores the root in a resolved form. An IOException
					// becomes a page error, so the user stays on this page.
					String rootPathStr = baseRoot.getCanonicalPath();
					// Combines the JDBC properties from the new base page with the root from the
					// base root page. Both earlier pages must therefore have been completed.
					baseId = new LocalBaseId(dbConnProps,rootPathStr);
					baseId.setLabel(baseName);
				} catch (IOException e) {
					throw new WizardPageException(e.toString(),this);
				}
				return getPageDone();
			}
		};
	}
	return pageBaseLabel;
}
/**
 * @return janis.wizard.WizardPage
 */
@SneakyThrows
final WizardPage getPageBaseRoot()
{
	if(pageBaseRoot==null)
	{
		pageBaseRoot = new WizardPageDirectory(false,JFileChooser.DIRECTORIES_ONLY) {
			public String getQuestion()
			{
				return "Enter 'Base root' directory";
			}
			public String getExplanation()
			{
				return "All file paths wich will be stored in Janis base will be relative "+
					"to this directory so select the top-most directory which contains"+
					" all files you have selected for this import and other data files you may "+
					"import later";
			}
			public File getInitialPath()
			{
				// With no source files there is nothing to derive a root from, so no directory is
				// suggested.
				if(sourceFiles.length<=0)
					return null;
				// Starts from the first file's parent directory and folds in each later file
				// through getCommonRoot. The loop stops at the first null, and that null is what
				// the page gets.
				File 		guessRoot=sourceFiles[0].getParentFile();
				for(int i=1;i<sourceFiles.length;i++)
				{
					guessRoot = FileToolbox.getCommonRoot(guessRoot,sourceFiles[i]);
					if(guessRoot==null)
						break;
				}
				return guessRoot;
			}
			public WizardPage nextButton(File selection) throws WizardPageException
			{
				if(!selection.exists())
				{
					throw new WizardPageException("Base root must exist",this);
				}
				if(!selection.isDirectory())
				{
					throw new WizardPageException("Base root must be a directory",this);
				}
				try {
						// The result is discarded. The call only makes a path that cannot be
						// resolved fail here, before the label page resolves it again.
						selection.getCanonicalPath();
				} catch (IOException e) {
					throw new WizardPageException(e.toString(),this);
				}
				baseRoot=selection;
				return getPageBaseLabel();
			}
		};
	}
	return pageBaseRoot;
}
/**
 * @return janis.wizard.WizardPage
 */
final WizardPage getPageDone()
{
	if(pageDone==null)
	{
		pageDone = new PageDone(this,true);
	}
	return pageDone;
}
/**
 * @return janis.wizard.WizardPage
 */
@SneakyThrows
final WizardPage getPageEvaluationName()
{
	if(pageEvaluationName==null)
	{
		pageEvaluationName = new WizardPageTextField(false) {
			public String getQuestion()
			{
				return "Enter library name";
			}
			public String getExplanation()
			{
				return "If data files you have selected comes from different librairies do import in multiple steps";
			}
			public WizardPage nextButton(String choice) throws WizardPageException
			{
				String	str = choice.trim();
				if(str.length()<=0)
				{
					throw new WizardPageException("Please enter a name",this);
				}
				evaluationName = str;
				return getPageExistingOrNewBase();
			}
		};
	}
	return pageEvaluationName;
}
/**
 * @return janis.wizard.WizardPage
 */
final WizardPage getPageExistingBase()
{
	if(pageExistingBase==null)
	{
		pageExistingBase = new PageExistingBase(this,false);
	}
	return pageExistingBase;
}
/**
 * @return janis.wizard.WizardPage
 */
final WizardPage getPageExistingOrNewBase()
{
	if(pageExistingOrNewBase==null)
	{
		pageExistingOrNewBase = new PageExistingOrNewBase(this,false);
	}
	return pageExistingOrNewBase;
}
/**
 * @return janis.gui.wizard.WizardPage
 */
WizardPage getPageFormat() {
	if(pageFormat==null)
	{
		pageFormat = new PageFormat(this,false);
	}
	return pageFormat;
}
/**
 * Return the page to choose the directory of a new base.
 * @return janis.wizard.WizardPage
 */
@SneakyThrows
final WizardPage getPageNewBase()
{
	if(pageNewBase==null)
	{
		pageNewBase = new WizardPageDirectory(false,JFileChooser.DIRECTORIES_ONLY) {
			public String getQuestion()
			{
				return "Enter path where you want to create your new Janis base\n"+
				"You can select an existing empty directory of type path of a new one which will be created";
			}
			public String getExplanation()
			{
				return "Database files will be created in this directory";
			}
			public WizardPage nextButton(File selection) throws WizardPageException
			{
				// A missing directory is created together with its missing parents. A path that
				// already exists is used as is.
				if(!selection.exists())
				{
					boolean success = selection.mkdirs();
					if(!success)
					{
						throw new WizardPageException("Can't create directory(ies)\nPlease ensure you have write access",this);
					}
				}
				try {
					// Builds an H2 URL whose database name is db inside the chosen directory. For
					// example, /home/u/base becomes jdbc:h2:/home/u/base/db when the separator is
					// a slash.
					String url = "jdbc:h2:"+selection.getCanonicalPath()+File.separator+"db";
					dbConnProps = new JDBCConnectionProperties();
					dbConnProps.setSubkey("url", url);
					// The user and password are fixed and are the same for every base created
					// here.
					dbConnProps.setSubkey("user", "janis");
					dbConnProps.setSubkey("password", "janis");
				} catch (IOException e) {
					throw new WizardPageException(e.toString(),this);
				}
				return getPageBaseRoot();
			}
		};
	}
	return pageNewBase;
}
/**
 * Return the source files page.
 * @return janis.wizard.WizardPage
 */
final WizardPage getPageSourceFiles() {
	if(pageSourceFiles==null)
	{
		pageSourceFiles = new PageSourceFiles(this);
	}
	return pageSourceFiles;
}
/**
 * Return the welcome page.
 * @return janis.wizard.WizardPage
 */
private WizardPage getPageWelcome() {
	if(pageWelcome==null)
	{
		pageWelcome = new PageWelcome(this,false);
	}
	return pageWelcome;
}
/**
 * Return ImportParameters if user clicks on Finish button.
 * Return null if user clicks on Cancel button.
 */
public ImportParameters getResult()
{
	return result;
}
public static void launchImport(ImportParameters importParameters, JFrame parentFrame)
{
	// A null argument, such as the null from getResult, starts nothing.
	if(importParameters==null)
		return;

	// check returns null when the parameters are usable; otherwise its message is shown and no
	// import starts.
	String problems = importParameters.check();
	if(problems!=null)
	{
		JOptionPane.showMessageDialog(parentFrame,problems,"Error",JOptionPane.ERROR_MESSAGE);
		return;
	}

	ImportProgressFrame importProgressFrame = new ImportProgressFrame();
	Import						engine = new Import();
	engine.setParameters(importParameters);
	// The listener is registered before the thread starts, so the progress frame receives every
	// event from the engine.
	engine.addListener(importProgressFrame);
	Thread						importThread = new Thread(engine,"ImportEngine");
	// Runs one step below normal priority, which favors the normal-priority Swing event thread and
	// keeps the interface responsive.
	importThread.setPriority(Thread.NORM_PRIORITY-1);
	importProgressFrame.setImportEngine(importThread,engine);
	// The progress frame is given the thread and engine and started before the engine thread runs.
	importProgressFrame.start();
	importThread.start();
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		// The cast selects the Frame constructor, because a bare null would match both the Dialog
		// and the Frame constructors.
		ImportWizard aWizard = new ImportWizard((JFrame) null,"Import wizard",false);
		aWizard.setModal(true);
		aWizard.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		java.awt.Insets insets = aWizard.getInsets();
		// Grows the dialog by its insets so that the decorations do not cut into the content area.
		aWizard.setSize(aWizard.getWidth() + insets.left + insets.right, aWizard.getHeight() + insets.top + insets.bottom);
		aWizard.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JDialog");
		exception.printStackTrace(System.out);
	}
}
/**
 * Set source files imported when dialog is validated (ie user clicks
 * on finish button).
 */
void setSourceFiles(File[] newSourceFiles) {
	// Stores the caller's array itself, so later changes the caller makes to it show up in the
	// built parameters.
	sourceFiles = newSourceFiles;
}
}
