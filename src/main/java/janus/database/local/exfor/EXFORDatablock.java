/*
 * Lists and loads the measured data for one SF3/SF4 block of a material in a local EXFOR database.
 * getDataIdTreeNodes runs one SQL query over reaction, pointer, author and reference tables, and
 * caches the resulting id tree nodes; getDatasIds and isDataPresent read that cache. getData
 * parses on demand: parseSubsection locates subentry 001 and the requested subentry through
 * openSubentry, runs both through EXFOR_SubentryFilter, and FFOReceiver collects the parsed
 * subentries into an EXFOR_Data stored in the inherited datas map. The connection and the
 * dictionary provider come from the parent EXFORMaterial at construction.
 */
package janus.database.local.exfor;

import janus.data.Data;
import janus.data.DataId;
import janus.data.DataIdTreeNode;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.codes.DataHeadingCode;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.data.dictionaries.codes.DicDataHeadingCodes;
import janus.data.dictionaries.codes.DicDataUnitCodes;
import janus.database.BaseException;
import janus.database.DataBlock;
import janus.database.exfor.EXFORDatablockId;
import janus.database.local.LocalBaseException;
import janus.database.local.LocalConnection;
import janus.db.AbsoluteRefs;
import janus.db.JanisIdHashSet;
import janus.db.JanisIdSet;
import janus.format.FormatFilterLoggerDebug;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.endf.filters.E11dot0;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_FilterContext;
import janus.format.exfor.EXFOR_Refs;
import janus.format.exfor.data.EXFOR_Data;
import janus.format.exfor.data.EXFOR_DataColumn;
import janus.format.exfor.data.EXFOR_DataId;
import janus.format.exfor.data.EXFOR_DataIdEx;
import janus.format.exfor.data.EXFOR_DataPartId;
import janus.format.exfor.data.EXFOR_DataVariables;
import janus.format.exfor.data.EXFOR_Subentry;
import janus.format.exfor.filters.EXFOR_InputStream;
import janus.format.exfor.filters.EXFOR_SubentryFilter;
import janus.tools.StringToolbox;

import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data block whose id carries the SF3/SF4 pair. Its parent must be an EXFORMaterial, because the
 * casts and the SQL conditions depend on that parent chain.
 */
public class EXFORDatablock extends DataBlock {
    
    /**
     * Shared with the parent material. Every query and every file read in this class goes through
     * it.
     */
    private LocalConnection connection;
    /**
     * Handed to the filter context and to FFOReceiver. It also resolves heading and unit codes in
     * getDataVariables.
     */
    private ArcDicProvider dicProvider;

    /**
     * Null until the first getDataIdTreeNodes call, and then reused. An empty result is stored as
     * an empty array, so the query is not run again.
     */
    private DataIdTreeNode[] dataIdsTreeNodes;

    /**
     * Output sink for EXFOR_SubentryFilter during one parseSubsection call. It keeps subentry 001
     * and the one requested subentry, and rejects anything from another accession or subaccession.
     */
    private class FFOReceiver implements FormatFilterOutput {
        /**
         * Accession that every delivered subentry must belong to, compared with String.equals.
         */
        private String expectedAccessionNumber;
        private int expectedSubaccessionNumber;
        /**
         * Filled when subaccession 1 is delivered. A later delivery of the same number overwrites
         * it.
         */
        private EXFOR_Subentry subentry001;
        private EXFOR_Subentry subentry;
        
        public FFOReceiver(String expectedAccessionNumber, int expectedSubaccessionNumber) {
            this.expectedAccessionNumber = expectedAccessionNumber;
            this.expectedSubaccessionNumber = expectedSubaccessionNumber;
        }

        public EXFOR_Subentry getSubentry001() {
            return subentry001;
        }

        public EXFOR_Subentry getSubentry() {
            return subentry;
        }

        /* (non-Javadoc)
         * @see janus.format.FormatFilterOutput#getDicProvider()
         */
        public ArcDicProvider getDicProvider() {
            return dicProvider;
        }

        /* (non-Javadoc)
         * @see janus.format.FormatFilterOutput#put(janus.db.AbsoluteRefs, janus.data.Data, janus.format.FormatRefs, janus.format.Location)
         */
        public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
            // Checks the refs, then the data, then the accession, then the subaccession, and
            // throws at the first failure, so nothing is stored unless every check passes.
            if (formatRefs == null) throw new FormatFilterOutputException("No formatRefs");
            if (!(formatRefs instanceof EXFOR_Refs)) throw new FormatFilterOutputException("Unexpected formatRefs : " + formatRefs.getClass());
            EXFOR_Refs exforRefs = (EXFOR_Refs)formatRefs;
            if (data == null) throw new FormatFilterOutputException("No data");
            if (!(data instanceof EXFOR_Subentry)) throw new FormatFilterOutputException("Unexpected data : " + data.getClass());
            EXFOR_Subentry subent = (EXFOR_Subentry)data;
            if (exforRefs.getAccessionNumber() == null) throw new FormatFilterOutputException("Accession number is unknown");
            if (exforRefs.getSubaccessionNumber() == null) throw new FormatFilterOutputException("Subaccession number is unknown");
            if (!exforRefs.getAccessionNumber().equals(expectedAccessionNumber)) 
                throw new FormatFilterOutputException("Accession number [" + exforRefs.getAccessionNumber() + "] is not the expected one [" + expectedAccessionNumber + "]");
            // Subaccession 1 is tested before the expected number, so it always lands in
            // subentry001. Any other number must equal expectedSubaccessionNumber or the call
            // throws.
            if (exforRefs.getSubaccessionNumber().intValue() == 1) {
                subentry001 = subent;
            } else if (exforRefs.getSubaccessionNumber().intValue() == expectedSubaccessionNumber) {
                subentry = subent;
            } else {
                throw new FormatFilterOutputException("Subaccession number [" + exforRefs.getSubaccessionNumber() + "] is not the expected one [" + expectedSubaccessionNumber + "]");
            }
        }

    }

    /**
     * Copies the connection and dictionary provider from the parent so that later calls do not go
     * back through the parent.
     */
    public EXFORDatablock(EXFORMaterial parent, EXFORDatablockId id) {
        super(id);
        setParent(parent);
        connection = parent.getConnection();
        dicProvider = parent.dicProvider;
    }

    private EXFORDatablockId getEXFORDatablockId() {
        return (EXFORDatablockId)id;
    }
    
    private EXFORMaterial getEXFORMaterial() {
        return (EXFORMaterial)parent;
    }

    /**
     * Condition for this block's own id, used as the last clause of the getDataIdTreeNodes WHERE.
     */
    String buildDatablockCondition() throws BaseException {
        return buildDatablockCondition(getEXFORDatablockId());
    }

    /**
     * Builds an SQL fragment from the id's SF3 and SF4. SF3 "X" with SF4 "Y" gives SF3='X' and
     * SF4='Y'. A null SF4 gives SF3='X' and SF4 is null, because comparing with = never matches
     * NULL in SQL.
     */
    static String buildDatablockCondition(EXFORDatablockId datablockId) throws EXFORBaseException {
        String sf3 = datablockId.getSF3();
        String sf4 = datablockId.getSF4();
        StringBuffer sb = new StringBuffer();
        sb.append("SF3='");
        sb.append(sf3);
        sb.append("' and ");
        if (sf4 == null) {
            sb.append("SF4 is null");
        } else {
            sb.append("SF4='");
            sb.append(sf4);
            sb.append("'");
        }
        return sb.toString();
    }

    /**
     * Reads the author rows of subentry 1 and of the given subentry in AUTHOR_INDEX order. It
     * returns the first author's name, adds "+" when at least one more row follows, and returns
     * null when there are no rows. For example, rows A and B give "A+".
     */
    private String getFirstAuthor(String accessionNumber, int subaccessionNumber) throws BaseException {
        
        StringBuffer sbResult = new StringBuffer();
        StringBuffer sbSql;
        sbSql = new StringBuffer();
        sbSql.append("SELECT AUTHOR_INDEX, AUTHOR ");
        sbSql.append("FROM EXFOR_AUTHORS, EXFOR_PTRS ");
        sbSql.append("WHERE EXFOR_AUTHORS.PTR_KEY=EXFOR_PTRS.PTR_KEY");
        sbSql.append(" AND ACC=? ");
        // The subaccession number is put straight into the IN list. For subaccession 1 the list
        // becomes (1,1).
        sbSql.append(" AND SUBACC IN (1," + subaccessionNumber + ") ");
        sbSql.append("ORDER BY AUTHOR_INDEX");
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            pst.setString(1, accessionNumber);
            rs = pst.executeQuery();
            if (rs.next()) {
                int i = 1;
                int index = rs.getInt(i++);
                String author = rs.getString(i++);
                sbResult.append(author);
            }
            // A second row only signals that there are more authors. Its values are not read.
            if (rs.next()) {
                sbResult.append("+");
            }
            // Closing and nulling here keeps the finally block from closing the same objects
            // again. The finally block only closes them when an exception left them set.
            rs.close();
            rs = null;
            pst.close();
            pst = null;
            return sbResult.length() > 0 ? sbResult.toString() : null;
        } catch (SQLException e) {
            throw new EXFORBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new EXFORBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new EXFORBaseException(e);
                }
            }
        }
    }
    
    /**
     * Returns the smallest REFERENCE_DATE_YEAR over the reference rows of subentry 1 and the given
     * subentry, or null when there are none. For example, years 1975 and 1968 give 1968.
     */
    private Integer getFirstReferenceYear(String accessionNumber, int subaccessionNumber) throws BaseException {
        
        Integer result = null;
        StringBuffer sbSql;
        sbSql = new StringBuffer();
        sbSql.append("SELECT INFO_LINE_INDEX, COMPONENT, REFERENCE_DATE_YEAR ");
        sbSql.append("FROM EXFOR_REFERENCES, EXFOR_PTRS ");
        sbSql.append("WHERE EXFOR_REFERENCES.PTR_KEY=EXFOR_PTRS.PTR_KEY");
        sbSql.append(" AND ACC=? ");
        sbSql.append(" AND SUBACC IN (1," + subaccessionNumber + ")");
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            pst.setString(1, accessionNumber);
            rs = pst.executeQuery();
            while (rs.next()) {
                int i = 1;
                int infoLineIndex = rs.getInt(i++);
                int component = rs.getInt(i++);
                int referenceYear = rs.getInt(i++);
                // result starts as null, so the first row sets it and each later row keeps the
                // minimum.
                result = result == null ? new Integer(referenceYear) : new Integer(Math.min(result.intValue(), referenceYear));
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
            return result;
        } catch (SQLException e) {
            throw new EXFORBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new EXFORBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new EXFORBaseException(e);
                }
            }
        }
    }
    
    /**
     * Reads the column descriptions for subentry 1 and the given subentry and sorts them into
     * three lists by subaccession and section letter: common columns of subentry 1, common columns
     * of the subentry, and data columns of the subentry. When a pointer is given, only columns
     * with that pointer are kept. The SQL equality also drops rows whose PTR is NULL.
     */
    private EXFOR_DataVariables getDataVariables(String accessionNumber, int subaccessionNumber, Character pointer) throws BaseException {
        
        List columnsCommonOO1 = new ArrayList();
        List columnsCommon = new ArrayList();
        List columnsData = new ArrayList();
        
        StringBuffer sbSql;
        sbSql = new StringBuffer();
        sbSql.append("SELECT SUBACC, SECTION, HEADING, PTR, UNIT FROM EXFOR_COLUMNS ");
        sbSql.append("WHERE ACC=?");
        sbSql.append(" AND SUBACC IN (1," + subaccessionNumber + ")");
        // The PTR condition and the binding of parameter 2 further down must stay in step, or the
        // statement has an unbound or an extra parameter.
        if (pointer != null) {
            sbSql.append(" AND PTR=?");
        }
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            pst.setString(1, accessionNumber);
            if (pointer != null) {
                pst.setString(2, String.valueOf(pointer));
            }
            rs = pst.executeQuery();
            
            DicDataHeadingCodes dicHeadings = dicProvider.getDataHeadingCodes();
            DicDataUnitCodes dicUnits = dicProvider.getDataUnitCodes();
 
            // Columns are read in the SELECT order: SUBACC, SECTION, HEADING, PTR, UNIT.
            while (rs.next()) {
                int i = 1;
                int subacc = rs.getInt(i++);
                String sectionLetter = rs.getString(i++);
                String headingStr = rs.getString(i++);
                String columnPtrStr = rs.getString(i++);
                Character columnPointer;
                // wasNull refers to the last column read, PTR. It has to be checked before UNIT is
                // read, or it would report on UNIT instead.
                if (rs.wasNull()) {
                    columnPointer = null;
                } else {
                    // Only the first character of the stored pointer is kept.
                    columnPointer = new Character(columnPtrStr.charAt(0));
                }
                String unitStr = rs.getString(i++);
                
                DataHeadingCode heading = dicHeadings.getDataHeadingCode(headingStr);
                DataUnitCode unit = dicUnits.getDataUnitCode(unitStr);
                // Columns are built with an empty value array. Only the heading, the pointer and
                // the unit are filled here.
                EXFOR_DataColumn column = new EXFOR_DataColumn(heading, columnPointer, unit, new E11dot0[] {});
                
                // Subaccession 1 may only hold common (C) columns. A D section there, or any
                // letter other than C or D, throws. The letter check ignores case.
                if (subacc == 1) {
                    if (sectionLetter.equalsIgnoreCase("C")) {
                        columnsCommonOO1.add(column);
                    } else if (sectionLetter.equalsIgnoreCase("D")) {
                        throw new EXFORBaseException("Unexpected entry in EXFOR_COLUMNS : subacc=1 and sectionLetter=[" + sectionLetter + "]");
                    } else {
                        throw new EXFORBaseException("Unexpected entry in EXFOR_COLUMNS : sectionLetter=[" + sectionLetter + "]");
                    }
                } else {
                    if (sectionLetter.equalsIgnoreCase("C")) {
                        columnsCommon.add(column);
                    } else if (sectionLetter.equalsIgnoreCase("D")) {
                        columnsData.add(column);
                    } else {
                        throw new EXFORBaseException("Unexpected entry in EXFOR_COLUMNS : sectionLetter=[" + sectionLetter + "]");
                    }
                }
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new EXFORBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new EXFORBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new EXFORBaseException(e);
                }
            }
        }
        
        // Built after the statement is closed, from the three lists in the same order as the
        // constructor's parameters.
        EXFOR_DataVariables result = new EXFOR_DataVariables(columnsCommonOO1, columnsCommon, columnsData);
        return result;
    } 
    
    /**
     * If the variables have no independent heading groups, the id becomes a leaf node. Otherwise
     * it gets one child per dependent heading group, each wrapped in an EXFOR_DataPartId, in the
     * list's order.
     */
    private DataIdTreeNode buildDataIdTreeNode(EXFOR_DataId dataId, EXFOR_DataVariables variables) {
        if (variables.getGroupsIndependant().isEmpty()) {
            DataIdTreeNode result = new DataIdTreeNode(dataId);
            return result;
        } else {
            List headingGroups = variables.getGroupsDependant();
            DataIdTreeNode[] childrens = new DataIdTreeNode[headingGroups.size()];
            int i = 0;
            for (Iterator it = headingGroups.iterator(); it.hasNext();) {
                EXFOR_DataVariables.HeadingsGroup g = (EXFOR_DataVariables.HeadingsGroup)it.next();
                childrens[i++] = new DataIdTreeNode(new EXFOR_DataPartId(g));
            }
            DataIdTreeNode result = new DataIdTreeNode(dataId, childrens);
            return result;
        }
    }

    /**
     * Builds the id tree once and caches it. The query walks DIC_213 to DIC_236 to EXFOR_REACTIONS
     * to the pointer row, and narrows it with the category, datatype, material and datablock
     * conditions taken from the parent chain. The inner join on the subentry 001 author with
     * AUTHOR_INDEX=0 keeps only accessions whose subentry 001 has such an author row.
     */
    public DataIdTreeNode[] getDataIdTreeNodes() throws BaseException {
        if (dataIdsTreeNodes == null) {
            List dataIdsTreeNodesList = new ArrayList();
            StringBuffer sbSql;
            sbSql = new StringBuffer();
            sbSql.append("SELECT ptr.PTR_KEY p, ptr.ACC a, ptr.SUBACC s, ptr.PTR, NB_PTS, \n");
            sbSql.append("EXFOR_AUTHORS_001.AUTHOR FIRST_AUTHOR_001, \n");
            sbSql.append("EXFOR_AUTHORS_SUBACC.AUTHOR FIRST_AUTHOR, \n");
            // Counts author rows with AUTHOR_INDEX = 1 across subentry 1 and this subentry. A
            // non-zero count means there is a second author, which becomes the "+" suffix below.
            sbSql.append("(SELECT COUNT(*) FROM EXFOR_AUTHORS, EXFOR_PTRS \n");
            sbSql.append("	WHERE EXFOR_AUTHORS.PTR_KEY=EXFOR_PTRS.PTR_KEY \n");
            sbSql.append("		AND ACC=ptr.ACC \n");
            sbSql.append("		AND SUBACC IN (1,ptr.SUBACC) \n");
            sbSql.append("      AND AUTHOR_INDEX = 1) MORE_THAN_ONE_AUTHOR, \n");
            // Earliest reference year across subentry 1 and this subentry, computed in SQL as
            // getFirstReferenceYear does in Java.
            sbSql.append("(SELECT MIN(REFERENCE_DATE_YEAR) FROM EXFOR_REFERENCES, EXFOR_PTRS \n");
            sbSql.append("	WHERE EXFOR_REFERENCES.PTR_KEY=EXFOR_PTRS.PTR_KEY \n");
            sbSql.append("		AND ACC=ptr.ACC \n");
            sbSql.append("		AND SUBACC IN (1,ptr.SUBACC)) FIRST_REF_YEAR \n");
            sbSql.append("FROM DIC_213 INNER JOIN DIC_236 ON DIC_213.REACTION_TYPE = DIC_236.REACTION_TYPE ");
            sbSql.append("INNER JOIN EXFOR_REACTIONS ON DIC_236.QUANTITY = EXFOR_REACTIONS.QUANTITY ");
            sbSql.append("INNER JOIN EXFOR_PTRS ptr ON EXFOR_REACTIONS.PTR_KEY = ptr.PTR_KEY ");
            sbSql.append("INNER JOIN EXFOR_PTRS EXFOR_PTRS_001 ON PTR.ACC=EXFOR_PTRS_001.ACC AND EXFOR_PTRS_001.SUBACC=1 ");
            sbSql.append("INNER JOIN EXFOR_AUTHORS EXFOR_AUTHORS_001 ON EXFOR_AUTHORS_001.PTR_KEY=EXFOR_PTRS_001.PTR_KEY AND EXFOR_AUTHORS_001.AUTHOR_INDEX=0 ");
            // A left join, so pointer rows with no author of their own still appear, with
            // FIRST_AUTHOR as NULL.
            sbSql.append("LEFT JOIN EXFOR_AUTHORS EXFOR_AUTHORS_SUBACC ON EXFOR_AUTHORS_SUBACC.PTR_KEY=PTR.PTR_KEY AND EXFOR_AUTHORS_SUBACC.AUTHOR_INDEX=0 ");
            sbSql.append("\n WHERE \n");
            sbSql.append(getEXFORMaterial().getCategory().buildCategoryCondition());
            sbSql.append(" AND ");
            sbSql.append(getEXFORMaterial().getCategory().getDataset().getDatatype().buildDatatypeCondition());
            sbSql.append(" AND ");
            sbSql.append(getEXFORMaterial().buildMaterialCondition());
            sbSql.append(" AND ");
            sbSql.append(buildDatablockCondition());
            
            List dataIds = new ArrayList();

            PreparedStatement pst = null;
            ResultSet rs = null;
            try {
                pst = connection.prepareStatement(sbSql.toString());
                rs = pst.executeQuery();
                // First pass: only collect the ids. The result set is closed before the per-id
                // queries run.
                while (rs.next()) {
                    int i = 1;
                    int ptrKey = rs.getInt(i++);
                    String accessionNumber = rs.getString(i++);
                    int subaccessionNumber = rs.getInt(i++);
                    String pointerStr = rs.getString(i++);
                    int nbPoints = rs.getInt(i++);
                    String firstAuthor001 = rs.getString(i++);
                    String firstAuthorAcc = rs.getString(i++);
                    // The subentry 001 author takes precedence. The subentry's own author is used
                    // only when that value is null.
                    String firstAuthor = firstAuthor001 != null ? firstAuthor001 : firstAuthorAcc;
                    boolean moreThanOneAuthors = rs.getInt(i++) > 0;
                    if (moreThanOneAuthors) firstAuthor += "+";
                    // getInt returns 0 for SQL NULL, so wasNull is what turns a missing year into
                    // null.
                    Integer firstReferenceYear = new Integer(rs.getInt(i++));
                    if (rs.wasNull()) {
                        firstReferenceYear = null;
                    }
                    // Pointers longer than one character throw instead of being cut to their first
                    // character.
                    if ((pointerStr != null) && (pointerStr.length() > 1)) throw new EXFORBaseException("Bad pointer [" + pointerStr + "]");
                    Character pointer = (pointerStr == null) ? null : new Character(pointerStr.charAt(0));
                    
                    EXFOR_DataId dataId = new EXFOR_DataIdEx(accessionNumber, subaccessionNumber, pointer, nbPoints, firstReferenceYear, firstAuthor);
                    dataIds.add(dataId);
                }
                rs.close();
                rs = null;
                pst.close();
                pst = null;
                
                for (Iterator it = dataIds.iterator(); it.hasNext();) {
                    EXFOR_DataId dataId = (EXFOR_DataId) it.next();
                    // Rows for subentries other than 1 become one tree node each, with their
                    // column variables read for the same pointer.
                    if (dataId.getSubaccessionNumber() != 1) {
                        EXFOR_DataVariables variables = getDataVariables(dataId.getAccessionNumber(), dataId.getSubaccessionNumber(), dataId.getPointer());
                        DataIdTreeNode dataIdTreeNode = buildDataIdTreeNode(dataId, variables);
                        dataIdsTreeNodesList.add(dataIdTreeNode);
                    } else {
                        // A subentry 001 stands for every later subentry of the entry with the same pointer
                        sbSql = new StringBuffer();
                        sbSql.append("SELECT SUBACC FROM EXFOR_PTRS\n");
                        sbSql.append("WHERE ACC=?");
                        sbSql.append(" AND SUBACC > 1");
                        sbSql.append(" AND ");
                        // A null pointer needs PTR is null, because PTR=? with no value would
                        // match nothing. Parameter 2 is bound only in the other case.
                        if (dataId.getPointer() == null) {
                            sbSql.append("PTR is null");
                        } else {
                            sbSql.append("PTR=?");
                        }
                        // pst and rs are reused. They were nulled after the first query, so the
                        // finally block closes these if anything fails.
                        pst = connection.prepareStatement(sbSql.toString());
                        pst.setString(1, dataId.getAccessionNumber());
                        if (dataId.getPointer() != null) {
                            pst.setString(2, String.valueOf(dataId.getPointer()));
                        }
                        rs = pst.executeQuery();
                        while (rs.next()) {
                            int i = 1;
                            int subaccessionNumber = rs.getInt(i++);
                            // These ids are plain EXFOR_DataId values with no point count, year or
                            // author, unlike the EXFOR_DataIdEx ids from the main query.
                            EXFOR_DataId dataId2 = new EXFOR_DataId(dataId.getAccessionNumber(), subaccessionNumber, dataId.getPointer());
                            
                            EXFOR_DataVariables variables = getDataVariables(dataId2.getAccessionNumber(), dataId2.getSubaccessionNumber(), dataId2.getPointer());
                            DataIdTreeNode dataIdTreeNode = buildDataIdTreeNode(dataId2, variables);
                            
                            dataIdsTreeNodesList.add(dataIdTreeNode);
                        }
                        rs.close();
                        rs = null;
                        pst.close();
                        pst = null;
                    }
                }
            } catch (SQLException e) {
                throw new EXFORBaseException(e);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException e) {
                        throw new EXFORBaseException(e);
                    }
                }
                if (pst != null) {
                    try {
                        pst.close();
                    } catch (SQLException e) {
                        throw new EXFORBaseException(e);
                    }
                }
            }
            // Stored even when empty, so later calls return the same array without querying again.
            dataIdsTreeNodes = (DataIdTreeNode[])dataIdsTreeNodesList.toArray(new DataIdTreeNode[] {});
        }
        return dataIdsTreeNodes;
    }

    /**
     * Collects only the top-level ids. Child part ids are left out, and ids that are equal are
     * kept once by the set.
     */
    public JanisIdSet getDatasIds() throws BaseException {
        JanisIdSet result = new JanisIdHashSet();
        DataIdTreeNode[] treeNodes = getDataIdTreeNodes();
        for (int i = 0; i < treeNodes.length; i++) {
            result.add(treeNodes[i].getDataId());
        }
        return result;
    }

    /**
     * Linear scan of the top-level ids using equals. It runs the tree query on first use.
     */
    public boolean isDataPresent(DataId dataId) throws BaseException {
        DataIdTreeNode[] treeNodes = getDataIdTreeNodes();
        for (int i = 0; i < treeNodes.length; i++) {
            if (treeNodes[i].getDataId().equals(dataId)) return true;
        }
        return false;
    }

    /**
     * dataIds is a path: the first element picks the EXFOR data, and any further elements are
     * passed on to that data. For example, [id, partId] returns data.getData([partId]). An empty
     * path throws.
     */
    public Data getData(DataId[] dataIds) throws BaseException {
        if (dataIds.length < 1) throw new EXFORBaseException("Unexpected dataIds : " + StringToolbox.join(",", dataIds));
        if (!(dataIds[0] instanceof EXFOR_DataId)) {
            throw new EXFORBaseException("Unexpected dataId : " + dataIds[0].getClass());
        }
        EXFOR_DataId dataId = (EXFOR_DataId) dataIds[0];
        // datas is the inherited cache keyed by EXFOR_DataId. Only a miss triggers parsing.
        Data data = (Data) datas.get(dataId);
        if (data == null) {
            parseSubsection(dataId);
            // Separate checks report a missing key and a key mapped to null.
            if (!datas.containsKey(dataId)) throw new EXFORBaseException("Cannot find " + dataIds[0].getClass() + " after parsing");
            data = (Data) datas.get(dataId);
            if (data == null) throw new EXFORBaseException("Cannot find " + dataIds[0].getClass() + " after parsing (empty)");
        }
        
        if (dataIds.length == 1) return data;
        DataId[] subDataIds = new DataId[dataIds.length - 1];
        System.arraycopy(dataIds, 1, subDataIds, 0, subDataIds.length);
        return data.getData(subDataIds);
    }
    
    /**
     * Parses subentry 001 and then the requested subentry into a fresh FFOReceiver, using the same
     * context and filter instance for both. It stores the combined EXFOR_Data in datas, so the
     * next getData call for this id finds it there.
     */
    private void parseSubsection(EXFOR_DataId exforDataId) throws LocalBaseException {
        String accessionNumber = exforDataId.getAccessionNumber();
        int subaccessionNumber = exforDataId.getSubaccessionNumber();
        Character pointerColumn = exforDataId.getPointer();
         
        FFOReceiver receiver = new FFOReceiver(accessionNumber, subaccessionNumber);
        
        EXFOR_FilterContext ctx = new EXFOR_FilterContext();
        // The context starts from this block's refs and a new empty EXFOR_Refs. The receiver set
        // as output gets every parsed subentry.
        ctx.currentRefs = getRefs();
        ctx.currentEXFORRefs = new EXFOR_Refs();
        ctx.logger = new FormatFilterLoggerDebug();
        ctx.output = receiver;
        ctx.setDicProvider(dicProvider);
        EXFOR_SubentryFilter filter = new EXFOR_SubentryFilter();

        // Subentry 001 is always parsed first
        ctx.in = openSubentry(accessionNumber, 1);
        try {
            filter.parseSubentry(ctx, true);
        } catch (EXFOR_Exception e) {
            throw new EXFORBaseException(e);
        } catch (FormatFilterOutputException e) {
            throw new EXFORBaseException(e);
        } catch (IOException e) {
            throw new EXFORBaseException(e);
        }
        
        // For subaccession 1 the first parse already covers the request, so the second file is not
        // opened.
        if (subaccessionNumber != 1) {
            ctx.in = openSubentry(accessionNumber, subaccessionNumber);
            try {
                filter.parseSubentry(ctx, false);
            } catch (EXFOR_Exception e) {
                throw new EXFORBaseException(e);
            } catch (FormatFilterOutputException e) {
                throw new EXFORBaseException(e);
            } catch (IOException e) {
                throw new EXFORBaseException(e);
            }
        }
        
        // Both subentries must have reached the receiver. The parse itself can succeed without
        // delivering them.
        if (receiver.getSubentry001() == null) throw new EXFORBaseException("Subentry " + accessionNumber + ".001 not parsed");
        if (receiver.getSubentry() == null) throw new EXFORBaseException("Subentry " + accessionNumber + "." + subaccessionNumber + " not parsed");
        
        // Stored under the id that was asked for, which is the key getData checks after parsing.
        EXFOR_Data data = new EXFOR_Data(exforDataId, receiver.getSubentry001(), receiver.getSubentry());
        datas.put(exforDataId, data);
    }
    
    /**
     * Finds where one subentry is stored, as a file name, a zip entry, a byte offset and a length,
     * by joining EXFOR_LOCATIONS with EXFOR_FILES. It uses only the first matching row and returns
     * a stream over that slice. No row throws an EXFORBaseException.
     */
    private EXFOR_InputStream openSubentry(String accessionNumber, int subaccessionNumber) throws LocalBaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT FILE_NAME, ZIP_ENTRY, LOC_OFFSET, LOC_LENGTH ");
        sbSql.append("FROM EXFOR_LOCATIONS, EXFOR_FILES \n");
        sbSql.append("WHERE ACC = ?\n");
        sbSql.append("  AND SUBACC = " + subaccessionNumber + "\n");
        sbSql.append("  AND " + EXFORSchema.getJoinLocationsFiles());
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            pst.setString(1, accessionNumber);
            rs = pst.executeQuery();
            if (rs.next()) {
                final String file_name = rs.getString(1);
                final String zip_entry = rs.getString(2);
                final long offset = rs.getLong(3);
                final long length = rs.getLong(4);
                // The statement is closed before the stream is opened, and nulling keeps the
                // finally block from closing it twice. The returned stream is not closed in this
                // method.
                rs.close();
                rs = null;
                pst.close();
                pst = null;
                // IOException from opening the stream is wrapped, the same way as the SQL errors.
                InputStream inputStream = connection.openStream(file_name, zip_entry, offset, length);
                EXFOR_InputStream result = new EXFOR_InputStream(inputStream);
                return result;
            } else {
                throw new EXFORBaseException("Can't get location for accessionNumber=" + accessionNumber + " subaccessionNumber=" + subaccessionNumber);
            }
        } catch (SQLException e) {
            throw new EXFORBaseException(e);
        } catch (IOException e) {
            throw new EXFORBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new EXFORBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new EXFORBaseException(e);
                }
            }
        }
    }

}
