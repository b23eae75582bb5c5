/*
 * Stores one EXFOR search hit as a read-only table row. The constructor captures the data id, the
 * relatives references, the reaction and the displayed fields. getValueAt maps column indices 0 to
 * 13 onto them, and getOpenObject returns the relatives references.
 */
package janus.database.exfor;

import janus.data.dictionaries.institutes.InstituteCode;
import janus.data.dictionaries.quantities.NewQuantityCode;
import janus.data.dictionaries.quantities.WebQuantityCode;
import janus.data.dictionaries.references.ReferenceType;
import janus.database.search.SearchResult;
import janus.db.RelativesRefs;
import janus.format.exfor.data.EXFOR_DataId;
import janus.format.exfor.data.reaction.EXFOR_ReactionImpl;
import janus.format.exfor.data.reference.EXFOR_Reference;
import janus.math.units.Value;
import janus.tools.table.LongString;

import org.apache.log4j.Logger;

public class EXFOR_SearchResult implements SearchResult {
	public static final long serialVersionUID=5350643909130537284L;
	private static final Logger logger = Logger.getLogger(EXFOR_SearchResult.class);

	private EXFOR_DataId dataId;
	private RelativesRefs refs;
	private EXFOR_ReactionImpl reaction;
	
	// les champs suivants seront affiches dans le tableau des resultats
	private WebQuantityCode webQuantity;
	private NewQuantityCode quantityWithoutGlModifiers;
	private int nbPoints;
	private Value energyMin;
	private Value energyMax;
	private LongString author;
	private LongString title;
	private InstituteCode institute;
	private ReferenceType referenceType;
    private EXFOR_Reference simpleReference;

	/**
	 * 
	 * @param dataId
	 * @param refs
	 * @param reaction
	 * @param qreq = webQuantity
	 * @param qreqcp = quantityWithoutGlModifiers
	 * @param nbPoints
	 * @param eMin
	 * @param eMax
	 * @param aut
	 * @param tit
	 * @param lab
	 * @param reftyp
	 * @param ref = simpleReference
	 */
	public EXFOR_SearchResult(EXFOR_DataId dataId, RelativesRefs refs, EXFOR_ReactionImpl reaction, WebQuantityCode qreq, NewQuantityCode qreqcp, int nbPoints, Value eMin, Value eMax, String aut, String tit, InstituteCode lab, ReferenceType reftyp, EXFOR_Reference ref) {
		this.dataId=dataId;
		this.refs=refs;
	    this.reaction=reaction;
		this.webQuantity=qreq;
		this.quantityWithoutGlModifiers=qreqcp;
		this.nbPoints=nbPoints;
		this.energyMin=eMin;
		this.energyMax=eMax;
		
		// The author and title strings are wrapped in LongString once, here, and getValueAt
		// returns those wrappers for columns 9 and 10.
		this.author=new LongString(aut);
		this.title = new LongString(tit);
		
		this.institute=lab;
		this.referenceType=reftyp;
        this.simpleReference=ref;
	}

	
	/**
	 * Returns refs, the object handed out for opening this row, rather than dataId.
	 */
	public Object getOpenObject() {
		return refs;
	}

	/**
	 * Columns 1 to 3 are read from the reaction on each call and are null when no reaction was
	 * given. Column 6 boxes nbPoints into an Integer. Any index outside 0 to 13 falls out of the
	 * switch and throws a RuntimeException naming the class and the index.
	 */
	public Object getValueAt(int columnIndex) {
		switch(columnIndex) {
		case 0: return dataId;
		case 1: return reaction!=null ? reaction.getTargetMaterialId() : null; 
		case 2: return reaction!=null ? reaction.getProductMaterialId() : null; 
		case 3: return reaction!=null ? reaction.getExforString() : null; 
		case 4: return webQuantity;
		case 5: return quantityWithoutGlModifiers;
		case 6: return new Integer(nbPoints);
		case 7: return energyMin;
		case 8: return energyMax;
		case 9: return author;
		case 10: return title;
		case 11: return institute;
		case 12: return referenceType;
        case 13: return simpleReference;
		}
		throw new RuntimeException(
			getClass()+".getValueAt("+columnIndex
			+") : bad value for columnIndex"
		);
	}
	/**
	 * Returns false whatever the index, so no cell of this row can be edited.
	 */
	public boolean isCellEditable(int columnIndex) {
		return false;
	}
}
