/*
 * Runs a file-chooser accessory panel that shows one parameter card per export type of a family
 * and exports when the user approves. The constructor hooks the chooser's action and property
 * events, fills a card and a file filter for each type keyed by its hash string, then restores the
 * last format and file from Settings. File-name changes and filter changes both route through
 * selectExportType, which keeps selectedHashString, the visible card and the chooser filter in
 * step. On approve, export reads the visible card's parameters, fixes the extension, asks before
 * overwriting, runs the export and saves state.
 */
package janus.gui.filters;

import janus.JanisErrorHandler;
import janus.filters.ExportFamily;
import janus.filters.ExportImage;
import janus.filters.ExportParameters;
import janus.filters.ExportType;
import janus.filters.Exportable;
import janus.gui.EditorException;
import janus.settings.Settings;
import janus.tools.FileToolbox;

import java.awt.CardLayout;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class ExportFamilyAccessory extends JPanel {
    private static final Logger logger = Logger.getLogger(ExportFamilyAccessory.class);

	private CardLayout cardLayout = null;

	private JFileChooser fileChooser;

        private ExportFamily exportFamily;
        private Exportable exportable;

	/**
	 * Key of the current export type in availableExportTypesMap, also the CardLayout card name.
	 */
	private String selectedHashString;
	/**
	 * Maps each type's hash string to its AvailableExportType.
	 */
	private Map availableExportTypesMap;

	private IvjEventHandler eventHandler = new IvjEventHandler();

	public ExportFamilyAccessory(JFileChooser fc, ExportFamily exportFamily, Exportable exportable) {
		super();
                this.exportFamily = exportFamily;
                this.exportable = exportable;
		availableExportTypesMap = new HashMap();
                fileChooser = fc;
                fc.addPropertyChangeListener(eventHandler);
                fc.addActionListener(eventHandler);
                initialize();
	}

	/**
	 * Any failure escaping export is reported through the application error handler.
	 */
	private void connExport(java.awt.event.ActionEvent event) {
		try {
                    export();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}

	private void export() {
		try {
                    // récupère les paramètres
                    ExportParametersPanel parametersPanel = ((AvailableExportType) availableExportTypesMap.get(selectedHashString)).getExportParametersPanel();
                    ExportParameters parameters = parametersPanel.buildParameters(exportable);

                    File output = fileChooser.getSelectedFile();

                    // ajoute l'extension au nom du fichier si ce n'y en a pas déjà une
                    String expectedExtension = selectedHashString.substring("format".length());
                    String actualExtension = FileToolbox.getFileExtension(output);
                    // Mismatch is case-insensitive, so "chart.PNG" passes for "png"; "chart.jpg"
                    // instead becomes "chart.jpg.png", keeping the old suffix.
                    if (actualExtension.length() == 0 || !expectedExtension.equalsIgnoreCase(actualExtension))
                    {
                        // A name already ending in a dot, such as "chart.", only gets the
                        // extension, giving "chart.png".
                        if(output.getName().lastIndexOf('.')==output.getName().length() - 1)
                        {
                             output=new File(output.getParentFile(),
                                             new StringBuffer()
                                             .append(output.getName())
                                             .append(expectedExtension)
                                             .toString());

                        } else {
                            output = new File(output.getParentFile(),
                                              new StringBuffer()
                                             .append(output.getName())
                                             .append('.')
                                             .append(expectedExtension)
                                             .toString());
                        }

                        // This fires SELECTED_FILE_CHANGED, which reselects the same type from the
                        // new extension.
                        fileChooser.setSelectedFile(output);
                    }


                    // demande si le fichier doit être écrasé
                    if(output.exists()) {
                            boolean overwrite = askUserConfirmation(output);
                            // Declining returns before exporting and before saveValues, so nothing
                            // is stored.
                            if(!overwrite)
                                    return;
                    }

                    // on met à jour les paramètres
                    parameters.setOutputFile(output);

                    // et on exporte
                    ((AvailableExportType) availableExportTypesMap.get(selectedHashString)).getExportType().export(exportable, parameters);

                    // on enregistre l'état des composants
                    saveValues();

		}
		catch (IOException ioe) {
			JOptionPane.showMessageDialog(this, "An error has occured :\n" + ioe.getMessage(), "Unable to export", JOptionPane.ERROR_MESSAGE);
		}
		catch (EditorException e) {
			// The exception may name a component to focus so the user can correct the bad
			// parameter.
			JOptionPane.showMessageDialog(this, e.getMessage(), "Export", JOptionPane.ERROR_MESSAGE);
                        if (e.getFocus() != null)
                            e.getFocus().requestFocus();
		}
		catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Created lazily on first use; initialize and selectExportType both go through this getter.
	 */
	private CardLayout getCardLayout() {
    	if (cardLayout == null) {
        	try {
            	cardLayout = new CardLayout();
        	} catch (Throwable exc) {
        		handleException(exc);
        	}
    	}
		return cardLayout;
	}

	private void handleException(java.lang.Throwable exception) {
		JanisErrorHandler.catchError(exception);
	}

	private void initialize() {
		try {
			setName("ExportFamilyAccessory");
			// The layout must be set before fillExportTypes adds cards with name constraints.
			setLayout(getCardLayout());
			fillExportTypes();
			// Runs after fillExportTypes because selectExportType only accepts keys already in the
			// map.
			initialValues();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}

	/**
	 * An unknown key, including null from missing settings, is logged and leaves the selection
	 * unchanged.
	 */
	private void selectExportType(String hashString) {
		if(availableExportTypesMap.containsKey(hashString)) {
			selectedHashString = hashString;
			getCardLayout().show(this, hashString);
			AvailableExportType aet = (AvailableExportType) availableExportTypesMap.get(hashString);
            FileFilter selectedFileFilter = aet.getExportType().getFileFilter();
            // Skipping an equal filter avoids a FILE_FILTER_CHANGED event that would call back
            // into this method.
            if(!selectedFileFilter.equals(fileChooser.getFileFilter()))
            	fileChooser.setFileFilter(selectedFileFilter);
        }
		else
			logger.error("ExportType not found : [" + hashString + "]");
	}

	private void initialValues() {
		// Despite its key, this holds the full path of the last exported file, as saveValues
		// writes it.
		String currentDirectoryPath = Settings.getString(exportFamily.getSettingsPrefix() + "last_rep");
		// Format is restored first; setting the file afterwards can reselect the type from its
		// extension.
		selectExportType(Settings.getString(exportFamily.getSettingsPrefix() + "format"));
		if (currentDirectoryPath != null)
			fileChooser.setSelectedFile(new File(currentDirectoryPath));
	}

	private void saveValues() {
		Settings.setString(exportFamily.getSettingsPrefix() + "format", selectedHashString);
		// Assumes a selected file, which export has just set.
		Settings.setString(exportFamily.getSettingsPrefix() + "last_rep", fileChooser.getSelectedFile().getPath());
            	ExportParametersPanel parametersPanel = ((AvailableExportType) availableExportTypesMap.get(selectedHashString)).getExportParametersPanel();
            	parametersPanel.saveValues();

	}

	private boolean askUserConfirmation(File f) {
		int result = JOptionPane.showConfirmDialog(
	    	this,
	    	"File " + f + " already exists\n" + "Overwrite file ?",
	    	"Janis - Export",
	    	JOptionPane.YES_NO_OPTION);
		return (result == JOptionPane.YES_OPTION);
	}

	private void fillExportTypes() {
		// Each type becomes a card and a chooser filter under its hash string.
		Iterator it = exportFamily.getAvailableTypes().iterator();

		while(it.hasNext()) {
			ExportType exportType = (ExportType)it.next();
			try {
				AvailableExportType aet = new AvailableExportType(exportType);
				ExportParametersPanel exportParametersPanel = exportType.getSpecificPanel();
				aet.setExportParametersPanel(exportParametersPanel);
				String hashString = exportType.getHashString();
				availableExportTypesMap.put(hashString, aet);
				// The parameters panel must also be an AWT Component to be added as a card.
				add((java.awt.Component)exportParametersPanel, hashString);
                fileChooser.addChoosableFileFilter(exportType.getFileFilter());
			} catch (Throwable exc) {
				// A failing type is reported and skipped so the remaining types are still listed.
				handleException(exc);
			}
		}
	}

	public static JFileChooser createExportFamilyDialog(ExportFamily exportFamily, Exportable exportable) {
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(false);
		// Without the accept-all filter, every filter in the chooser belongs to an export type.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setAccessory(new ExportFamilyAccessory(chooser, exportFamily, exportable));
		return chooser;
	}

	public static void main(String[] args) {
		try {
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
			// Standalone demo with no exportable, so buildParameters receives null.
			JFileChooser chooser = createExportFamilyDialog(new ExportImage(), null);
			chooser.showDialog(null, "Export");
		} catch (Throwable exception) {
			exception.printStackTrace(System.out);
		}
	}


    /**
     * Pairs an export type with the parameters panel built for it.
     */
    private class AvailableExportType {
            private ExportParametersPanel exportParametersPanel;
            private ExportType exportType;

            public AvailableExportType(ExportType exportType) {
                    this.exportType = exportType;
            }

            public Exportable getExportable() {
                    // Returns the enclosing accessory's exportable, shared by all types.
                    return ExportFamilyAccessory.this.exportable;
            }

            public ExportParametersPanel getExportParametersPanel() {
                    return exportParametersPanel;
            }

            public void setExportParametersPanel(ExportParametersPanel exportParametersPanel) {
                    this.exportParametersPanel = exportParametersPanel;
            }

            public ExportType getExportType() {
                    return exportType;
            }

            public void setExportType(ExportType exportType) {
                    this.exportType = exportType;
            }
    }

	private class IvjEventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener {

        /**
         * Only approval triggers an export; other commands such as cancel are ignored.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
                connExport(e);
        }

        public void propertyChange(java.beans.PropertyChangeEvent e) {

            String prop = e.getPropertyName();

            if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
                if(ExportFamilyAccessory.this.fileChooser.getSelectedFile() != null) {
                    // Builds the key from the typed extension: "report.pdf" gives "formatpdf".
                    // HashMap keys are case-sensitive, so "report.PDF" is logged as not found.
                    selectExportType(new StringBuffer().append("format").append(FileToolbox.getFileExtension(ExportFamilyAccessory.this.fileChooser.getSelectedFile())).toString());
                }
            }

            // Filters are matched by description rather than identity, so any type whose filter
            // describes itself the same way is selected.
            if(JFileChooser.FILE_FILTER_CHANGED_PROPERTY.equals(prop)) {

                    Iterator it = ExportFamilyAccessory.this.availableExportTypesMap.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry entry = (Map.Entry)it.next();
                        AvailableExportType aet = (AvailableExportType)entry.getValue();

                        logger.debug("aet=" + aet);
                        logger.debug("fileChooser.getFileFilter()=" + fileChooser.getFileFilter());
						if(ExportFamilyAccessory.this.fileChooser != null &&
                                fileChooser.getFileFilter() != null &&
                                aet.getExportType().getFileFilter().getDescription().compareTo(fileChooser.getFileFilter().getDescription()) == 0)
                        	selectExportType((String) entry.getKey());
                    }
            }

        }
    }

}
