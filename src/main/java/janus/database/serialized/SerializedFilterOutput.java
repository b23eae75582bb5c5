/*
 * Collects data in an in-memory SerializedBase tree and writes that tree to the directory only on
 * commit. The constructor and rollback both go through readOrCreate, which reads the base back
 * when the base file is in the directory and otherwise starts an empty one. put descends datatype,
 * dataset, category and material, then adds the data under the datablock id. Relative refs given
 * to setOverwriteRelativesRefs apply to every later put until they are replaced.
 */
package janus.database.serialized;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;

import java.io.File;

/**
 * Write side of a serialized base : the data put are kept in memory, then written in base.dat
 * by commit. The data put after the last commit are dropped by rollback.
 */
public class SerializedFilterOutput implements BaseFormatFilterOutput {

    private final SerializedBaseId baseId;

    private final File directory;

    private SerializedBase base;

    /**
     * Null means refs are used as passed to put; once set, these refs stay in force for every
     * later put.
     */
    private RelativesRefs overwriteRefs;

    SerializedFilterOutput(SerializedBaseId baseId, File directory) throws BaseException {
        this.baseId = baseId;
        this.directory = directory;
        this.base = readOrCreate();
    }

    /**
     * The cast relies on baseId opening a SerializedBase; without the file, a new empty base
     * replaces whatever was in memory.
     */
    private SerializedBase readOrCreate() throws BaseException {
        if (new File(directory, SerializedDatabaseLevel.BASE_FILE_NAME).exists()) {
            return (SerializedBase) baseId.openBase();
        }
        return new SerializedBase(baseId);
    }

    /** The refs must reach the datablock (or hold no level) ; the levels set by setOverwriteRelativesRefs win */
    public void put(AbsoluteRefs refs, Data data, FormatRefs outputRefs, Location location) throws FormatFilterOutputException {
        if (data == null) {
            return;
        }
        if (overwriteRefs != null) {
            refs = refs.overwriteWith(overwriteRefs);
        }
        // Data put with no level at all (an EXFOR subentry, kept only by an EXFOR base) has no place here
        if (refs.getDatatypeId() == null && refs.getDatasetId() == null && refs.getCategoryId() == null
            && refs.getMaterialId() == null && refs.getDatablockId() == null) {
            return;
        }
        // Refs with only some levels set are rejected rather than skipped, and the message gives
        // the data id and the refs.
        if (refs.getDatatypeId() == null || refs.getDatasetId() == null || refs.getCategoryId() == null
            || refs.getMaterialId() == null || refs.getDatablockId() == null) {
            throw new FormatFilterOutputException("Incomplete refs for " + data.getDataId() + " : " + refs.toShortString());
        }
        // Each call goes one level down by id, from datatype to material, then adds the data under
        // the datablock id; a tree BaseException is rethrown as the output's exception type.
        try {
            base.getOrCreateDatatype(refs.getDatatypeId())
                .getOrCreateChild(refs.getDatasetId())
                .getOrCreateChild(refs.getCategoryId())
                .getOrCreateChild(refs.getMaterialId())
                .addData(refs.getDatablockId(), data);
        } catch (BaseException e) {
            throw new FormatFilterOutputException(e);
        }
    }

    public ArcDicProvider getDicProvider() {
        return ArcDicResourceProvider.INSTANCE;
    }

    public void commit() throws BaseException {
        // The whole in-memory tree is written, not only the puts since the last commit, and it
        // stays in memory, so later puts add to it.
        base.write(directory);
    }

    public void rollback() throws BaseException {
        // Reloading replaces the tree, so every put since the last write is lost; with no base
        // file yet, the base restarts empty.
        base = readOrCreate();
    }

    /**
     * Nothing is written here: only commit writes the tree, so puts made after the last commit
     * stay unwritten.
     */
    public void close() throws BaseException {
    }

    public File getLogPath() {
        return directory;
    }

    public void setOverwriteRelativesRefs(RelativesRefs relativesRefs) {
        this.overwriteRefs = relativesRefs;
    }
}
