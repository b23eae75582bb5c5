package janus.database.search;

import janus.data.labs.CountryId;
import janus.data.labs.LabId;

/**
 * Combines area, country and lab code criteria. A part that is empty imposes no constraint, so a
 * new instance matches any id.
 */
public class LabCriteria implements SearchCriteria
{
  /**
   * The universal class serial UID
   */
  public static final long serialVersionUID = 5350643909130537284L;


  private IntegerCriteria areaCodeCriteria = new IntegerCriteria();
  private StringCriteria countryCodeCriteria = new StringCriteria();
  private StringCriteria labCodeCriteria = new StringCriteria();


  /**
   * Test match with counterpart id. Each criterium needs to match if not empty
   */
  public boolean countryIdMatch(CountryId countryId) {
      // The lab code criteria does not take part when matching a country id.
      if(!countryCodeCriteria.isEmpty() && !countryCodeCriteria.match(countryId)) return false;
      if(!areaCodeCriteria.isEmpty() && !areaCodeCriteria.intMatch(countryId.getAreaCode())) return false;
      return true;
  }


  /* (non-Javadoc)
 * @see java.lang.Object#equals(java.lang.Object)
 */
  @Override
public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LabCriteria)) {
      return false;
    }
    LabCriteria other = (LabCriteria)o;
    // Compares the same three parts as hashCode, keeping equals and hashCode consistent.
    return (areaCodeCriteria.equals(other.areaCodeCriteria) && countryCodeCriteria.equals(other.countryCodeCriteria) && labCodeCriteria.equals(other.labCodeCriteria));
  }


  /**
   * Get the areaCodeCriteria.
   * @return the areaCodeCriteria.
   */
  public IntegerCriteria getAreaCodeCriteria() {
    return areaCodeCriteria;
  }


  /**
   * @return Returns the countryCodeCriteria.
   */
  public StringCriteria getCountryCodeCriteria() {
    return countryCodeCriteria;
  }


  /**
   * @return Returns the labCodeCriteria.
   */
  public StringCriteria getLabCodeCriteria() {
    return labCodeCriteria;
  }


  /* (non-Javadoc)
 * @see java.lang.Object#hashCode()
 */
  @Override
public int hashCode() {
    int result = 0;
    result = result * 27 + areaCodeCriteria.hashCode();
    result = result * 27 + countryCodeCriteria.hashCode();
    result = result * 27 + labCodeCriteria.hashCode();
    return result;
  }

  /* (non-Javadoc)
 * @see janus.database.search.SearchCriteria#isEmpty()
 */
  public boolean isEmpty() {
    return areaCodeCriteria.isEmpty() &&
      countryCodeCriteria.isEmpty() &&
      labCodeCriteria.isEmpty();
  }


  /**
   * Test match with counterpart id. Each criterium needs to match if not empty
   */
  public boolean labIdMatch(LabId labId) {
      if(!labCodeCriteria.isEmpty() && !labCodeCriteria.match(labId)) return false;
      // The country part is tested on the lab's country code string rather than on a Code object.
      if(!countryCodeCriteria.isEmpty() && !countryCodeCriteria.stringMatch(labId.getCountryCode(), false)) return false;
      if(!areaCodeCriteria.isEmpty() && !areaCodeCriteria.intMatch(labId.getAreaCode())) return false;
      return true;
  }


  /**
   * @param newAreaCodeCriteria The areaCodeCriteria to set.
   */
  public void setAreaCodeCriteria(IntegerCriteria newAreaCodeCriteria) {
    // Stores the given object itself. Later changes to it, or to what the getters return, change
    // this criteria.
    areaCodeCriteria = newAreaCodeCriteria;
  }


  /**
   * @param newCountryCodeCriteria The countryCodeCriteria to set.
   */
  public void setCountryCodeCriteria(StringCriteria newCountryCodeCriteria) {
    countryCodeCriteria = newCountryCodeCriteria;
  }


  /**
   * @param newLabCodeCriteria The labCodeCriteria to set.
   */
  public void setLabCodeCriteria(StringCriteria newLabCodeCriteria) {
    labCodeCriteria = newLabCodeCriteria;
  }


  /* (non-Javadoc)
 * @see java.lang.Object#toString()
 */
  @Override
public String toString() {
    StringBuffer sb = new StringBuffer();
    // Only non-empty parts are written, e.g. "Area=1-3, Country=..., Lab=...".
    if(!areaCodeCriteria.isEmpty()) {
        sb.append(areaCodeCriteria.toString("Area"));
    }
    if(!countryCodeCriteria.isEmpty()) {
        if(sb.length() > 0) sb.append(", ");
        sb.append("Country="+countryCodeCriteria.toString());
    }
    if(!labCodeCriteria.isEmpty()) {
        if(sb.length() > 0) sb.append(", ");
        sb.append("Lab="+labCodeCriteria.toString());
    }
    return sb.toString();
  }


  /**
   * Special cases for countries changing names. JPN or JAP for Japan can have same data.
   * Same for GER or DDR for Germany. We make a special-case and modify search criterias to
   * account for both variations simultaneously.
   */
  public LabCriteria specialCases_JPN_GER() {
    // Changes this criteria in place and returns it. The field can be null after
    // setCountryCodeCriteria(null), hence the check.
    if(countryCodeCriteria != null) {
      boolean bJPN = countryCodeCriteria.stringMatch("JPN",false);
      boolean bJAP = countryCodeCriteria.stringMatch("JAP",false);
      boolean bGER = countryCodeCriteria.stringMatch("GER",false);
      boolean bDDR = countryCodeCriteria.stringMatch("DDR",false);
      // The partner code is added only when exactly one of the pair already matches.
      if(bJPN && !bJAP) {
        countryCodeCriteria.addPattern("JAP",false,false);
      }
      if(!bJPN && bJAP) {
        countryCodeCriteria.addPattern("JPN",false,false);
      }
      if(bGER && !bDDR) {
        countryCodeCriteria.addPattern("DDR",false,false);
      }
      if(bDDR && !bGER) {
        countryCodeCriteria.addPattern("GER",false,false);
      }
    }
    return this;
  }


}
