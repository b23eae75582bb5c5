/*
 * Adds EXFOR-specific WHERE conditions and joins to the inherited SQL builder: keyword and
 * code-value filters, laboratory filters on an institute column, material filters with special
 * codes, and reference filters with a date range. The methods add their conditions through
 * inherited helpers such as addCriteria, addNullCriteria, appendTables and the string and integer
 * range builders, so the conditions accumulate in the builder's state. The keyword joins hang off
 * EXFOR_PTRS.PTR_KEY, so they assume the query already includes EXFOR_PTRS.
 */
package janus.database.local.exfor;

import janus.data.dictionaries.codes.KeywordCode;
import janus.database.exfor.KeywordCriteria;
import janus.database.exfor.KeywordsCriteria;
import janus.database.search.IntegerCriteria;
import janus.database.search.IntegerRangeCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.QueryBuilder;
import janus.database.search.ReferenceCriteria;
import janus.database.search.StringCriteria;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.reference.EXFOR_ReferenceDate;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class ExforQueryBuilder extends QueryBuilder {
  private static final Logger logger = Logger
      .getLogger(ExforQueryBuilder.class);

  private Set keywords = new HashSet();

  public ExforQueryBuilder(String tableName) {
    super(tableName);
  }

  /**
   * Each keyword gets its own numbered aliases starting at 1, so two keywords join EXFOR_CODES
   * twice, as EXFOR_CODES_1 and EXFOR_CODES_2, and a pointer must match both. The KW_KEY condition
   * is always added; the EXFOR_CODE_VALUES join and the CODE condition are added only when a value
   * criterion is given.
   */
  public void buildSQL(KeywordsCriteria keywordsCriteria) {
    int i = 1;
    for (Iterator it = keywordsCriteria.getKeywordCriteriaList().iterator(); it
        .hasNext();) {
      KeywordCriteria kc = (KeywordCriteria) it.next();
      KeywordCode keywordCode = kc.getKeywordCode();
      StringCriteria keywordCriteria = kc.getKeywordCriteria();
      String codesTableAlias = new StringBuffer().append("EXFOR_CODES_")
          .append(String.valueOf(i)).toString();
      addCriteria(new StringBuffer().append(codesTableAlias).append(".KW_KEY")
          .toString(), new Integer(keywordCode.getIntern()));
      if (!keywordCriteria.isEmpty()) {
        String codeValuesTableAlias = new StringBuffer().append(
            "EXFOR_CODE_VALUES_").append(String.valueOf(i)).toString();
        buildSQL(keywordCriteria, new StringBuffer().append(
            codeValuesTableAlias).append(".CODE").toString());
        appendTables(new String[] { new StringBuffer()
            .append(
                "INNER JOIN EXFOR_CODES ").append(
                codesTableAlias).append(" ON EXFOR_PTRS.PTR_KEY = ").append(
                codesTableAlias).append(
                ".PTR_KEY INNER JOIN EXFOR_CODE_VALUES ").append(
                codeValuesTableAlias).append(
                " ON ").append(codeValuesTableAlias).append(
                ".CODE_VALUE_KEY = ").append(codesTableAlias).append(
                ".CODE_VALUE_KEY").toString() });
      } else {
        appendTables(new String[] { new StringBuffer().append(
            "INNER JOIN EXFOR_CODES ")
            .append(codesTableAlias).append(" ON EXFOR_PTRS.PTR_KEY = ")
            .append(codesTableAlias).append(".PTR_KEY").toString() });
      }
      i++;
    }
  }

  /**
   * A lab code wins and is matched exactly. Otherwise a country alone is matched anywhere in the
   * institute column, while an area code, with or without a country, is matched as a prefix made
   * of the area code text followed by the country code. With none of the three set, nothing is
   * added.
   */
  public void buildSQL(LabCriteria criteria, String instituteColumnName) {
    if (!criteria.getLabCodeCriteria().isEmpty()) {
      addCriteria(instituteColumnName, criteria.getLabCodeCriteria().code());
    } else {
      IntegerCriteria areaCodeCriteria = criteria.getAreaCodeCriteria();
      StringCriteria countryCodeCriteria = criteria.getCountryCodeCriteria();
      if (!countryCodeCriteria.isEmpty()) {
        if (areaCodeCriteria.isEmpty()) {
          buildSQLContains(countryCodeCriteria, instituteColumnName);
        } else {
          StringCriteria areaCodeAndCountryCriteria = new StringCriteria(
              new StringBuffer().append(areaCodeCriteria.code()).append(
                  countryCodeCriteria.code()).toString(), true, false);
          buildSQLStartsWith(areaCodeAndCountryCriteria, instituteColumnName);
        }
      } else if (!areaCodeCriteria.isEmpty()) {
        StringCriteria areaCodeAndCountryCriteria = new StringCriteria(
            new StringBuffer().append(areaCodeCriteria.code()).append(
                countryCodeCriteria.code()).toString(), true, false);
        buildSQLStartsWith(areaCodeAndCountryCriteria, instituteColumnName);
      }
    }
  }

  public void buildSQL(MaterialIdCriteria criteria, String zColumnName,
      String aColumnName, boolean isAStoredAsString) {
    // With a boolean last argument this call resolves to the inherited five-argument overload, not
    // the one below whose last parameter is the SF column name; the state column is passed as
    // null.
    buildSQL(criteria, zColumnName, aColumnName, null, isAStoredAsString);
  }

  /**
   * A null criteria adds nothing. A special code requires state, A and Z to be NULL and the SF
   * column to equal the code.
   */
  public void buildSQL(MaterialIdCriteria criteria, String zColumnName,
      String aColumnName, String stateColumnName, String sfColumnName) {
    if (criteria != null) {
      String specialCode = criteria.getSpecialCode();
      if (specialCode != null) {
        addNullCriteria(stateColumnName);
        addNullCriteria(aColumnName);
        addNullCriteria(zColumnName);
        addCriteria(sfColumnName, specialCode);
      } else {
        if (criteria.getZ() != null)
          addCriteria(zColumnName, criteria.getZ());
        // A compound code takes the A column in preference to the numeric A.
        if (criteria.getCompoundCode() != null)
          addCriteria(aColumnName, criteria.getCompoundCode());
        else if (criteria.getA() != null)
          addCriteria(aColumnName, criteria.getA().toString());

        if (criteria.getState() != null)
          addCriteria(stateColumnName, criteria.getState());

        // A natural material is expressed as A equal to the string 0.
        if (criteria.getNatural() != null && criteria.getNatural().booleanValue())
          addCriteria(aColumnName, "0");
      }
    }
  }

  /**
   * Type and code criteria are added when present. The date bounds are parsed as EXFOR reference
   * dates and turned into yyyymmdd integers, which are compared with year*10000 plus month*100
   * plus day, where nvl turns a missing month or day into 0. Missing parts widen the range: a
   * lower bound fills month and day with 00, an upper bound with 12 and 31, so 1985 to 1990 gives
   * 19850000 to 19901231.
   */
  public void buildSQL(ReferenceCriteria criteria,
      String referenceTypeColumnName, String referenceCodeColumnName,
      String referenceDateYearColumnName, String referenceDateMonthColumnName,
      String referenceDateDayColumnName) {
    if (criteria.isEmpty())
      return;
    StringCriteria referenceTypeCriteria = criteria.getReferenceTypeCriteria();
    if (referenceTypeCriteria != null)
      buildSQL(referenceTypeCriteria, referenceTypeColumnName);
    StringCriteria referenceCodeCriteria = criteria.getReferenceCodeCriteria();
    if (referenceCodeCriteria != null)
      buildSQL(referenceCodeCriteria, referenceCodeColumnName);
    IntegerRangeCriteria referenceDateCriteria = criteria
        .getReferenceDateCriteria();
    if (!referenceDateCriteria.isEmpty()) {
      try {
        EXFOR_ReferenceDate dateMin = null;
        if (referenceDateCriteria.getMin() != null)
          dateMin = EXFOR_ReferenceDate.parseDate(String
              .valueOf(referenceDateCriteria.getMin()));
        EXFOR_ReferenceDate dateMax = null;
        if (referenceDateCriteria.getMax() != null)
          dateMax = EXFOR_ReferenceDate.parseDate(String
              .valueOf(referenceDateCriteria.getMax()));
        IntegerRangeCriteria yyyymmddCriteria = new IntegerRangeCriteria();
        if (dateMin != null) {
          int yyyymmddMin = 0;
          yyyymmddMin = dateMin.getDay() != null ? dateMin.getDay().intValue()
              : 0;
          yyyymmddMin += dateMin.getMonth() != null ? dateMin.getMonth()
              .intValue() * 100 : 0;
          yyyymmddMin += dateMin.getYear() * 10000;
          yyyymmddCriteria.setMin(yyyymmddMin);
        }
        if (dateMax != null) {
          int yyyymmddMax = 0;
          yyyymmddMax = dateMax.getDay() != null ? dateMax.getDay().intValue()
              : 31;
          yyyymmddMax += dateMax.getMonth() != null ? dateMax.getMonth()
              .intValue() * 100 : 1200;
          yyyymmddMax += dateMax.getYear() * 10000;
          yyyymmddCriteria.setMax(yyyymmddMax);
        }
        buildSQL(yyyymmddCriteria, new StringBuffer().append(
            referenceDateYearColumnName).append("*10000+nvl(").append(
            referenceDateMonthColumnName).append(",0)*100+nvl(").append(
            referenceDateDayColumnName).append(",0)").toString());
      } catch (EXFOR_Exception e) {
        // If a bound does not parse, only the date condition is dropped; the type and code
        // conditions added above stay.
        logger.warn(e);
      }
    }
  }
}
