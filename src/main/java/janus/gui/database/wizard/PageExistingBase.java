/*
 * Lets the user choose a LocalBaseId or EXFORBaseId from the pool's connection ids as the base to
 * import into. The choice is stored as the wizard's baseId before moving to the done page. The
 * list is rebuilt on every display, so bases added since the last visit appear.
 */
package janus.gui.database.wizard;

import janus.connection.pool.JanisConnectionsPool;
import janus.database.BaseId;
import janus.database.local.LocalBaseId;
import janus.database.local.exfor.EXFORBaseId;
import janus.gui.wizard.WizardPage;
import janus.gui.wizard.WizardPageException;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Page of the import wizard choosing, among the connections, the local base to import into.
 */
class PageExistingBase extends WizardPage {

    private ImportWizard wizard;

    private JList jList = new JList();

    private JPanel panel = new JPanel(new BorderLayout());

    PageExistingBase(ImportWizard wizard, boolean last) {
        super(last);
        this.wizard = wizard;
        jList.setName("ExistingBasesList");
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panel.add(new JScrollPane(jList), BorderLayout.CENTER);
    }

    public String getQuestion() {
        return "Which base do you want to import the files into ?";
    }

    public String getExplanation() {
        return "Only the local bases of your databases tree are listed";
    }

    /**
     * Lists the local bases of the pool each time the page is shown.
     */
    public void display() {
        // The previous choice is read before the list data is replaced and is selected again
        // afterwards; with no previous choice, a single base is preselected.
        Object selected = jList.getSelectedValue();
        Vector bases = new Vector();
        for (Iterator it = JanisConnectionsPool.getInstance().getConnectionsIds().iterator(); it.hasNext();) {
            Object id = it.next();
            // Other kinds of connection ids in the pool are left out of the list.
            if (id instanceof LocalBaseId || id instanceof EXFORBaseId)
                bases.add(id);
        }
        jList.setListData(bases);
        if (selected != null)
            jList.setSelectedValue(selected, true);
        else if (bases.size() == 1)
            jList.setSelectedIndex(0);
        super.display();
    }

    protected JComponent getInputComponent() {
        return panel;
    }

    protected WizardPage nextPage() throws WizardPageException {
        BaseId selected = (BaseId) jList.getSelectedValue();
        // An empty selection keeps the user on this page, with the message focused on the list.
        if (selected == null)
            throw new WizardPageException("Please select a base (or go back and create a new one)", jList);
        wizard.baseId = selected;
        return wizard.getPageDone();
    }
}
