/*
 * First data page of the import wizard. The user builds a list of files with a file chooser and
 * removes entries from it. Next checks the list and hands the files to the wizard as an array in
 * list order, then moves to the format page. The chooser's state is kept in the settings under one
 * key between uses.
 */
package janus.gui.database.wizard;

import janus.gui.wizard.WizardPage;
import janus.gui.wizard.WizardPageException;
import janus.settings.Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Page of the import wizard choosing the files to import.
 */
class PageSourceFiles extends WizardPage {

    /**
     * Settings key used both to restore and to store the chooser state.
     */
    private static final String KEY_DIRECTORY = "importwizard.sourcefiles.directory";

    private ImportWizard wizard;

    private DefaultListModel files = new DefaultListModel();

    private JList jList = new JList(files);

    private JPanel panel = new JPanel(new BorderLayout(4, 4));

    PageSourceFiles(ImportWizard wizard) {
        super(false);
        this.wizard = wizard;
        jList.setName("SourceFilesList");
        panel.add(new JScrollPane(jList), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton add = new JButton("Add...");
        JButton remove = new JButton("Remove");
        buttons.add(add);
        buttons.add(remove);
        panel.add(buttons, BorderLayout.SOUTH);
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addFiles();
            }
        });
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Removal is by value from a snapshot of the selection taken before any element is
                // removed.
                Object[] selected = jList.getSelectedValues();
                for (int i = 0; i < selected.length; i++)
                    files.removeElement(selected[i]);
            }
        });
    }

    public String getQuestion() {
        return "Which files do you want to import ?";
    }

    public String getExplanation() {
        return "All the files of one import must have the same format";
    }

    private void addFiles() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        Settings.restoreJFileChooserState(KEY_DIRECTORY, chooser);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        // The state is stored only after approval, so a cancelled dialog leaves the saved state
        // unchanged.
        Settings.storeJFileChooserState(KEY_DIRECTORY, chooser);
        File[] selected = chooser.getSelectedFiles();
        // A file already listed is skipped, so choosing it again keeps a single entry.
        for (int i = 0; i < selected.length; i++)
            if (!files.contains(selected[i]))
                files.addElement(selected[i]);
    }

    protected JComponent getInputComponent() {
        return panel;
    }

    protected WizardPage nextPage() throws WizardPageException {
        if (files.isEmpty())
            throw new WizardPageException("Please add at least one file", jList);
        File[] result = new File[files.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (File) files.get(i);
            // Each file is checked again on Next, since it may have been removed since it was
            // added; a directory fails too.
            if (!result[i].isFile())
                throw new WizardPageException("Check file : " + result[i] + " doesn't exist", jList);
        }
        wizard.setSourceFiles(result);
        return wizard.getPageFormat();
    }
}
