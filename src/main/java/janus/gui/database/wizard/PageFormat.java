/*
 * Offers the short descriptions of ImportWizard.availableFormatIds as choices, so a choice index
 * maps straight back to its format id. nextButton stores that format, then goes to the
 * evaluation-name page when the format needs one, else to the existing-or-new base page.
 */
package janus.gui.database.wizard;

import janus.format.FormatId;
import janus.gui.wizard.WizardPage;
import janus.gui.wizard.WizardPageRadioButtons;

/**
 * Page of the import wizard choosing the format of the files.
 */
class PageFormat extends WizardPageRadioButtons {

    private ImportWizard wizard;

    PageFormat(ImportWizard wizard, boolean last) {
        super(last);
        this.wizard = wizard;
    }

    public String getQuestion() {
        return "Which format are the files in ?";
    }

    public Object[] getChoices() {
        FormatId[] ids = ImportWizard.availableFormatIds;
        Object[] result = new Object[ids.length];
        for (int i = 0; i < ids.length; i++)
            result[i] = ids[i].getShortDescription();
        return result;
    }

    public WizardPage nextButton(int choice) {
        wizard.formatId = ImportWizard.availableFormatIds[choice];
        if (wizard.formatId.needEvaluation())
            return wizard.getPageEvaluationName();
        return wizard.getPageExistingOrNewBase();
    }
}
