/*
 * Builds a read-only Swing panel that shows an EXFOR data's point count and its column headings,
 * grouped as independent, dependent and other. Each component comes from a lazy getter that
 * creates it once and returns the same instance afterwards. The constructor stores the data, then
 * initialize places the top panel at the north of a BorderLayout. Throwables raised while building
 * are passed to the application error handler rather than thrown out of the constructor.
 */
package janus.format.exfor.data;

import janus.JanisErrorHandler;
import janus.data.dictionaries.codes.DataHeadingCode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * "General" property editor for EXFOR data.
 */
public class EXFOR_DataPropertyEditor extends JPanel {

	/**
	 * Read only while the components are first built, so the shown values are a snapshot and are
	 * not refreshed later.
	 */
	private EXFOR_Data data;
	private JPanel jPanelTop = null;
	private JLabel jLabelNbPoints = null;
	private JTextField jTextFieldNbPoints = null;
	private JLabel jLabelColumns = null;
	private JTextArea jTextAreaColumns = null;
	
	/**
	 * Creates the property editor for the given data
	 */
	public EXFOR_DataPropertyEditor(EXFOR_Data data) {
		super();
		this.data = data;
		// Must run after data is assigned, because the getters it reaches read the point count and
		// variables from data.
		initialize();
	}

	/**
	 * This method initializes jLabelNbPoints	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabelNbPoints() {
		if (jLabelNbPoints == null) {
			try {
				jLabelNbPoints = new JLabel();
				jLabelNbPoints.setName("JLabelNbPoints");
				jLabelNbPoints.setText("# points :");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return jLabelNbPoints;
	}

	/**
	 * This method initializes jTextFieldNbPoints	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldNbPoints() {
		if (jTextFieldNbPoints == null) {
			try {
				jTextFieldNbPoints = new JTextField();
				jTextFieldNbPoints.setName("JTextFieldNbPoints");
				jTextFieldNbPoints.setEditable(false);
				// Displays the point count as it was when the field was created.
				jTextFieldNbPoints.setText(Integer.toString(data.getNbPoints()));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return jTextFieldNbPoints;
	}

	/**
	 * This method initializes jLabelColumns	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabelColumns() {
		if (jLabelColumns == null) {
			try {
				jLabelColumns = new JLabel();
				jLabelColumns.setName("JLabelColumns");
				// For example, 5 columns gives the label "5 columns".
				jLabelColumns.setText(Integer.toString(data.getVariables().getNbColumns())+" columns");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return jLabelColumns;
	}

	/**
	 * This method initializes jTextAreaColumns	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextAreaColumns() {
		// Unlike the other getters, this one has no try/catch, so its exceptions reach the caller,
		// here the catch in getJPanelTop.
		if (jTextAreaColumns == null) {
			jTextAreaColumns = new JTextArea();
			jTextAreaColumns.setName("JTextAreaColumns");
			jTextAreaColumns.setEditable(false);
			// Copies the text field's border, font and colours so the area looks like it, creating
			// the field if it does not exist yet.
			jTextAreaColumns.setBorder(getJTextFieldNbPoints().getBorder());
			jTextAreaColumns.setFont(getJTextFieldNbPoints().getFont());
			jTextAreaColumns.setBackground(getJTextFieldNbPoints().getBackground());
			jTextAreaColumns.setForeground(getJTextFieldNbPoints().getForeground());
			EXFOR_DataVariables vars = data.getVariables();
			StringBuffer sb = new StringBuffer();
			// chapters and iterators are paired by index, so both arrays must keep the same order.
			String[] chapters = {"Independent variables", "Dependent variables", "Other"};
			Iterator[] iterators = {
				vars.getGroupsIndependant().iterator(),
				vars.getGroupsDependant().iterator(),
				vars.getGroupsOther().iterator()
			};
			for (int i = 0; i < chapters.length; i++) {
				// A chapter title is written only when its group list is non-empty; hasNext does
				// not consume an element, so the loop below still sees every group.
				if (iterators[i].hasNext())
					sb.append(chapters[i]+"\n");
				for (Iterator it = iterators[i]; it.hasNext(); ) {
					EXFOR_DataVariables.HeadingsGroup g = (EXFOR_DataVariables.HeadingsGroup)it.next();
					for (Iterator itGroup = g.getHeadingMembers().iterator(); itGroup.hasNext(); ) {
						EXFOR_DataVariables.HeadingMember m = (EXFOR_DataVariables.HeadingMember)itGroup.next();
						DataHeadingCode heading = m.getHeadingCode();
						List pointers = m.getPointers();
						sb.append("  "+heading.getDataHeadingCode());
						// A member with two or more pointers gets the marker, e.g. "  CODE (VCD)";
						// one with a single pointer gets only the indented code.
						if (pointers.size() > 1)
							sb.append(" (VCD)");
						sb.append("\n");
					}
				}
			}
			jTextAreaColumns.setText(sb.toString());
		}
		return jTextAreaColumns;
	}

	/**
	 * This method initializes jPanelTop	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTop() {
		if(jPanelTop == null) {
			try {
				jPanelTop = new JPanel();
				jPanelTop.setName("JPanelTop");
				jPanelTop.setLayout(new GridBagLayout());
				GridBagConstraints gbc;
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(4,4,4,4);
				// jPanelTop is already assigned, so this nested call returns the same panel
				// instead of rebuilding it.
				getJPanelTop().add(getJLabelNbPoints(), gbc);
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				// Only the field and the text area get weightx, so they take any extra horizontal
				// space while the labels keep their natural width.
				gbc.weightx = 1.0;
				gbc.insets = new Insets(4,4,4,4);
				getJPanelTop().add(getJTextFieldNbPoints(), gbc);
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(4,4,4,4);
				getJPanelTop().add(getJLabelColumns(), gbc);
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 3;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.insets = new Insets(4,4,4,4);
				getJPanelTop().add(getJTextAreaColumns(), gbc);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return jPanelTop;
	}


	/**
	 * Passes the exception to the application error handler
	 */
	private void handleException(Throwable exception) {
		JanisErrorHandler.catchError(exception);
	}
	/**
	 * This method initializes this
	 */
	private void initialize() {
		try {
			setName("EXFOR_DataPropertyEditor");
			setLayout(new BorderLayout());
			this.setSize(160, 120);
			add(getJPanelTop(), BorderLayout.NORTH);
		} catch(Throwable e) {
			handleException(e);
		}
	}

}
