/*
 * Prints one console line for each notable ImportEvent of the engine it is given. Event types it
 * does not list are dropped silently. The engine is kept for subclasses such as
 * ImportConsoleDebug, which read progress figures from it.
 */
package janus.format.tools;

/**
 * Console output of an import: phases, files, materials, warnings, errors and messages, one
 * line each.
 */
public class ImportConsoleShort implements ImportListener {

    protected Import importEngine;

    public ImportConsoleShort(Import importEngine) {
        this.importEngine = importEngine;
    }

    public void onImportEvent(ImportEvent e) {
        switch (e.getType()) {
        case ImportEvent.PHASE:
            System.out.println("== " + e.getString());
            break;
        case ImportEvent.BEGIN_FILE:
            System.out.println("File " + e.getString());
            break;
        case ImportEvent.MATERIAL:
            System.out.println("  material " + e.getMaterialId());
            break;
        case ImportEvent.WARNING:
            System.out.println("WARNING : " + e.getString());
            break;
        case ImportEvent.ERROR:
            System.out.println("ERROR : " + e.getString());
            break;
        case ImportEvent.MESSAGE:
            System.out.println(e.getString());
            break;
        case ImportEvent.IMPORT_END:
            System.out.println("Import end : " + resultText(e.getResult()) + " (" + e.getBaseId() + ")");
            break;
        default:
        }
    }

    /**
     * Maps the import end result codes of ImportEvent to words; any other code is printed as is,
     * e.g. 5 gives "result 5".
     */
    static String resultText(int result) {
        switch (result) {
        case 1:
            return "done";
        case 2:
            return "base error";
        case 3:
            return "stopped";
        default:
            return "result " + result;
        }
    }
}
