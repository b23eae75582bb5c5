package janus.db;

import janus.connection.JanisConnectionIdFactory;
import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.UnknownDatabaseLevelId;

/**
 * Utility class to parse strings to transform them into relatives refs structures.
 *
 */
public class RefsParser {
    /** Wildcard marking a level that is left undefined */
    public static final String WILDCARD = "#";

    /*
     * private constructor => can not instanciate the class
     */
    private RefsParser() {
    }

    /**
     * Transform a string array into references in the database.<BR>
     * Uses wildcards ("#") in the array to leave a level
     * (connection, data type, etc.) undefined
     * @param array the strings array to be parsed
     * @exception IllegalArgumentException if the array is not of the correct format
     * @exception UnknownDatabaseLevelId if an XXXid parsing failed
     * @return a references data structure
     */
    public static RelativesRefs parseStringsArray(String[] array)
            throws IllegalArgumentException, UnknownDatabaseLevelId {
        // The strings array is suppoed to contain, in this order :
        // - a connection Id
        // - a data type Id
        // - a data set Id
        // - a category Id
        // - a material Id
        // - a data block Id
        int iArray = 0;
        // Each level is optional: a "#" entry or a missing trailing entry leaves that level null,
        // so {"c", "#", "ds"} sets only the connection and data set ids. A null entry throws
        // NullPointerException rather than acting as a wildcard.
        RelativesRefs refs = new RelativesRefs();

        // parse the connection id
        if (iArray < array.length && !array[iArray].equals(WILDCARD))
            refs.setConnectionId(JanisConnectionIdFactory.buildFromString(array[iArray]));
        // The index advances even when a slot is skipped, so positions are fixed: the data set id
        // is always read from index 2.
        iArray++;
        // parse the data type id
        if (iArray < array.length && !array[iArray].equals(WILDCARD))
            refs.setDatatypeId(DataTypeId.decode(array[iArray]));
        iArray++;
        // parse the data set id
        if (iArray < array.length && !array[iArray].equals(WILDCARD))
            refs.setDatasetId(DataSetId.decode(array[iArray]));
        iArray++;
        // parse the category id
        if (iArray < array.length && !array[iArray].equals(WILDCARD))
            refs.setCategoryId(CategoryId.decode(array[iArray]));
        iArray++;
        // parse the material id
        if (iArray < array.length && !array[iArray].equals(WILDCARD))
            refs.setMaterialId(MaterialId.decode(array[iArray]));
        iArray++;
        // parse the data block id
        if (iArray < array.length && !array[iArray].equals(WILDCARD))
            refs.setDatablockId(DataBlockId.decode(array[iArray]));
        iArray++;

        // Entries after the sixth are ignored.
        return refs;
    }

    /**
     * Transform a set of strings array into a set of references.<BR>
     * Uses wildcards ("#") in the array to leave a level
     * (connection, data type, etc.) undefined
     * @param args the set of strings arrays to be parsed
     * @exception IllegalArgumentException if any of the arrays is not of the correct format
     * @exception UnknownDatabaseLevelId if an XXXid parsing failed
     * @return a references data structure
     */
    public static RelativesRefsSet parseCommandLine(String[] args)
            throws IllegalArgumentException, UnknownDatabaseLevelId {
        // Groups are closed by "!". Entries after the last "!" are never parsed, and two adjacent
        // "!" give an empty group, i.e. refs with every level null.
        RelativesRefsSet result = new RelativesRefsHashSet();
        // '!' indicates the end of a strings array
        int iBegin = 0; // the array beginning index (inclusive)
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("!")) {
                // keep each logical array out and parse it...
                String[] copy = new String[i - iBegin];
                System.arraycopy(args, iBegin, copy, 0, i - iBegin);
                // A failure in any group ends the whole call, and groups parsed before it are lost
                // with the set.
                RelativesRefs refs = parseStringsArray(copy);
                result.add(refs);
                iBegin = i + 1;
            }
        }

        return result;
    }

}
