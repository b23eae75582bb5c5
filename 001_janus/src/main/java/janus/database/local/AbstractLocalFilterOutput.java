package janus.database.local;

import janus.data.Data;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;

import java.io.File;
import java.sql.SQLException;

/**
 * Write side of a local base on one LocalConnection, in one transaction (auto-commit off) that
 * commit() ends. Each put has its refs overwritten by the overwrite refs, if any, then goes to
 * putImpl.
 */
public abstract class AbstractLocalFilterOutput implements BaseFormatFilterOutput {

    protected LocalConnection connection;

    private File logDirectory;

    private RelativesRefs overwriteRelativesRefs;

    protected AbstractLocalFilterOutput(LocalConnection connection, File logDirectory) throws BaseException {
        this.connection = connection;
        this.logDirectory = logDirectory;
        try {
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public abstract void putImpl(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException;

    public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException {
        if (overwriteRelativesRefs != null && refs != null) {
            refs = refs.overwriteWith(overwriteRelativesRefs);
        }
        putImpl(refs, data, formatRefs, location);
    }

    /** Work to do before the connection is closed (statements, constraints). */
    public void doCloseOperations() throws BaseException {
    }

    /** Work to do before each commit (statements, lookup tables). */
    public void doCommitOperations() throws BaseException {
    }

    public void commit() throws BaseException {
        try {
            connection.commit();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public void rollback() throws BaseException {
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public void close() throws BaseException {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public File getLogPath() {
        return logDirectory;
    }

    public void setOverwriteRelativesRefs(RelativesRefs relativesRefs) {
        this.overwriteRelativesRefs = relativesRefs;
    }
}
