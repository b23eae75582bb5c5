/*
 * Swing panel that gathers search criteria through a set of criteria editors and turns them into a
 * CindaSearchParameters for a search. Each editor, label and sub-panel sits in its own field and
 * is built on first use by a private getter; the no-argument constructor calls initialize, which
 * pulls the sub-panels in and so builds the whole tree. setLookupValues fills the editors' choice
 * lists. buildParameters reads every editor into a new parameter object and normalises the date
 * range, writing the corrected dates back into the date editor. initParametersWith and reset push
 * values the other way, from parameters or blanks into the editors.
 */
package janus.gui.search.cinda;

import janus.JanisErrorHandler;
import janus.database.MaterialId;
import janus.database.cinda.CindaLookupValues;
import janus.database.cinda.CindaSearchParameters;
import janus.database.search.IntegerRangeCriteria;
import janus.database.search.SearchCriteria;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchParametersException;
import janus.database.search.StringCriteria;
import janus.db.AbsoluteRefsSet;
import janus.gui.EditorException;
import janus.gui.search.CriteriaEditorEvent;
import janus.gui.search.CriteriaEditorListener;
import janus.gui.search.DoubleRangeCriteriaEditor;
import janus.gui.search.IntegerRangeCriteriaEditor;
import janus.gui.search.LabCriteriaEditor;
import janus.gui.search.MaterialIdCriteriaEditor;
import janus.gui.search.SearchParametersPanel;
import janus.gui.search.StringCodeCriteriaEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Implements SearchParametersPanel, so callers reach it through buildParameters,
 * initParametersWith, reset and setLookupValues; everything else is private wiring.
 */
public class CindaSearchParametersEditor extends JPanel implements SearchParametersPanel 
{
	// -------------------------------------
	// private attributes

	private IntegerRangeCriteriaEditor ivjDateCriteriaEditor = null;
	/**
	 * Like the other ivj fields, stays null until its getter first runs, so code must go through
	 * the getter rather than read the field.
	 */
	private DoubleRangeCriteriaEditor ivjEnergyCriteriaEditor = null;
	private JLabel ivjJLabelDate = null;
	private JLabel ivjJLabelDocumentation = null;
	private JLabel ivjJLabelReferenceType = null;
	private JPanel ivjJPanelDocumentation = null;
	private LabCriteriaEditor ivjLabCriteriaEditor = null;
	private MaterialIdCriteriaEditor ivjMaterialCriteriaEditor = null;
	private StringCodeCriteriaEditor ivjQuantityCriteriaEditor = null;
	private JLabel ivjJLabelAuthor = null;
	private JLabel ivjJLabelWorkType = null;
	private JPanel ivjJPanelWork = null;
	private JTextField ivjJTextFieldAuthor = null;
	private StringCodeCriteriaEditor ivjRefDocCriteriaEditor = null;
	private StringCodeCriteriaEditor ivjRefTypeCriteriaEditor = null;
	private StringCodeCriteriaEditor ivjWorkTypeCriteriaEditor = null;
	private JPanel ivjJPanelMaterialEnergy = null;
	private JPanel ivjJPanelQuantityDoc = null;
	private JPanel ivjJPanelQuantity = null;
	/**
	 * Null until setLookupValues runs; refreshAfterRefTypeChoice returns early while it is still
	 * null.
	 */
	private CindaLookupValues lookupValuesCinda = null;
	/**
	 * A single handler instance, registered only on the reference type editor at the end of
	 * initialize.
	 */
	private CriteriaEventHandler criteriaEventHandler = new CriteriaEventHandler();
	
	// -------------------------------------
	// inner classes

	class CriteriaEventHandler implements CriteriaEditorListener
	{
		/**
		 * Checks the event source by identity; events from any other editor that this handler
		 * might be added to are ignored.
		 */
		public void onCriteriaEditorEvent(CriteriaEditorEvent e) 
		{
			// Calling the getter here returns the already built editor, since the handler is only
			// registered after that editor exists.
			if (e.getSource() == getRefTypeCriteriaEditor())
				refreshAfterRefTypeChoice(e.getSearchCriteria());
		}
	}

	// -------------------------------------
	// constructors
	
	public CindaSearchParametersEditor() 
	{
		super();
		// Builds and lays out all sub-panels and registers the reference type listener; the other
		// constructors skip this step, so they produce an empty panel with no listener.
		initialize();
	}

	public CindaSearchParametersEditor(LayoutManager layout) 
	{
		// Does not call initialize, so no editors are added to the panel until a getter is called.
		super(layout);
	}

	public CindaSearchParametersEditor(LayoutManager layout, boolean isDoubleBuffered) 
	{
		super(layout, isDoubleBuffered);
	}

	public CindaSearchParametersEditor(boolean isDoubleBuffered) 
	{
		super(isDoubleBuffered);
	}

	// -------------------------------------
	// public methods

	public SearchParameters buildParameters() throws SearchParametersException
	{
		// Every editor read below can throw EditorException; the catch turns that into a warning
		// dialog and a null result rather than a partly built object.
		try
		{
			CindaSearchParameters result = new CindaSearchParameters();
			result.setMaterialCriteria(this.getMaterialCriteriaEditor().getMaterialIdCriteria());
			result.setEnergyCriteria(this.getEnergyCriteriaEditor().getDoubleCriteria());
			result.setQuantityCriteria(this.getQuantityCriteriaEditor().getStringCriteria());
			result.setRefTypeCriteria(this.getRefTypeCriteriaEditor().getStringCriteria());
			result.setDocumentationCriteria(this.getRefDocCriteriaEditor().getStringCriteria());
			// The date criteria object is changed in place below, and the same object is later
			// stored in the result, so the normalised values are what the search receives.
			IntegerRangeCriteria dateCrit = this.getDateCriteriaEditor().getIntegerRangeCriteria();
			// The minimum is only normalised when it is below 190000; a six-digit value of 190000
			// or more is passed through with no upper-bound check.
			if ( dateCrit.getMin() != null )
			{
				int yearMonth = dateCrit.getMin().intValue();
		        if ( yearMonth < 190000 )
		        {
					// Only two-character values take this branch, so 5 or 123 are not expanded and
					// are then rejected by the range check. Example: 12 is at most 29, so it
					// becomes (2000+12)*100 = 201200; 95 becomes (1900+95)*100 = 199500.
					if ( Integer.toString(yearMonth).length() == 2 )
					{
						// add prefix
						if ( yearMonth <= 29 )
							dateCrit.setMin(new Integer((2000+yearMonth)*100));
						else
							dateCrit.setMin(new Integer((1900+yearMonth)*100));
						// Writing the corrected criteria back shows the expanded date in the
						// editor, and yearMonth is re-read so the later checks see the new value.
						this.getDateCriteriaEditor().setCriteria(dateCrit);
						yearMonth = dateCrit.getMin().intValue();
					}
					// A four-digit year gets month 00 appended: 1998 becomes 199800. After the
					// two-digit branch the value already has six digits, so this step no longer
					// matches.
					if ( Integer.toString(yearMonth).length() == 4 )
					{
						// add MM=00
						dateCrit.setMin(new Integer(100*yearMonth));
						this.getDateCriteriaEditor().setCriteria(dateCrit);
						yearMonth = dateCrit.getMin().intValue();
					}
					// The valid window runs from 190000 up to January of the year after the
					// current one, (year+1)*100. A value outside it shows the format hint and
					// makes the method return null, dropping the partly filled result.
					if ( yearMonth < 190000 || yearMonth > (Calendar.getInstance().get(Calendar.YEAR)+1)*100 )
					{
			            JOptionPane.showMessageDialog(this, "Date format : YYYYMM, YYYY00 is valid", "Cinda Search", JOptionPane.WARNING_MESSAGE);
						return null;
					}
		        }
			}
			// Unlike the minimum, the maximum is always normalised and range-checked whenever it
			// is set, whatever its size.
			if ( dateCrit.getMax() != null )
			{
				int yearMonth = dateCrit.getMax().intValue();
				// Same two-digit expansion as for the minimum: 30 becomes 193000 and 29 becomes
				// 202900.
				if ( Integer.toString(yearMonth).length() == 2 )
				{
					// add prefix
					if ( yearMonth <= 29 )
						dateCrit.setMax(new Integer((2000+yearMonth)*100));
					else
						dateCrit.setMax(new Integer((1900+yearMonth)*100));
					this.getDateCriteriaEditor().setCriteria(dateCrit);
					yearMonth = dateCrit.getMax().intValue();
				}
				if ( Integer.toString(yearMonth).length() == 4 )
				{
					// add MM=00
					dateCrit.setMax(new Integer(100*yearMonth));
					this.getDateCriteriaEditor().setCriteria(dateCrit);
					yearMonth = dateCrit.getMax().intValue();
				}
				// Same window as for the minimum; for example, 999999 is above the upper bound and
				// is rejected with the warning.
				if ( yearMonth < 190000 || yearMonth > (Calendar.getInstance().get(Calendar.YEAR)+1)*100 )
				{
		            JOptionPane.showMessageDialog(this, "Date format : YYYYMM, YYYY00 is valid", "Cinda Search", JOptionPane.WARNING_MESSAGE);
					return null;
				}
			}

			result.setDateCriteria(dateCrit);
			result.setLabCriteria(this.getLabCriteriaEditor().getLabCriteria());
			result.setWorkTypeCriteria(this.getWorkTypeCriteriaEditor().getStringCriteria());
			// The author text is wrapped as a comments criterion with both flags true; an empty
			// field still produces a criteria object.
			result.setCommentsCriteria(new StringCriteria(this.getJTextFieldAuthor().getText(),true,true));
			return result;
		}
		catch(EditorException e)
		{
	            // The exception carries the message to show and, optionally, the component to
	            // focus so the user lands on the bad field.
	            JOptionPane.showMessageDialog(this, e.getMessage(), "Cinda Search", JOptionPane.WARNING_MESSAGE);				
				if (e.getFocus() != null)
					e.getFocus().requestFocus();
				return null;
		}
	}

	// -------------------------------------
	// other methods

	private IntegerRangeCriteriaEditor getDateCriteriaEditor() 
	{
		// Lazy getter pattern shared by every component getter: build on first call, configure,
		// and send any Throwable to handleException. If construction itself fails, the field stays
		// null and null is returned.
		if (ivjDateCriteriaEditor == null) 
		{
			try 
			{
				ivjDateCriteriaEditor = new IntegerRangeCriteriaEditor();
				ivjDateCriteriaEditor.setName("DateCriteriaEditor");
				// The date editor shows its minimum and maximum side by side, labelled from/to,
				// rather than stacked.
				ivjDateCriteriaEditor.setLabelMin("from ");
				ivjDateCriteriaEditor.setVerticalLayout (false);
				ivjDateCriteriaEditor.setLabelMax("to ");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjDateCriteriaEditor;
	}

	private DoubleRangeCriteriaEditor getEnergyCriteriaEditor() 
	{
		if (ivjEnergyCriteriaEditor == null) 
		{
			try 
			{
				ivjEnergyCriteriaEditor = new DoubleRangeCriteriaEditor();
				ivjEnergyCriteriaEditor.setName("EnergyCriteriaEditor");
				// Shown as an E range in eV under an Energy title; buildParameters reads it back
				// with getDoubleCriteria.
				ivjEnergyCriteriaEditor.setVariableSymbol("E");
				ivjEnergyCriteriaEditor.setVariableUnit("eV");
				ivjEnergyCriteriaEditor.setTitle("Energy");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjEnergyCriteriaEditor;
	}

	private JLabel getJLabelAuthor() 
	{
		if (ivjJLabelAuthor == null) 
		{
			try 
			{
				ivjJLabelAuthor = new JLabel();
				ivjJLabelAuthor.setName("JLabelAuthor");
				ivjJLabelAuthor.setText("1st author : ");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabelAuthor;
	}

	private JLabel getJLabelDate() 
	{
		if (ivjJLabelDate == null) 
		{
			try 
			{
				ivjJLabelDate = new JLabel();
				ivjJLabelDate.setName("JLabelDate");
				ivjJLabelDate.setText("Date : ");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabelDate;
	}

	private JLabel getJLabelDocumentation() 
	{
		if (ivjJLabelDocumentation == null) 
		{
			try 
			{
				ivjJLabelDocumentation = new JLabel();
				ivjJLabelDocumentation.setName("JLabelDocumentation");
				ivjJLabelDocumentation.setText("Reference : ");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabelDocumentation;
	}

	private JLabel getJLabelReferenceType() 
	{
		if (ivjJLabelReferenceType == null) 
		{
			try 
			{
				ivjJLabelReferenceType = new JLabel();
				ivjJLabelReferenceType.setName("JLabelReferenceType");
				ivjJLabelReferenceType.setText("Type : ");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabelReferenceType;
	}

	private JLabel getJLabelWorkType() 
	{
		if (ivjJLabelWorkType == null) 
		{
			try 
			{
				ivjJLabelWorkType = new JLabel();
				ivjJLabelWorkType.setName("JLabelWorkType");
				ivjJLabelWorkType.setText("Work type : ");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabelWorkType;
	}

	/**
	 * Builds a two-column grid: labels in column 0, anchored east, and the matching editors in
	 * column 1, stretched horizontally. Row 0 holds reference type, row 1 holds the reference
	 * document and row 2 holds the date range.
	 */
	private JPanel getJPanelDocumentation() 
	{
		if (ivjJPanelDocumentation == null) 
		{
			try 
			{
				ivjJPanelDocumentation = new JPanel();
				ivjJPanelDocumentation.setName("JPanelDocumentation");
				ivjJPanelDocumentation.setBorder(new TitledBorder("Documentation"));
				ivjJPanelDocumentation.setLayout(new GridBagLayout());

				GridBagConstraints constraintsJLabelReferenceType = new GridBagConstraints();
				constraintsJLabelReferenceType.gridx = 0; 
				constraintsJLabelReferenceType.gridy = 0;
				constraintsJLabelReferenceType.anchor = GridBagConstraints.EAST;
				constraintsJLabelReferenceType.insets = new java.awt.Insets(2, 2, 2, 2);
				// Calling the getter from inside its own build step is safe only because the field
				// was assigned above; moving the assignment after these calls would make the
				// getter recurse without end.
				this.getJPanelDocumentation().add(getJLabelReferenceType(), constraintsJLabelReferenceType);
				GridBagConstraints constraintsJLabelDocumentation = new GridBagConstraints();
				constraintsJLabelDocumentation.gridx = 0; 
				constraintsJLabelDocumentation.gridy = 1;
				constraintsJLabelDocumentation.anchor = GridBagConstraints.EAST;
				constraintsJLabelDocumentation.insets = new java.awt.Insets(2, 2, 2, 2);
				this.getJPanelDocumentation().add(getJLabelDocumentation(), constraintsJLabelDocumentation);
				GridBagConstraints constraintsJLabelDate = new GridBagConstraints();
				constraintsJLabelDate.gridx = 0; constraintsJLabelDate.gridy = 2;
				constraintsJLabelDate.anchor = GridBagConstraints.EAST;
				constraintsJLabelDate.insets = new java.awt.Insets(2, 2, 2, 2);
				this.getJPanelDocumentation().add(getJLabelDate(), constraintsJLabelDate);

				GridBagConstraints constraintsDateCriteriaEditor = new GridBagConstraints();
				constraintsDateCriteriaEditor.gridx = 1; constraintsDateCriteriaEditor.gridy = 2;
				constraintsDateCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
				constraintsDateCriteriaEditor.weightx = 1.0;
				constraintsDateCriteriaEditor.weighty = 1.0;
				constraintsDateCriteriaEditor.insets = new java.awt.Insets(2, 2, 2, 2);
				this.getJPanelDocumentation().add(getDateCriteriaEditor(), constraintsDateCriteriaEditor);
				GridBagConstraints constraintsRefTypeCriteriaEditor = new GridBagConstraints();
				constraintsRefTypeCriteriaEditor.gridx = 1; constraintsRefTypeCriteriaEditor.gridy = 0;
				constraintsRefTypeCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
				constraintsRefTypeCriteriaEditor.weightx = 1.0;
				constraintsRefTypeCriteriaEditor.weighty = 1.0;
				constraintsRefTypeCriteriaEditor.insets = new java.awt.Insets(2, 2, 2, 2);
				this.getJPanelDocumentation().add(getRefTypeCriteriaEditor(), constraintsRefTypeCriteriaEditor);
				GridBagConstraints constraintsRefDocCriteriaEditor = new GridBagConstraints();
				constraintsRefDocCriteriaEditor.gridx = 1; constraintsRefDocCriteriaEditor.gridy = 1;
				constraintsRefDocCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
				constraintsRefDocCriteriaEditor.weightx = 1.0;
				constraintsRefDocCriteriaEditor.weighty = 1.0;
				constraintsRefDocCriteriaEditor.insets = new java.awt.Insets(2, 2, 2, 2);
				this.getJPanelDocumentation().add(getRefDocCriteriaEditor(), constraintsRefDocCriteriaEditor);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJPanelDocumentation;
	}

	/**
	 * Places the material editor and the energy editor side by side in one row, each taking an
	 * equal share of the extra width.
	 */
	private JPanel getJPanelMaterialEnergy() 
	{
		if (ivjJPanelMaterialEnergy == null) 
		{
			try 
			{
				ivjJPanelMaterialEnergy = new JPanel();
				ivjJPanelMaterialEnergy.setName("JPanelMaterialEnergy");
				ivjJPanelMaterialEnergy.setLayout(new GridBagLayout());
				GridBagConstraints constraintsMaterialCriteriaEditor = new GridBagConstraints();
				constraintsMaterialCriteriaEditor.gridx = 0; constraintsMaterialCriteriaEditor.gridy = 0;
				constraintsMaterialCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
				constraintsMaterialCriteriaEditor.weightx = 1.0;
				constraintsMaterialCriteriaEditor.weighty = 1.0;
				this.getJPanelMaterialEnergy().add(getMaterialCriteriaEditor(), constraintsMaterialCriteriaEditor);
				GridBagConstraints constraintsEnergyCriteriaEditor = new GridBagConstraints();
				constraintsEnergyCriteriaEditor.gridx = 1; constraintsEnergyCriteriaEditor.gridy = 0;
				constraintsEnergyCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
				constraintsEnergyCriteriaEditor.weightx = 1.0;
				constraintsEnergyCriteriaEditor.weighty = 1.0;
				this.getJPanelMaterialEnergy().add(getEnergyCriteriaEditor(), constraintsEnergyCriteriaEditor);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJPanelMaterialEnergy;
	}

	/**
	 * Wraps the quantity editor in a titled border with 4-pixel insets so it lines up with the
	 * documentation panel next to it.
	 */
	private JPanel getJPanelQuantity() 
	{
		if (ivjJPanelQuantity == null) 
		{
			try 
			{
				ivjJPanelQuantity = new JPanel();
				ivjJPanelQuantity.setName("JPanelQuantity");
				ivjJPanelQuantity.setBorder(new TitledBorder("Quantity"));
				ivjJPanelQuantity.setLayout(new GridBagLayout());
				GridBagConstraints constraintsQuantityCriteriaEditor = new GridBagConstraints();
				constraintsQuantityCriteriaEditor.gridx = 0; constraintsQuantityCriteriaEditor.gridy = 0;
				constraintsQuantityCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
				constraintsQuantityCriteriaEditor.weightx = 1.0;
				constraintsQuantityCriteriaEditor.weighty = 1.0;
				constraintsQuantityCriteriaEditor.insets = new java.awt.Insets(4, 4, 4, 4);
				this.getJPanelQuantity().add(getQuantityCriteriaEditor(), constraintsQuantityCriteriaEditor);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJPanelQuantity;
	}

	/**
	 * Holds only the documentation panel, filling both directions; it is the component that
	 * initialize places in the right-hand cell of row 1.
	 */
	private JPanel getJPanelQuantityDoc() 
	{
		if (ivjJPanelQuantityDoc == null) 
		{
			try 
			{
				ivjJPanelQuantityDoc = new JPanel();
				ivjJPanelQuantityDoc.setName("JPanelQuantityDoc");
				ivjJPanelQuantityDoc.setLayout(new GridBagLayout());
				GridBagConstraints constraintsJPanelDocumentation = new GridBagConstraints();
				constraintsJPanelDocumentation.gridx = 0; constraintsJPanelDocumentation.gridy = 0;
				constraintsJPanelDocumentation.fill = GridBagConstraints.BOTH;
				constraintsJPanelDocumentation.weightx = 1.0;
				constraintsJPanelDocumentation.weighty = 1.0;
				this.getJPanelQuantityDoc().add(getJPanelDocumentation(), constraintsJPanelDocumentation);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJPanelQuantityDoc;
	}

	/**
	 * Row 0 holds the lab editor across all four columns. Row 1 holds the work type label and
	 * editor in columns 0 and 1, then the author label and text field in columns 2 and 3.
	 */
	private JPanel getJPanelWork() 
	{
		if (ivjJPanelWork == null) 
		{
			try 
			{
				ivjJPanelWork = new JPanel();
				ivjJPanelWork.setName("JPanelWork");
				ivjJPanelWork.setBorder(new TitledBorder("Work"));
				ivjJPanelWork.setLayout(new GridBagLayout());

				GridBagConstraints constraintsLabCriteriaEditor = new GridBagConstraints();
				constraintsLabCriteriaEditor.gridx = 0; constraintsLabCriteriaEditor.gridy = 0;
				constraintsLabCriteriaEditor.gridwidth = 4;
				constraintsLabCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabCriteriaEditor.weightx = 1.0;
				constraintsLabCriteriaEditor.weighty = 1.0;
				this.getJPanelWork().add(getLabCriteriaEditor(), constraintsLabCriteriaEditor);
					
				GridBagConstraints constraintsJLabelWorkType = new GridBagConstraints();
				constraintsJLabelWorkType.gridx = 0; constraintsJLabelWorkType.gridy = 1;
				constraintsJLabelWorkType.insets = new java.awt.Insets(4, 4, 4, 4);
				this.getJPanelWork().add(getJLabelWorkType(), constraintsJLabelWorkType);

				GridBagConstraints constraintsWorkTypeCriteriaEditor = new GridBagConstraints();
				constraintsWorkTypeCriteriaEditor.gridx = 1; constraintsWorkTypeCriteriaEditor.gridy = 1;
				constraintsWorkTypeCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
				constraintsWorkTypeCriteriaEditor.weightx = 1.0;
				constraintsWorkTypeCriteriaEditor.weighty = 1.0;
				constraintsWorkTypeCriteriaEditor.insets = new java.awt.Insets(4, 4, 4, 4);
				this.getJPanelWork().add(getWorkTypeCriteriaEditor(), constraintsWorkTypeCriteriaEditor);

				GridBagConstraints constraintsJLabelAuthor = new GridBagConstraints();
				constraintsJLabelAuthor.gridx = 2; constraintsJLabelAuthor.gridy = 1;
				constraintsJLabelAuthor.insets = new java.awt.Insets(4, 4, 4, 4);
				this.getJPanelWork().add(getJLabelAuthor(), constraintsJLabelAuthor);

				GridBagConstraints constraintsJTextFieldAuthor = new GridBagConstraints();
				constraintsJTextFieldAuthor.gridx = 3; constraintsJTextFieldAuthor.gridy = 1;
				constraintsJTextFieldAuthor.fill = GridBagConstraints.HORIZONTAL;
				constraintsJTextFieldAuthor.weightx = 1.0;
				// The smaller right inset on the author field keeps it closer to the panel's right
				// edge than the other cells.
				constraintsJTextFieldAuthor.insets = new java.awt.Insets(4, 4, 4, 2);
				this.getJPanelWork().add(getJTextFieldAuthor(), constraintsJTextFieldAuthor);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJPanelWork;
	}

	private JTextField getJTextFieldAuthor() 
	{
		if (ivjJTextFieldAuthor == null) 
		{
			try 
			{
				ivjJTextFieldAuthor = new JTextField();
				ivjJTextFieldAuthor.setName("JTextFieldAuthor");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldAuthor;
	}

	private LabCriteriaEditor getLabCriteriaEditor() 
	{
		if (ivjLabCriteriaEditor == null) 
		{
			try 
			{
				ivjLabCriteriaEditor = new LabCriteriaEditor();
				ivjLabCriteriaEditor.setName("LabCriteriaEditor");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjLabCriteriaEditor;
	}

	private MaterialIdCriteriaEditor getMaterialCriteriaEditor() 
	{
		if (ivjMaterialCriteriaEditor == null) 
		{
			try 
			{
				ivjMaterialCriteriaEditor = new MaterialIdCriteriaEditor();
				ivjMaterialCriteriaEditor.setName("MaterialCriteriaEditor");
				// The layout mode number is passed to the editor unchanged; the editor defines
				// what it means.
				ivjMaterialCriteriaEditor.setLayoutMode (2);
				ivjMaterialCriteriaEditor.setTitle("Material");
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjMaterialCriteriaEditor;
	}

	private StringCodeCriteriaEditor getQuantityCriteriaEditor() 
	{
		if (ivjQuantityCriteriaEditor == null) 
		{
			try 
			{
				ivjQuantityCriteriaEditor = new StringCodeCriteriaEditor();
				ivjQuantityCriteriaEditor.setName("QuantityCriteriaEditor");
				// The quantity editor alone gets a style setting; every string-code editor here
				// trims its input and converts it to upper case.
				ivjQuantityCriteriaEditor.setStyle (1);
				ivjQuantityCriteriaEditor.setTrimmed (true);
				ivjQuantityCriteriaEditor.setUpperCase (true);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjQuantityCriteriaEditor;
	}

	private StringCodeCriteriaEditor getRefDocCriteriaEditor() 
	{
		if (ivjRefDocCriteriaEditor == null) 
		{
			try 
			{
				ivjRefDocCriteriaEditor = new StringCodeCriteriaEditor();
				ivjRefDocCriteriaEditor.setName("RefDocCriteriaEditor");
				ivjRefDocCriteriaEditor.setTrimmed (true);
				ivjRefDocCriteriaEditor.setUpperCase (true);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjRefDocCriteriaEditor;
	}

	/**
	 * The only editor that gets criteriaEventHandler, added in initialize, so choosing a reference
	 * type leads into refreshAfterRefTypeChoice.
	 */
	private StringCodeCriteriaEditor getRefTypeCriteriaEditor() 
	{
		if (ivjRefTypeCriteriaEditor == null) 
		{
			try 
			{
				ivjRefTypeCriteriaEditor = new StringCodeCriteriaEditor();
				ivjRefTypeCriteriaEditor.setName("RefTypeCriteriaEditor");
				ivjRefTypeCriteriaEditor.setTrimmed (true);
				ivjRefTypeCriteriaEditor.setUpperCase (true);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjRefTypeCriteriaEditor;
	}

	private StringCodeCriteriaEditor getWorkTypeCriteriaEditor() 
	{
		if (ivjWorkTypeCriteriaEditor == null) 
		{
			try 
			{
				ivjWorkTypeCriteriaEditor = new StringCodeCriteriaEditor();
				ivjWorkTypeCriteriaEditor.setName("WorkTypeCriteriaEditor");
				ivjWorkTypeCriteriaEditor.setTrimmed (true);
				ivjWorkTypeCriteriaEditor.setUpperCase (true);
			} 
			catch (Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjWorkTypeCriteriaEditor;
	}

	private void handleException(Throwable exception) 
	{
            // Every component getter and initialize route their failures here, so the central
            // error handler handles them all in the same way.
            JanisErrorHandler.catchError(exception);
	}

	private void initialize() 
	{
		try 
		{
			setName("CindaSearchParametersEditor");
			// Top-level grid: row 0 is material and energy across two columns, row 1 is quantity
			// on the left with documentation on the right, and row 2 is the work panel across two
			// columns.
			setLayout(new GridBagLayout());
			// Preferred starting size; main copies it when it sizes the test frame.
			setSize(505, 237);

			GridBagConstraints constraintsJPanelWork = new GridBagConstraints();
			constraintsJPanelWork.gridx = 0; constraintsJPanelWork.gridy = 2;
			constraintsJPanelWork.gridwidth = 2;
			constraintsJPanelWork.fill = GridBagConstraints.HORIZONTAL;
			constraintsJPanelWork.weightx = 1.0;
			constraintsJPanelWork.weighty = 1.0;
			constraintsJPanelWork.insets = new java.awt.Insets(0, 4, 0, 4);
			// Adding a sub-panel calls its getter, which builds that sub-panel and all the editors
			// inside it at this point.
			this.add(getJPanelWork(), constraintsJPanelWork);
			GridBagConstraints constraintsJPanelMaterialEnergy = new GridBagConstraints();
			constraintsJPanelMaterialEnergy.gridx = 0; constraintsJPanelMaterialEnergy.gridy = 0;
			constraintsJPanelMaterialEnergy.gridwidth = 2;
			constraintsJPanelMaterialEnergy.fill = GridBagConstraints.BOTH;
			constraintsJPanelMaterialEnergy.weightx = 1.0;
			constraintsJPanelMaterialEnergy.weighty = 1.0;
			constraintsJPanelMaterialEnergy.insets = new java.awt.Insets(0, 4, 0, 4);
			this.add(getJPanelMaterialEnergy(), constraintsJPanelMaterialEnergy);

			GridBagConstraints constraintsJPanelDoc = new GridBagConstraints();
			constraintsJPanelDoc.gridx = 1; constraintsJPanelDoc.gridy = 1;
			constraintsJPanelDoc.fill = GridBagConstraints.BOTH;
			constraintsJPanelDoc.weightx = 1.0;
			constraintsJPanelDoc.weighty = 1.0;
			constraintsJPanelDoc.insets = new java.awt.Insets(0, 4, 0, 4);
			this.add(getJPanelQuantityDoc(), constraintsJPanelDoc);
			GridBagConstraints constraintsJPanelQuantity = new GridBagConstraints();
			constraintsJPanelQuantity.gridx = 0; constraintsJPanelQuantity.gridy = 1;
			constraintsJPanelQuantity.fill = GridBagConstraints.BOTH;
			constraintsJPanelQuantity.weightx = 1.0;
			constraintsJPanelQuantity.weighty = 1.0;
			// The quantity cell has no right inset, because the documentation cell beside it
			// already supplies the 4-pixel gap.
			constraintsJPanelQuantity.insets = new java.awt.Insets(0, 4, 0, 0);
			this.add(getJPanelQuantity(), constraintsJPanelQuantity);

		} 
		catch (java.lang.Throwable e) 
		{
			handleException(e);
		}
		// Sits outside the try, so the listener is still registered when the layout step fails
		// part way.
		this.getRefTypeCriteriaEditor().addListener(criteriaEventHandler);
	}

        @Override
	public void initParametersWith(SearchParameters parameters) 
	{
		// Throws ClassCastException for any other SearchParameters type.
		CindaSearchParameters cindaParameters = (CindaSearchParameters)parameters;
		// The reset runs first so that criteria the parameters do not cover are cleared. The
		// author field, for example, is left empty because its comments criterion is not written
		// back.
		this.reset();
		this.getMaterialCriteriaEditor().setMaterialIdCriteria(cindaParameters.getMaterialCriteria());
		this.getEnergyCriteriaEditor().setDoubleCriteria(cindaParameters.getEnergyCriteria());
		this.getQuantityCriteriaEditor().setCriteria(cindaParameters.getQuantityCriteria());
		this.getRefTypeCriteriaEditor().setCriteria(cindaParameters.getRefTypeCriteria());
		this.getRefDocCriteriaEditor().setCriteria(cindaParameters.getDocumentationCriteria());
		// The date range is set exactly as stored, so dates that buildParameters normalised come
		// back in their six-digit form.
		this.getDateCriteriaEditor().setIntegerRangeCriteria(cindaParameters.getDateCriteria());
		this.getLabCriteriaEditor().setLabCriteria(cindaParameters.getLabCriteria());
		this.getWorkTypeCriteriaEditor().setCriteria(cindaParameters.getWorkTypeCriteria());
	}


    /**
     * Only prefills the material editor, and only when every selected reference shares one
     * material id; the return value is false on every path.
     */
    public boolean initParametersWith(AbsoluteRefsSet selectedRefs) 
    {
         if (selectedRefs != null)
         {
            
            if (selectedRefs.getCommonMaterialId() != null)
            {
               MaterialId materialId = selectedRefs.getCommonMaterialId();
               this.getMaterialCriteriaEditor().initWith(materialId);
            }
         }
         return false;
    }

	/**
	 * Standalone harness that shows the panel in a frame and ends the process when the window is
	 * closed.
	 */
	public static void main(java.lang.String[] args) 
	{
		try 
		{
			JFrame frame = new javax.swing.JFrame();
			CindaSearchParametersEditor aCindaSearchParametersEditor;
			aCindaSearchParametersEditor = new CindaSearchParametersEditor();
			frame.setContentPane(aCindaSearchParametersEditor);
			frame.setSize(aCindaSearchParametersEditor.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() 
			{
				public void windowClosing(java.awt.event.WindowEvent e) 
				{
					System.exit(0);
				};
			});

			// Add the frame insets to the size

			Insets insets = frame.getInsets();
			// The panel's own size is widened by the frame's border insets so that the content
			// area keeps the panel's full 505 by 237 size.
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			
			frame.setVisible(true);
		} 
		catch (Throwable exception) 
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			// Only the label is printed to standard error; the stack trace goes to standard
			// output.
			exception.printStackTrace(System.out);
		}
	}
	
	// Called after a reference type choice; does not refresh anything yet
	private void refreshAfterRefTypeChoice(SearchCriteria searchCriteria)
	{
		// Returns at once until setLookupValues has supplied lookup values.
		if (lookupValuesCinda == null) return;
		// Assumes the reference type editor always reports a StringCriteria; any other criteria
		// type would throw ClassCastException here.
		StringCriteria refTypeCriteria = (StringCriteria) searchCriteria;
	}
	



	/**
	 * Clears every editor and the author field. The lookup lists and lookupValuesCinda are kept,
	 * so choices stay available after a reset.
	 */
	public void reset() 
	{
		this.getMaterialCriteriaEditor().reset();
		this.getEnergyCriteriaEditor().reset();
		this.getQuantityCriteriaEditor().reset();
		this.getRefTypeCriteriaEditor().reset();
		this.getRefDocCriteriaEditor().reset();
		this.getDateCriteriaEditor().reset();
		this.getLabCriteriaEditor().reset();
		this.getWorkTypeCriteriaEditor().reset();
		this.getJTextFieldAuthor().setText("");
	}

	public void setLookupValues(SearchLookupValues lookupValues) 
	{
		// Throws ClassCastException for any other lookup type. The cast object is also kept for
		// refreshAfterRefTypeChoice.
		lookupValuesCinda = (CindaLookupValues) lookupValues;
		this.getMaterialCriteriaEditor().setLookupMaterialIds(lookupValuesCinda.getMaterials());
		this.getQuantityCriteriaEditor().setLookups(lookupValuesCinda.getQuantities());
		this.getRefTypeCriteriaEditor().setLookups(lookupValuesCinda.getReferenceTypes());
		this.getLabCriteriaEditor().setLookupLabs(lookupValuesCinda.getLabs());
		// The lab editor gets two lists, labs and countries. The reference document, energy and
		// date editors get no lookups at all.
		this.getLabCriteriaEditor().setLookupCountries(lookupValuesCinda.getCountries());
		this.getWorkTypeCriteriaEditor().setLookups(lookupValuesCinda.getWorkTypes());
	}
}
