/*
 * Holds a list of keyword criteria, each pairing a keyword code with a string criterion, and
 * renders them as a comma-separated summary. Equality, hashing and emptiness all delegate to the
 * list. The list given to the constructor and the one returned by the getter are the same object
 * held here, so changes made through either are seen everywhere.
 */
package janus.database.exfor;

import janus.data.dictionaries.codes.KeywordCode;
import janus.database.search.SearchCriteria;
import janus.database.search.StringCriteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeywordsCriteria implements SearchCriteria {
    
    public static final long serialVersionUID = 5350643909130537284L;
    
    /**
     * Elements must be KeywordCriteria, because toString casts each one and any other element type
     * fails there.
     */
    private List keywordsCriteriaList;
    public KeywordsCriteria() {
        keywordsCriteriaList = new ArrayList();
    }
    
    public KeywordsCriteria(List keywordsCriteriaList) {
        this.keywordsCriteriaList = keywordsCriteriaList;
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof KeywordsCriteria))
            return false;
        KeywordsCriteria other = (KeywordsCriteria)o;
        return keywordsCriteriaList.equals(other.keywordsCriteriaList);
    }
    
    public int hashCode() {
        return keywordsCriteriaList.hashCode();
    }
    
    public boolean isEmpty() {
        return keywordsCriteriaList.isEmpty();
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = keywordsCriteriaList.iterator(); it.hasNext(); ) {
            KeywordCriteria kc = (KeywordCriteria)it.next();
            KeywordCode keywordCode = kc.getKeywordCode();
            StringCriteria keywordCriteria = kc.getKeywordCriteria();
            // A separator goes before every entry except the first, which is detected by the
            // buffer still being empty. For example, two entries give "<code> present,
            // <code>=<criterion>".
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(keywordCode.getKeywordCode());
            // An empty string criterion means the keyword only has to be present, shown as "
            // present". Otherwise the criterion text follows "=".
            if (keywordCriteria.isEmpty())
                sb.append(" present");
            else
                sb.append("=" + keywordCriteria.toString());
        }
        return sb.toString();
    }
    
    public List getKeywordCriteriaList() {
        return keywordsCriteriaList;
    }
}
