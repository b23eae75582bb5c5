package janus.format.exfor.data;

import janus.database.MaterialId;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.reaction.EXFOR_Reaction;
import janus.format.exfor.data.reaction.EXFOR_ReactionImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * This class describes a BIB section in an EXFOR (sub)entry. 
 * <p>
 * It allows easy management of the gathered information. 
 * 
 *
 */
public class EXFOR_BIBSection implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Shared instance backed by immutable empty collections: addKeyword on it throws
     * UnsupportedOperationException, and getKeyword always throws NoSuchElementException.
     */
    public final static EXFOR_BIBSection NOBIB = new EXFOR_BIBSection((short) 0);
    
    /**
     * The short parameter only tells this constructor apart from the public one.
     */
    private EXFOR_BIBSection(short nullParam) {
        super();
        keywords = Collections.EMPTY_MAP;
        keywordsOrder = Collections.EMPTY_LIST;
    }
    
    private Map keywords;
    
    /**
     * The HashMap loses order, so keyword names are also listed here in insertion order; both must
     * always be updated together.
     */
    private List keywordsOrder;
    
    public EXFOR_BIBSection() {
        super();
        keywords = new HashMap();
        keywordsOrder = new ArrayList();
    }
    
    public void addKeyword(EXFOR_BIBKeyword keyword) throws EXFOR_Exception {
        // Verify that the keyword is not already in the sub-entry
        String key = keyword.getKeyword();
        // A duplicate is rejected before either collection changes, keeping map and list in step.
        if (keywords.containsKey(key)) {
            throw new EXFOR_Exception("Keyword [" + key + "] already met in this BIB section");
        }
        keywords.put(key, keyword);
        keywordsOrder.add(key);
    }
    
    /**
     * return a list of the BIB keywords in the same order as they appeared
     * in the original subentry
     * @return List of BIB keywords with the same order as the original
     */
    public List getKeywordsList() {
        // A new list on each call; callers may change it without affecting the section.
        List result = new ArrayList();
        Iterator it = keywordsOrder.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            result.add(keywords.get(key));
        }
        return result;
    }
    
    /**
     * Checks whether or not the BIB section for this subentrie
     * references a given keyword or not
     * @param keywordStr keyword textual representation in EXFOR
     * @return true if the keyword is referenced
     */
    public boolean isKeywordPresent(String keywordStr) {
        return keywords.containsKey(keywordStr);
    }
    
    /**
     * Return the BIB keyword referenced
     * @param keywordStr keyword textual representation in EXFOR
     * @return EXFOR_BIBKeyword the keyword description class
     * @throws NoSuchElementException if the keyword is not referenced by the BIB
     */
    public EXFOR_BIBKeyword getKeyword(String keywordStr) {
        // Checked explicitly so a missing keyword fails instead of returning null.
        if (!keywords.containsKey(keywordStr)) {
            throw new NoSuchElementException("keyword [" + keywordStr + "]");
        }
        return (EXFOR_BIBKeyword) keywords.get(keywordStr);
    }
    
    /**
     * Textual representation of the content of the BIB
     * @return String describing this BIB
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Iterates the HashMap, so keywords do not come out in their original order;
        // getKeywordsList keeps it.
        Iterator it = keywords.values().iterator();
        while (it.hasNext()) {
            EXFOR_BIBKeyword keyword = (EXFOR_BIBKeyword) it.next();
            sb.append(keyword.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
    
    /**
     * Gathers the target material information that can be 
     * deduced from this SubEntry BIB section. 
     * This information can be retrieve in the following manner:
     * <ul>
     * <li>REACTION keyword (information may be split by pointer)
     * <li>Each subsequent line is a reaction
     * <li>The left hand side of the reaction is analyzed to extract the
     * target material of the reaction
     * </ul>
     * 
     * @return List of MaterialId of the target material referenced in this SubEntry BIB section
     * @throws EXFOR_Exception if the REACTION information cannot be correctly parsed.
     */
    public List getTargetMaterialsReferenced() throws EXFOR_Exception {
        List result = new ArrayList();
        // Without a REACTION keyword the result is an empty list, not an error.
        if (this.isKeywordPresent("REACTION")) {
            EXFOR_BIBKeyword keyword = getKeyword("REACTION");
            Iterator it = keyword.getPointers().iterator();
            while (it.hasNext()) {
                EXFOR_BIBPointer rp = (EXFOR_BIBPointer) it.next();
                @SuppressWarnings("unused")
                Character reactionPointer = rp.getPointer();
                Iterator it2  = rp.getInformationLines().iterator();
                while (it2.hasNext()) {
                    EXFOR_BIBInformationLine line = (EXFOR_BIBInformationLine) it2.next();
                    // Lines holding EMPTY coded information are skipped.
                    if (!line.getCodedInformation().isEmpty()) {
                        // Acquire this reaction as an component
                        EXFOR_Reaction reaction = (EXFOR_Reaction) line.getCodedInformation();
                        Iterator it3 = reaction.getComponents().iterator();
                        while (it3.hasNext()) {
                            EXFOR_ReactionImpl component = (EXFOR_ReactionImpl) it3.next();
                            component.getSF(1);
                            MaterialId materialId = component.getTargetMaterialId();
                            // One entry per component with no de-duplication, so a target shared
                            // by several reactions appears several times.
                            result.add(materialId);
                        }
                    }
                }
            }
        }
        return result;
    }
}
