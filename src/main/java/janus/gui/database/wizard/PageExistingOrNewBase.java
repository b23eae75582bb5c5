/*
 * Two-way branch of the import wizard: choice 0 leads to the existing-base page and any other
 * choice to the new-base page, matching the order of getChoices.
 */
package janus.gui.database.wizard;

import janus.gui.wizard.WizardPage;
import janus.gui.wizard.WizardPageRadioButtons;

/**
 * Page of the import wizard: import into an existing base or create a new one.
 */
class PageExistingOrNewBase extends WizardPageRadioButtons {

    private ImportWizard wizard;

    PageExistingOrNewBase(ImportWizard wizard, boolean last) {
        super(last);
        this.wizard = wizard;
    }

    public String getQuestion() {
        return "Where do you want to import the files ?";
    }

    public Object[] getChoices() {
        return new Object[] { "Into an existing base", "Into a new base" };
    }

    public WizardPage nextButton(int choice) {
        if (choice == 0)
            return wizard.getPageExistingBase();
        return wizard.getPageNewBase();
    }
}
