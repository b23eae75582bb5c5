/*
 * Holds one absolute address in the data hierarchy and derives related addresses from it. The
 * address has six levels (connection, data type, data set, category, material, data block)
 * followed by any number of data ids. computeRelativesRefs, getParentAbsoluteRefs, overwriteWith
 * and substractRelativesRefs each work on a fresh object, so the receiver is left unchanged.
 * computeRelativesRefs blanks out the levels that match an anchor, and overwriteWith fills a
 * relative's non-null levels back into a base, so this.overwriteWith(x.computeRelativesRefs(this))
 * gives back the six levels of x. getParentAbsoluteRefs drops the deepest level and is the step
 * that isChildOf and isDescendantOf build on.
 */
package janus.db;

import janus.connection.JanisConnectionId;
import janus.data.DataId;
import janus.debug.Assertion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The AbsoluteRefs holds absolute references to the database hierarchy.
 * If those references needs to be relative to an anchor, there is a class
 * for that: RelativesRefs. It indicates its coordinates in the
 * data hierarchy: Connection, DataType, DataSet, Category, Material, DataBlock, Data.
 */
//FIXME: que ce passe-t-il quand je fais un equals sur un objet qui n'a pas la meme taille?
public class AbsoluteRefs extends AbstractRefs implements Serializable
{
        /****************************
         * CLASS CONSTANTS
         ****************************/
        public static final long serialVersionUID=5350643909130537284L;

        /****************************
         * CONSTRUCTORS
         ****************************/
	  
        public AbsoluteRefs()
        {
                // Starts at the root: every level is empty and the data list is empty, so isEmpty
                // is true and length is 0, and getParentAbsoluteRefs throws on such a reference.
                this.connectionId = null;
                this.datatypeId = null;
                this.datasetId = null;
                this.categoryId = null;
                this.materialId = null;
                this.datablockId = null;
                this.dataIds = new ArrayList();
        }
  
        /**
         * Root of a single connection: only level 0 is set, so length is 1.
         */
        public AbsoluteRefs( JanisConnectionId connectionId)
        {
                this.connectionId = connectionId;
                this.datatypeId = null;
                this.datasetId = null;
                this.categoryId = null;
                this.materialId = null;
                this.datablockId = null;
                this.dataIds = new ArrayList();
        }
  
        /**
         * Builds a child reference: copies every level of parentRefs into a new data list, so the
         * parent's list is not altered, then passes the copy to id.completeRefs to fill in. The
         * test case builds its whole tree this way, one id per step.
         */
        public AbsoluteRefs( AbsoluteRefs parentRefs, JanisId id)
        {
                this.connectionId = parentRefs.connectionId;
                this.datatypeId = parentRefs.datatypeId;
                this.datasetId = parentRefs.datasetId;
                this.categoryId = parentRefs.categoryId;
                this.materialId = parentRefs.materialId;
                this.datablockId = parentRefs.datablockId;
                this.dataIds = new ArrayList(parentRefs.dataIds);
                id.completeRefs( this);
        }

  
        /**
         * Copies any AbstractRefs, relative or absolute; the superclass copy constructor shares
         * the id objects but builds a new data list.
         */
        public AbsoluteRefs( janus.db.AbstractRefs refs)
        {
                super( refs);
        }
  

        /****************************
         * OPERATORS
         ****************************/
        //FIXIT: why do we need to clone? why not have immutable objects?
        public Object clone()
        {
                // The ternaries copy the reference either way, so the six level ids are shared
                // with this. Only the data id list is cloned, and shallowly: adding or removing
                // data ids on the clone leaves this untouched, but the DataId objects are shared.
                AbsoluteRefs result = new AbsoluteRefs();
                result.connectionId = (this.connectionId == null)
                                        ? null
                                        : this.connectionId;
                result.datatypeId = (this.datatypeId == null)
                                      ? null
                                      : this.datatypeId;
                result.datasetId = (this.datasetId == null)
                                     ? null
                                     : this.datasetId;
                result.categoryId = (this.categoryId == null)
                                      ? null
                                      : this.categoryId;
                result.materialId = (this.materialId == null)
                                      ? null
                                      : this.materialId;
                result.datablockId = (this.datablockId == null)
                                       ? null
                                       : this.datablockId;
                result.dataIds = (this.dataIds == null)
                        ? null
                        : (ArrayList)this.dataIds.clone();

                return  result;
        }	
  
  
  
        //FIXIT: the name computeRelativesRefs is ambigous, getRefsIn(anchor) would be clearer
        public janus.db.RelativesRefs computeRelativesRefs( janus.db.AbsoluteRefs anchor)
        {       
                // Expresses this relative to anchor: a level equal to the anchor's becomes null,
                // and a differing one keeps this's id. equals is called on this's ids, so all six
                // levels of this must be non-null. Example: this (c, t, s2, cat, m, b) against
                // anchor (c, t, s1, cat, m, b) gives (null, null, s2, null, null, null).
                RelativesRefs result = new RelativesRefs();
    
                result.connectionId = (this.connectionId.equals( anchor.connectionId))
                                        ? null
                                        : this.connectionId;
                result.datatypeId = (this.datatypeId.equals( anchor.datatypeId))
                                      ? null
                                      : this.datatypeId;
                result.datasetId = (this.datasetId.equals( anchor.datasetId))
                                     ? null
                                     : this.datasetId;
                result.categoryId = (this.categoryId.equals( anchor.categoryId))
                                      ? null
                                      : this.categoryId;
                result.materialId = (this.materialId.equals( anchor.materialId))
                                      ? null
                                      : this.materialId;
                result.datablockId = (this.datablockId.equals( anchor.datablockId))
                                       ? null
                                       : this.datablockId;
    
                // Data ids are matched position by position. Positions past the end of anchor's
                // list are kept, equal ones become null placeholders, and anchor positions beyond
                // this's list are ignored. Example: this [a, b, c] against anchor [a, x] gives
                // [null, b, c].
                result.dataIds = new ArrayList();
                for ( int i = 0; i < this.dataIds.size(); i++) {
                        if ( i >= anchor.dataIds.size())
                                result.dataIds.add( (DataId)this.dataIds.get(i));
                        else {
                                DataId thisId = (DataId)this.dataIds.get( i);
                                DataId anchorId = (DataId)anchor.dataIds.get( i);
                                if ( thisId.equals( anchorId))
                                        result.dataIds.add( null);
                                else
                                        result.dataIds.add( thisId);           
                        }
                }
                return result;
        }
  
  
        //TBD: to be placed into JanisId ?
        public String getHashString()
        {
                // Builds a fixed-format key that names every level, with a null level written as
                // the text null, e.g. Connection[c] DataType[null] ... DataBlock[null] Data/d1/d2.
                // The labels keep levels apart, so the same id at two different levels gives two
                // different strings.
                StringBuffer sb = new StringBuffer();
                sb.append( "Connection[");
                sb.append( this.connectionId);
                sb.append( "] DataType[");
                sb.append( this.datatypeId);
                sb.append( "] DataSet[");
                sb.append( this.datasetId);
                sb.append( "] Category[");
                sb.append( this.categoryId);
                sb.append( "] Material[");
                sb.append( this.materialId);
                sb.append( "] DataBlock[");
                sb.append( this.datablockId);
                sb.append( "] Data");
                // Each data id, null placeholders included, is prefixed with a slash; with no data
                // ids the string ends in Data.
                for ( Iterator it=this.dataIds.iterator(); it.hasNext(); ) {
                        sb.append( "/"); sb.append( it.next());
                }
                return sb.toString();
        }


        public AbsoluteRefs getParentAbsoluteRefs()
        {
                // Works on a copy and removes only the deepest filled level, checked from the data
                // ids upward: the last data id if there is one, else the lowest non-null level
                // field. Example: connection, data type and data set filled with no data ids gives
                // a copy with only the data set cleared. An empty reference has no parent and
                // throws RuntimeException, so callers must stop at isEmpty.
                AbsoluteRefs result = new AbsoluteRefs( this);
                // The last list element is removed even when it is a null placeholder.
                if ( result.dataIds.size() > 0)
                        result.dataIds.remove( result.dataIds.size() - 1);      // Remove last Data
                else if ( result.datablockId != null)
                        result.datablockId = null;                              // Remove datablockId
                else if ( result.materialId != null)
                        result.materialId = null;                               // Remove materialId
                else if ( result.categoryId != null)
                        result.categoryId = null;                               // Remove categoryId
                else if ( result.datasetId != null)
                        result.datasetId = null;                                // Remove datasetId
                else if ( result.datatypeId != null)
                        result.datatypeId = null;                               // Remove datatypeId
                else if ( result.connectionId != null)
                        result.connectionId = null;                             // Remove connectionId
                else
                        throw new RuntimeException( this.toString()+" has no parent");
                return result;
        }
  
      
    
        public boolean isChildOf( janus.db.AbsoluteRefs absRefs)
        {
                // Equal references are never parent and child, and the root has no parent.
                if ( this.equals( absRefs)) 
                        return false;
        
                if ( this.length()==0) {
                        return false;
                } else if ( this.length() != absRefs.length()+1) {
                        return false;
                }
                // Matching depth is not enough: the parent, with its deepest level removed, must
                // equal absRefs on every level. This rules out cousins, such as the same data set
                // under another data type.
                return this.getParentAbsoluteRefs().equals( absRefs);
        }
      
      
        public boolean isDescendantOf( janus.db.AbsoluteRefs absRefs)
        {
                // A reference is not its own descendant.
                if ( this.equals( absRefs)) 
                        return false;   
    
                // Every other reference descends from an empty one, and a shallower this cannot
                // lie below absRefs.
                if ( absRefs.length()==0) {
                        return true;
                } else if ( this.length() < absRefs.length()) {
                        return false;
                }
        
                // Climbs one level at a time, starting from the parent. The loop stops at the
                // empty root instead of calling getParentAbsoluteRefs on it, which would throw.
                // The empty ancestor is never compared here, but that case was already answered
                // above.
                AbsoluteRefs r = this.getParentAbsoluteRefs();
    
                while ( r.isEmpty() == false) {
                        if ( r.equals( absRefs)) return true;
                        // Search for greater ancestor
                        r = r.getParentAbsoluteRefs();
                }
    
                return false;
        }
  
  
        public AbsoluteRefs overwriteWith( janus.db.RelativesRefs rel)
        {
                // Starts from a copy of this and replaces each level where rel is non-null; a null
                // in rel means keep this's value.
                AbsoluteRefs result = new AbsoluteRefs( this);
    
                if ( rel.connectionId != null)
                        result.connectionId = rel.connectionId;
                if ( rel.datatypeId != null)
                        result.datatypeId = rel.datatypeId;
                if ( rel.datasetId != null)
                        result.datasetId = rel.datasetId;
                if ( rel.categoryId != null)
                        result.categoryId = rel.categoryId;
                if ( rel.materialId != null)
                        result.materialId = rel.materialId;
                if ( rel.datablockId != null)
                        result.datablockId = rel.datablockId;
    
                // Non-null data ids go through setDataId, which pads with null when rel reaches
                // past this's list. Example: this [a] with rel [null, d] gives [a, d]; this []
                // with rel [null, null, d] gives [null, null, d].
                for ( int i = 0; i < rel.dataIds.size(); i++) {
                        if ( rel.getDataId( i) != null) {
                                result.setDataId( i, rel.getDataId( i));
                        }
                }
                return result;
        }
    
    
        public janus.db.RelativesRefs substractRelativesRefs( janus.db.RelativesRefs rel)
        {
                // Returns the complement of rel within this. The levels that rel leaves null are
                // filled from this, and the levels rel already holds stay null. It first checks,
                // through Assertion.verify, that every value rel does hold agrees with this.
                RelativesRefs result = new RelativesRefs();
    
                if ( rel.connectionId != null)
                        Assertion.verify( rel.connectionId.equals( this.connectionId), "connectionId incoherence");
                if ( rel.datatypeId != null)
                        Assertion.verify( rel.datatypeId.equals( this.datatypeId), "datatypeId incoherence");
                if ( rel.datasetId != null)
                        Assertion.verify( rel.datasetId.equals( this.datasetId), "datasetId incoherence");
                if ( rel.categoryId != null)
                        Assertion.verify( rel.categoryId.equals( this.categoryId), "categoryId incoherence");
                if ( rel.materialId != null)
                        Assertion.verify( rel.materialId.equals( this.materialId), "materialId incoherence");
                if ( rel.datablockId != null)
                        Assertion.verify( rel.datablockId.equals( this.datablockId), "datablockId incoherence");
        
                // rel may not have more data ids than this, and each non-null one must match
                // this's id at the same position.
                Assertion.verify( rel.dataIds.size() <= this.dataIds.size(), "dataIds length incoherences");
                for ( int i = 0; i < rel.dataIds.size(); i++) {
                        if ( rel.getDataId( i) != null) {
                                Assertion.verify( rel.getDataId( i).equals( this.getDataId( i)), "dataId["+i+"] incoherence");
                        }
                }
        
                // Copies this's value only where rel is null, so a level rel already holds stays
                // null in the result.
                if ( rel.connectionId == null)
                        result.connectionId = this.connectionId;
                if ( rel.datatypeId == null)
                        result.datatypeId = this.datatypeId;
                if ( rel.datasetId == null)
                        result.datasetId = this.datasetId;
                if ( rel.categoryId == null)
                        result.categoryId = this.categoryId;
                if ( rel.materialId == null)
                        result.materialId = this.materialId;
                if ( rel.datablockId == null)
                        result.datablockId = this.datablockId;

                // Data ids follow the same rule position by position, and every id past the end of
                // rel's list is copied. The else belongs to the outer i < relDataIdsSize test,
                // because the inner if is enclosed in braces. Skipped positions are padded with
                // null by setDataId when a later position is set. Example: this [a, b, c] with rel
                // [a] gives [null, b, c].
                int relDataIdsSize = rel.dataIds.size();
                for (int i=0 ; i<this.dataIds.size(); i++) 
                        if(i < relDataIdsSize) 
                                {
                                        if (rel.getDataId( i) == null) 
                                                result.setDataId( i, this.getDataId( i));
                                }
                        else 
                                result.setDataId( i, this.getDataId( i));
                return result;
        }
  
}
