/*
 * Criteria on a quantity code, held as two StringCriteria, a web one and a plain one, both tested
 * against the same code from NewQuantityCode. A criterion left empty is skipped, so a quantity
 * matches when every non-empty one accepts it, and an object with both empty matches anything.
 * equals, hashCode and toString all combine the same two fields.
 */
package janus.database.search;

import janus.data.dictionaries.quantities.NewQuantityCode;

public class QuantityCriteria implements SearchCriteria
{
// ---------------------------------------------------------------- constants

// Update when object is changed
    public static final long serialVersionUID = 5350643909130537284L;

// --------------------------------------------------------- member variables

    private StringCriteria webQuantityCriteria = new StringCriteria();
    /**
     * Getters hand out these objects themselves and setters replace them, so changes made through
     * a getter change this criteria.
     */
    private StringCriteria quantityCriteria    = new StringCriteria();

// ----------------------------------------------------------- public methods

    public boolean quantityCodeMatch(NewQuantityCode quantity)
    {
        // Returns false at the first non-empty criterion that rejects the code.
        if (!quantityCriteria.isEmpty()
                && !quantityCriteria.stringMatch(quantity.getQuantityCode(),
                                                false))
            return false;
        if (!webQuantityCriteria.isEmpty()
                && !webQuantityCriteria.stringMatch(quantity.getQuantityCode(),
                                                    false))
            return false;
        return true;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof QuantityCriteria))
            return false;
        QuantityCriteria other = (QuantityCriteria)o;
        return webQuantityCriteria.equals(other.webQuantityCriteria) 
                        && quantityCriteria.equals(other.quantityCriteria);
    }

    public StringCriteria getWebQuantityCriteria()
    {
        return webQuantityCriteria;
    }

    public StringCriteria getQuantityCriteria()
    {
        return quantityCriteria;
    }

    public int hashCode()
    {
        int result = 0;
        // Folds both hashes with factor 27, e.g. hashes 2 and 5 give (0*27+2)*27+5 = 59; it uses
        // the same two fields as equals, keeping the two consistent.
        result = result * 27 + webQuantityCriteria.hashCode();
        result = result * 27 + quantityCriteria.hashCode();
        return result;
    }

    public boolean isEmpty()
    {
        return webQuantityCriteria.isEmpty() && quantityCriteria.isEmpty();
    }

    public void setWebQuantityCriteria(StringCriteria newWebQuantityCriteria)
    {
        webQuantityCriteria = newWebQuantityCriteria;
    }

    public void setQuantityCriteria(StringCriteria newQuantityCriteria)
    {
        quantityCriteria = newQuantityCriteria;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Prints the plain criterion first as Q=..., then the web one as q=..., with "; " between
        // them only when both are present; empty criteria print nothing, so an all-empty object
        // gives an empty string.
        if (!quantityCriteria.isEmpty())
        {
            sb.append("Q=");
            sb.append(quantityCriteria.toString());
        }
        if (!webQuantityCriteria.isEmpty())
        {
            if (sb.length() > 0)
                sb.append("; ");
            sb.append("q=");
            sb.append(webQuantityCriteria.toString());
        }
        return sb.toString();
    }

}
