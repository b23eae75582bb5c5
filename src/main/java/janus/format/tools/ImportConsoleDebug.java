/*
 * Extends the short console output with the events it leaves silent: structure markers, parts and
 * subparts indented by depth, and byte counts with the engine's queue use. Every other event type
 * falls back to ImportConsoleShort.
 */
package janus.format.tools;

/**
 * Verbose console output of an import: every event, with the bytes read and the queue use.
 */
public class ImportConsoleDebug extends ImportConsoleShort {

    public ImportConsoleDebug(Import importEngine) {
        super(importEngine);
    }

    public void onImportEvent(ImportEvent e) {
        switch (e.getType()) {
        case ImportEvent.CLEAR:
        case ImportEvent.END_FILE:
        case ImportEvent.END_MATERIAL:
        case ImportEvent.PROGRESSION_END:
            // Markers with no payload print only their numeric type, e.g. "[4]" for END_FILE.
            System.out.println("[" + e.getType() + "]");
            break;
        case ImportEvent.MATERIAL_ZA_UNKNOWN:
            System.out.println("  material (ZA unknown)");
            break;
        case ImportEvent.PART:
            System.out.println("    " + e.getString());
            break;
        case ImportEvent.SUBPART:
            System.out.println("      " + e.getString());
            break;
        case ImportEvent.PROGRESSION_TOTAL:
            System.out.println("Total : " + e.getLong() + " bytes");
            break;
        case ImportEvent.PROGRESSION_POSITION:
            // The total and the queue figures are read from the engine at the moment the event
            // arrives; the event does not carry them.
            System.out.println("Position : " + e.getLong() + " / " + importEngine.getBytesTotal()
                    + " bytes, queue " + importEngine.getQueueUsed() + "/" + importEngine.getQueueCapacity());
            break;
        default:
            super.onImportEvent(e);
        }
    }
}
