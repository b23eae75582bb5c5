package janus.format.exfor.data;

import janus.math.units.AbstractValue;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * a query for values for a table
 */
public class EXFOR_DataTableVariableValuesQuery implements Serializable {

  /**
   * Serializable Id.
   */
  public static final long serialVersionUID = 5350643909130537284L;

  /** heading for the requested variable */
  private EXFOR_DataVariables.HeadingsGroup requestedHeading;

  /** headings of already fixed variables */
  private Map/*<EXFOR_DataVariables.HeadingsGroup, Value>*/ alreadyFixedHeadings;


  /** simple constructor
   * @param alreadyFixedHeadings headings of all variables that may be free
   */
  public EXFOR_DataTableVariableValuesQuery(final EXFOR_DataVariables.HeadingsGroup[] alreadyFixedHeadings) {
    // Every heading starts free, mapped to null. The key set is fixed here, and setFixedValue
    // later rejects any other heading.
    super();
    this.alreadyFixedHeadings = new HashMap();
    for (int i = 0; i < alreadyFixedHeadings.length; ++i) {
      this.alreadyFixedHeadings.put(alreadyFixedHeadings[i], null);
    }
    // The requested heading must be set before the table iterators or range methods use this
    // query, since they dereference it.
    this.requestedHeading = null;
  }

  /**
   * Define the requested heading variable
   * @param requestedHeading heading of the requested heading variable
   */
  public void setRequestedHeading(final EXFOR_DataVariables.HeadingsGroup requestedHeading) {
    this.requestedHeading = requestedHeading;
  }


  /**
   * Fix a value for a heading
   * @param heading the heading of the variable to define
   * @param value the value of the heading of the variable to define
   */
  public void setFixedValue(final EXFOR_DataVariables.HeadingsGroup heading, final AbstractValue value) {
    // Only headings passed to the constructor can be fixed.
    if (!alreadyFixedHeadings.containsKey(heading)) {
      throw new IllegalArgumentException("Unexpected heading [" + heading + "]");
    }
    // Passing a null value makes the heading free again, because "fixed" means a non-null value.
    alreadyFixedHeadings.put(heading, value);
  }

  /**
   * get the requested heading
   * @return the requested heading
   */
  public EXFOR_DataVariables.HeadingsGroup getRequestedHeading() {
    return requestedHeading;
  }

  /**
   * get all headings that may be free
   * @return headings list
   */
  public Set/*<EXFOR_DataVariables.HeadingsGroup>*/ getHeadings() {
    // This is the map's own key set, with no defined iteration order.
    return alreadyFixedHeadings.keySet();
  }


  /**
   * check if a heading is fixed or free
   * @param h heading to check
   * @return true if heading is fixed to a value
   */
  public boolean isHeadingFixed(final EXFOR_DataVariables.HeadingsGroup h) {
    // A heading that was never registered also reports as free.
    return alreadyFixedHeadings.get(h) != null;
  }

  /**
   * get the value of a fixed heading
   * @param h heading (must be fixed)
   * @return value of the given heading (null if heading not fixed)
   */
  public AbstractValue getHeadingFixedValue(final EXFOR_DataVariables.HeadingsGroup h) {
    return (AbstractValue) alreadyFixedHeadings.get(h);
  }
  

  /**
   * Lists entries as heading=value separated by commas, in map order. A free heading shows "?" if
   * it is the requested one and "null!" otherwise.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
 
    Iterator/*<EXFOR_DataVariables.HeadingsGroup>*/ it = alreadyFixedHeadings.keySet().iterator();
    for (int iThis = 0; it.hasNext(); ++iThis) {
      if (iThis > 0) {
        sb.append(',');
      }

      EXFOR_DataVariables.HeadingsGroup h = (EXFOR_DataVariables.HeadingsGroup) it.next();
      sb.append(h.getMainVariable());
      sb.append('=');
      if (alreadyFixedHeadings.get(h) == null) {
        if (h.equals(requestedHeading)) {
          sb.append('?');
        } else {
          sb.append("null!");
        }
      } else {
        sb.append(alreadyFixedHeadings.get(h));
      }
    }
    
    return sb.toString();
  }

}
