/*
 * Last page of the import wizard. Its text sums up the choices the earlier pages stored in
 * ImportWizard fields, and finishing stores the wizard's built import parameters as its result.
 */
package janus.gui.database.wizard;

import janus.gui.wizard.WizardPage;
import janus.gui.wizard.WizardPageText;

/**
 * Last page of the import wizard: sums up the import; Finish gives the import parameters.
 */
class PageDone extends WizardPageText {

    private ImportWizard wizard;

    PageDone(ImportWizard wizard, boolean last) {
        super(last);
        this.wizard = wizard;
    }

    public String getText() {
        StringBuffer sb = new StringBuffer();
        sb.append("Click Finish to import ");
        // Null source files count as 0; the library name is added only when the chosen format
        // needs evaluation.
        sb.append(wizard.sourceFiles == null ? 0 : wizard.sourceFiles.length).append(" file(s)");
        if (wizard.formatId != null)
            sb.append(" in format ").append(wizard.formatId.getShortDescription());
        if (wizard.formatId != null && wizard.formatId.needEvaluation())
            sb.append(" (library ").append(wizard.evaluationName).append(")");
        if (wizard.baseId != null)
            sb.append(" into base '").append(wizard.baseId.getLabel()).append("'");
        sb.append('.');
        return sb.toString();
    }

    public WizardPage nextButton() {
        // No page follows this one, so asking for a next page throws.
        throw new IllegalStateException("last page");
    }

    protected void finishPage() {
        wizard.result = wizard.buildImportParameters();
    }
}
