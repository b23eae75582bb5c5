/*
 * Stores a keyword code with the string criteria its value must satisfy. Both are set only in the
 * constructor and then just read, and equality and hashing compare both values.
 */
package janus.database.exfor;

import janus.data.dictionaries.codes.KeywordCode;
import janus.database.search.StringCriteria;

import java.io.Serializable;
import java.util.Objects;

/**
 * Pairs a keyword with the criteria its value must meet. An empty criteria is treated as a test
 * that the keyword is present.
 */
public class KeywordCriteria implements Serializable {
    
    /**
     * Explicit serial version; changing it stops previously serialized instances from
     * deserializing.
     */
    public static final long serialVersionUID = 5350643909130537284L;
    
    private KeywordCode keywordCode;
    
    private StringCriteria keywordCriteria;
    
    public KeywordCriteria(KeywordCode keywordCode, StringCriteria keywordCriteria) {
        this.keywordCode = keywordCode;
        this.keywordCriteria = keywordCriteria;
    }
    
    public KeywordCode getKeywordCode() {
        return keywordCode;
    }
    
    public StringCriteria getKeywordCriteria() {
        return keywordCriteria;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof means a subclass instance never equals a base instance,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeywordCriteria other = (KeywordCriteria) o;
        // Either field may be null, and two nulls count as equal.
        return Objects.equals(keywordCode, other.keywordCode)
                && Objects.equals(keywordCriteria, other.keywordCriteria);
    }
    
    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects share a hash code.
        return Objects.hash(keywordCode, keywordCriteria);
    }
}
