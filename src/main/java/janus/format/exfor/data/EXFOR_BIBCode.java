/*
 * Holds a code of a keyword that has no class of its own, keeping the keyword name beside the code
 * text; accept sends it to visitCodeGeneric so visitors can treat all such codes alike.
 */
package janus.format.exfor.data;

/**
 * A code of a keyword without a dedicated parser (not checked against the dictionaries).
 */
public class EXFOR_BIBCode extends EXFOR_BIBAbstractCode {

    public static final long serialVersionUID = 5350643909130537284L;

    /** The keyword the code belongs to. */
    private String keyword;

    public EXFOR_BIBCode(String keyword, String code) {
        super(code);
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void accept(EXFOR_BIBAbstractCodeVisitor visitor) {
        visitor.visitCodeGeneric(this);
    }
}
