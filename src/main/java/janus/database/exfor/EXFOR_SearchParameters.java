/*
 * Holds the EXFOR search form as fifteen criterion objects, one per searchable field. Each is
 * created empty by reset and then read or swapped through plain accessors. equals and hashCode
 * cover all fifteen criteria, so two parameter objects whose criteria are equal count as the same
 * search. isEmpty tells whether any criterion was filled in, and toString renders only the filled
 * ones as a comma-separated summary. The methods that read the criteria dereference the fields, so
 * the fields must stay non-null.
 */
package janus.database.exfor;

import janus.database.search.BooleanCriteria;
import janus.database.search.DoubleCriteria;
import janus.database.search.IntegerCriteria;
import janus.database.search.IntegerRangeCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.QuantityCriteria;
import janus.database.search.ReferenceCriteria;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;
import janus.database.search.StringCriteria;

public class EXFOR_SearchParameters implements SearchParameters {
        public static final long serialVersionUID=5350643909130537284L;
	/**
	 * Each criterion field is non-null after construction. A null passed to a setter can make
	 * equals, hashCode, isEmpty and toString throw NullPointerException.
	 */
	private StringCriteria accessionNumberCriteria; 	
	private IntegerCriteria subaccessionNumberCriteria; 
	private StringCriteria authorCriteria;	
	/**
	 * Only refines authorCriteria: isEmpty ignores it, and toString prints it only next to a
	 * non-empty author criterion.
	 */
	private BooleanCriteria firstAuthorCriteria;	
	private QuantityCriteria quantityCriteria;
	private MaterialIdCriteria targetMaterialCriteria;
	private MaterialIdCriteria productMaterialCriteria;
	private ReferenceCriteria referenceCriteria;
	private LabCriteria instituteCriteria;
	private DoubleCriteria energyRangeCriteria;
	private StringCriteria titleCriteria;
        /**
         * KeywordsCriteria comes from this package, unlike the other criterion types, which are
         * imported from janus.database.search.
         */
        private KeywordsCriteria keywordsCriteria;
        private IntegerRangeCriteria nbPointsCriteria;
        private StringCriteria incidentParticleCriteria;
        private StringCriteria processCriteria;
	
	/**
	 * Calls reset so that every criterion exists before any other method runs.
	 */
	public EXFOR_SearchParameters() {
	    reset();
	}
	
	/**
	 * Compares all fifteen criteria pairwise with their own equals, using the same fields hashCode
	 * uses, which keeps the two consistent. Only another EXFOR_SearchParameters can be equal; any
	 * other object gives false.
	 */
	public boolean equals(Object o) {
	    if(o==this) return true;
	    if(! (o instanceof EXFOR_SearchParameters) ) return false;
	    EXFOR_SearchParameters other=(EXFOR_SearchParameters)o;
	    return
	    	accessionNumberCriteria.equals(other.accessionNumberCriteria) &&
	    	subaccessionNumberCriteria.equals(other.subaccessionNumberCriteria) &&
	    	authorCriteria.equals(other.authorCriteria) &&
	    	firstAuthorCriteria.equals(other.firstAuthorCriteria) &&
	    	quantityCriteria.equals(other.quantityCriteria) &&
	    	targetMaterialCriteria.equals(other.targetMaterialCriteria) &&
	    	productMaterialCriteria.equals(other.productMaterialCriteria) &&
	    	referenceCriteria.equals(other.referenceCriteria) &&
	    	instituteCriteria.equals(other.instituteCriteria) &&
	    	energyRangeCriteria.equals(other.energyRangeCriteria) &&
	    	titleCriteria.equals(other.titleCriteria) &&
                keywordsCriteria.equals(other.keywordsCriteria) &&
                nbPointsCriteria.equals(other.nbPointsCriteria) &&
        	incidentParticleCriteria.equals(other.incidentParticleCriteria) &&
        	processCriteria.equals(other.processCriteria);
	}

	/**
	 * Fixed to SearchType.EXFOR for every instance, whatever the criteria hold.
	 */
	public SearchType getSearchType() {
	    return SearchType.EXFOR;
	}
	
	/**
	 * Folds the fifteen criterion hashes as result = result*27 + next, starting from the accession
	 * hash, and int overflow just wraps. With only two fields hashing to 3 and 5, this would give
	 * 3*27+5 = 86. Because the getters hand out the live criteria, changing one after this object
	 * has been put in a hash-based collection changes its hash.
	 */
	public int hashCode() {
	    int result=0;
			result =accessionNumberCriteria.hashCode();
	    result*=27; result+=subaccessionNumberCriteria.hashCode();
	    result*=27; result+=authorCriteria.hashCode();
	    result*=27; result+=firstAuthorCriteria.hashCode();
	    result*=27; result+=quantityCriteria.hashCode();
	    result*=27; result+=targetMaterialCriteria.hashCode();
	    result*=27; result+=productMaterialCriteria.hashCode();
	    result*=27; result+=referenceCriteria.hashCode();
	    result*=27; result+=instituteCriteria.hashCode();
	    result*=27; result+=energyRangeCriteria.hashCode();
	    result*=27; result+=titleCriteria.hashCode();
	    result*=27; result+=keywordsCriteria.hashCode();
	    result*=27; result+=nbPointsCriteria.hashCode();
	    result*=27; result+=incidentParticleCriteria.hashCode();
	    result*=27; result+=processCriteria.hashCode();
	    return result;  
	}

    /**
     * True only when all fourteen criteria other than firstAuthorCriteria are empty, so a
     * first-author flag on its own does not make the search non-empty.
     */
    public boolean isEmpty() {
        return
            accessionNumberCriteria.isEmpty() && 
		    subaccessionNumberCriteria.isEmpty() && 
            authorCriteria.isEmpty() && 
            quantityCriteria.isEmpty() && 
            targetMaterialCriteria.isEmpty() && 
		    productMaterialCriteria.isEmpty() && 
            referenceCriteria.isEmpty() && 
            instituteCriteria.isEmpty() && 
            energyRangeCriteria.isEmpty() && 
		    titleCriteria.isEmpty() &&
            keywordsCriteria.isEmpty() &&
            nbPointsCriteria.isEmpty() &&
            incidentParticleCriteria.isEmpty() &&
            processCriteria.isEmpty();
	}
	
    /**
     * Replaces every criterion with a new empty instance rather than clearing the old ones.
     * Criterion objects obtained earlier through the getters are therefore no longer linked to
     * this object.
     */
    public void reset() {
	    accessionNumberCriteria = new StringCriteria();
        subaccessionNumberCriteria = new IntegerCriteria();
        authorCriteria = new StringCriteria();
        firstAuthorCriteria = new BooleanCriteria();
        quantityCriteria = new QuantityCriteria();
        targetMaterialCriteria = new MaterialIdCriteria();
        productMaterialCriteria = new MaterialIdCriteria();
        referenceCriteria = new ReferenceCriteria();
        instituteCriteria = new LabCriteria();
        energyRangeCriteria = new DoubleCriteria();
        titleCriteria = new StringCriteria();
        keywordsCriteria = new KeywordsCriteria();
        nbPointsCriteria = new IntegerRangeCriteria();
        incidentParticleCriteria = new StringCriteria();
        processCriteria = new StringCriteria();
	}
    
    /**
     * Lists the non-empty criteria in a fixed order that differs from the field order, for example
     * title before author. The separator is written only when something is already in the buffer,
     * so no leading comma appears: with only title and process set, the result reads "Title=...,
     * Process=...". An empty search gives an empty string.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if(! accessionNumberCriteria.isEmpty() ) {
            sb.append("Acc=");
            sb.append(accessionNumberCriteria.toString());
        }
        if(! subaccessionNumberCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            // Here the label is passed to the criterion's own toString, while the Acc=, Title=,
            // Author=, IncidentParticle= and Process= prefixes are written by this method.
            sb.append(subaccessionNumberCriteria.toString("Subacc"));
        }
        if(! titleCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append("Title=");
            sb.append(titleCriteria.toString());
        }
        if(! authorCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append("Author=");
            sb.append(authorCriteria.toString());
            // Nested inside the author branch, so the first-author flag is shown only together
            // with a non-empty author criterion.
            if(! firstAuthorCriteria.isEmpty() ) {
                if(sb.length()>0) sb.append(", ");
                sb.append("First Author Only=");
                sb.append(firstAuthorCriteria.toString());
            }
        }
        if(! quantityCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            // The quantity, reference, institute and keyword criteria are appended with no prefix
            // from this method.
            sb.append(quantityCriteria.toString());
        }
        if(! targetMaterialCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append(targetMaterialCriteria.toString("Target"));
        }
        if(! productMaterialCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append(productMaterialCriteria.toString("Product"));
        }
        if(! referenceCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append(referenceCriteria.toString());
        }
        if(! instituteCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append(instituteCriteria.toString());
        }
        if(! energyRangeCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append(energyRangeCriteria.toString("E"));
        }
        if(! keywordsCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append(keywordsCriteria.toString());
        }
        if(! nbPointsCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append(nbPointsCriteria.toString("NbPoints"));
        }
        if(! incidentParticleCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append("IncidentParticle=");
            sb.append(incidentParticleCriteria.toString());
        }
        if(! processCriteria.isEmpty() ) {
            if(sb.length()>0) sb.append(", ");
            sb.append("Process=");
            sb.append(processCriteria.toString());
        }
        return sb.toString();
    }
    
    // accesseurs
    public StringCriteria getAccessionNumberCriteria() {
        return accessionNumberCriteria;
    }
    /**
     * Replaces the stored criterion, and the value must be non-null because equals, hashCode,
     * isEmpty and toString read this field. The getters return the stored object itself, so
     * callers can also fill a search in place.
     */
    public void setAccessionNumberCriteria(StringCriteria accessionNumberCriteria) {
        this.accessionNumberCriteria = accessionNumberCriteria;
    }
    public StringCriteria getAuthorCriteria() {
        return authorCriteria;
    }
    public void setAuthorCriteria(StringCriteria authorCriteria) {
        this.authorCriteria = authorCriteria;
    }
    public BooleanCriteria getFirstAuthorCriteria() {
        return firstAuthorCriteria;
    }
    public void setFirstAuthorCriteria(BooleanCriteria firstAuthorCriteria) {
        this.firstAuthorCriteria = firstAuthorCriteria;
    }
    public LabCriteria getInstituteCriteria() {
        return instituteCriteria;
    }
    public void setInstituteCriteria(LabCriteria instituteCriteria) {
        this.instituteCriteria = instituteCriteria;
    }
    public QuantityCriteria getQuantityCriteria() {
        return quantityCriteria;
    }
    public void setQuantityCriteria(QuantityCriteria quantityCriteria) {
        this.quantityCriteria = quantityCriteria;
    }
    public ReferenceCriteria getReferenceCriteria() {
        return referenceCriteria;
    }
    public void setReferenceCriteria(ReferenceCriteria referenceCriteria) {
        this.referenceCriteria = referenceCriteria;
    }
    public IntegerCriteria getSubaccessionNumberCriteria() {
        return subaccessionNumberCriteria;
    }
    public void setSubaccessionNumberCriteria(IntegerCriteria subaccessionNumberCriteria) {
        this.subaccessionNumberCriteria = subaccessionNumberCriteria;
    }
    public StringCriteria getTitleCriteria() {
        return titleCriteria;
    }
    public void setTitleCriteria(StringCriteria titleCriteria) {
        this.titleCriteria = titleCriteria;
    }
    public MaterialIdCriteria getProductMaterialCriteria() {
        return productMaterialCriteria;
    }
    public void setProductMaterialCriteria(MaterialIdCriteria productMaterialCriteria) {
        this.productMaterialCriteria = productMaterialCriteria;
    }
    public MaterialIdCriteria getTargetMaterialCriteria() {
        return targetMaterialCriteria;
    }
    public void setTargetMaterialCriteria(MaterialIdCriteria targetMaterialCriteria) {
        this.targetMaterialCriteria = targetMaterialCriteria;
    }
    public DoubleCriteria getEnergyRangeCriteria() {
        return energyRangeCriteria;
    }
    public void setEnergyRangeCriteria(DoubleCriteria energyRangeCriteria) {
        this.energyRangeCriteria = energyRangeCriteria;
    }
    public void setKeywordsCriteria(KeywordsCriteria keywordsCriteria) {
        this.keywordsCriteria = keywordsCriteria;
    }
    public KeywordsCriteria getKeywordsCriteria() {
        return keywordsCriteria;
    }
    public void setNbPointsCriteria(IntegerRangeCriteria nbPointsCriteria) {
        this.nbPointsCriteria = nbPointsCriteria;
    }
    public IntegerRangeCriteria getNbPointsCriteria() {
        return nbPointsCriteria;
    }
    public StringCriteria getIncidentParticleCriteria() {
        return incidentParticleCriteria;
    }
    public void setIncidentParticleCriteria(
            StringCriteria incidentParticleCriteria) {
        this.incidentParticleCriteria = incidentParticleCriteria;
    }
    public StringCriteria getProcessCriteria() {
        return processCriteria;
    }
    public void setProcessCriteria(StringCriteria processCriteria) {
        this.processCriteria = processCriteria;
    }

}
