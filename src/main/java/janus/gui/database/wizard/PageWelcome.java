/*
 * Opening page of the import wizard: fixed explanatory text, and Next always leads to the source
 * files page held by the wizard.
 */
package janus.gui.database.wizard;

import janus.gui.wizard.WizardPage;
import janus.gui.wizard.WizardPageText;

/**
 * First page of the import wizard.
 */
class PageWelcome extends WizardPageText {

    private ImportWizard wizard;

    PageWelcome(ImportWizard wizard, boolean last) {
        super(last);
        this.wizard = wizard;
    }

    public String getText() {
        return "This wizard will guide you to import data files into a Janis base.\n\n"
            + "You will choose the files, their format, and the base (an existing one or a new one) "
            + "they go into.";
    }

    public WizardPage nextButton() {
        return wizard.getPageSourceFiles();
    }
}
