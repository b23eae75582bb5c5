package janus.database.search;

/**
 * Boolean value or lack of value. Used to have tri-state for variables, e.g. Complete=true, Complete=false or no mention.
 */
public class BooleanCriteria implements SearchCriteria
{
    /**
     * The universal class serial UID
     */
    public static final long serialVersionUID = 5350643909130537284L;


    /**
     * This variable is null if there is no boolean value to search for
     */
    private Boolean selected;

    /**
     * Shared instances returned by valueOf and decode. setBoolean can still change them, which
     * changes every criteria obtained from those factories.
     */
    public static final BooleanCriteria TRUE_CRITERIA = new BooleanCriteria(true);
    public static final BooleanCriteria FALSE_CRITERIA = new BooleanCriteria(false);

    /**
     * Build an empty criteria
     */
    public BooleanCriteria() {
    }

    /**
     * Build a BooleanCriteria for a known value
     * @param selected value of variable
     */
    public BooleanCriteria(boolean selected) {
        this(Boolean.valueOf(selected));
    }

    /**
     * Build a BooleanCriteria for a known value
     * @param selected value of variable
     */
    public BooleanCriteria(Boolean selected) {
        this.selected=selected;
    }

    /**
     * Test if the criteria match
     * @param b test value
     * @return always true
     */
    public boolean booleanMatch(boolean b) {
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BooleanCriteria)) {
            return false;
        }
        BooleanCriteria other = (BooleanCriteria)o;
        // Two empty criteria are equal. An empty criteria never equals one holding true or false.
        return (selected == null ? other.selected == null : selected.equals(other.selected));
    }

    /**
     * Get the boolean value
     * @return Boolean value
     */
    public Boolean getValue() {
        return this.selected;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (selected != null) {
            // An empty criteria hashes to 0. A set one hashes like its Boolean, so true and false
            // give different hashes.
            result = result * 27 + selected.hashCode();
        }
        return result;
    }

    /* (non-Javadoc)
     * @see janus.database.search.SearchCriteria#isEmpty()
     */
    public boolean isEmpty() {
        return this.selected==null;
    }

    /**
     * Define the value of the boolean
     * @param newBoolean value to assign
     */
    public void setBoolean(Boolean newBoolean) {
        this.selected=newBoolean;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.valueOf(selected);
    }

    /* (non-Javadoc)
     * @see janus.database.search.SearchCriteria#toString(java.lang.String)
     */
    public String toString(String variable) {
        return (selected == null ? "" : isTrue() ? variable+"=True" : variable+"=False");
    }

    /**
     * Decode a text format : varName=value
     * @param text varName=value to decode
     * @return a BooleanCriteria
     */
    public static BooleanCriteria decode(String text) {
        // Takes the text after the first '=', or the whole text if there is no '='. Only "true",
        // in any case, gives TRUE_CRITERIA. Anything else gives FALSE_CRITERIA, e.g.
        // "Complete=yes" or "Complete=". The result is never an empty criteria.
        return BooleanCriteria.valueOf(Boolean.valueOf(text.substring(text.indexOf('=') + 1)));
    }

    /**
     * Factory method using simple types
     * @param b flag to factor
     * @return BooleanCriteria
     */
    public static BooleanCriteria valueOf(boolean b) {
        // Returns a shared instance rather than a new object, so callers must not modify the
        // result.
        return b ? TRUE_CRITERIA : FALSE_CRITERIA;
    }

    /**
     * Factory method using simple types
     * @param b pointer to flag to factor
     * @return BooleanCriteria
     */
    public static BooleanCriteria valueOf(Boolean b) {
        return valueOf(b.booleanValue());
    }


    public boolean isTrue() {
        return Boolean.TRUE.equals(selected);
    }

}
