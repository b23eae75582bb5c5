/*
 * Builds a datablock of an ENDF material by re-reading each listed section from the data file it
 * was imported from. The section's file name, zip entry, offset and length come from
 * endf_locations joined with endf_files. The filter for its MF then parses that byte range, and
 * every non-null datum it emits is added to the block through the Receiver. All of this happens in
 * the constructor, in the order of the given list, and any failure aborts the construction.
 */
package janus.database.local.endf;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.CategoryId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterLoggerDebug;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.files.ENDF_FileFilter;
import janus.format.endf.files.ENDF_MF10Filter;
import janus.format.endf.files.ENDF_MF1Filter;
import janus.format.endf.files.ENDF_MF33Filter;
import janus.format.endf.files.ENDF_MF3Filter;
import janus.format.endf.files.ENDF_MF5Filter;
import janus.format.endf.files.ENDF_MF8Filter;
import janus.format.endf.files.ENDF_MF9Filter;
import janus.format.endf.files.ENDF_ZapFilter;
import janus.format.endf.filters.ENDF_InputStream;
import janus.format.endf.problems.ENDF_Exception;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Datablock of an ENDF material: its sections are read back from the data files (endf_locations,
 * endf_files) and parsed by the filter of their MF, every data they give going into the block.
 */
public class ENDFDatablock extends DataBlock {

    /** A section of the block, as listed in endf_sections. */
    public static class DatabaseSection {
        /**
         * Database key of the section, used to find its stored location.
         */
        private int sec_key;
        private int mf;
        private int mt;

        public DatabaseSection(int sec_key, int mf, int mt) {
            this.sec_key = sec_key;
            this.mf = mf;
            this.mt = mt;
        }

        public int getSecKey() {
            return sec_key;
        }

        public int getMF() {
            return mf;
        }

        public int getMT() {
            return mt;
        }
    }

    /** Receives the data of the parsed sections. */
    private class Receiver implements FormatFilterOutput {
        public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
            // Null data from a filter are skipped rather than added.
            if (data == null) {
                return;
            }
            try {
                addData(data);
            } catch (BaseException e) {
                // Errors from adding data are carried back through the filter as
                // FormatFilterOutputException, keeping only their text.
                throw new FormatFilterOutputException(e.toString());
            }
        }

        public ArcDicProvider getDicProvider() {
            return ArcDicResourceProvider.INSTANCE;
        }
    }

    /**
     * The one instance returned for MF1 and handed to every MF8 filter of this block, so both see
     * the same object across sections.
     */
    private ENDF_MF1Filter mf1Filter = new ENDF_MF1Filter();

    public ENDFDatablock(DataBlockId id, ENDFMaterial parent, List sections) throws BaseException {
        super(id);
        // The parent is set before any section is parsed and added.
        setParent(parent);
        for (Iterator it = sections.iterator(); it.hasNext();) {
            parseSection(parent, (DatabaseSection) it.next());
        }
    }

    /**
     * MF/MT predicate of the sections of a datablock in a category, e.g. "((mf=3 AND mt=102) OR
     * (mf=9 AND mt=102) ...)".
     */
    static String buildDatablockCondition(CategoryId categoryId, DataBlockId datablockId) throws ENDFBaseException {
        ENDF_DatabaseIdConverter.MfMt[] mfmts;
        try {
            // The converter maps a category and datablock id to MF/MT pairs; its format exception
            // is rewrapped as a base exception with the message only.
            mfmts = ENDF_DatabaseIdConverter.CategoryIdDatablockId2MfMt(categoryId, datablockId);
        } catch (ENDF_Exception e) {
            throw new ENDFBaseException(e.getMessage());
        }
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < mfmts.length; i++) {
            if (i > 0) {
                sb.append(" OR ");
            }
            // Two pairs give for example "((mf=3 AND mt=102) OR (mf=9 AND mt=102))".
            sb.append("(mf=").append(mfmts[i].getMf()).append(" AND mt=").append(mfmts[i].getMt()).append(")");
        }
        if (mfmts.length == 0) {
            // With no pairs the predicate becomes "(1=0)", which matches no section, instead of
            // the empty "()".
            sb.append("1=0");
        }
        sb.append(")");
        return sb.toString();
    }

    private void parseSection(ENDFMaterial material, DatabaseSection section) throws BaseException {
        String fileName;
        String zipEntry;
        long offset;
        long length;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = material.getConnection().prepareStatement("SELECT file_name, zip_entry, loc_offset, loc_length "
                + "FROM endf_locations, endf_files WHERE endf_locations.file_key = endf_files.file_key AND sec_key=?");
            pst.setInt(1, section.getSecKey());
            rs = pst.executeQuery();
            if (!rs.next()) {
                // A section without a stored location is skipped, so the block may end up with
                // fewer sections than listed.
                return;
            }
            fileName = rs.getString(1);
            zipEntry = rs.getString(2);
            offset = rs.getLong(3);
            length = rs.getLong(4);
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            // Database resources are released before the data file is opened.
            ENDFBase.close(rs, pst);
        }

        InputStream in = material.getConnection().openStream(fileName, zipEntry, offset, length);
        ENDF_FilterContext ctx = new ENDF_FilterContext();
        ctx.in = new ENDF_InputStream(new BufferedInputStream(in));
        // The filter output refers to this material's references.
        ctx.currentRefs = new AbsoluteRefs(material.getRefs());
        // The MF is set beforehand because the filter is then asked only for one MT within it.
        ctx.currentENDFRefs.setMF(section.getMF());
        ctx.logger = new FormatFilterLoggerDebug();
        ctx.output = new Receiver();
        try {
            getFileFilter(section.getMF()).parseMT(ctx, section.getMT());
        } catch (IOException e) {
            // All parse failures are rewrapped with the MF/MT of the failing section and stop the
            // construction.
            throw new ENDFBaseException("Can't read MF" + section.getMF() + "/MT" + section.getMT() + " : " + e);
        } catch (ENDF_Exception e) {
            throw new ENDFBaseException("Can't read MF" + section.getMF() + "/MT" + section.getMT() + " : " + e);
        } catch (FormatFilterOutputException e) {
            throw new ENDFBaseException("Can't read MF" + section.getMF() + "/MT" + section.getMT() + " : " + e);
        } finally {
            try {
                // A failure to close is ignored, since the data have already been read or the
                // parse has already failed.
                in.close();
            } catch (IOException e) {
                // nothing more to do with this stream
            }
        }
    }

    private ENDF_FileFilter getFileFilter(int mf) {
        // Every MF except 1 gets a new filter per section. MFs without a dedicated filter,
        // including 2, 4 and 6, go to ENDF_ZapFilter.
        switch (mf) {
        case 1: return mf1Filter;
        case 3: return new ENDF_MF3Filter();
        case 5: return new ENDF_MF5Filter();
        case 8: return new ENDF_MF8Filter(mf1Filter);
        case 9: return new ENDF_MF9Filter();
        case 10: return new ENDF_MF10Filter();
        case 33: return new ENDF_MF33Filter();
        default: return new ENDF_ZapFilter();
        }
    }
}
