/*
 * One node of a serialized base tree that can stand at any level: the same class answers as
 * datatype, dataset, category or material, and each getter casts its id to the level asked for.
 * Levels above the material keep child levels by id, while a material keeps its datablocks. On
 * writing, the datablocks are flattened to arrays of data per datablock id. On reading they are
 * rebuilt with their parents linked, and the owning base later restores the transient parent links
 * of the levels through linkChildren.
 */
package janus.database.serialized;

import janus.data.Data;
import janus.data.DataNode;
import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.minimaterials.AngularMiniMaterialState;
import janus.database.minimaterials.CrossMiniMaterialState;
import janus.database.minimaterials.EnergeticMiniMaterialState;
import janus.database.minimaterials.EnergyAngleMiniMaterialState;
import janus.database.minimaterials.FissionMiniMaterialState;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisNode;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * One level (datatype, dataset, category or material) of a serialized base, holding its
 * children ; a material holds its datablocks. The whole tree is written with Java
 * serialization in the file base.dat of the base directory.
 */
public class SerializedDatabaseLevel implements DataType, DataSet, Category, Material, Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** name of the file holding a serialized base in its directory */
    public static final String BASE_FILE_NAME = "base.dat";

    /**
     * The id of this node's level; its type tells which of the level interfaces is meaningful
     * here.
     */
    private final JanisId id;

    private transient JanisNode parent;

    /** JanisId -> SerializedDatabaseLevel, for the levels above the material */
    private final Map children = new HashMap();

    /** DataBlockId -> DataBlock, for a material ; written as DataBlockId -> Data[] */
    private transient Map datablocks = new HashMap();

    public SerializedDatabaseLevel(JanisId id, JanisNode parent) {
        this.id = id;
        this.parent = parent;
    }

    /** Deletes the files and directories inside the directory (the directory stays) */
    public static void emptyDirectory(File directory) {
        // listFiles gives null when the path is not a readable directory, and the loop test then
        // does nothing.
        File[] files = directory.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Subdirectories are emptied first, since File.delete removes only empty
                // directories.
                emptyDirectory(files[i]);
            }
            files[i].delete();
        }
    }

    public JanisId getId() {
        return id;
    }

    public AbsoluteRefs getRefs() {
        // Built recursively up through the parents. The base at the top gives refs holding only
        // its id, so a material yields the base, datatype, dataset, category and material ids.
        return new AbsoluteRefs(parent.getRefs(), id);
    }

    public void setParent(JanisNode parent) {
        this.parent = parent;
    }

    /** Gives the children their parent again (after reading) */
    void linkChildren() {
        // Recurses through all the descendant levels; each level's datablocks are then pointed
        // back at their material.
        for (Iterator it = children.values().iterator(); it.hasNext();) {
            SerializedDatabaseLevel child = (SerializedDatabaseLevel) it.next();
            child.setParent(this);
            child.linkChildren();
        }
        for (Iterator it = datablocks.values().iterator(); it.hasNext();) {
            ((DataBlock) it.next()).setParent(this);
        }
    }

    /** @return the child level of the id, created when absent */
    SerializedDatabaseLevel getOrCreateChild(JanisId childId) {
        SerializedDatabaseLevel child = (SerializedDatabaseLevel) children.get(childId);
        // At most one child is created per id, so repeated puts under the same refs share their
        // levels.
        if (child == null) {
            child = new SerializedDatabaseLevel(childId, this);
            children.put(childId, child);
        }
        return child;
    }

    /** Adds the data to the datablock of the id (created when absent) */
    void addData(DataBlockId datablockId, Data data) throws BaseException {
        DataBlock datablock = (DataBlock) datablocks.get(datablockId);
        // A new datablock gets this material as its parent before any data are added, so its refs
        // are complete from the start.
        if (datablock == null) {
            datablock = new DataBlock(datablockId);
            datablock.setParent(this);
            datablocks.put(datablockId, datablock);
        }
        // Several data trees may go into one datablock; each call adds one.
        datablock.addDataTree(data);
    }

    private SerializedDatabaseLevel getChild(JanisId childId) throws BaseException {
        SerializedDatabaseLevel child = (SerializedDatabaseLevel) children.get(childId);
        if (child == null) {
            throw new BaseException("No " + childId + " in " + id);
        }
        return child;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the id and the child levels, which serialize in turn; the transient parent and
        // datablocks are not written.
        out.defaultWriteObject();
        Map datas = new HashMap();
        try {
            for (Iterator it = datablocks.values().iterator(); it.hasNext();) {
                DataBlock datablock = (DataBlock) it.next();
                Set ids = datablock.getDatasIds();
                // Each data of the datablock is fetched by a one-element id path and stored in an
                // array, so the datablock itself is never serialized.
                Data[] array = new Data[ids.size()];
                int i = 0;
                for (Iterator itIds = ids.iterator(); itIds.hasNext(); i++) {
                    array[i] = datablock.getData(new janus.data.DataId[] {(janus.data.DataId) itIds.next()});
                }
                datas.put(datablock.getDatablockId(), array);
            }
        } catch (BaseException e) {
            // A lookup failure becomes an IOException, which aborts the whole write.
            throw new IOException(e.getMessage());
        }
        out.writeObject(datas);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Deserialization runs no field initializers, so datablocks is null here until it is
        // assigned below; it must be set before addData uses it.
        in.defaultReadObject();
        Map datas = (Map) in.readObject();
        datablocks = new HashMap();
        try {
            for (Iterator it = datas.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                Data[] array = (Data[]) entry.getValue();
                for (int i = 0; i < array.length; i++) {
                    // Rebuilds each datablock through the same path used when it was first filled,
                    // with this level as the parent.
                    addData((DataBlockId) entry.getKey(), array[i]);
                    // addData links only the datablock; the parents inside each data tree are set
                    // here, recursively.
                    linkData(array[i]);
                }
            }
        } catch (BaseException e) {
            throw new IOException(e.getMessage());
        }
    }

    /** Gives the data below a read data node their parent again (Data.parent is not serialized) */
    private static void linkData(Data data) {
        if (data instanceof DataNode) {
            Data[] children = ((DataNode) data).getDatas();
            for (int i = 0; i < children.length; i++) {
                children[i].setParent(data);
                linkData(children[i]);
            }
        }
    }

    // DataType

    public DataTypeId getDatatypeId() {
        // Valid only on a datatype level; on other levels the cast of the id throws
        // ClassCastException, and the same holds for the other level getters.
        return (DataTypeId) id;
    }

    public DataSet getDataset(DataSetId datasetId) throws BaseException {
        // A missing id raises BaseException through getChild rather than returning null.
        return getChild(datasetId);
    }

    public Set getDatasetsIds() throws BaseException {
        // Each call returns a new set, so changes to it don't reach the children.
        return new HashSet(children.keySet());
    }

    public boolean isDatasetPresent(DataSetId datasetId) throws BaseException {
        return children.containsKey(datasetId);
    }

    // DataSet

    public DataSetId getDatasetId() {
        return (DataSetId) id;
    }

    public Category getCategory(CategoryId categoryId) throws BaseException {
        return getChild(categoryId);
    }

    public Set getCategoriesIds() throws BaseException {
        return new HashSet(children.keySet());
    }

    public boolean isCategoryPresent(CategoryId categoryId) throws BaseException {
        return children.containsKey(categoryId);
    }

    // Category

    public CategoryId getCategoryId() {
        return (CategoryId) id;
    }

    public Material getMaterial(MaterialId materialId) throws BaseException {
        return getChild(materialId);
    }

    public Set getMaterialsIds() throws BaseException {
        return new HashSet(children.keySet());
    }

    public boolean isMaterialPresent(MaterialId materialId) throws BaseException {
        return children.containsKey(materialId);
    }

    /** One state per chartable material, of the kind of the category */
    public MiniMaterialMatrix getMiniMaterialMatrix() throws BaseException {
        CategoryId categoryId = getCategoryId();
        MiniMaterialMatrix result = new MiniMaterialMatrix();
        // Only chartable material ids get a state; other materials, and categories outside the
        // five handled here, add nothing to the matrix.
        for (Iterator it = children.keySet().iterator(); it.hasNext();) {
            Object materialId = it.next();
            if (!(materialId instanceof ChartableMaterialId)) {
                continue;
            }
            ChartableMaterialId chartId = (ChartableMaterialId) materialId;
            if (categoryId.equals(CategoryId.CROSS)) {
                // Cross states carry NaN for both values, since no numbers are computed here.
                result.setMiniMaterialState(new CrossMiniMaterialState(chartId, Double.NaN, Double.NaN));
            } else if (categoryId.equals(CategoryId.ANGULAR)) {
                result.setMiniMaterialState(new AngularMiniMaterialState(chartId));
            } else if (categoryId.equals(CategoryId.ENERGETIC)) {
                result.setMiniMaterialState(new EnergeticMiniMaterialState(chartId));
            } else if (categoryId.equals(CategoryId.ENERGYANGLE)) {
                result.setMiniMaterialState(new EnergyAngleMiniMaterialState(chartId));
            } else if (categoryId.equals(CategoryId.FISSION)) {
                result.setMiniMaterialState(new FissionMiniMaterialState(chartId, null, FissionMiniMaterialState.TARGET));
            }
        }
        return result;
    }

    // Material

    public MaterialId getMaterialId() {
        return (MaterialId) id;
    }

    public DataBlock getDatablock(DataBlockId datablockId) throws BaseException {
        // A material with no datablock of this id throws instead of returning null;
        // isDatablockPresent tests for it first.
        DataBlock result = (DataBlock) datablocks.get(datablockId);
        if (result == null) {
            throw new BaseException("No " + datablockId + " in " + id);
        }
        return result;
    }

    public Set getDatablocksIds() throws BaseException {
        return new HashSet(datablocks.keySet());
    }

    public boolean isDatablockPresent(DataBlockId datablockId) throws BaseException {
        return datablocks.containsKey(datablockId);
    }

    public String toString() {
        return String.valueOf(id);
    }
}
