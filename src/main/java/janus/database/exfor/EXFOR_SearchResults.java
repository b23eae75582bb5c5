package janus.database.exfor;

import janus.data.StringCode;
import janus.database.MaterialId;
import janus.database.search.SearchResults;
import janus.format.exfor.data.reference.EXFOR_Reference;
import janus.math.units.Value;
import janus.tools.table.LongString;

/**
 * The COLUMN_ constants index into columnsHeaders and columnsClasses, so all three must stay in
 * the same order and the same length, 14 columns. Adding or moving a column means changing the
 * constant, its header and its class at the same position. Both quantity columns share the header
 * "Q", so code that looks a column up by header text cannot tell them apart.
 */
public interface EXFOR_SearchResults extends SearchResults {
    
    /** The subentry identifier */
    public static final int COLUMN_IDENTIFIER = 0;
    /** The material identifier of the target nucleus */
    public static final int COLUMN_TARGET_MATERIAL = 1;
    /** The material identifier of the product nucleus */
    public static final int COLUMN_PRODUCT_MATERIAL = 2;
    /** The reaction or residual product */
    public static final int COLUMN_REACTION = 3;
    /** The web quantity */
    public static final int COLUMN_WEB_QUANTITY = 4;
    /** The quantity */
    public static final int COLUMN_QUANTITY = 5;
    /** The number of result points */
    public static final int COLUMN_NB_POINTS = 6;
    /** The incident energy min */
    public static final int COLUMN_ENERGY_MIN = 7;
    /** The incident energy max */
    public static final int COLUMN_ENERGY_MAX = 8;
    /** The name of the author(s) */
    public static final int COLUMN_AUTHOR = 9;
    /** The reference title */
    public static final int COLUMN_TITLE = 10;
    /** The name of the institute(s) */
    public static final int COLUMN_INSTITUTE = 11;
    /** The reference type */
    public static final int COLUMN_REFERENCE_TYPE = 12;
    /** A string representing the reference */
    public static final int COLUMN_REFERENCE = 13;
    
    /** The column headers string */
    public static final String [] columnsHeaders = {
        "Subentry" ,
        "Target" ,
        "Product" ,
        "Reaction" ,
        "Q" ,
        "Q" ,
        "# points" ,
        "E min" ,
        "E max" ,
        "Author(s)" ,
        "Title" ,
        "Institute" ,
        "Ref.\n Type" ,
        "Reference"
    };
    
    /** The column classes array */
    public static final Class [] columnsClasses = {
        String.class ,
        MaterialId.class ,
        MaterialId.class ,
        String.class ,
        StringCode.class ,
        StringCode.class ,
        Integer.class ,
        Value.class ,
        Value.class ,
        LongString.class ,
        LongString.class ,
        StringCode.class ,
        StringCode.class ,
        EXFOR_Reference.class
    };
}
