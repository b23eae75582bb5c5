package janus.format.tools;

import janus.database.BaseId;
import janus.database.BaseIdFactory;
import janus.format.FormatId;
import janus.tools.Java13Helper;
import janus.tools.StringToolbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <b>Import</b> Imports files into janis base.<br>
 * The import properties are grouped into a class object (ImportParameters).
 * You can build this object :
 * <ul>
 * <li>by calling the constructor (for example to fill properties from the graphical user interface)
 * <li>or incrementally (for example when checking out parameters from the command line, you give
 *     each parameter (using functions addMyParameter) at a time, and check its correctness before going to next one.
 * <li>or using the factory parseCmdLine (for example to build the object from a command line)
 * </ul>
 */
public class ImportParameters {
    /**
     * none
     */
    private static final Logger logger = Logger.getLogger(ImportParameters.class);

    private BaseId baseId;
    /**
     * Off by default; only setMonoThreaded changes it.
     */
    private boolean monoThreaded = false;
    // propriétés communes
    private ImportCommonParameters commonParameters = new ImportCommonParameters();

    // propriétés par fichier
    private Vector filesParameters = new Vector();

    /**
     * Constructor.
     */
    public ImportParameters() {
    }

    /**
     * Useful to add a file. Used when filling from the graphic user interface.
     * @param newFileParam a filled object, correct or not.
     */
    public void addFile(ImportFileParameters newFileParam) {
        // Files keep insertion order, so index i in the getters is the position of the add,
        // starting at 0. Nothing is checked here; check() does that later.
        filesParameters.add(newFileParam);
    }

    /**
     * Return error message, null, if the parameters are ok.
     */
    public String check() {
        // Scanning stops once more than MAX_PROBLEMS files have failed. At most 11 messages are
        // gathered, and later files stay unchecked.
        int nbProblems = 0;
        int MAX_PROBLEMS = 10;

        StringBuffer problems = new StringBuffer();

        // Vérification de l'existance de chaque fichier
        for (int i = 0; i < getFilesCount(); i++) {
            URL url = getFileUrl(i);
            try {
                // Only an IOException from opening the stream counts as a problem for a file.
                url.openStream().close();
            } catch (IOException e) {
                problems.append(("Can't open ") + url.toString());
                nbProblems++;
            }
            if (nbProblems > MAX_PROBLEMS)
                return problems.toString(); // on s'arrête
        }

        // null means every file passed; any other result is the gathered messages.
        if (nbProblems > 0) {
            return problems.toString();
        } else {
            return null;
        }
    }

    /**
     * Specialization for commandLine.
     * This function must be static because it creates a new object.
     * @param args command line arguments of the import.
     * @return created object
     */
    private static ImportParameters extractParametersFromCmdLine(String[] args) throws ImportParametersException {
        // on créé l'objet
        if (args.length < 2) {
            throw new ImportParametersException("At least 3 arguments expected");
        }
        ImportParameters parameters = new ImportParameters();

        // Arguments are positional: base, format, an evaluation name only when the format needs
        // one, then files. For example "f:/base ENDF Jef22 a.asc b.asc" gives base f:/base,
        // evaluation Jef22 and two files.
        int indexArgs = 0;

        // base
        BaseId baseId = BaseIdFactory.buildFromString(args[indexArgs]);
        // A null result is taken as an unusable base argument.
        if (baseId == null) {
            throw new ImportParametersException(("Base expected [") + args[indexArgs] + ("]"));
        }
        indexArgs++;
        parameters.setBaseId(baseId);

        // format
        FormatId format;
        // An unknown format code comes out of decode as IllegalArgumentException and is rethrown
        // with the offending text.
        try {
            format = AvailableFormatIds.decode(args[indexArgs]);
        } catch (IllegalArgumentException e) {
            throw new ImportParametersException(("Format expected [") + args[indexArgs] + ("]"));
        }

        indexArgs++;
        parameters.setCommonFormat(format);

        // evaluation. ?
        if (format.needEvaluation()) {
            // Base, format and name take three places, so four arguments leave room for at least
            // one file.
            if (args.length < 4) {
                throw new ImportParametersException(("You must specify evaluation"));
            }
            parameters.setCommonEvaluationsName(args[indexArgs]); // argument suivant
            indexArgs++;
        }
        // fichiers
        if (indexArgs >= args.length) {
            throw new ImportParametersException("You must specify at least one file");
        }
        // Every remaining argument is a file, in order; existence is not checked here.
        while (indexArgs < args.length) {
            File fileIn = new File(args[indexArgs++]);
            parameters.addFile(new ImportFileParameters(fileIn));
        }

        return parameters;
    }

    /**
     * Specialization for parameters in file.
     * This function must be static because it creates a new object.
     * @param args arguments giving the parameters file.
     * @return created object
     */
    private static ImportParameters extractParametersFromFile(String[] args) throws ImportParametersException {
        // on a deux arguments
        if (args.length != 2) {
            // args[0] is the switch already matched by parseCmdLine and args[1] is the properties
            // file, so any other count is rejected.
            throw new ImportParametersException("Exactly 2 arguments expected");
        }

        // on charge le fichier de propriétés
        String propertyFileName = args[1];
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(propertyFileName);
        } catch (FileNotFoundException e) {
            throw new ImportParametersException(
                "File " + propertyFileName + " not found !",
                e);
        }

        PropertyResourceBundle resourceBundle;
        try {
            resourceBundle = new PropertyResourceBundle(inputStream);
        } catch (IOException e) {
            throw new ImportParametersException(
                "Can't read file " + propertyFileName + " !",
                e);
        }

        // on créé l'objet pour sa stocker les paramètres
        ImportParameters parameters = new ImportParameters();

        // verbosity (optionnal
        try {
            // verbose is optional. Only "true", in any case, turns it on, any other value turns it
            // off, and a missing key keeps the default.
            String strVerbose = resourceBundle.getString("verbose");
            parameters.setVerbose(strVerbose.equalsIgnoreCase("true"));
        } catch (MissingResourceException e) {
            logger.debug("verbose=default");
        }

        // BaseId : required 
        BaseId baseId = null;
        FormatId commonFormat;
        String commonShortName;
        String commonLongName;
        try {
            // baseid is required. A missing key throws, but an unusable value prints usage and
            // makes this method return null instead of throwing.
            String commonBaseIdString = resourceBundle.getString("baseid");
            baseId = BaseIdFactory.buildFromString(commonBaseIdString);
            if (baseId == null) {
                usage();
                return null;
            }

            parameters.setBaseId(baseId);

            // Defaults that each file inherits when it gives no value of its own.
            commonFormat = null;
            commonShortName = "";
            commonLongName = "";

        } catch (MissingResourceException e) {
            throw new ImportParametersException(("No baseId"));
        }

        // Common format : optionnal
        try {
            // A missing format key leaves the common format null; an unknown code fails the whole
            // parse.
            String commonFormatStr = resourceBundle.getString("format");
            commonFormat = AvailableFormatIds.decode(commonFormatStr);
            parameters.setCommonFormat(commonFormat);
        } catch (MissingResourceException e) {
            logger.debug("No common format");
        } catch (IllegalArgumentException e) {
            throw new ImportParametersException(e.getMessage(), e);
        }

        // LongName : optionnal
        try {
            // The common long name also becomes the common evaluation name, used when a file gives
            // none.
            commonLongName = resourceBundle.getString("longname");
            parameters.setCommonEvaluationsName(commonLongName);
        } catch (MissingResourceException e) {
            logger.debug("No common longName");
        }

        // Files : required
        boolean found = true;
        int fileIndex = 1;
        String fileName;
        try {
            // file1 is read here only to require it; the loop reads it again.
            fileName = resourceBundle.getString("file1");
        } catch (MissingResourceException e) {
            throw new ImportParametersException("No file ! You must specify at least file1");
        }
        // Files are numbered from 1, and the loop stops at the first missing index. With file1,
        // file2 and file4, only the first two are imported.
        while (found) {
            // Reset to the common values on each pass so one file's settings never leak into the
            // next.
            BaseId basePath = baseId;
            String shortName = commonShortName;
            String longName = commonLongName;
            FormatId format = commonFormat;

            try {
                fileName = resourceBundle.getString("file" + fileIndex);
                found = true;
            } catch (MissingResourceException e) {
                found = false;
            }
            if (found) {
                File file = new File(fileName);
                ImportFileParameters fileParameters = new ImportFileParameters(file);

                // Format : optionnal
                try {
                    String fileFormatStr = resourceBundle.getString("format" + fileIndex);
                    // An empty formatN keeps the common format, just like a missing key.
                    if (fileFormatStr.length() > 0) {
                        format = AvailableFormatIds.decode(fileFormatStr);
                    } else {
                        // on prend le format commun
                    }
                } catch (MissingResourceException e) {
                    format = commonFormat;
                }
                fileParameters.setFormat(format);

                // LongName. optionnal
                if (format.needEvaluation()) {
                    try {
                        longName = resourceBundle.getString("longname" + fileIndex);
                    } catch (MissingResourceException e) {
                        // used common longname
                        longName = commonLongName;
                    }
                    fileParameters.setEvaluationLongName(longName);
                }

                parameters.addFile(fileParameters);

                // Incremented only when the key was found, so the next pass ends the loop after
                // the last file.
                fileIndex++;
            }
        }

        return parameters;
    }

    /**
     * return base id.
     */
    public BaseId getBaseId() {
        return baseId;
    }

    /**
     * return number of operations between two successive commit.
     */
    public int getCommitEvery() {
        return commonParameters.getCommitEvery();
    }

    /**
     * return evaluation name for given file.
     * if no length, construction must use a default name or a name inside file.
     * Specific file parameter is returned if it exists, common parameter is returned in the other case.
     */
    public String getEvaluationLongName(int i) {
        ImportFileParameters fParam = getFileParameters(i);
        // An empty file-level name counts as absent, so a file with "" still gets the common name.
        if ((fParam.getEvaluationLongName() != null) && (fParam.getEvaluationLongName().length() > 0)) {
            return fParam.getEvaluationLongName();
        }
        return commonParameters.getEvaluationLongName();
    }

    /**
     * return file object for given file.
     * @param i number of file to return (starts at 0)
     */
    public File getFile(int i) {
        return getFileParameters(i).getFile();
    }

    /**
     * return file parameters object for given file.
     * @param i number of file to return (starts at 0)
     */
    private ImportFileParameters getFileParameters(int i) {
        return (ImportFileParameters) filesParameters.get(i);
    }

    /**
     * return number of files.
     */
    public int getFilesCount() {
        return filesParameters.size();
    }

    /**
     * return file url for given file.
     * @param i number of file to return (starts at 0)
     */
    public URL getFileUrl(int i) {
        return getFileParameters(i).getFileUrl();
    }

    /**
     * return format id for given file.
     * specific file parameter is taken, common parameter is returned in the other case
     * @param i number of file to return (starts at 0)
     */
    public FormatId getFormat(int i) {
        ImportFileParameters fParam = getFileParameters(i);
        if (fParam.getFormat() != null) {
            return fParam.getFormat();
        }
        return commonParameters.getFormat();
    }

    /**
     * return path where Janis can create log file during import.
     */
    public String getLogPath() {
        // An empty log path means the system temporary directory, returned as an absolute path.
        if (commonParameters.getLogPath().length() > 0) {
            return commonParameters.getLogPath();
        } else {
            return Java13Helper.getTempDir().getAbsolutePath();
        }
    }

    /**
     * says if file is defined by File (if not, it's an URL).
     * @param i number of file to return (starts at 0)
     */
    public boolean isFile(int i) {
        return getFileParameters(i).isFile();
    }

    /**
     * return verbosity.
     */
    public boolean isVerbose() {
        return commonParameters.isVerbose();
    }

    /**
     * Only for tests
     */
    public static void main(String[] args) {
        try {
            // Goes through the "-f" branch, reading test.txt from the working directory.
            String[] args2 = { "-f", "test.txt" };

            ImportParameters parameters = parseCmdLine(args2);

            // APRES on laisse les variables ?
            if (true) {
                System.out.println(parameters);
                System.out.println();

                System.out.println("" + parameters.getFilesCount() + "fichiers");
                System.out.println("baseId=" + parameters.getBaseId());
                System.out.println("logpath = " + parameters.getLogPath());

                for (int i = 0; i < parameters.getFilesCount(); i++) {
                    System.out.println("fichier #" + i);
                    System.out.println("  url=" + parameters.getFileUrl(i));
                    System.out.println("  format=" + parameters.getFormat(i));

                    if (parameters.getFormat(i).needEvaluation()) {
                        System.out.println("  longname=" + parameters.getEvaluationLongName(i));
                    }
                }
            }
        } catch (ImportParametersException e) {
            System.err.println(e.getMessage());
            usage();
        }
    }

    /**
     * Factory that builds parameter from command line (a simple list of strings).
     */
    public static ImportParameters parseCmdLine(String[] args) throws ImportParametersException {
        // On a moins d'un argument, c'est pas bon
        if (args.length < 1) {
            throw new ImportParametersException("No arguments");
        }
        // The switch is matched case-insensitively. Any other first argument is taken as a base
        // for positional parsing.
        if (args[0].equalsIgnoreCase("-f")) // parsing parameters file
        {
            return extractParametersFromFile(args);
        } else {
            return extractParametersFromCmdLine(args);
        }
    }

    /**
     * set the number of operations between two successive commit.
     * @param count number of operations
     */
    public void setCommitEvery(int count) {
        commonParameters.setCommitEvery(count);
    }


    /**
     * set base id.
     * @param baseId base id
     */
    public void setBaseId(BaseId baseId) {
        this.baseId = baseId;
    }


    /**
     * set common evaluation name.
     * @param longName evaluation long name
     */
    public void setCommonEvaluationsName(String longName) {
        commonParameters.setEvaluationLongName(longName);
    }

    /**
     * set common format.
     * @param newFormat format id
     */
    public void setCommonFormat(FormatId newFormat) {
        commonParameters.setFormat(newFormat);
    }

    /**
     * set path where Janis will create log files during import.
     */
    public void setCommonLogPath(String logPath) {
        commonParameters.setLogPath(logPath);
    }

    /**
     * set verbosity
     */
    public void setVerbose(boolean newVerbose) {
        commonParameters.setVerbose(newVerbose);
    }


    // Autres fonctions relatives aux paramètres

    /**
     * for test purpose
     * @param newState true to force import in mono-threaded import engine. 
     */
    public void setMonoThreaded(boolean newState) {
        monoThreaded = newState;
    }


    /**
     * return true to work with mono-thread import engine
     */
    public boolean isMonoThreaded() {
        return monoThreaded;
    }



    /**
     * For use in dialogs.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ImportParameters :\n");

        buffer.append(("baseId=") + getBaseId() + " ");
        buffer.append(("logpath=") + getLogPath() + "\n");
        // common properties
        buffer.append(commonParameters.toString());
        // other properties
        int filesCount = getFilesCount();
        for (int i = 0; i < filesCount; i++) {
            buffer.append(String.valueOf(i) + " : " + getFileUrl(i) + " ");

            // Only values set on the file itself are printed; common ones come from
            // commonParameters.toString() above.
            if (getFileParameters(i).getFormat() != null) {
                buffer.append(("format=") + getFormat(i) + " ");
            }
            if (getFileParameters(i).getEvaluationLongName() != null) {
                buffer.append(("evaluationLongName=") + getEvaluationLongName(i) + " ");
            }

            buffer.append("\n");
        }

        return buffer.toString();
    }


    /** Util :
     * Displays usage.
     * Done there because synchronized with parsing.
     */
    public static void usage() {
        FormatId[] availableFormatIds = AvailableFormatIds.getFormatIds();
        System.out.println("Janis - Import :");
        System.out.println("  arguments :");
        System.out.println("    \t-f <parameters_file>");
        System.out.println("    \t  or");
        System.out.println("     \t<base path> <format> [<evaluation name>] <files>... ");
        System.out.println();
        System.out.println("  parameters :");
        System.out.println("    base path = path of janis base to create or update (f:/base)");
        System.out.println("    format = <" + StringToolbox.join(" | ", AvailableFormatIds.getFormatIdsCodes()) + ">");
        System.out.println("    evaluation name ('Jef 2.0')");
        // Per-format lines are built from needEvaluation(), so they follow the same rule the
        // positional parser applies.
        for (int i = 0; i < availableFormatIds.length; i++) {
            if (availableFormatIds[i].needEvaluation()) {
                System.out.println(("      ") + availableFormatIds[i].code() + " : you must provide a name");
            } else {
                System.out.println(("      ") + availableFormatIds[i].code() + " : evaluation name shouldn't be present");
            }
        }
        System.out.println("      you can use 'AUTO' with ENDF to get this name from NLIB,NVER");


        System.out.println();
        System.out.println("  parameters_file :");
        System.out.println("    an ASCII file like :");
        System.out.println("      verbose = true");
        System.out.println("      baseid = C:\\Base");
        System.out.println("      format = ENDF");
        System.out.println("      file1 = C:\\Data\\tape1.asc");
        System.out.println("      shortname1 = Jef22");
        System.out.println("      longname1 = Jef 2.2");
        System.out.println("      file2 = C:\\Data\\tape7.asc");
        System.out.println("      shortname2 = Jef22");
        System.out.println("      longname2 = Jef 2.2");
        System.out.println("      file3 = C:\\Data\\exfor.dat");
        System.out.println("      format3 = EXFOR");
        System.out.println("    ");
    }
}
