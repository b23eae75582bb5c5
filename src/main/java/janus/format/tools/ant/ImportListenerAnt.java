/*
 * Maps each import event type to an Ant log level on the given task, counting warnings and errors
 * so that the end summary can report them. The Import engine is kept only to show the total byte
 * count next to progress positions at debug level.
 */
package janus.format.tools.ant;

import janus.format.tools.Import;
import janus.format.tools.ImportEvent;
import janus.format.tools.ImportListener;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Import events as messages of the Ant task: phases, files, messages and the end at info level,
 * warnings and errors at their levels, materials and parts at verbose level.
 */
public class ImportListenerAnt implements ImportListener {

    private Import importEngine;

    private Task task;

    /**
     * Never reset, so the totals cover every import this listener has heard.
     */
    private int nbWarnings = 0;

    private int nbErrors = 0;

    public ImportListenerAnt(Import importEngine, Task task) {
        this.importEngine = importEngine;
        this.task = task;
    }

    public void onImportEvent(ImportEvent e) {
        switch (e.getType()) {
        case ImportEvent.PHASE:
        case ImportEvent.MESSAGE:
            task.log(e.getString(), Project.MSG_INFO);
            break;
        case ImportEvent.BEGIN_FILE:
            task.log("File " + e.getString(), Project.MSG_INFO);
            break;
        case ImportEvent.MATERIAL:
            task.log("Material " + e.getMaterialId(), Project.MSG_VERBOSE);
            break;
        case ImportEvent.PART:
        case ImportEvent.SUBPART:
            task.log(e.getString(), Project.MSG_VERBOSE);
            break;
        case ImportEvent.PROGRESSION_POSITION:
            task.log(e.getLong() + " / " + importEngine.getBytesTotal() + " bytes", Project.MSG_DEBUG);
            break;
        case ImportEvent.WARNING:
            nbWarnings++;
            task.log("WARNING : " + e.getString(), Project.MSG_WARN);
            break;
        case ImportEvent.ERROR:
            nbErrors++;
            task.log("ERROR : " + e.getString(), Project.MSG_ERR);
            break;
        case ImportEvent.IMPORT_END:
            // Result 1 reads "done" and is logged at info level. Result 2 reads "base error" and
            // any other value "stopped", both at error level. For example, result 2 with 3
            // warnings gives "Import end (base error) : 3 warning(s), 0 error(s)".
            String text = "Import end (" + (e.getResult() == 1 ? "done" : e.getResult() == 2 ? "base error" : "stopped")
                    + ") : " + nbWarnings + " warning(s), " + nbErrors + " error(s)";
            task.log(text, e.getResult() == 1 ? Project.MSG_INFO : Project.MSG_ERR);
            break;
        default:
        }
    }
}
