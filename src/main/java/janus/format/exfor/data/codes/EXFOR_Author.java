/*
 * Holds one author name from the AUTHOR keyword as its code text and returns it either unchanged
 * or recased by initCap; accept dispatches to visitCodeAuthor.
 */
package janus.format.exfor.data.codes;

import janus.format.exfor.data.EXFOR_BIBAbstractCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCodeVisitor;

/**
 * An author of the AUTHOR keyword, as written in EXFOR (e.g. "A.B.SMITH").
 */
public class EXFOR_Author extends EXFOR_BIBAbstractCode {

    public static final long serialVersionUID = 5350643909130537284L;

    public EXFOR_Author(String name) {
        super(name);
    }

    /**
     * @param initCap true for the name with only the first letter of each word in upper case
     * ("A.B.Smith"), false for the name as written in EXFOR.
     */
    public String getAuthorName(boolean initCap) {
        return initCap ? initCap(getCode()) : getCode();
    }

    /**
     * Upper case for a letter that follows a non-letter (or starts the string), lower case for
     * the others: "A.B.DE LA CRUZ-SMITH" gives "A.B.De La Cruz-Smith".
     */
    public static String initCap(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        // Starts as true so that a letter at the very start of the string is upper-cased.
        boolean wordStart = true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetter(c)) {
                sb.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
                wordStart = false;
            } else {
                sb.append(c);
                // Any non-letter, including digits and apostrophes, starts a new word: "O'NEIL"
                // gives "O'Neil" and "J.2ND" gives "J.2Nd".
                wordStart = true;
            }
        }
        // An empty string gives an empty string, and the length never changes because each
        // character maps to exactly one character.
        return sb.toString();
    }

    public void accept(EXFOR_BIBAbstractCodeVisitor visitor) {
        visitor.visitCodeAuthor(this);
    }
}
