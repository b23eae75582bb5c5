package janus.gui.wizard;

/**
 * Work run by a WizardPageTask, away from the event thread.
 */
public interface WizardTask {

    /**
     * Does the work; an exception means it failed.
     */
    public void execute() throws Exception;
}
