/*
 * Builds the data block of one X4C reaction by looking up where its text lies in a data file,
 * opening that range and running the X4C format filter over it. load uses the parent material's
 * connection both for the location query and for opening the stream. Every non-null item the
 * filter emits goes through the inner Receiver into addData, so the block is filled when the
 * constructor returns.
 */
package janus.database.local.x4c;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.DataBlock;
import janus.database.x4c.X4CWorkId;
import janus.db.AbsoluteRefs;
import janus.format.Format;
import janus.format.FormatFilterLoggerDebug;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.x4c.X4C_FormatId;

import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Datablock of one X4C reaction: its lines are read back from the data file (x4c_locations,
 * x4c_files) and parsed by the X4C filter, every data it gives going into the block.
 */
public class X4CDatablock extends DataBlock {

    /** Receives the data of the parsed lines. */
    private class Receiver implements FormatFilterOutput {
        /**
         * Called by the filter for each parsed item; null data is ignored, and a BaseException
         * from addData becomes FormatFilterOutputException so it can cross the filter interface
         * and make load fail.
         */
        public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
            if (data == null) {
                return;
            }
            try {
                addData(data);
            } catch (BaseException e) {
                throw new FormatFilterOutputException(e.toString());
            }
        }

        public ArcDicProvider getDicProvider() {
            return ArcDicResourceProvider.INSTANCE;
        }
    }

    public X4CDatablock(X4CMaterial parent, X4CWorkId id) throws BaseException {
        super(id);
        setParent(parent);
        // load runs inside the constructor, so a missing location or a parse error means no block
        // is created.
        load(parent);
    }

    /** e.g. "x4c_reactions.work_no='12345' AND x4c_reactions.subwork_no=2 AND x4c_reactions.reaction_pointer=' '" */
    static String buildDatablockCondition(X4CWorkId workId) {
        // Single quotes in the work number and reaction pointer are doubled to keep them inside
        // their SQL literals; the subwork number is written bare.
        StringBuffer sb = new StringBuffer();
        sb.append("x4c_reactions.work_no='").append(workId.getWork().replace("'", "''")).append("'");
        sb.append(" AND x4c_reactions.subwork_no=").append(workId.getSubwork());
        sb.append(" AND x4c_reactions.reaction_pointer='").append(String.valueOf(workId.getReactionPointer()).replace("'", "''")).append("'");
        return sb.toString();
    }

    private void load(X4CMaterial material) throws BaseException {
        X4CWorkId workId = (X4CWorkId) id;
        String fileName;
        String zipEntry;
        long offset;
        long length;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // The three key values are bound as parameters; the join supplies the file name and
            // zip entry for the location row.
            pst = material.getConnection().prepareStatement("SELECT file_name, zip_entry, loc_offset, loc_length "
                + "FROM x4c_locations, x4c_files WHERE x4c_locations.file_key = x4c_files.file_key "
                + "AND work_no=? AND subwork_no=? AND reaction_pointer=?");
            pst.setString(1, workId.getWork());
            pst.setInt(2, workId.getSubwork());
            pst.setString(3, String.valueOf(workId.getReactionPointer()));
            rs = pst.executeQuery();
            // Only the first row is used; no row at all means the reaction has no stored location.
            if (!rs.next()) {
                throw new X4CBaseException("No location for " + workId);
            }
            fileName = rs.getString(1);
            zipEntry = rs.getString(2);
            offset = rs.getLong(3);
            length = rs.getLong(4);
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        } finally {
            // The query objects are closed before the stream is opened, so nothing from the query
            // stays open during parsing.
            X4CBase.close(rs, pst);
        }
        InputStream in = material.getConnection().openStream(fileName, zipEntry, offset, length);
        try {
            Format format = X4C_FormatId.INSTANCE.getFormat();
            // Each item the parse produces reaches Receiver.put.
            format.getFilter().parse(format.open(in), new Receiver(), new FormatFilterLoggerDebug(), null, null);
        } catch (IOException e) {
            // Read errors and receiver errors both end as X4CBaseException naming the work id.
            throw new X4CBaseException("Can't read " + workId + " : " + e);
        } catch (FormatFilterOutputException e) {
            throw new X4CBaseException("Can't read " + workId + " : " + e);
        } finally {
            try {
                // The stream is closed even after a failed parse.
                in.close();
            } catch (IOException e) {
                // nothing more to do once the block is read
            }
        }
    }
}
