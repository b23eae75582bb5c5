package janus.database;

import janus.data.Data;
import janus.data.DataId;
import janus.data.DataIdTreeNode;
import janus.data.DataNode;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisIdHashSet;
import janus.db.JanisIdSet;
import janus.db.JanisNode;
import janus.debug.Assertion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Container for Datas, keyed by their DataId.
 */
public class DataBlock implements DatabaseLevel {
	/**
	 * Not serialized, so setParent must run again after deserialization. getRefs dereferences it,
	 * and getMaterial casts it to Material, so a parent of another type throws ClassCastException.
	 */
	protected transient JanisNode parent;

	protected DataBlockId id;
	protected HashMap datas;
	protected boolean useRuntimeDatas;

	/**
	 * Protected constructor for use by sub-classes ONLY.
	 */
	protected DataBlock() {
		// id stays null until a subclass sets it, and toString dereferences it.
		this.id = null;
		this.datas = new HashMap();
		this.useRuntimeDatas = false;
	}

	/**
	 * Creates a new DataBlock.
	 *
	 * @param newId The newId of this datablock.
	 */
	public DataBlock(DataBlockId newId) {
		this.id = newId;
		this.datas = new HashMap();
		this.useRuntimeDatas = false;
	}

	/**
	 * Creates a new DataBlock.
	 *
	 * @param newId The newId of this datablock.
	 * @param useRuntimeDatas TRUE if this datablock uses runtime datas.
	 */
	public DataBlock(DataBlockId newId, boolean useRuntimeDatas) {
		this.id = newId;
		this.datas = new HashMap();
		this.useRuntimeDatas = useRuntimeDatas;
	}

	/**
	 * Adds a Data to the datablock.
	 * If the data's id was already present, it will be replaced.
	 */
	public void addData(Data dataToAdd) throws BaseException {
 			// The parent is set even when the put replaces an existing Data under the same id.
 			dataToAdd.setParent(this);
			this.datas.put(dataToAdd.getDataId(), dataToAdd);
	}

	/**
	* Adds a piece of data tree to the DataBlock.
	* 
	* <p>If it is already present, the given dataTree is merged with the existing.
	*/
	public void addDataTree(Data dataToAdd) throws BaseException {
			// The parent is set before the conflict check, so it stays set even when the method
			// throws.
			dataToAdd.setParent(this);

			DataId dataToAddId = (DataId) dataToAdd.getDataId();
			if (this.datas.containsKey(dataToAddId)) {
				Data dataPresent = (Data)this.datas.get(dataToAddId);
				DataId dataPresentId = dataPresent.getDataId();
				
				// Merging happens only between two DataNodes. The children of the new node go one
				// by one into the existing node through its own addDataTree.
				if ((dataPresent instanceof DataNode == false) || (dataToAdd instanceof DataNode == false) || (dataToAddId.equals(dataPresentId) == false)) {
					throw new BaseException("Can't add ["+dataToAddId.toString()+"], already present");
				} else {
					DataNode datanodePresent = (DataNode) dataPresent;
					DataNode datanodeToAdd = (DataNode) dataToAdd;
				 
					Data[] datasToAdd = datanodeToAdd.getDatas();
					for (int i=0;i<datasToAdd.length; i++) {
						Data data = datasToAdd[i];
						datanodePresent.addDataTree(datasToAdd[i]);
					}
				}		
			} else {
				this.datas.put(dataToAddId, dataToAdd);
			}
	}

	/**
	* Generic data request method.
	* <p>Can be used for any depth.
	*/
	public Data getData(DataId[] dataIds) throws BaseException {
		// Consumes the first id here and passes the rest to the Data found. For example, [a, b, c]
		// looks up a and asks it for [b, c]. An empty array throws ArrayIndexOutOfBoundsException.
		Data d;
		
		if (datas.containsKey(dataIds[0])== false)
			throw new BaseException("Can't find data ["+dataIds[0]+"] in ["+this.getId()+"]");
			
		d = (Data) datas.get(dataIds[0]);
		
		if (dataIds.length == 1)
			return d;
			
		DataId[] requestIds = new DataId[dataIds.length -1];
		for (int i=1;i<dataIds.length;i++)
			requestIds [i-1] = dataIds[i];
		return d.getData(requestIds);
	}

	public DatabaseLevelId getDatabaseLevelId() {
		return this.id;
	}

	public DataBlockId getDatablockId() {
		return this.id;
	}

	/**
	 * Returns the DataIdTreeNodes built from all the datas in this Datablock.
	 *
	 */
	public DataIdTreeNode[] getDataIdTreeNodes() throws BaseException {
		// The returned nodes follow HashMap iteration order, which is unspecified.
		Assertion.verify(this.useRuntimeDatas == false, "Call of getDataIdTreeNodes on a Datablock with useRuntimeDatas set");
		
		List datasIdsTreeNodes = new ArrayList();
		Iterator it = this.datas.keySet().iterator();
		while(it.hasNext()) {
			DataId id = (DataId) it.next();
			Data data = (Data) datas.get(id);
			datasIdsTreeNodes.add(data.buildDataIdTreeNode());
		}
		return (DataIdTreeNode[])((DataIdTreeNode[])datasIdsTreeNodes.toArray(new DataIdTreeNode[0]));
	}

	public JanisIdSet getDatasIds() throws BaseException {
		return new JanisIdHashSet(datas.keySet());
	}

	public JanisId getId() {
		return this.id;
	}

	public Material getMaterial() {
		return (Material)this.parent;
	}

	public AbsoluteRefs getRefs() {
		return new AbsoluteRefs(this.parent.getRefs(), id);
	}

	public boolean isDataPresent(DataId dataId) throws BaseException {
		return datas.containsKey(dataId);
	}

	public void setParent(JanisNode parent) {
		this.parent = parent;
	}
	
	public String toString() {
		return this.id.toString();
	}

	public boolean useRuntimeDatas() {
		return this.useRuntimeDatas;
	}
}
