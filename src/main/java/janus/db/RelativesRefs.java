package janus.db;

import janus.data.DataId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 *  References (category id, data set id, etc..) that are not necessarily
 * absolute. <BR>
 * For instance, the category id might be null for this object,
 * this way, we might know that this object is valid for all categories.<BR>
 *
 * RelativeRefs are (de)serializable though (see {@link AbstractRefs} comments)
 */
public class RelativesRefs extends AbstractRefs implements Serializable {

    /**
     * Changing this value breaks deserialization of instances serialized before the change.
     */
    public static final long serialVersionUID = 5350643909130537284L;

    public RelativesRefs() {
        super();
    }

    /**
     * Copy constructor
     */
    public RelativesRefs(AbstractRefs aRefs) {
        super(aRefs);
    }

    /**
     * Does this (relative) references match the given (absolute) reference ?<BR>
     * This means that every non-null level here is equals() to the corresponding
     * level in the other object.
     */
    public boolean absoluteMatchThis(AbsoluteRefs absRefs) {

        // test all the things one by one
        if (connectionId != null && !connectionId.equals(absRefs.connectionId))
            return false;

        // Same rule for every level: null here matches anything, even null in absRefs, while a
        // non-null level must be equals() to the other one.
        if (datatypeId != null && !datatypeId.equals(absRefs.datatypeId))
            return false;

        if (datasetId != null && !datasetId.equals(absRefs.datasetId))
            return false;

        if (categoryId != null && !categoryId.equals(absRefs.categoryId))
            return false;

        if (materialId != null && !materialId.equals(absRefs.materialId))
            return false;

        if (datablockId != null && !datablockId.equals(absRefs.datablockId))
            return false;

        // Only the common prefix of data ids is compared; extra levels on either side are ignored.
        for (int i = 0; i < dataIds.size() && i < absRefs.dataIds.size(); i++) {
            if (dataIds.get(i) != null && !dataIds.get(i).equals(absRefs.dataIds.get(i)))
                return false;
        }

        // everything matched
        return true;
    }

    /**
     * Are the references a valid relative reference ?<BR>
     * Valid means : we can compute an absolute reference
     * from this relative reference and from the given origin.<BR><BR>
     *
     * <B>Warning</B> : the origin's reference and its ancestors must be fully qualified
     * ! This means no level in the refs object should have null since the database root.
     * @param refsOrigin an absolute Refs object that is used to fill in the blank in this one.
     * This one absolute Refs object must be fully qualified !<BR><BR>
     *
     * <B>Remark</B> : in case of data ids, the data ids can not be fully
     * qualified (since missing levels in the common branches are
     * desired, e.g. in the categories) !
     */
    public boolean canComputeAbsoluteRefs(AbsoluteRefs refsOrigin) {

        // if the data id level are missing, we must check if the origin also
        // misses the corresponding levels.
        for (int i = dataIds.size() - 1; i >= 0; i--)
            if (dataIds.get(i) == null && i >= refsOrigin.dataIds.size())
                return false;

        // the other usual levels are mandatory though... check that they are set
        // => either in the relative refs or in the origin
        if (datablockId == null && refsOrigin.datablockId == null)
            return false;

        // Each fixed level must be set on at least one side; when both are set, this object's
        // value wins in computeAbsoluteRefs.
        if (materialId == null && refsOrigin.materialId == null)
            return false;

        if (categoryId == null && refsOrigin.categoryId == null)
            return false;

        if (datasetId == null && refsOrigin.datasetId == null)
            return false;

        if (datatypeId == null && refsOrigin.datatypeId == null)
            return false;

        if (connectionId == null && refsOrigin.connectionId == null) {
            return false;
        }

        // A true result means computeAbsoluteRefs neither reaches a null origin level nor throws
        // for a missing data id level.
        return true;
    }

    /**
     * Copy operation : copies each sub-id and clones the data ids list.<BR>
     */
    @Override
    public Object clone() {
        // The ids are shared with this object, not copied. Only the data ids list is new (a
        // shallow ArrayList clone), so setting an entry in the clone leaves this object unchanged.
        RelativesRefs result = new RelativesRefs();

        // copy each sub-id

        result.connectionId = (connectionId == null ? null : connectionId);
        result.datatypeId = (datatypeId == null ? null : datatypeId);
        result.datasetId = (datasetId == null ? null : datasetId);
        result.categoryId = (categoryId == null ? null : categoryId);
        result.materialId = (materialId == null ? null : materialId);
        result.datablockId = (datablockId == null ? null : datablockId);
        result.dataIds = (dataIds == null ? null : (ArrayList) dataIds.clone());

        return result;
    }

    /**
     * Compute absolute refs starting from a source.<BR>
     * If this RelativesRefs only specifies a few levels of the full refs
     * hierarchy,<BR> this method returns an AbsoluteRefs having all the
     * levels set.<BR>
     * <BR>
     * <B>Warning</B> : absolute refs from which this refs is created must be
     * valid !<BR>
     * Valid means that the refs must have all levels defined (connection Id,
     * datablock Id, ...).<BR>
     *
     * @param refsOrigin
     *  The full refs from which we extract the undecided Ids
     * @see #canComputeAbsoluteRefs(AbsoluteRefs)
     */
    public AbsoluteRefs computeAbsoluteRefs(AbsoluteRefs refsOrigin) {
        // Levels are filled top-down, from connection to data block; a level set here takes
        // precedence over refsOrigin.
        AbsoluteRefs result;

        // Create the result (partially complete)
        if (this.connectionId != null)
            result = new AbsoluteRefs(this.connectionId);
        else
            result = new AbsoluteRefs(refsOrigin.connectionId);

        if (this.datatypeId != null)
            this.datatypeId.completeRefs(result);
        else
            refsOrigin.datatypeId.completeRefs(result);

        if (this.datasetId != null)
            this.datasetId.completeRefs(result);
        else
            refsOrigin.datasetId.completeRefs(result);

        if (this.categoryId != null)
            this.categoryId.completeRefs(result);
        else
            refsOrigin.categoryId.completeRefs(result);

        if (this.materialId != null)
            this.materialId.completeRefs(result);
        else
            refsOrigin.materialId.completeRefs(result);

        if (this.datablockId != null)
            this.datablockId.completeRefs(result);
        else
            refsOrigin.datablockId.completeRefs(result);

        // The dataIds[] library must be handled with care.
        LinkedList dataIdsList = new LinkedList();

        // A non-null entry is kept and a null entry takes the origin's entry at the same index.
        // With this [a, null] and origin [x, y, z] the result is [a, y]; origin entries past this
        // list's length are not carried over.
        for (int i = 0; i < this.dataIds.size(); i++) {
            if (this.dataIds.get(i) != null)
                dataIdsList.add(this.dataIds.get(i));
            else {
                // Assume that refsOrigin is valid
                if (i < refsOrigin.dataIds.size())
                    dataIdsList.add(refsOrigin.dataIds.get(i));
                else
                {
                    // If we land here, then one dataId level is missing ...
                    // this is malformed refs and should have been caught by call
                    // to canComputeAbsoluteRefs()
                    throw new RuntimeException(
                            "Can't compute absolute refs : a dataId level is missing");
                }
            }
        }

        // Reached only when every null entry had an origin counterpart; otherwise the
        // RuntimeException above was thrown.
        DataId[] dataIds = (DataId[]) dataIdsList.toArray(new DataId[dataIdsList.size()]);
        result.setDataIds(dataIds);

        return result;
    }

    /**
     * Get the first defined levels of references, up to the first undefined level.
     * This function returns the longest defined common prefix.
     * @return the absolute part of the references i.e. the first levels defined
     */
    public AbsoluteRefs getDefinedRootPart() {
        // Stops at the first null level: with connection and data set set but data type null, only
        // the connection is kept. Data ids are appended up to the first null entry.
        AbsoluteRefs result = new AbsoluteRefs();

        // the parts of the database refs that we try to fill
        // are [connection, datatype, dataset, ...] id's
        if (connectionId != null) {
            // Each step wraps the previous result with one more level.
            result = new AbsoluteRefs(result, connectionId);

            if (datatypeId != null) {
                result = new AbsoluteRefs(result, datatypeId);

                if (datasetId != null) {
                    result = new AbsoluteRefs(result, datasetId);

                    if (categoryId != null) {
                        result = new AbsoluteRefs(result, categoryId);

                        if (materialId != null) {
                            result = new AbsoluteRefs(result, materialId);

                            if (datablockId != null) {
                                result = new AbsoluteRefs(result, datablockId);

                                for (int i = 0; i < dataIds.size(); i++) {
                                    if (dataIds.get(i) != null)
                                        result = new AbsoluteRefs(result, (DataId) dataIds.get(i));
                                    else
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Nullify every element of this references that is different than the one in
     * the given absolute references
     */
    public void intersectWith(AbsoluteRefs absRefs) {

        // test all the things one by one
        if (connectionId != null && !connectionId.equals(absRefs.connectionId))
            connectionId = null;

        // Any level that disagrees with absRefs becomes null, i.e. a wildcard, so
        // absoluteMatchThis(absRefs) holds afterwards.
        if (datatypeId != null && !datatypeId.equals(absRefs.datatypeId))
            datatypeId = null;

        if (datasetId != null && !datasetId.equals(absRefs.datasetId))
            datasetId = null;

        if (categoryId != null && !categoryId.equals(absRefs.categoryId))
            categoryId = null;

        if (materialId != null && !materialId.equals(absRefs.materialId))
            materialId = null;

        if (datablockId != null && !datablockId.equals(absRefs.datablockId))
            datablockId = null;

        // Data ids past absRefs's length are left unchanged.
        for (int i = 0; i < dataIds.size() && i < absRefs.dataIds.size(); i++) {
            if (dataIds.get(i) != null && !dataIds.get(i).equals(absRefs.dataIds.get(i)))
                dataIds.set(i, null);
        }
    }
}
