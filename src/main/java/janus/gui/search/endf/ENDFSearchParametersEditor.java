/*
 * A Swing panel where the user states the criteria for an ENDF search: material, data type,
 * library, and MF and MT code ranges. initialize lays out labels and editors in five grid rows,
 * and each child is created lazily by its getter and cached in its field. setLookupValues fills
 * the combos and editors with choices. Either initParametersWith overload or reset writes values
 * into the widgets. buildParameters reads them back into an ENDFSearchParameters, checking that MF
 * and MT stay within bounds; if a check fails it warns the user and returns null.
 */
package janus.gui.search.endf;

import janus.JanisErrorHandler;
import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialDatablockId;
import janus.database.endf.ENDFSearchLookupValues;
import janus.database.endf.ENDFSearchParameters;
import janus.database.endf.ReactionId;
import janus.database.exfor.EXFORDatablockId;
import janus.database.search.IntegerCriteria;
import janus.database.search.IntegerRangeCriteria;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchParametersException;
import janus.database.x4c.X4CWorkId;
import janus.db.AbsoluteRefsSet;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.gui.EditorException;
import janus.gui.search.IntCodeCriteriaEditor;
import janus.gui.search.MaterialIdCriteriaEditor;
import janus.gui.search.SearchComboModel;
import janus.gui.search.SearchParametersPanel;
import janus.tools.JComboBoxToolbox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * ENDF search parameters editor.
 */
public class ENDFSearchParametersEditor extends JPanel implements SearchParametersPanel {

    /** logger. */
    private static final Logger logger = Logger.getLogger(ENDFSearchParametersEditor.class);

    /**
     * Library chooser. buildParameters accepts either a DataSetId or a String from it, and rejects
     * any other item type.
     */
    private JComboBox ivjJComboBoxDatasets = null;

    /**
     * Data type chooser. Only a DataTypeId selection reaches the built parameters; any other item
     * is ignored.
     */
    private JComboBox ivjJComboBoxDatatypes = null;

    private JLabel ivjJLabelDatasets = null;

    private JLabel ivjJLabelDatatype = null;

    private JLabel ivjJLabelMaterial = null;

    /**
     * Material criteria editor, created with its state option turned on.
     */
    private MaterialIdCriteriaEditor ivjMaterialCriteria = null;

    private JLabel ivjJLabelMF = null;

    private JLabel ivjJLabelMT = null;

    /**
     * MF code editor. buildParameters accepts only values from 1 to 99 here.
     */
    private IntCodeCriteriaEditor ivjMFCriteria = null;

    /**
     * MT code editor. buildParameters accepts only values from 1 to 999 here.
     */
    private IntCodeCriteriaEditor ivjMTCriteria = null;

    /**
     * Constructor.
     */
    public ENDFSearchParametersEditor() {
        super();
        // Only this constructor builds and lays out the child components. The other constructors
        // leave the panel empty, although the lazy getters still create children when they are
        // first used.
        initialize();
    }

    /**
     * Constructor.
     */
    public ENDFSearchParametersEditor(LayoutManager layout) {
        // Adds no children here; initialize is not called.
        super(layout);
    }

    /**
     * Constructor.
     */
    public ENDFSearchParametersEditor(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * Constructor.
     */
    public ENDFSearchParametersEditor(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /**
     * {@inheritDoc}
     */
    public SearchParameters buildParameters() throws SearchParametersException {
        // A fresh parameters object is filled field by field, so a field whose widget has no
        // usable value stays at the object's default.
        ENDFSearchParameters parameters = new ENDFSearchParameters();
        try {
            // DataType
            Object o = JComboBoxToolbox.getSelectedItem(getJComboBoxDatatypes());
            // The instanceof test already rejects null. Any other item type, such as free text in
            // this combo, is silently skipped.
            if (o != null && o instanceof DataTypeId) {
                parameters.setDatatypeId((DataTypeId) o);
            }

            // Libraries
            o = JComboBoxToolbox.getSelectedItem(getJComboBoxDatasets());
            // No selection leaves the dataset unset. A String item is free text, so it is wrapped
            // in a new DataSetId.
            if (o != null) {
                if (o instanceof DataSetId) {
                    parameters.setDatasetId((DataSetId) o);
                } else if (o instanceof String) {
                    // Free text
                    String sDataset = ((String) o).trim();
                    // Text that is blank after trimming, such as "   ", is ignored and the dataset
                    // stays unset.
                    if (sDataset.length() > 0) {
                        DataSetId datasetId = new DataSetId((String) o);
                        parameters.setDatasetId(datasetId);
                    }
                } else {
                    // This is not an EditorException, so the catch below does not handle it and it
                    // reaches the caller.
                    throw new RuntimeException("Unexpected class for Evaluation : "
                            + o.getClass());
                }
            }

            // Materials
            parameters.setMaterialIdCriteria(getMaterialCriteria().getMaterialIdCriteria());

            // MF
            IntegerCriteria mfCriteria = getMFCriteria().getIntegerCriteria();
            // Validation order matters. MF is checked before MT, so when both are out of range the
            // user sees only the MF message, and focus moves to the MF editor.
            if (!isValid(mfCriteria, 1, 99)) {
                throw new EditorException("Please enter a valid MF criteria", getMFCriteria());
            }
            parameters.setMfCriteria(mfCriteria);

            // MT
            IntegerCriteria mtCriteria = getMTCriteria().getIntegerCriteria();
            if (!isValid(mtCriteria, 1, 999)) {
                throw new EditorException("Please enter a valid MT criteria", getMTCriteria());
            }
            // Reached only when both code checks pass.
            parameters.setMtCriteria(mtCriteria);

        } catch (EditorException e) {
            // Every EditorException is handled here: a warning dialog is shown, focus moves to the
            // offending editor if it gave one, and the method returns null instead of partial
            // parameters. Callers must treat null as "user must correct input".
            JOptionPane.showMessageDialog(this, e.getMessage(), "Search", JOptionPane.WARNING_MESSAGE);
            if (e.getFocus() != null) {
                e.getFocus().requestFocus();
            }
            return null;
        }
        return parameters;
    }

    /**
     * Is criteria valid ?
     * @param criteria criteria to test
     * @param min min bound
     * @param max max bound
     * @return true if criteria is valid
     */
    private boolean isValid(IntegerCriteria criteria, int min, int max) {
        // Walks every range in the criteria. Empty ranges are skipped, and each remaining range
        // must lie wholly inside [min, max]. For example, with min 1 and max 99, a range 2..120
        // fails because 120 > 99, while ranges 3..3 and 5..6 pass. Criteria with no non-empty
        // range always count as valid.
        IntegerCriteria.RangesIterator it = criteria.iterator();
        while (it.hasNext()) {
            IntegerRangeCriteria range = it.nextRange();
            if (range.isEmpty()) {
                continue;
            }
            int rangeMin = range.getMin();
            int rangeMax = range.getMax();
            // Only the range ends are compared. This assumes getMin is not above getMax for a
            // non-empty range.
            if (rangeMin < min || rangeMax > max) {
                return false;
            }
        }
        return true;
    }

    /**
     * DataSets combobox
     * @return combo box
     */
    private JComboBox getJComboBoxDatasets() {
        // Created on first call and then cached. If construction throws, the error goes to
        // handleException, the field stays null, and the method returns null.
        if (ivjJComboBoxDatasets == null) {
            try {
                ivjJComboBoxDatasets = new JComboBox();
                ivjJComboBoxDatasets.setName("JComboBoxDatasets");
                // The SearchComboModel is what SearchComboModel.fillCombo later fills in
                // setLookupValues.
                ivjJComboBoxDatasets.setModel(new SearchComboModel());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJComboBoxDatasets;
    }

    /**
     * Datatypes combobox
     * @return combo box
     */
    private JComboBox getJComboBoxDatatypes() {
        if (ivjJComboBoxDatatypes == null) {
            try {
                ivjJComboBoxDatatypes = new JComboBox();
                ivjJComboBoxDatatypes.setName("JComboBoxDatatypes");
                // Same lazy-creation pattern as the library combo; setLookupValues fills this
                // model with data types.
                ivjJComboBoxDatatypes.setModel(new SearchComboModel());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJComboBoxDatatypes;
    }

    /**
     * Label for datasets
     * @return Label for datasets
     */
    private JLabel getJLabelDatasets() {
        // Label getters follow the same create-once, cache-in-field pattern as the editors.
        if (ivjJLabelDatasets == null) {
            try {
                ivjJLabelDatasets = new JLabel();
                ivjJLabelDatasets.setName("JLabelDatasets");
                ivjJLabelDatasets.setText("Libraries : ");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabelDatasets;
    }

    /**
     * Label for datatype
     * @return Label for datatype
     */
    private JLabel getJLabelDatatype() {
        if (ivjJLabelDatatype == null) {
            try {
                ivjJLabelDatatype = new JLabel();
                ivjJLabelDatatype.setName("JLabelDatatype");
                ivjJLabelDatatype.setText("Datatype : ");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabelDatatype;
    }

    /**
     * Label for Material
     * @return label
     */
    private JLabel getJLabelMaterial() {
        if (ivjJLabelMaterial == null) {
            try {
                ivjJLabelMaterial = new JLabel();
                ivjJLabelMaterial.setName("JLabelMaterial");
                ivjJLabelMaterial.setText("Material : ");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabelMaterial;
    }

    /**
     * Label for MF
     * @return label
     */
    private JLabel getJLabelMF() {
        if (ivjJLabelMF == null) {
            try {
                ivjJLabelMF = new JLabel();
                ivjJLabelMF.setName("JLabelMF");
                ivjJLabelMF.setText("MF : ");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabelMF;
    }

    /**
     * Label for MT
     * @return label
     */
    private JLabel getJLabelMT() {
        if (ivjJLabelMT == null) {
            try {
                ivjJLabelMT = new JLabel();
                ivjJLabelMT.setName("JLabelMT");
                ivjJLabelMT.setText("MT : ");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabelMT;
    }

    /**
     * Material criteria
     * @return material criteria editor
     */
    private MaterialIdCriteriaEditor getMaterialCriteria() {
        if (ivjMaterialCriteria == null) {
            try {
                ivjMaterialCriteria = new MaterialIdCriteriaEditor();
                ivjMaterialCriteria.setName("MaterialCriteria");
                // The state option is turned on before the editor is shown, so its state input is
                // available from the start.
                ivjMaterialCriteria.setStateAvailable(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMaterialCriteria;
    }

    /**
     * MF criteria editor.
     * @return editor
     */
    private IntCodeCriteriaEditor getMFCriteria() {
        // MF and MT use separate IntCodeCriteriaEditor instances, so each has its own lookups and
        // its own reset.
        if (ivjMFCriteria == null) {
            try {
                ivjMFCriteria = new IntCodeCriteriaEditor();
                ivjMFCriteria.setName("MFCriteria");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMFCriteria;
    }

    /**
     * MT criteria editor.
     * @return editor
     */
    private IntCodeCriteriaEditor getMTCriteria() {
        if (ivjMTCriteria == null) {
            try {
                ivjMTCriteria = new IntCodeCriteriaEditor();
                ivjMTCriteria.setName("MTCriteria");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMTCriteria;
    }

    /**
     * Handle exception.
     * @param exception exception to handle
     */
    private void handleException(Throwable exception) {
        // All construction failures in this panel go through the shared application error handler
        // rather than being thrown.
        JanisErrorHandler.catchError(exception);
    }

    /**
     * Initialize component.
     */
    private void initialize() {
        try {
            setName("ENDFSearchParametersEditor");
            // Layout grid: column 0 holds right-aligned labels and column 1 holds the editors.
            // Rows run 0 = material, 1 = datatype, 2 = libraries, 3 = MF, 4 = MT.
            setLayout(new GridBagLayout());
            // Initial size 484x185. main uses it to size its test frame.
            setSize(484, 185);

            GridBagConstraints constraintsJLabelMaterial = new GridBagConstraints();
            constraintsJLabelMaterial.gridx = 0;
            constraintsJLabelMaterial.gridy = 0;
            constraintsJLabelMaterial.anchor = GridBagConstraints.EAST;
            constraintsJLabelMaterial.insets = new Insets(4, 4, 4, 4);
            add(getJLabelMaterial(), constraintsJLabelMaterial);

            GridBagConstraints constraintsMaterialCriteria = new GridBagConstraints();
            constraintsMaterialCriteria.gridx = 1;
            constraintsMaterialCriteria.gridy = 0;
            // The first three editors span three columns. The MF and MT editors in rows 3 and 4
            // keep the default single column.
            constraintsMaterialCriteria.gridwidth = 3;
            constraintsMaterialCriteria.fill = GridBagConstraints.HORIZONTAL;
            constraintsMaterialCriteria.weightx = 1.0;
            // weighty is set only on the material, MF and MT rows, so these three rows share any
            // extra vertical space. The combo rows keep their preferred height.
            constraintsMaterialCriteria.weighty = 1.0;
            constraintsMaterialCriteria.insets = new Insets(4, 4, 4, 4);
            add(getMaterialCriteria(), constraintsMaterialCriteria);

            GridBagConstraints constraintsJLabelDatatype = new GridBagConstraints();
            constraintsJLabelDatatype.gridx = 0;
            constraintsJLabelDatatype.gridy = 1;
            constraintsJLabelDatatype.anchor = GridBagConstraints.EAST;
            constraintsJLabelDatatype.insets = new Insets(4, 4, 4, 4);
            add(getJLabelDatatype(), constraintsJLabelDatatype);

            GridBagConstraints constraintsJComboBoxDatatypes = new GridBagConstraints();
            constraintsJComboBoxDatatypes.gridx = 1;
            constraintsJComboBoxDatatypes.gridy = 1;
            constraintsJComboBoxDatatypes.gridwidth = 3;
            constraintsJComboBoxDatatypes.fill = GridBagConstraints.HORIZONTAL;
            constraintsJComboBoxDatatypes.weightx = 1.0;
            constraintsJComboBoxDatatypes.insets = new Insets(4, 4, 4, 4);
            add(getJComboBoxDatatypes(), constraintsJComboBoxDatatypes);

            GridBagConstraints constraintsJLabelDatasets = new GridBagConstraints();
            constraintsJLabelDatasets.gridx = 0;
            constraintsJLabelDatasets.gridy = 2;
            constraintsJLabelDatasets.anchor = GridBagConstraints.EAST;
            constraintsJLabelDatasets.insets = new Insets(4, 4, 4, 4);
            add(getJLabelDatasets(), constraintsJLabelDatasets);

            GridBagConstraints constraintsJComboBoxDatasets = new GridBagConstraints();
            constraintsJComboBoxDatasets.gridx = 1;
            constraintsJComboBoxDatasets.gridy = 2;
            constraintsJComboBoxDatasets.gridwidth = 3;
            constraintsJComboBoxDatasets.fill = GridBagConstraints.HORIZONTAL;
            constraintsJComboBoxDatasets.weightx = 1.0;
            constraintsJComboBoxDatasets.insets = new Insets(4, 4, 4, 4);
            add(getJComboBoxDatasets(), constraintsJComboBoxDatasets);

            GridBagConstraints constraintsJLabelMF = new GridBagConstraints();
            constraintsJLabelMF.gridx = 0;
            constraintsJLabelMF.gridy = 3;
            constraintsJLabelMF.anchor = GridBagConstraints.EAST;
            constraintsJLabelMF.insets = new Insets(4, 4, 4, 4);
            add(getJLabelMF(), constraintsJLabelMF);

            GridBagConstraints constraintsMFCriteria = new GridBagConstraints();
            constraintsMFCriteria.gridx = 1;
            constraintsMFCriteria.gridy = 3;
            constraintsMFCriteria.fill = GridBagConstraints.HORIZONTAL;
            constraintsMFCriteria.weightx = 1.0;
            constraintsMFCriteria.weighty = 1.0;
            constraintsMFCriteria.insets = new Insets(4, 4, 4, 4);
            add(getMFCriteria(), constraintsMFCriteria);

            GridBagConstraints constraintsJLabelMT = new GridBagConstraints();
            constraintsJLabelMT.gridx = 0;
            constraintsJLabelMT.gridy = 4;
            constraintsJLabelMT.anchor = GridBagConstraints.EAST;
            constraintsJLabelMT.insets = new Insets(4, 4, 4, 4);
            add(getJLabelMT(), constraintsJLabelMT);

            GridBagConstraints constraintsMTCriteria = new GridBagConstraints();
            constraintsMTCriteria.gridx = 1;
            constraintsMTCriteria.gridy = 4;
            constraintsMTCriteria.fill = GridBagConstraints.HORIZONTAL;
            constraintsMTCriteria.weightx = 1.0;
            constraintsMTCriteria.weighty = 1.0;
            constraintsMTCriteria.insets = new Insets(4, 4, 4, 4);
            add(getMTCriteria(), constraintsMTCriteria);
        } catch (Throwable ivjExc) {
            // Any failure while building the layout is passed to the error handler, leaving the
            // panel partly filled.
            handleException(ivjExc);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void initParametersWith(SearchParameters parameters) {
        // The cast throws ClassCastException if parameters are not ENDF parameters. reset runs
        // first so that no value from an earlier search survives in any widget.
        ENDFSearchParameters endfParameters = (ENDFSearchParameters) parameters;
        reset();

        // Every field is overwritten from the parameters, in the same widgets that buildParameters
        // reads, so a build right after this returns the same criteria.
        getJComboBoxDatasets().setSelectedItem(endfParameters.getDatasetId());
        getJComboBoxDatatypes().setSelectedItem(endfParameters.getDatatypeId());
        getMaterialCriteria().setMaterialIdCriteria(endfParameters.getMaterialIdCriteria());
        getMFCriteria().setIntegerCriteria(endfParameters.getMfCriteria());
        getMTCriteria().setIntegerCriteria(endfParameters.getMtCriteria());
    }

    /**
     * {@inheritDoc}
     */
    public boolean initParametersWith(AbsoluteRefsSet selectedRefs) {
        // Unlike the other overload, this one does not reset first. Only the fields the selection
        // can factorize are overwritten, and all other widgets keep their current values. The
        // result is true only if a common material exists and the material editor's initWith
        // reports true.
        boolean sufficientlyPrecise = false;

        // DataType
        if (selectedRefs.canFactorizeDatatype()) {
            // Applied only when every selected reference shares one data type.
            getJComboBoxDatatypes().setSelectedItem(selectedRefs.getCommonDatatypeId());
        }
        // Dataset
        if (selectedRefs.canFactorizeDataset()) {
            getJComboBoxDatasets().setSelectedItem(selectedRefs.getCommonDatasetlId());
        }
        // Material
        if (selectedRefs.canFactorizeMaterial()) {
            // This is the only place that can set the return value.
            sufficientlyPrecise = getMaterialCriteria().initWith(selectedRefs.getCommonMaterialId());
        }
        // Datablock & category
        if (selectedRefs.canFactorizeDatablock() && selectedRefs.canFactorizeCategory()) {
            // MF and MT are derived only when the selection shares both a datablock and a
            // category, because each conversion below depends on both.
            CategoryId categoryId = selectedRefs.getCommonCategoryId();
            DataBlockId datablockId = selectedRefs.getCommonDatablockId();
            if (datablockId instanceof ReactionId || datablockId instanceof MaterialDatablockId) {
                // MF/MT
                try {
                    // The converter maps the category and datablock to MF/MT pairs. Each pair adds
                    // one point to each criteria, so pairs (3,1) and (3,2) add MF 3 twice and MT 1
                    // and 2.
                    ENDF_DatabaseIdConverter.MfMt[] mfmts = ENDF_DatabaseIdConverter
                            .CategoryIdDatablockId2MfMt(categoryId, datablockId);
                    IntegerCriteria mfCrit = new IntegerCriteria();
                    IntegerCriteria mtCrit = new IntegerCriteria();
                    for (int i = 0; i < mfmts.length; i++) {
                        mfCrit.addPoint(mfmts[i].getMf());
                        mtCrit.addPoint(mfmts[i].getMt());
                    }
                    // Both editors are replaced, even when the converter returned no pairs and the
                    // criteria are empty.
                    getMFCriteria().setIntegerCriteria(mfCrit);
                    getMTCriteria().setIntegerCriteria(mtCrit);
                } catch (ENDF_Exception e) {
                    // A conversion failure is only logged, and the MF and MT editors keep their
                    // previous values.
                    logger.warn("initParametersWith(" + selectedRefs.toString() + ")", e);
                }
            } else
                if (datablockId instanceof EXFORDatablockId) {
                    // EXFOR
                    EXFORDatablockId exforId = (EXFORDatablockId) datablockId;

                    // For EXFOR data the category chooses the MF point: cross section 3, angular
                    // 4, energetic 5, energy-angle 6. Any other category leaves the MF criteria
                    // empty.
                    IntegerCriteria mfCriteria = new IntegerCriteria();
                    if (CategoryId.CROSS.equals(categoryId)) {
                        mfCriteria.addPoint(3);
                    } else if (CategoryId.ANGULAR.equals(categoryId)) {
                        mfCriteria.addPoint(4);
                    } else if (CategoryId.ENERGETIC.equals(categoryId)) {
                        mfCriteria.addPoint(5);
                    } else if (CategoryId.ENERGYANGLE.equals(categoryId)) {
                        mfCriteria.addPoint(6);
                    }

                    IntegerCriteria mtCriteria = new IntegerCriteria();
                    String sf3 = exforId.getSF3();
                    // SF3 is translated to an ENDF MT. A null result leaves the MT criteria empty.
                    Integer mt = EXFOR_DatabaseIdConverter.SF3ToENDFMT(sf3);
                    if (mt != null) {
                        mtCriteria.addPoint(mt.intValue());
                    }

                    // Both editors are overwritten here, even when a criteria is empty, which
                    // clears any earlier MF or MT value.
                    getMFCriteria().setIntegerCriteria(mfCriteria);
                    getMTCriteria().setIntegerCriteria(mtCriteria);
                } else
                    if (datablockId instanceof X4CWorkId) {
                        // X4C
                        logger.warn("initParametersWith X4CWorkId : TODO");
                    }
        }

        // False whenever the material could not be factorized, whatever MF, MT, data type or
        // dataset were filled in.
        return sufficientlyPrecise;
    }


    /**
     * Test.
     * @param args args
     */
    public static void main(String[] args) {
        try {
            // Stand-alone test harness. It shows the panel in a frame with the system look and
            // feel, and the process ends when the window closes.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager
                    .getSystemLookAndFeelClassName());
            javax.swing.JFrame frame = new javax.swing.JFrame();
            ENDFSearchParametersEditor editor = new ENDFSearchParametersEditor();
            frame.setContentPane(editor);
            frame.setSize(editor.getSize());
            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                }
            });
            // The frame's insets are added to the panel size so that the content area is the full
            // panel size and the frame border does not take space from it.
            java.awt.Insets insets = frame.getInsets();
            frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight()
                    + insets.top + insets.bottom);
            frame.setVisible(true);
        } catch (Throwable exception) {
            // Any startup failure is reported to the console, and no window is shown.
            System.err.println("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);
        }
    }


    /**
     * {@inheritDoc}
     */
    public void reset() {
        getMaterialCriteria().reset();
        // Index -1 clears the combo selection, so buildParameters then sees no data type and no
        // library.
        getJComboBoxDatasets().setSelectedIndex(-1);
        getJComboBoxDatatypes().setSelectedIndex(-1);
        getMFCriteria().reset();
        getMTCriteria().reset();
    }

    /**
     * {@inheritDoc}
     */
    public void setLookupValues(SearchLookupValues lookupValues) {
        // The cast throws ClassCastException if the lookups are not ENDF lookups. Each widget
        // receives its own list: data types, libraries, materials, MF codes and MT codes.
        ENDFSearchLookupValues lookupValuesENDF = (ENDFSearchLookupValues) lookupValues;
        // fillCombo replaces the choices in the lazily created combo models.
        SearchComboModel.fillCombo(getJComboBoxDatatypes(), lookupValuesENDF.getDatatypes());
        SearchComboModel.fillCombo(getJComboBoxDatasets(), lookupValuesENDF.getLibraries());
        getMaterialCriteria().setLookupMaterialIds(lookupValuesENDF.getMaterials());
        getMFCriteria().setLookups(lookupValuesENDF.getMFs());
        getMTCriteria().setLookups(lookupValuesENDF.getMTs());
    }
}
