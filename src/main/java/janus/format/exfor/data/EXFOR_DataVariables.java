package janus.format.exfor.data;

import janus.data.Variable;
import janus.data.dictionaries.codes.DataHeadingCode;
import janus.format.exfor.EXFOR_Variables;
import janus.math.units.AbstractValue;
import janus.math.units.Value;
import janus.math.units.ValueMax;
import janus.math.units.ValueMin;
import janus.math.units.ValueMinMax;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides access to the variable of a table. This is
 * basically a organizer of logical groups of columns, and
 * some function to work with columns that repersent the
 * same variable.
 */
public class EXFOR_DataVariables implements Serializable {

    // --------------------------------------------------------

    /**
     * Used to serialize this object.
     */
    public static final long serialVersionUID = 5350643909130537284L;

    // --------------------------------------------------------

    /**
     * Represents one data heading and its associated pointers.
     */
    public static class HeadingMember implements Serializable {

        // ----------------------------------------------------

        /** Used to serialize this object. */
        public static final long serialVersionUID = 5350643909130537284L;

        // ----------------------------------------------------

        /** The heading code. */
        private DataHeadingCode headingCode;

        /** pointers to other columns. */
        private List pointers;

        // ----------------------------------------------------

        /**
         * Constructor.
         */
        public HeadingMember(
                DataHeadingCode headingCode,
                Character initialPointer) {
            // A member always starts with one pointer, so getPointers never returns an empty list.
            // The pointer may be null for a column that has none, and it is stored as is.
            this.headingCode = headingCode;
            this.pointers = new ArrayList();
            this.pointers.add(initialPointer);
        }

        // ----------------------------------------------------

        /**
         * Adds a pointer.
         */
        public void addPointer(Character pointer) {
            // Called when the same heading turns up again in another column. Each column adds its
            // own pointer, so a heading used under pointers 1 and 2 holds two entries.
            this.pointers.add(pointer);
        }

        // ----------------------------------------------------

        /** Getter. */
        public DataHeadingCode getHeadingCode() {
            return this.headingCode;
        }

        // ----------------------------------------------------

        /** Getter. */
        public List getPointers() {
            // Returns the internal list itself, not a copy. toString uses a size above one to mark
            // a heading shared by several pointers.
            return this.pointers;
        }

    }

    // --------------------------------------------------------

    /**
     * A group of headings sharing the same data type, which
     * describe one variable.
     *
     * <pre>
     * #ENDBIB 0/0
     * #COMMON 2/0
     * #MONITOR      MONIT-REF      AREF
     *  0.253            18K        1.
     * #DATA          3/4
     *    ANG-DEG     ANG-CM    DATA-CM    DATA-ERR
     *       1.       1.2EM2     1.2EM4      1.0EM2
     * #ENDATA 4
     * </pre>
     *
     * Each group or variable family has a single main heading
     * ('DATA'+'AREF' for example).
     */
    public static class HeadingsGroup implements Serializable {

        // ----------------------------------------------------

        /** Used to serialize this object. */
        public static final long serialVersionUID = 5350643909130537284L;

        // ----------------------------------------------------

        /** The list of heading members that belong to this group (or
         *  family of variable). */
        private List members = new ArrayList();

        // ----------------------------------------------------

        /** The data type shared by the headings of this group. */
        private int dataType;

        // ----------------------------------------------------

        /**
         * The variable associated to this group, set with
         * {@link #setMainVariable(Variable)}.
         *
         * You must call {@link #getMainVariable()} to get it (as it
         * checks that it was set).
         */
        private Variable mainVariable;

        // ----------------------------------------------------

        /** The main heading code (DATA, AREF, MONITOR, etc..). */
        private DataHeadingCode mainHeading;

        // ----------------------------------------------------

        /** Indicate the minimum value of range (MIN). */
        private DataHeadingCode minHeading;

        // ----------------------------------------------------

        /** Indicate the maximum value of range (MAX). */
        private DataHeadingCode maxHeading;

        // ----------------------------------------------------

        /** The heading of the negative uncertainty of the main value. */
        private DataHeadingCode mainErrorNegativeHeading;

        // ----------------------------------------------------

        /** The heading of the positive uncertainty of the main value. */
        private DataHeadingCode mainErrorPositiveHeading;

        // ----------------------------------------------------

        /**
         * Constructor.
         */
        public HeadingsGroup(
                DataHeadingCode initialHeading,
                Character initialPointer) {
            // The first member is added before update runs, so the group is never empty and
            // getFirstHeading can rely on index 0.
            this.members.add( new HeadingMember (
                    initialHeading, initialPointer
                    ));
            // The first heading fixes the data type, and createOrCompleteGroup sends only headings
            // of this same type to the group.
            this.dataType = initialHeading.getDataType();
            update( initialHeading );
        }

        // ----------------------------------------------------

        /**
         * Add a new heading in the group while keeping the members
         * ordered by their plotting flags.
         */
        public void addMember(
                DataHeadingCode heading,
                Character pointer) {

            // Find the right index.
            int iInsert = 0;
            // Scans for the first member whose plotting flags string sorts after the new one.
            // Equal strings do not stop the scan, so a new heading goes after those with the same
            // flags and ties keep arrival order. Example: existing flags "10" and "30" with new
            // "20" give index 1.
            Iterator it = this.members.iterator();
            while( it.hasNext() ) {
                HeadingMember m = (HeadingMember) it.next();
                if( m.getHeadingCode().getPlottingFlagsString()
                        .compareTo( heading.getPlottingFlagsString() ) > 0 ) {
                    break;
                }
                iInsert++;
            }

            // Add it.
            HeadingMember newMember = new HeadingMember(heading, pointer);
            // When no member sorts after it, iInsert equals the size and the member goes at the
            // end. The member is inserted before update runs, so if update throws for an unknown
            // variable type, the member stays in the list.
            if( iInsert >= this.members.size() ) {
                this.members.add( newMember );
            } else {
                this.members.add( iInsert, newMember );
            }

            // Update the main heading.
            update( heading );
        }

        // ----------------------------------------------------

        /** Records the heading according to its variable type. */
        private void update( DataHeadingCode heading ) {
            // Type '0' headings stay as members but fill no slot. For '1', '4' and '5' the last
            // heading added takes the main slot, and likewise '2' for min and '3' for max. Any
            // other character throws, which in the constructor aborts building the group.
            switch( heading.getVariableType() ) {
                case '0' : {
                    break;
                } case '1': case '4' : case '5' : {
                    this.mainHeading = heading;
                    break;
                } case '2' : {
                    this.minHeading = heading;
                    break;
                } case '3' : {
                    this.maxHeading = heading;
                    break;
                } case '9' : {
                    // Uncertainty: keep the highest negative and positive ones.
                    if( heading.getNegativeUncertaintyOrResolution() != '0' ) {
                        // A flag of '0' means no negative uncertainty. Flags are compared as
                        // characters, so a heading flagged '2' replaces one flagged '1', while an
                        // equal flag keeps the heading seen first.
                        if( this.mainErrorNegativeHeading == null ) {
                            this.mainErrorNegativeHeading = heading;
                        } else if( this.mainErrorNegativeHeading.getNegativeUncertaintyOrResolution()
                                < heading.getNegativeUncertaintyOrResolution() ) {
                            this.mainErrorNegativeHeading = heading;
                        }
                    }
                    // Same rule for the positive side. One heading can fill both slots, which
                    // toString prints as +/-.
                    if( heading.getPositiveUncertaintyOrResolution() != '0' ) {
                        if( this.mainErrorPositiveHeading == null ) {
                            this.mainErrorPositiveHeading = heading;
                        } else if( this.mainErrorPositiveHeading.getPositiveUncertaintyOrResolution()
                                < heading.getPositiveUncertaintyOrResolution() ) {
                            this.mainErrorPositiveHeading = heading;
                        }
                    }
                    break;
                } default : {
                    throw new IllegalArgumentException(
                        "Unexpected variable type : ["+heading.getVariableType()+
                        "] for heading ["+heading.getDataHeadingCode()+"]");
                }
            }
        }

        // ----------------------------------------------------

        /** Getter. */
        public int getDataType() {
            return this.dataType;
        }

        // ----------------------------------------------------

        /**
         * @return The heading members of this group.
         */
        public List getHeadingMembers() {
            return this.members;
        }

        // ----------------------------------------------------

        /**
         * @return The first heading of the group.
         */
        public DataHeadingCode getFirstHeading() {
            // Members are kept sorted by plotting flags, so this is the lowest-sorting heading,
            // not necessarily the one that created the group.
            HeadingMember member = (HeadingMember) this.members.get(0);
            DataHeadingCode result = member.getHeadingCode();
            return result;
        }

        // ----------------------------------------------------

        /**
         * @return The main heading of the first heading of the group,
         * or the first heading itself if it has none.
         */
        public MainHeadingCode getMainHeading() {
            // Falls back to the first heading when it names no main heading of its own. The result
            // decides the group's category and its Variable in the outer constructor.
            DataHeadingCode result = getFirstHeading();
            if( result.getMainHeading() != null ) {
                result = result.getMainHeading();
            }
            return new MainHeadingCode(result);
        }

        // ----------------------------------------------------

        /**
         * Set the main variable.
         */
        public void setMainVariable( Variable mainVariable ) {
            this.mainVariable = mainVariable;
        }

        // ----------------------------------------------------

        /**
         * Getter. You must call it after {@link #setMainVariable(Variable)} was
         * called.
         */
        public Variable getMainVariable() {
            // The outer constructor sets a variable only for independent and dependent groups, so
            // for other groups this throws.
            if( this.mainVariable == null ) {
                throw new IllegalStateException("unset mainVariable");
            }
            return this.mainVariable;
        }

        // ----------------------------------------------------

        /**
         * @return True if it's a range (min/max), false if it's a single value.
         */
        public boolean isRange() {
            // True only when both ends have a heading. getMainVariableValue still prefers a main
            // heading when one is present, even for a range.
            return (this.minHeading != null)&&
                    (this.maxHeading != null);
        }

        // ----------------------------------------------------

        /**
         * @return The value of the main variable of this group in the row.
         * @param row The row.
         */
        public AbstractValue getMainVariableValue( EXFOR_DataTable.Row row ) {
            // Priority: the main heading, then the min/max pair, then min alone, then max alone.
            if( this.mainHeading != null ) {
                return row.getValue( this.mainHeading );
            } else if(( this.minHeading != null )&&(this.maxHeading != null)) {
                Value v1 = row.getValue( this.minHeading );
                Value v2 = row.getValue( this.maxHeading );
                // A missing end in the row gives an open range. Only max present yields ValueMax,
                // only min present yields ValueMin, and neither yields null.
                if( v1 == null ) {
                    if( v2 == null ) {
                        return null;
                    } else {
                        return new ValueMax(v2);
                    }
                } else {
                    if( v2 == null ) {
                        return new ValueMin(v1);
                    } else {
                        // An inverted range gives no value
                        if( v1.compareTo(v2) > 0 ) {
                            return null;
                        } else {
                            // Example: min 2 and max 5 give ValueMinMax(2,5), while min 5 and max
                            // 2 return null above.
                            return new ValueMinMax(v1,v2);
                        }
                    }
                }
            } else if( this.minHeading != null ) {
                Value v = row.getValue( this.minHeading );
                // A row with no value under the min heading gives null rather than a ValueMin.
                return (v == null) ? null : new ValueMin( row.getValue( this.minHeading ));
            } if( this.maxHeading != null ) {
                Value v = row.getValue( this.maxHeading );
                return (v == null) ? null : new ValueMax(v);
            } else {
                // Reached for a group whose headings are all of type '0' or '9', since those fill
                // none of the value slots.
                throw new IllegalStateException("No value heading");
            }
        }

        // ----------------------------------------------------

        /**
         * @return True if it has uncertainty, false otherwise.
         */
        public boolean isErrorAvailable() {
            // True when at least one side is known. The other side may still come back null from
            // getErrorNegative or getErrorPositive.
            return (this.mainErrorNegativeHeading != null)||
                (this.mainErrorPositiveHeading != null);
        }

        // ----------------------------------------------------

        /**
         * @return The negative error value associated to the main variable of this group,
         * or null if this value is missing.
         * @param row The row.
         */
        public Value getErrorNegative( EXFOR_DataTable.Row row ) {
            // Null both when the group has no negative uncertainty heading and when the row has no
            // value for it.
            if( this.mainErrorNegativeHeading != null ) {
                return row.getValue( this.mainErrorNegativeHeading );
            } else {
                return null;
            }
        }

        // ----------------------------------------------------

        /**
         * @return The positive error value associated to the main variable of this group,
         * or null if this value is missing.
         * @param row The row.
         */
        public Value getErrorPositive( EXFOR_DataTable.Row row ) {
            if( this.mainErrorPositiveHeading != null ) {
                return row.getValue( this.mainErrorPositiveHeading );
            } else {
                return null;
            }
        }

        // ----------------------------------------------------

        /** Convert to string. */
        public String toString() {
            return this.toString(true);
        }

        // ----------------------------------------------------

        /** Convert to string. */
        public String toString( boolean showPointers ) {
            StringBuffer sb = new StringBuffer();
            sb.append("(main="+getMainHeading().getDataHeadingCode());
            // When one heading fills both uncertainty slots it is printed once as +/-. Otherwise
            // each side that is present is printed on its own.
            if(( this.mainErrorNegativeHeading != null )&&(this.mainErrorPositiveHeading!=null)
                    &&( this.mainErrorNegativeHeading.equals( this.mainErrorPositiveHeading ))) {
                sb.append(",+/-"+this.mainErrorNegativeHeading.getDataHeadingCode());
            } else {
                if( this.mainErrorNegativeHeading != null ) {
                    sb.append(",-"+this.mainErrorNegativeHeading.getDataHeadingCode());
                }
                if( this.mainErrorPositiveHeading!=null) {
                    sb.append(",+"+this.mainErrorPositiveHeading.getDataHeadingCode());
                }
            }
            sb.append(" : ");
            Iterator it = this.members.iterator();
            while( it.hasNext() ) {
                HeadingMember member = (HeadingMember) it.next();
                DataHeadingCode h = member.getHeadingCode();
                List pointers = member.getPointers();
                // Every member, including the first, is preceded by a comma.
                sb.append(",");
                sb.append(h.getDataHeadingCode());
                // Add pointers:
                if( pointers.size() > 1 ) {
                    // Pointers appear only for a heading shared by more than one pointer: listed
                    // in parentheses, or as '*' when showPointers is false. A null pointer prints
                    // as "null".
                    if( showPointers ) {
                        sb.append("(");
                        Iterator itPtrs = pointers.iterator();
                        while( itPtrs.hasNext() ) {
                            Character ptr = (Character) itPtrs.next();
                            sb.append( String.valueOf(ptr) );
                        }
                        sb.append(")");
                    } else {
                        sb.append("*");
                    }
                }
            }
            sb.append(")");
            return sb.toString();
        }

    }

    // --------------------------------------------------------

    /** The independent groups of variables. */
    private List groupsIndependant;

    // --------------------------------------------------------

    /** The dependent groups of variables. */
    private List groupsDependant;

    // --------------------------------------------------------

    /** The other groups of variables. */
    private List groupsOther;

    // --------------------------------------------------------

    /**
     * Constructor.
     * @param columnsCommon001 The first common columns.
     * @param columnsCommon The common columns.
     * @param columnsData The data columns.
     */
    public EXFOR_DataVariables(
            List columnsCommon001,
            List columnsCommon,
            List columnsData) {

        // Build the list of groups =
        List groups = new ArrayList();
        // - put all columns together.
        Iterator[] iterators = {
                columnsCommon001.iterator(),
                columnsCommon.iterator(),
                columnsData.iterator(),
                };

        // Columns are read in this order: first common, then common, then data. This order decides
        // group order and, among equal plotting flags, member order.
        for( int i = 0; i < iterators.length; i++ ) {
            Iterator it = iterators[ i ];
            while( it.hasNext() ) {
                EXFOR_DataColumn column = (EXFOR_DataColumn) it.next();
                DataHeadingCode heading = column.getHeading();
                Character pointer = column.getPointer();
                createOrCompleteGroup( groups, heading, pointer );
            }
        }

        // Build independent, dependent and other groups.
        this.groupsIndependant = new ArrayList();
        this.groupsDependant   = new ArrayList();
        this.groupsOther       = new ArrayList();
        Iterator it = groups.iterator();
        while( it.hasNext() ) {
            HeadingsGroup g = (HeadingsGroup) it.next();
            // A group whose first heading is an uncertainty goes to the other groups without its
            // main heading being consulted.
            if( g.getFirstHeading().getVariableType() == '9' ) {
                // Uncertainty groups go with the others.
                this.groupsOther.add(g);
            } else {
                MainHeadingCode mainHeading = g.getMainHeading();
                if( mainHeading.isIndependantVariable() ) {
                    this.groupsIndependant.add( g );
                } else if( mainHeading.isDependantVariable() ) {
                    this.groupsDependant.add( g );
                } else {
                    this.groupsOther.add( g );
                }
            }
        }

        // Map of variables and groups.
        this.variablesToGroupMap = new HashMap();
        Iterator[] iteratorsGroups = {
            this.groupsIndependant.iterator(),
            this.groupsDependant.iterator()
            };
        // Only independent and dependent groups get a Variable and a map entry. If two groups give
        // the same Variable, the later one replaces the earlier in the map, while both stay in
        // their lists.
        for( int i = 0; i < iteratorsGroups.length; i++ ) {
            Iterator it1 = iteratorsGroups[ i ];
            while( it1.hasNext() ) {
                HeadingsGroup g = (HeadingsGroup) it1.next();
                MainHeadingCode mainHeading = g.getMainHeading();
                Variable v = EXFOR_Variables.getVariable(mainHeading);
                g.setMainVariable(v); // Remember it, faster access.
                this.variablesToGroupMap.put(v,g);
            }
        }

    }

    // --------------------------------------------------------

    /**
     * Called to fill the groups. Looks for an existing
     * group, otherwise creates a new one.
     */
    private void createOrCompleteGroup(
            List groups,
            DataHeadingCode heading,
            Character pointer) {
        // 1A) Try to retrieve the existing set of columns
        boolean foundGroup = false;
        // One group per data type. The first group with the heading's data type takes the heading,
        // and a new group is created only when none matches.
        Iterator it = groups.iterator();
        while( it.hasNext()) {
            HeadingsGroup group = (HeadingsGroup) it.next();
            if( group.getDataType() == heading.getDataType() ) {
                boolean foundHeadingMember = false;
                // There can be only one heading of same type + variable per group.
                Iterator itGroup = group.getHeadingMembers().iterator();
                while( itGroup.hasNext() ) {
                    HeadingMember m = (HeadingMember) itGroup.next();
                    // An equal heading already in the group means another column with the same
                    // heading. That member only gains a pointer, so getNbColumns counts it once.
                    if( m.getHeadingCode().equals(heading) ) {
                        // There is already this heading in this group, add a pointer !
                        m.addPointer(pointer);
                        foundHeadingMember = true;
                        break;
                    }
                }
                if( !foundHeadingMember ) {
                    // Add the heading member !
                    group.addMember( heading, pointer );
                }
                foundGroup = true;
                break;
            }
        }

        // 1B) Create a new set of columns.
        if( !foundGroup ) {
            groups.add(new HeadingsGroup(heading, pointer));
        }
    }

    // --------------------------------------------------------

    /** The main variables of the independent and dependent groups, mapped to their group. */
    private Map variablesToGroupMap;

    // --------------------------------------------------------

    /** If this variable exists in this data table. Only true if
     * it belongs to an independant or dependant group. */
    public boolean hasVariable( Variable var ) {
        // Backed by the map built in the constructor, so variables of other groups are never
        // reported.
        return this.variablesToGroupMap.containsKey(var);
    }

    // --------------------------------------------------------

    /** Access to a group of variables of heading sub codes, from the main variable
     * (independant or dependant, that has only one occurence within this EXFOR data
     * table). */
    public HeadingsGroup getHeadingsGroupOfVariable( Variable var ) {
        // Throws rather than returning null for a variable that is absent or belongs only to an
        // other group.
        if( !this.variablesToGroupMap.containsKey(var) ) {
            throw new IllegalArgumentException("Variable ["+var+
                    "] is not the main heading of any independent or dependent group");
        }
        return (HeadingsGroup) this.variablesToGroupMap.get(var);
    }

    // --------------------------------------------------------

    /** Helper function. */
    private Variable[] getVariablesOfGroups( List groups ) {
        // Calls getMainVariable on each group, which throws for any group whose variable was never
        // set.
        List result = new ArrayList();
        Iterator it = groups.iterator();
        while( it.hasNext() ) {
            HeadingsGroup group = (HeadingsGroup) it.next();
            result.add(group.getMainVariable());
        }
        return (Variable[]) result.toArray( new Variable[0] );
    }

    // --------------------------------------------------------

    /** Access to independent variables of this data table. */
    public Variable[] getIndependantVariables() {
        return getVariablesOfGroups( this.groupsIndependant );
    }

    // --------------------------------------------------------

    /** Access to dependent variables of this data table. */
    public Variable[] getDependantVariables() {
        return getVariablesOfGroups( this.groupsDependant );
    }

    // --------------------------------------------------------

    /** Access to other variables of this data table. */
    public Variable[] getOtherVariables() {
        List result = new ArrayList();
        Iterator it = this.groupsOther.iterator();
        while( it.hasNext() ) {
            HeadingsGroup group = (HeadingsGroup) it.next();
            result.add(EXFOR_Variables.getVariable(group.getMainHeading()));
        }
        return (Variable[]) result.toArray( new Variable[0] );
    }

    // --------------------------------------------------------

    /**
     * @return The independent variable groups (read-only).
     */
    public List getGroupsIndependant() {
        // Read-only view of the list. The groups inside are the live objects and can still change
        // through their own methods.
        return Collections.unmodifiableList(this.groupsIndependant);
    }

    // --------------------------------------------------------

    /**
     * @return The dependent variable groups (read-only).
     */
    public List getGroupsDependant() {
        return Collections.unmodifiableList(this.groupsDependant);
    }

    // --------------------------------------------------------

    /**
     * @return The other variable groups (read-only).
     */
    public List getGroupsOther() {
        return Collections.unmodifiableList(this.groupsOther);
    }

    // --------------------------------------------------------

    /**
     * @return The first dependant group.
     */
    public HeadingsGroup getMainDependantGroup() {
        // Assumes at least one dependent group; with none, get(0) throws
        // IndexOutOfBoundsException.
        return (HeadingsGroup) this.groupsDependant.get(0);
    }

    // --------------------------------------------------------

    /** Returns the number of columns in this table. */
    public int getNbColumns() {
        // Counts heading members, not pointers. A heading shared by pointers 1 and 2 comes from
        // two table columns but counts once here.
        int result = 0;
        Iterator[] iterators = {
            this.groupsIndependant.iterator(),
            this.groupsDependant.iterator(),
            this.groupsOther.iterator()
        };
        for( int i = 0; i < iterators.length; i++ ) {
            Iterator it = iterators[ i ];
            while( it.hasNext() ) {
                HeadingsGroup g = (HeadingsGroup) it.next();
                result += g.getHeadingMembers().size();
            }
        }
        return result;
    }

    // --------------------------------------------------------

    /** Converts to a string.*/
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator[] iterators = {
                this.groupsIndependant.iterator(),
                this.groupsDependant.iterator(),
                this.groupsOther.iterator()
                };
        String[] labels = {
                "Independent",
                "Dependent",
                "Other"
                };
        for( int i = 0; i < iterators.length; i++ ) {
            // Groups within a category are appended with no separator between them.
            sb.append(labels[i]+"[");
            Iterator it = iterators[i];
            while( it.hasNext() ) {
                HeadingsGroup group = (HeadingsGroup) it.next();
                sb.append(group);
            }
            sb.append("]");
        }
        return sb.toString();
    }

    // --------------------------------------------------------

}
