/*
 * Gathers the integral quantities of every reaction from every library for one ENDF material, and
 * renders them as an info document. buildMaterialIntegralData runs one joined SQL query ordered by
 * MT, then by library. It turns each result row into a Row, keeping SQL NULLs as null, and passes
 * the list to the constructor. getInfoHTML and getInfoRTF each create an Info, fill it through
 * fillInfo with a title and the grid from getTable, and return it. getTable relies on the query's
 * ordering to show each reaction name once per group.
 */
package janus.database.local.endf;

import janus.data.DataLeaf;
import janus.data.DataLeafId;
import janus.database.BaseException;
import janus.database.MaterialId;
import janus.database.endf.ReactionId;
import janus.debug.StackTrace;
import janus.view.text.Info;
import janus.view.text.InfoHTML;
import janus.view.text.InfoProducer;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

// TODO: Rows search all reactions and all libraries. Add a library selector.

/**
 * This class is used for collecting and storing the integral data for all
 * reactions supplied by all libraries for a given material.
 *
 *
 */
public class ENDFMaterialIntegralData extends DataLeaf implements InfoProducer {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * The material ID
     */
    private MaterialId materialId;

    /**
     * This list contains the rows of data. Each row is a {@link Row} holding the MT number,
     * the library name and the integral quantities.
     */
    private List rowsList;

    /**
     * Style sheet used for the HTML info document.
     */
    private static String defaultCss = "    body  {font-size: 10pt;font-family: arial,serif}\ntable {    border-collapse: collapse;}\ntd {       border-style:  solid;    border-width: 1px;    border-color: #CCCCCC;    padding: 2px;    vertical-align: top;}\n";

    /**
     * Shared identifier; every Id equals every other Id, so this instance stands for any
     * integral-data leaf.
     */
    public static final Id ID = new Id();

    public static class Id extends DataLeafId {
        public boolean isProducer(Class producerInterface) {
            // Looks up the class of this leaf once and caches it in materialIntegralDataClass,
            // then answers whether that class implements or extends the given type; for example,
            // InfoProducer.class gives true because this class implements that interface.
            return producerInterface.isAssignableFrom(materialIntegralDataClass == null ? (materialIntegralDataClass = classForName("janus.database.local.endf.ENDFMaterialIntegralData")) : materialIntegralDataClass);
        }

        public static final long serialVersionUID = 5350643909130537284L;

        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object o) {
            if (o == this) return true;

            if (!(o instanceof Id)) return false;

            Id oId = (Id) o;

            // Only the type is checked, so any two Id objects compare equal; Id has no fields to
            // tell them apart.
            return true;
        }

        public String toString() {
            return "Integral data";
        }
    } // ID

    /**
     * One result row: an MT reaction number, the library that supplied it and seven integral
     * values, each null when its database column was NULL.
     */
    public static class Row implements Serializable {
        public static final long serialVersionUID = 5350643909130537284L;
        public int mt;
        public String libraryName;
        public Double sig2200;
        public Double sigE0;
        public Double avgSig;
        public Double gFact;
        public Double resInteg;
        public Double sigFiss;
        public Double sigE14;
    }

    /**
     * Constructor
     *
     * @param materialId {@link MaterialId}
     * @param rowsList list of {@link Row}
     */
    public ENDFMaterialIntegralData(MaterialId materialId, List rowsList) {
        // Each instance gets its own Id object, which still equals ID.
        super(new Id());

        this.materialId = materialId;
        // The list is stored as given, not copied, so later changes made through the caller's
        // reference show up in the table.
        this.rowsList = rowsList;
    }

    /**
     * Runs one query that joins integral data, materials and libraries for the given material, and
     * returns the rows wrapped in a new instance; SQL failures surface as ENDFBaseException.
     */
    public static ENDFMaterialIntegralData buildMaterialIntegralData(ENDFMaterial material) throws ENDFBaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT mt, lib_name, sig2200, sige0, avgsig, gfact, resinteg, sigfiss, sige14, file_key, line\n");
        sbSql.append("" + "FROM endf_inter, endf_materials, endf_libraries \n");
        sbSql.append("WHERE \n");
        sbSql.append(ENDFSchema.getJoinMaterialsInter());
        sbSql.append(" AND ");
        sbSql.append(ENDFSchema.getJoinLibrariesMaterials());
        sbSql.append(" AND ");
        sbSql.append("" + ENDFMaterial.buildMaterialCondition(material.getMaterialId()) + "\n");
        // Sorting by mt, then lib_name, keeps the rows of one reaction next to each other, which
        // getTable needs to print each reaction name once.
        sbSql.append("ORDER BY mt, lib_name");

        List rowsList = new ArrayList();

        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            pst = material.getConnection().prepareStatement(sbSql.toString());
            rs = pst.executeQuery();

            while (rs.next()) {
                // Read integral quantities
                Row row = new Row();
                row.mt = rs.getInt(1);
                row.libraryName = rs.getString(2);

                // getDouble returns 0 for SQL NULL, so wasNull is checked right after each read to
                // turn a NULL into null instead of 0.0; each check must directly follow the read
                // of its own column.
                row.sig2200 = new Double(rs.getDouble(3));
                if (rs.wasNull()) row.sig2200 = null;
                row.sigE0 = new Double(rs.getDouble(4));
                if (rs.wasNull()) row.sigE0 = null;
                row.avgSig = new Double(rs.getDouble(5));
                if (rs.wasNull()) row.avgSig = null;
                row.gFact = new Double(rs.getDouble(6));
                if (rs.wasNull()) row.gFact = null;
                row.resInteg = new Double(rs.getDouble(7));
                if (rs.wasNull()) row.resInteg = null;
                row.sigFiss = new Double(rs.getDouble(8));
                if (rs.wasNull()) row.sigFiss = null;
                row.sigE14 = new Double(rs.getDouble(9));
                if (rs.wasNull()) row.sigE14 = null;

                rowsList.add(row);
            }
            // Closing and clearing both handles here on success lets the finally block skip them;
            // on failure, the finally block closes whatever is still open.
            rs.close();
            rs = null;

            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new ENDFBaseException(e);
        }
        finally {
            if (rs != null) try {
                rs.close();
            }
            catch (SQLException e) {
                throw new ENDFBaseException(e);
            }
            if (pst != null) try {
                pst.close();
            }
            catch (SQLException e) {
                throw new ENDFBaseException(e);
            }
        } // try...catch

        return new ENDFMaterialIntegralData(material.getMaterialId(), rowsList);
    }

    /* (non-Javadoc)
     * @see janus.view.text.InfoProducer#getInfo()
     */
    public Info getInfo() {
        // The default rendering is the HTML document.
        return getInfoHTML();
    }

    /**
     * Generates {@link Info} document in RTF format.
     * @return Info in RTF format.
     */
    public Info getInfoRTF() {
        Info info = new Info("" + materialId.toString() + " integral data");
        this.fillInfo(info);
        return info;
    }

    /**
     * Generates {@link Info} document in HTML format.
     * @return Info in HTML format.
     */
    public Info getInfoHTML() {
        // The style sheet is passed in, and close is called after filling and before the document
        // is returned.
        InfoHTML info = new InfoHTML("" + materialId.toString() + " integral data", defaultCss);
        this.fillInfo(info);
        info.close();
        return info;
    }

    /**
     * Writes the title, as a level-1 header for HTML or as bold text otherwise, then the table; if
     * building the table throws, the stack trace is written as normal text instead, so a document
     * is still produced.
     */
    private void fillInfo(Info info) {
        // Title
        if (info instanceof InfoHTML) {
            ((InfoHTML) info).addHeader("Integral data for nuclide " + materialId.getLongName(), 1);
        }
        else {
            info.addString("Integral data for nuclide " + materialId.getLongName(), "bold");
        }

        try {
            info.addTable(this.getTable());
        }
        catch (BaseException be) {
            info.addString(StackTrace.getStackTrace(be), "normal");
        }
    }

    public JPanel getPropertyEditor() {
        // No editor panel is supplied; callers receive null.
        return null;
    }

    private String[][] getTable() throws BaseException {
        String[] headers = {"Reaction", "Library", "Sig(2200)", "Sig(E0)", "Avg-Sigma", "G-fact", "Res Integ", "Sig(Fiss)", "Sig(E14)"};

        // Two extra rows: index 0 holds the headers, index 1 is a blank spacer, and data start at
        // index 2, so list entry r goes to row r + 2.
        String[][] result = new String[rowsList.size() + 2][headers.length];

        String blankCell = "";
        String nullCell = "-";

        // Header row followed by an empty row
        for (int c = 0; c < headers.length; c++) {
            result[0][c] = headers[c];
            result[1][c] = "";
        }

        // Holds the last reaction description written to column 0; it is null before the first
        // data row, so the first row always shows its name.
        String displayedReaction = null;

        for (int r = 0; r < rowsList.size(); r++) {
            Row row = (Row) rowsList.get(r);

            String reaction = ReactionId.getMTDescription(row.mt);

            // If must present reaction name, display it
            if (!reaction.equals(displayedReaction)) {
                // A name is written only when it differs from the previous row's; e.g. rows (MT 1,
                // lib A), (MT 1, lib B), (MT 2, lib A) give the MT 1 description, a blank, then
                // the MT 2 description.
                result[r + 2][0] = reaction;
                displayedReaction = reaction;
            }
            // Else displays nothing
            else {
                result[r + 2][0] = blankCell;
            }
            result[r + 2][1] = row.libraryName;

            // Missing values show as "-" so they stay distinct from a real zero.
            result[r + 2][2] = row.sig2200 != null ? row.sig2200.toString() : nullCell;
            result[r + 2][3] = row.sigE0 != null ? row.sigE0.toString() : nullCell;
            result[r + 2][4] = row.avgSig != null ? row.avgSig.toString() : nullCell;
            result[r + 2][5] = row.gFact != null ? row.gFact.toString() : nullCell;
            result[r + 2][6] = row.resInteg != null ? row.resInteg.toString() : nullCell;
            result[r + 2][7] = row.sigFiss != null ? row.sigFiss.toString() : nullCell;
            result[r + 2][8] = row.sigE14 != null ? row.sigE14.toString() : nullCell;
        } // for

        return result;
    }

    /**
     * Cache for the class object looked up lazily by Id.isProducer.
     */
    static Class materialIntegralDataClass;

    /**
     * Wraps Class.forName so that a missing class becomes NoClassDefFoundError, an unchecked error
     * that can be raised inside an expression without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
