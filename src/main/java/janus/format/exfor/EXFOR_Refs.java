package janus.format.exfor;

import janus.format.FormatRefs;
import janus.format.FormatRefsVisitor;
import janus.tools.StringToolbox;

/**
 * EXFOR references.
 */
public class EXFOR_Refs extends FormatRefs {

    /** Subentry accession number */
    private String accessionNumber;

    /** Subentry subaccession number (access = accession.subaccession). */
    private Integer subaccessionNumber;

    /**
     * Create a new references holder.
     */
    public EXFOR_Refs() {
        // Both stay null until their setters are called; toString prints whatever is present, null
        // included.
        accessionNumber = null;
        subaccessionNumber = null;
    }

    /** {@inheritDoc} */
    public void accept(FormatRefsVisitor v) {
        v.visitEXFOR(this);
    }

    /**
     * Clone this references holder.
     * 
     * @return the duplicated object.
     */
    public Object clone() {
        // A new object is built instead of calling super.clone(), so only the two fields declared
        // in this class are copied.
        EXFOR_Refs x = new EXFOR_Refs();
        x.accessionNumber = (accessionNumber == null ? null : new String(
                accessionNumber));
        x.subaccessionNumber = (subaccessionNumber == null ? null : new Integer(
                subaccessionNumber.intValue()));
        return x;
    }

    /** {@inheritDoc} */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("subentry=");
        sb.append(accessionNumber);
        sb.append(".");
        // Printed as accession.subaccession, with the subaccession passed through rightJustisfy to
        // width 3 using '0'.
        sb.append(StringToolbox.rightJustisfy(String.valueOf(subaccessionNumber), 3, '0'));
        return sb.toString();
    }

    /**
     * @return the accessionNumber of this EXFOR subentry.
     */
    public String getAccessionNumber() {
        return accessionNumber;
    }

    /**
     * @param n
     *            the new accession number.
     */
    public void setAccessionNumber(String n) {
        accessionNumber = n;
    }

    /**
     * @return the subaccessionNumber (subentry number).
     */
    public Integer getSubaccessionNumber() {
        return subaccessionNumber;
    }

    /**
     * @param i
     *            the subaccessionNumber (subentry number).
     */
    public void setSubaccessionNumber(int i) {
        // Takes an int, so once set, the subaccession can never return to null through this
        // setter.
        subaccessionNumber = new Integer(i);
    }
}
