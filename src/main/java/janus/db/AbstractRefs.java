/*
 * Stores one address in the data hierarchy as six typed level fields plus an ordered list of data
 * ids, and supplies the reading, writing, comparison and printing shared by its subclasses. getId
 * and setId number the fields as levels 0 to 5 and data id i as level 6+i. length reports a depth
 * one higher, so a reference of length n has its deepest id at getId(n-1). Null marks an unfilled
 * level, and the data list may hold null placeholders between real ids. equals, hashCode and
 * compareTo all read the same fields, so equal references hash alike.
 */
package janus.db;

import janus.connection.JanisConnectionId;
import janus.data.DataId;
import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.debug.Assertion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * It's a set of references to the database hierarchy
 * The references respects the order defined in the JanisId methods
 * 
 */
public abstract class AbstractRefs implements Refs, Serializable
{
        /****************************
         * CLASS CONSTANTS
         ****************************/
        public static final long serialVersionUID=5350643909130537284L;
  
        /****************************
         * ATTRIBUTES
         ****************************/
        protected JanisConnectionId 	connectionId; 
        protected DataTypeId            datatypeId;
        protected DataSetId             datasetId 	;
        protected CategoryId            categoryId;
        protected MaterialId           	materialId; 
        protected DataBlockId           datablockId; 
        /**
         * Data ids below the data block, in order. Entries may be null placeholders: setDataId
         * pads with null, and RelativesRefs use null for data ids shared with an anchor.
         */
        protected ArrayList      	dataIds;
  
        /****************************
         * CONSTRUCTORS
         ****************************/
        public AbstractRefs()
        {
                // Every level is empty and the data list is empty rather than null; length,
                // isEmpty and toString read dataIds without a null check.
                this.connectionId = null;
                this.datatypeId   = null;
                this.datasetId    = null;
                this.categoryId   = null;
                this.materialId  = null;
                this.datablockId  = null;
                this.dataIds      = new ArrayList();
        }


        /**
         * Copies the level ids by reference but builds a new data list, so appending or setting
         * data ids on the copy leaves refs unchanged.
         */
        public AbstractRefs( janus.db.AbstractRefs refs)
        {
                this.connectionId = refs.connectionId;
                this.datatypeId   = refs.datatypeId;
                this.datasetId    = refs.datasetId;
                this.categoryId   = refs.categoryId;
                this.materialId  = refs.materialId;
                this.datablockId  = refs.datablockId;    
                this.dataIds      = new ArrayList( refs.dataIds);
        }
  
  
        /****************************
         * OPERATORS
         ****************************/
        /** Ajoute une nouvelle Data a la reference
         * @param newDataId La nouvelle reference a une Data
         */
        public void appendDataId( DataId newDataId)
        {
                // Adds one data level below the current last entry; a null argument is stored as a
                // placeholder.
                this.dataIds.add( newDataId);
        }
  

        /**
         * @param o L'objet a comparer
         * @return Un nombre negatif si o est superieur, positif si il est inferieur, et 0 si ils sont egaux
         **/ 
        public int compareTo( Object o)
        {
                // Orders references level by level from the connection down, comparing only the
                // levels within the shorter length. The first differing level decides, and a null
                // level sorts before a filled one. Anything that is null or not an AbstractRefs
                // gives -1. Example: with the same connection and data type, a reference without a
                // data set sorts before one with a data set, through the length test below.
                if ( (o != null) && (o instanceof AbstractRefs)) {
                        AbstractRefs other = (AbstractRefs)o;
    
                        int max = Math.min( this.length(), other.length());
                        for ( int i = 0; i < max; i++) {
                                JanisId thisId = this.getId( i);
                                JanisId otherId = other.getId( i);
        
                                // Two nulls at the same level are equal; otherwise a null on
                                // this side gives -1.
                                if ( thisId == null && otherId == null) continue;
                                if ( thisId == null) return -1;
                                if ( otherId == null) return 1;
        
                                int r = thisId.compareTo( otherId);
        
                                if ( r != 0) return r;
                        }
    
                        // With all compared levels equal, the shallower reference sorts first. If
                        // the depths match, the shorter data list sorts first, for example one
                        // without a trailing null placeholder.
                        if ( this.length() < other.length())
                                return -1;      // If this is shorter than other
                        if ( this.length() > other.length())
                                return 1;       // If this is longer than oter
                        if ( this.dataIds.size() != other.dataIds.size())
                                return ( this.dataIds.size() < other.dataIds.size()) ? -1 : 1;
    
                        // No difference found, verify that equals returns true (and its conditions)
                        if ( !this.equals( other))
                                Assertion.verify( false,
                                                  "AbstractRefs.compareTo : no difference found and equals returns false ?? (this="+this.toShortString()+", other="+other.toShortString()+")");
                        // Zero is returned only after Assertion.verify has been asked to confirm
                        // that equals agrees.
                        return 0;                               // No difference
                } else
                        return -1;      // null object => -1
        } 


        /**
         * Compares all seven fields, allowing nulls on both sides. Data lists must match in size,
         * order and null placeholders, so [d] and [d, null] differ even though their length is the
         * same. Only instanceof AbstractRefs is checked, so instances of different subclasses with
         * the same fields are equal.
         */
        public boolean equals( Object o)
        {
                // Verify if the object is itself (for performances)
                if ( o == this)
                        return true;
                // Verify if it is the same class
                if ( !(o instanceof janus.db.AbstractRefs))
                        return false;
                // Must cast o as an equals works on locally declared object
                AbstractRefs oRefs = (AbstractRefs)o;  
    
                // Compare one by one all values and returns true only if all fields are equals
                return (    ( (this.connectionId == null) ? (oRefs.connectionId == null) : (this.connectionId.equals( oRefs.connectionId)))
                            && ( (this.datatypeId == null) ? (oRefs.datatypeId == null) : (this.datatypeId.equals( oRefs.datatypeId)))
                            && ( (this.datasetId == null) ? (oRefs.datasetId == null) : (this.datasetId.equals( oRefs.datasetId)))
                            && ( (this.categoryId == null) ? (oRefs.categoryId == null) : (this.categoryId.equals( oRefs.categoryId)))
                            && ( (this.materialId == null) ? (oRefs.materialId == null) : (this.materialId.equals( oRefs.materialId)))
                            && ( (this.datablockId == null) ? (oRefs.datablockId == null) : (this.datablockId.equals( oRefs.datablockId)))
                            && ( (this.dataIds == null) ? (oRefs.dataIds == null) : (this.dataIds.equals( oRefs.dataIds)))
                        );
        }


        public CategoryId getCategoryId()
        {
                return this.categoryId;
        }
    
        public JanisConnectionId getConnectionId()
        {
                return this.connectionId;
        }
    
    
        public DataBlockId getDatablockId()
        {
                return this.datablockId;
        }
  
  
        /** Accede a la derniere reference en Data
         * @return la derniere reference en Data
         */
        public DataId getDataId()
        {
                // Returns the last list entry, which may itself be a null placeholder, or null
                // when the list is empty; a null result alone does not tell these two cases apart.
                if ( this.dataIds.size() <= 0)
                        return null;
                return (DataId)this.dataIds.get( this.dataIds.size() - 1);
        }


        public DataId getDataId( int i)
        {
                // Has no bounds check of its own: an index outside the list throws
                // IndexOutOfBoundsException from the list.
                return (DataId)this.dataIds.get( i);
        }
  

        /** Accede aux references en Data sous la forme d'un tableau
         * @return Le tableau des references en Data
         */
        public DataId[] getDataIds()
        {
                // Copies the entries into a new array, so changes to the array do not reach this
                // reference.
                return (DataId[])(DataId[])this.dataIds.toArray( new DataId[dataIds.size()]);
        }   
  

        public DataSetId getDatasetId()
        {
                return this.datasetId;
        }
  
        public DataTypeId getDatatypeId()
        {
                return this.datatypeId;
        }
  

        /** Accede a la reference de niveau level
         * @param level Le niveau de la reference a retourner
         * @return La reference a l'objet du niveau indique
         */
        public JanisId getId( int level)
        {
                // Maps a level number to its field: 0 to 5 are the named levels, and 6 and above
                // index the data list after subtracting 6, so level 8 is data id 2. Negative
                // levels throw here. Levels past the end of the list throw
                // IndexOutOfBoundsException, either from the check or from the list.
                JanisId oId;
        
                if ( level < 0)
                        throw new IndexOutOfBoundsException( Integer.toString( level));
                if ( level - 6 > this.dataIds.size())
                        throw new IndexOutOfBoundsException( Integer.toString( level));

       
                switch ( level) {
                case 0 :
                        oId = this.connectionId;
                        break;
    
                case 1 :
                        oId = this.datatypeId;
                        break;

                case 2 :
                        oId = this.datasetId;
                        break;
                    
                case 3 :
                        oId = this.categoryId;
                        break;

                case 4 :
                        oId = this.materialId;
                        break;
          
                case 5 :
                        oId = this.datablockId;
                        break;
    
                default :
                        oId = (DataId)this.dataIds.get( level - 6);
                        break;
                }
                return oId;
        }
  
  
        public MaterialId getMaterialId()
        {
                return this.materialId;
        }
  
  
    
        public int hashCode()
        {
                // Combines the same seven fields as equals with the 17 and 37 multiply-and-add
                // scheme, taking 0 for a null field, so equal references always get equal hashes.
                // int overflow simply wraps.
                int result = 17;
    
                result = 37*result + ( (this.connectionId == null)
                                       ? 0
                                       : this.connectionId.hashCode());
                result = 37*result + ( (this.datatypeId == null)
                                       ? 0
                                       : this.datatypeId.hashCode());
                result = 37*result + ( (this.datasetId == null)
                                       ? 0
                                       : this.datasetId.hashCode());
                result = 37*result + ( (this.categoryId == null)
                                       ? 0
                                       : this.categoryId.hashCode());
                result = 37*result + ( (this.materialId == null)
                                       ? 0
                                       : this.materialId.hashCode());
                result = 37*result + ( (this.datablockId == null)
                                       ? 0
                                       : this.datablockId.hashCode());
                result = 37*result + ( (this.dataIds == null)
                                       ? 0
                                       : this.dataIds.hashCode());
    
                return result;
        }

      
        public boolean isEmpty()
        {
                // Requires an empty data list, so a list holding only null placeholders is not
                // empty even though length returns 0 for it.
                return (
                        this.connectionId == null &&
                        this.datatypeId   == null &&
                        this.datasetId    == null &&
                        this.categoryId   == null &&
                        this.materialId   == null &&
                        this.datablockId  == null &&
                        this.dataIds.size() <= 0      // No Data reference
                        );
        }


        // Donne le niveau de la reference. 0:vide, 1:connectionId ... 6:datablockId, 7 et plus:Data
        public int length()
        {
                // Depth is one more than the deepest filled level: 0 means empty, 1 is connection
                // up to 6 for data block, and 7 + i when data id i is the last non-null one.
                // Trailing null placeholders do not count, and gaps above are ignored. Example: a
                // data block with data ids [d, null] gives 7; data set and category filled with a
                // null connection gives 4.
                int result = 0;

                if ( this.dataIds.size() > 0){ 
                        //Return the greater data index that is not null
                        for (int i = this.dataIds.size()-1; i>= 0; i--) 
                                if(this.dataIds.get(i) != null) 
                                        return i+7; // data level offset is 1
                }
                if ( this.datablockId != null)
                        result = 6;
                else if ( this.materialId != null)
                        result = 5;
                else if ( this.categoryId != null)
                        result = 4;
                else if ( this.datasetId != null)
                        result = 3;
                else if ( this.datatypeId != null)
                        result = 2;
                else if ( this.connectionId != null)
                        result = 1;
                else
                        result = 0;
                return result;
        }
    
    
        /**
         * Like the other level setters, stores the value as given, null included, without checking
         * the levels above it; length and AbsoluteRefs.getParentAbsoluteRefs both handle such
         * gaps.
         */
        public void setCategoryId( CategoryId newCategoryId)
        {
                this.categoryId = newCategoryId;
        }


        public void setConnectionId( JanisConnectionId newConnectionId)
        {
                this.connectionId = newConnectionId;
        }


        public void setDatablockId( DataBlockId newDatablockId)
        {
                this.datablockId = newDatablockId;
        }
    
  
        /**
	 * Sets thedataIds ArrayList at the specified index to the
	 * specified element.<br>
	 *
	 * If the ArrayList canno't set an element at this index
	 * (because the collection is too short). the collection
	 * id completed with null object.
         *
         * 
         * @param i Index of the Data ID
         * @param dataId New Data ID to put at the index 'i'
         */
        public void setDataId( int i, DataId dataId)
        {
                // Setting the last entry to null removes it instead of storing a placeholder, and
                // earlier null entries stay. Otherwise an existing position is replaced, and a
                // position past the end is reached by padding with null. Example: from [a],
                // setDataId(3, d) gives [a, null, null, d].
                if ( (dataId == null) && (i == this.dataIds.size() - 1))
                        /// If the Data is set to null, and is the last Data Id,
                        /// we can remove the it
                        this.dataIds.remove( i);
                else {
                        if ( i < this.dataIds.size())
                                this.dataIds.set( i, dataId);
                        else {
                                for ( int j = this.dataIds.size(); j < i; j++) 
                                        this.dataIds.add( null);
                                this.dataIds.add( dataId);
                        }
                }
        }


        /**
         * Sets the Datas references
         */
        public void setDataIds( DataId[] dataIds)
        {
                // Replaces the list with a new one holding the array's entries, nulls included, so
                // later changes to the array do not reach this reference.
                this.dataIds = new ArrayList( dataIds.length);
                for ( int i = 0; i < dataIds.length; i++)
                        this.dataIds.add( dataIds[i]);
        }


        public void setDatasetId( DataSetId newDatasetId)
        {
                this.datasetId = newDatasetId;
        }
    
    
        public void setDatatypeId( DataTypeId newDatatypeId)
        {
                this.datatypeId = newDatatypeId;
        }
    
        public void setId( int level, JanisId id)
        {
                // Uses the same level numbering as getId and casts id to the type of its level, so
                // an id of the wrong type throws ClassCastException. Data levels can only replace
                // an existing entry, because ArrayList.set cannot extend the list. Level 6 + size
                // passes the check below but still throws IndexOutOfBoundsException; setDataId is
                // the way to grow the list.
                if ( level < 0)
                        throw new IndexOutOfBoundsException( Integer.toString( level));
                if ( level - 6 > this.dataIds.size())
                        throw new IndexOutOfBoundsException( Integer.toString( level));
                switch ( level) {
                case 0 :
                        this.connectionId = (JanisConnectionId)id;
                        break;
    
                case 1 :
                        this.datatypeId = (DataTypeId)id;
                        break;
          
                case 2 :
                        this.datasetId = (DataSetId)id;
                        break;
          
                case 3 :
                        this.categoryId = (CategoryId)id;
                        break;
    
                case 4 :
                        this.materialId = (MaterialId)id;
                        break;
    
                case 5 :
                        this.datablockId = (DataBlockId)id;
                        break;
                
                default:
                        this.dataIds.set( level - 6, (DataId)id);
                        break;
                }
        }
  
    
        public void setMaterialId( MaterialId newMaterialId)
        {
                this.materialId = newMaterialId;
        }


        public String toShortString()
        {
                // Joins the short form of each filled level with single spaces, skipping null
                // levels and null data placeholders. Data ids are written in their ordinary string
                // form.
                StringBuffer sb = new StringBuffer();
                if ( this.connectionId != null) {
                        // A space is added only before the second and later parts, so the result
                        // never starts with a space and is empty for an empty reference.
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.connectionId.toShortString());
                }
                if ( this.datatypeId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.datatypeId.toShortString());
                }
                if ( this.datasetId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.datasetId.toShortString());
                }
                if ( this.categoryId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.categoryId.toShortString());
                }
                if ( this.materialId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.materialId.toShortString());
                }
                if ( this.datablockId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.datablockId.toShortString());
                }
                for ( Iterator it=this.dataIds.iterator(); it.hasNext(); ) {
                        DataId dataId = (DataId)it.next();
                        if ( dataId != null) {
                                if ( sb.length() > 0)
                                        sb.append( " ");
                                sb.append( dataId);
                        }
                }
                return sb.toString();
        }


        public String toString()
        {
                // Uses the same layout as toShortString with each id's full string form, except
                // that every data entry is written, a null placeholder as the text null.
                StringBuffer sb = new StringBuffer();
                if ( this.connectionId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.connectionId);
                }
                if ( this.datatypeId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.datatypeId);
                }
                if ( this.datasetId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.datasetId);
                }
                if ( this.categoryId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.categoryId);
                }
                if ( this.materialId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.materialId);
                }
                if ( this.datablockId != null) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( this.datablockId);
                }
                for ( Iterator it=this.dataIds.iterator(); it.hasNext(); ) {
                        if ( sb.length() > 0)
                                sb.append( " ");
                        sb.append( it.next());
                }
                return sb.toString();
        }
}
