/*
 * Holds a serialized base as a map from datatype ids to level objects, either empty for building
 * or read in one piece from a stream with Java serialization. Reading restores the parent links
 * that serialization leaves out, from the base down through every level, so refs can be computed
 * from any node. Building code grows the tree with getOrCreateDatatype and then calls write;
 * browsing goes through the Base methods, and searching always fails.
 */
package janus.database.serialized;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.search.Search;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisNode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A base read from (and written to) the base.dat file of a serialized base : its datatypes and
 * what they hold. It has no search.
 */
public class SerializedBase implements Base {

    private final BaseId baseId;

    /** DataTypeId -> SerializedDatabaseLevel */
    private final Map datatypes;

    /** An empty base */
    SerializedBase(BaseId baseId) {
        this.baseId = baseId;
        this.datatypes = new HashMap();
    }

    /** Reads the base from the stream of its base.dat */
    SerializedBase(BaseId baseId, InputStream in) throws BaseException {
        this.baseId = baseId;
        try {
            ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(in));
            try {
                // The whole tree, with the datablocks of every material, is read by this one call;
                // closing the object stream also closes the given stream.
                datatypes = (Map) ois.readObject();
            } finally {
                ois.close();
            }
        } catch (IOException e) {
            throw new BaseException("Can't read " + baseId.toShortString(), e);
        } catch (ClassNotFoundException e) {
            throw new BaseException("Can't read " + baseId.toShortString(), e);
        }
        // Parents are transient in the levels, so each datatype is pointed back at this base and
        // then links its own children, down to the datablocks.
        for (Iterator it = datatypes.values().iterator(); it.hasNext();) {
            SerializedDatabaseLevel datatype = (SerializedDatabaseLevel) it.next();
            datatype.setParent(this);
            datatype.linkChildren();
        }
    }

    /** Writes the base in the file base.dat of the directory */
    void write(File directory) throws BaseException {
        try {
            // The directory and any missing parents are created first, so writing into a fresh
            // path works.
            directory.mkdirs();
            ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(
                new FileOutputStream(new File(directory, SerializedDatabaseLevel.BASE_FILE_NAME))));
            try {
                // Writes the same map the reading constructor expects, so a base written here
                // reads back through openBase.
                oos.writeObject(datatypes);
            } finally {
                oos.close();
            }
        } catch (IOException e) {
            throw new BaseException("Can't write " + baseId.toShortString(), e);
        }
    }

    /** @return the datatype level of the id, created when absent */
    SerializedDatabaseLevel getOrCreateDatatype(DataTypeId datatypeId) {
        // Repeated calls with one id return the same level, so several puts share a datatype.
        SerializedDatabaseLevel datatype = (SerializedDatabaseLevel) datatypes.get(datatypeId);
        if (datatype == null) {
            datatype = new SerializedDatabaseLevel(datatypeId, this);
            datatypes.put(datatypeId, datatype);
        }
        return datatype;
    }

    public BaseId getBaseId() {
        return baseId;
    }

    public JanisId getId() {
        return baseId;
    }

    public AbsoluteRefs getRefs() {
        return new AbsoluteRefs(baseId);
    }

    public void setParent(JanisNode parent) {
        // a base has no parent
    }

    public DataType getDataType(DataTypeId datatypeId) throws BaseException {
        DataType result = (DataType) datatypes.get(datatypeId);
        if (result == null) {
            throw new BaseException("No " + datatypeId + " in " + baseId.toShortString());
        }
        return result;
    }

    public Set getDatatypesIds() throws BaseException {
        // Returns a copy of the keys, so callers can't change the map through it.
        return new HashSet(datatypes.keySet());
    }

    public boolean isDatatypePresent(DataTypeId datatypeId) throws BaseException {
        return datatypes.containsKey(datatypeId);
    }

    public Search getSearch(SearchType searchType) throws BaseException {
        // A serialized base has no search of any type, which matches isSearchPresent always
        // answering false.
        throw new BaseException("No search in " + baseId.toShortString());
    }

    public boolean isSearchPresent(SearchType searchType) throws BaseException {
        return false;
    }

    public void shutdown() throws BaseException {
    }
}
