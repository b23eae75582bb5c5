/*
 * Turns search criteria objects into one parameterised SQL SELECT. Each buildSQL overload and add
 * method appends condition text with "?" placeholders to whereClauses, and pushes the values to
 * bind onto parameters in the same order. The n-th "?" of the final text therefore pairs with
 * getParameterValue(n - 1). getSQL assembles the columns, the FROM text, the join conditions and
 * then the where clauses, and caches the result on its first call. All tables, columns, joins and
 * criteria must therefore be added before getSQL is first called.
 */
package janus.database.search;

import janus.data.labs.CountriesSet;
import janus.data.labs.LabId;
import janus.data.labs.LabsSet;
import janus.tools.StringToolbox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class QueryBuilder {
  private static final Logger logger = Logger.getLogger(QueryBuilder.class);

  /**
   * Condition texts, later joined by AND; their placeholders, read in list order, match parameters
   * one to one. Entries inserted at index 0 carry no placeholder, which keeps that pairing intact.
   */
  protected List whereClauses = new ArrayList();

  /**
   * Values to bind, in placeholder order.
   */
  protected List parameters = new ArrayList();

  private List columns = new ArrayList();

  private List joinConditions = new ArrayList();

  /**
   * Built text, null until the first getSQL call and not rebuilt afterwards.
   */
  private String query = null;

  /**
   * Raw FROM text; several tables are given by the caller as one string with their own commas.
   */
  protected String tableName;

  public QueryBuilder(final String aTableName) {
    tableName = aTableName;
  }

  /**
   * Each name is appended after a single space, so any comma must already be part of the text.
   */
  public void appendTables(final String[] someTables) {
    for (int i = 0; i < someTables.length; i++) {
      tableName += " " + someTables[i];
    }
  }

  public void appendTable(final String aTableName) {
    tableName += " " + aTableName;
  }

  /**
   * Overlap test between the requested range and a stored interval held in two columns: a row
   * matches when its max column is at least the requested min and its min column is at most the
   * requested max. For a stored 1 to 5 and a request of 4 to 10, 5 >= 4 and 1 <= 10, so it
   * matches. A missing bound drops its condition.
   */
  public void buildSQL(final DoubleCriteria criteria,
                       final String columnNameMin, final String columnNameMax) {
    if (criteria.isEmpty()) {
      return;
    }

    if (criteria.getMin() != null) {
      whereClauses.add(columnNameMax + " >= ?");
      parameters.add(criteria.getMin());
    }

    if (criteria.getMax() != null) {
      whereClauses.add(columnNameMin + " <= ?");
      parameters.add(criteria.getMax());
    }
  }

  /**
   * With one column both tests apply to the same value, so this reduces to the column lying
   * between min and max.
   */
  public void buildSQL(final DoubleCriteria criteria,
                       final String columnNameMinMax) {

    buildSQL(criteria, columnNameMinMax, columnNameMinMax);
  }

  /**
   * A single value becomes "=" and one range becomes two bounds. Several ranges or values are
   * expanded into an IN list of every value, so "5,7-11,19" binds 7 parameters, unless a range
   * misses a bound: "5,100-" gives "(col >= ? AND col <= ? OR col >= ?)".
   */
  public void buildSQL(final IntegerCriteria criteria, final String columnName) {
    if (criteria.isEmpty()) {
      return;
    }
    if (criteria.isSingleValue()) {
      whereClauses.add(columnName + " = ?");
      parameters.add(new Integer(criteria.getSingleValue()));
    } else {
      final int nbRanges = criteria.getNbRanges();
      if (nbRanges == 1) {
        final IntegerCriteria.RangesIterator it = criteria.iterator();
        final IntegerRangeCriteria subCriteria = it.nextRange();
        buildSQL(subCriteria, columnName);
      } else {
        // An IN list is only possible when every range has both ends, since an open range has no
        // finite set of values.
        boolean bounded = true;
        for (final IntegerCriteria.RangesIterator it = criteria.iterator(); it.hasNext(); ) {
          final IntegerRangeCriteria range = it.nextRange();
          bounded = bounded && range.getMin() != null && range.getMax() != null;
        }
        if (bounded) {
          final Set values = criteria.getValues();
          addInCriteria(columnName, (Integer[]) values.toArray(new Integer[values.size()]));
        } else {
          // A range missing a bound has no list of values, so the ranges are joined by OR, each
          // by its bounds. A range with no bound is left out, as code() leaves it out.
          final StringBuffer clause = new StringBuffer();
          for (final IntegerCriteria.RangesIterator it = criteria.iterator(); it.hasNext(); ) {
            final IntegerRangeCriteria range = it.nextRange();
            if (range.isEmpty()) continue;
            // The first kept range opens the parenthesis and each later one is joined with OR; the
            // closing parenthesis is added once after the loop.
            clause.append(clause.length() == 0 ? "(" : " OR ");
            if (range.getMin() != null) {
              clause.append(columnName + " >= ?");
              parameters.add(range.getMin());
            }
            // AND goes only between two bounds, so "100-" gives just "col >= ?".
            if (range.getMin() != null && range.getMax() != null) clause.append(" AND ");
            if (range.getMax() != null) {
              clause.append(columnName + " <= ?");
              parameters.add(range.getMax());
            }
          }
          whereClauses.add(clause.append(")").toString());
        }
      }
    }
  }

  /**
   * Add to given query a condition for integer ranges.
   *
   * @param criteria
   * @param columnName table column in SQL where clause
   */
  public void buildSQL(final IntegerRangeCriteria criteria,
                       final String columnName) {
    if (criteria.isEmpty()) return;

    // A single value binds its min as an equality; otherwise each present bound gives its own
    // clause, so 840-850 yields "col >= ?" and "col <= ?" with parameters 840 and 850.
    if (criteria.isSingleValue()) {
      whereClauses.add(columnName + " = ?");
      parameters.add(criteria.getMin());
    } else {
      if (criteria.getMin() != null) {
        whereClauses.add(columnName + " >= ?");
        parameters.add(criteria.getMin());
      }
      if (criteria.getMax() != null) {
        whereClauses.add(columnName + " <= ?");
        parameters.add(criteria.getMax());
      }
    }
  }

  public void buildSQL(final LabCriteria labCriteria, final String labColumn) {
    buildSQL(labCriteria, labColumn, null);
  }

  /**
   * Lab codes take precedence over country codes, and country codes over area codes; only the
   * first non-empty kind is applied. Country and area criteria are resolved to labs through
   * lookupsLabs, so they need a non-null lookup set, which the two-argument form does not pass.
   */
  public void buildSQL(LabCriteria criteria, final String labColumn,
                       final LabsSet lookupsLabs) {
    if (criteria.isEmpty()) {
      return;
    }
    // The criteria is replaced by what specialCases_JPN_GER returns, and all later tests read that
    // result.
    criteria = criteria.specialCases_JPN_GER();

    if (!criteria.getLabCodeCriteria().isEmpty()) {
      buildSQL(criteria.getLabCodeCriteria(), labColumn);
    } else if (!criteria.getCountryCodeCriteria().isEmpty()) {
      final Set labsOfCountries = lookupsLabs
        .getLabsOfCountries(criteria.getCountryCodeCriteria());
      final String[] labCodes = new String[labsOfCountries.size()];
      int i = 0;
      for (final Iterator it = labsOfCountries.iterator(); it.hasNext(); ) {
        final LabId lab = (LabId) it.next();
        // Country-derived codes pass through StringToolbox.leftJustisfy with width 3 and a space
        // before binding; area-derived codes below are bound as returned.
        labCodes[i] = StringToolbox.leftJustisfy(lab.getLabCode(), 3, ' ');
        i++;
      }
      // An empty lab set reaches addInCriteria as a zero-length array and becomes "1 = 0".
      addInCriteria(labColumn, labCodes);
    } else if (!criteria.getAreaCodeCriteria().isEmpty()) {
      final Set labsOfAreas = lookupsLabs
        .getLabsOfAreas(criteria.getAreaCodeCriteria());
      final String[] labCodes = new String[labsOfAreas.size()];
      int i = 0;
      for (final Iterator it = labsOfAreas.iterator(); it.hasNext(); ) {
        final LabId lab = (LabId) it.next();
        labCodes[i] = lab.getLabCode();
        i++;
      }
      addInCriteria(labColumn, labCodes);
    }
  }

  /**
   * Here lab and country criteria filter separate columns, so with lab codes set both may apply
   * together. Areas are resolved to countries through lookupsCountries and bound as an IN list on
   * the country column.
   */
  public void buildSQL(LabCriteria criteria, final String labColumn,
                       final String countryColumn,
                       final CountriesSet lookupsCountries) {
    if (criteria.isEmpty()) {
      return;
    }
    criteria = criteria.specialCases_JPN_GER();

    if (!criteria.getLabCodeCriteria().isEmpty()) {
      buildSQL(criteria.getLabCodeCriteria(), labColumn);
      if (!criteria.getCountryCodeCriteria().isEmpty()) {
        buildSQL(criteria.getCountryCodeCriteria(), countryColumn);
      }
    } else if (!criteria.getCountryCodeCriteria().isEmpty()) {
      buildSQL(criteria.getCountryCodeCriteria(), countryColumn);
    } else if (!criteria.getAreaCodeCriteria().isEmpty()) {
      final Set countries = lookupsCountries
        .getCountriesOfAreas(criteria.getAreaCodeCriteria());
      addInCriteria(countryColumn, countries.toArray());
    }
  }

  public void buildSQL(final MaterialIdCriteria criteria,
                       final String zColumnName, final String aColumnName,
                       final boolean isAStoredAsString) {
    buildSQL(criteria, zColumnName, aColumnName, null, isAStoredAsString);
  }

  /**
   * Each non-null part adds an equality, and the parts are ANDed. Setting A together with natural
   * or a compound code therefore places two equalities on the A column. Z 92 and A 238 give "Z =
   * ?" and "A = ?" with parameters 92 and 238.
   */
  public void buildSQL(final MaterialIdCriteria criteria,
                       final String zColumnName, final String aColumnName,
                       final String stateColumnName,
                       final boolean isAStoredAsString) {
    if (criteria != null) {
      if (criteria.getZ() != null) {
        whereClauses.add(zColumnName + " = ?");
        parameters.add(criteria.getZ());
      }
      if (criteria.getA() != null) {
        whereClauses.add(aColumnName + " = ?");
        // For a string column, A is bound as its decimal text, so 56 is bound as "56".
        if (isAStoredAsString) {
          parameters.add(criteria.getA().toString());
        } else {
          parameters.add(criteria.getA());
        }
      }
      // Natural material is stored as A = 0, given as "0" when A is a string.
      if (criteria.getNatural() != null && criteria.getNatural()) {
        whereClauses.add(aColumnName + " = ?");
        if (isAStoredAsString) {
          parameters.add("0");
        } else {
          parameters.add(new Integer(0));
        }
      }
      // The compound code is compared against the A column and bound as returned.
      if (criteria.getCompoundCode() != null) {
        whereClauses.add(aColumnName + " = ?");
        parameters.add(criteria.getCompoundCode());
      }
      // For the ELEM/MASS special code, with case ignored, three IS NULL tests are each inserted
      // at index 0. They end up in state, A, Z order ahead of all earlier clauses and bind
      // nothing.
      if (criteria.getSpecialCode() != null
        && criteria.getSpecialCode().compareToIgnoreCase("ELEM/MASS") == 0) {
        whereClauses.add(0, zColumnName + " IS NULL");
        whereClauses.add(0, aColumnName + " IS NULL");
        whereClauses.add(0, stateColumnName + " IS NULL");
      }
    }
  }

  /**
   * An exact quantity criteria wins; the web quantity criteria is consulted only when it is empty.
   */
  public void buildSQL(final QuantityCriteria criteria,
                       final String columnNameQuantity) {
    if (criteria.isEmpty()) {
      return;
    }
    final StringCriteria quantityCriteria = criteria.getQuantityCriteria();
    if (!quantityCriteria.isEmpty()) {
      buildSQL(quantityCriteria, columnNameQuantity);
      return;
    }

    final StringCriteria webQuantityCriteria = criteria.getWebQuantityCriteria();
    if (!webQuantityCriteria.isEmpty()) {
      // The sub-select maps web quantities to quantity values through the reaction_type join of
      // the two dictionary tables, and the column is tested for membership in its result.
      final String subQuery = " IN (" + "select quantity from " + "dic_236 "
                              + "inner join dic_213 " + "on "
                              + "dic_236.reaction_type = dic_213.reaction_type "
                              + "where " + "web_quantity";
      if (webQuantityCriteria.isSingleValue()) {
        // The text already contains " = ?" past its start, so addCriteria keeps it as is and binds
        // the single code, giving "col IN (select ... where web_quantity = ?)".
        addCriteria(columnNameQuantity + subQuery + " = ?)",
          webQuantityCriteria.code());
      } else {
        // Several codes give a nested IN with one placeholder each. It is closed by "?) )" to end
        // both the inner list and the sub-select, so two codes yield "... web_quantity IN (?, ?)
        // )".
        StringBuffer clause = new StringBuffer(columnNameQuantity + " "
                                               + subQuery);
        final Set codes = webQuantityCriteria.getValues();
        final String[] values = (String[]) codes.toArray(new String[codes.size()]);
        clause.append(" IN (");
        for (int i = 0; i < values.length - 1; i++) {
          clause.append("?, ");
        }
        clause.append("?) )");
        whereClauses.add(clause.toString());
        for (int i = 0; i < values.length; i++) {
          parameters.add(values[i]);
        }
      }
    }
  }

  public void buildSQL(final ReferenceCriteria criteria,
                       final String referenceTypeColumnName,
                       final String referenceCodeColumnName,
                       final String referenceDateColumnName) {
    if (criteria.isEmpty()) {
      return;
    }
    // Each part is checked for null here, and each overload returns on its own when its part is
    // empty.
    final StringCriteria referenceTypeCriteria = criteria.getReferenceTypeCriteria();
    if (referenceTypeCriteria != null) {
      buildSQL(referenceTypeCriteria, referenceTypeColumnName);
    }
    final StringCriteria referenceCodeCriteria = criteria.getReferenceCodeCriteria();
    if (referenceCodeCriteria != null) {
      buildSQL(referenceCodeCriteria, referenceCodeColumnName);
    }
    final IntegerRangeCriteria referenceDateCriteria = criteria.getReferenceDateCriteria();
    if (referenceDateCriteria != null) {
      buildSQL(referenceDateCriteria, referenceDateColumnName);
    }
  }

  public void buildSQL(final StringCriteria criteria,
                       final String columnName) {
    if (criteria.isEmpty()) return;
    if (criteria.isSingleValue()) {
      if (criteria.isCaseSensitive()) {
        whereClauses.add(columnName + " = ?");
        parameters.add(criteria.getSingleValue());
      } else {
        // Case-insensitive matching upper-cases both the column in SQL and the bound value in
        // Java, so "pile" is bound as "PILE".
        whereClauses.add("UPPER(" + columnName + ") = ?");
        parameters.add(criteria.getSingleValue().toUpperCase());
      }
    } else {
      // Several values become an IN list of the values as given, with no UPPER.
      final Set codes = criteria.getValues();
      final String[] values = (String[]) codes.toArray(new String[codes.size()]);
      addInCriteria(columnName, values);
    }
  }

  /**
   * Substring match: each value is wrapped in "%" on both sides. One value gives a single LIKE;
   * several give a parenthesised OR of LIKEs with one placeholder each, and UPPER on the column
   * when matching ignores case.
   */
  public void buildSQLContains(final StringCriteria criteria,
                               final String columnName) {
    if (criteria.isEmpty()) return;

    final List whereClause = new ArrayList();

    if (criteria.isSingleValue()) {
      if (criteria.isCaseSensitive()) {
        whereClauses.add(columnName + " LIKE ?");
      } else {
        whereClauses.add("UPPER(" + columnName + ") LIKE ?");
      }
      parameters.add('%' + criteria.getSingleValue() + '%');
    } else {
      final StringBuffer sbWhereClause = new StringBuffer();
      sbWhereClause.append("(");
      final Set strings = criteria.getValues();
      int i = 0;
      for (final Iterator it = strings.iterator(); it.hasNext(); ) {
        final String value = (String) it.next();

        if (i > 0) sbWhereClause.append(" OR ");
        if (criteria.isCaseSensitive()) {
          sbWhereClause.append(columnName);
        } else {
          sbWhereClause.append("UPPER(");
          sbWhereClause.append(columnName);
          sbWhereClause.append(')');
        }
        sbWhereClause.append(" LIKE ?");
        parameters.add('%' + value + '%');

        i++;
      }
      sbWhereClause.append(")");
      whereClauses.add(sbWhereClause.toString());
    }
  }

  /**
   * Uses 'LIKE string%'.
   *
   * @param criteria
   * @param columnName
   */
  public void buildSQLStartsWith(final StringCriteria criteria,
                                 final String columnName) {
    if (criteria.isEmpty()) return;

    if (criteria.isSingleValue()) {
      if (criteria.isCaseSensitive()) {
        whereClauses.add(columnName + " LIKE ?");
      } else {
        whereClauses.add("UPPER(" + columnName + ") LIKE ?");
      }
      parameters.add(criteria.getSingleValue() + "%");
    } else {
      // Several prefixes become a parenthesised OR of LIKE tests, laid out as in buildSQLContains,
      // each bound with only a trailing "%".
      final StringBuffer sbWhereClause = new StringBuffer();
      sbWhereClause.append("(");
      final Set strings = criteria.getValues();
      int i = 0;
      for (final Iterator it = strings.iterator(); it.hasNext(); ) {
        final String value = (String) it.next();

        if (i > 0) sbWhereClause.append(" OR ");
        if (criteria.isCaseSensitive()) {
          sbWhereClause.append(columnName);
        } else {
          sbWhereClause.append("UPPER(");
          sbWhereClause.append(columnName);
          sbWhereClause.append(')');
        }
        sbWhereClause.append(" LIKE ?");
        parameters.add(value + '%');

        i++;
      }
      sbWhereClause.append(")");
      whereClauses.add(sbWhereClause.toString());
    }
  }

  /**
   * Join conditions go first on the WHERE line, joined by " AND ", and each criteria clause
   * follows on its own line. With no joins the first clause opens WHERE; every other clause gets
   * the "\n  AND " prefix. Columns Z and A with two clauses give "SELECT Z, A FROM
   * CINDA2002\nWHERE Z = ?\n  AND A = ?". With no joins and no clauses the text ends after the
   * FROM part.
   */
  private void buildSQL() {
    final StringBuffer sbSql = new StringBuffer();
    // SQL SELECT columns
    sbSql.append("SELECT ");
    sbSql.append(StringToolbox.join(", ", columns.toArray()));
    sbSql.append(" FROM " + tableName);

    if (joinConditions.size() > 0) {
      sbSql.append("\nWHERE ");
      sbSql.append(StringToolbox.join(" AND ", joinConditions.toArray()));
    }

    for (int i = 0; i < whereClauses.size(); i++) {
      if (i == 0 && joinConditions.size() == 0) {
        sbSql.append("\nWHERE ");
      } else if (i > 0 || joinConditions.size() > 0) {
        sbSql.append("\n  AND ");
      }
      final String s = (String) whereClauses.get(i);
      sbSql.append(s);
    }
    // The text is cached here and logged at debug level.
    query = sbSql.toString();
    logger.debug(query);
  }

  public void addJoins(final String[] joins) {
    for (int i = 0; i < joins.length; i++) {
      addJoin(joins[i]);
    }
  }

  public void addJoin(final String aJoinCondition) {
    joinConditions.add(aJoinCondition);
  }

  /**
   * A name with no " = ?" past its first character becomes an equality with a trailing space, so
   * "x4c_reactions.reaction_pointer" becomes "x4c_reactions.reaction_pointer = ? ". Text that
   * already holds " = ?" is used verbatim. Either way exactly one value is bound, so the text must
   * hold exactly one placeholder.
   */
  public void addCriteria(final String columnName, final Object value) {
    if (columnName.lastIndexOf(" = ?") <= 0) {
      whereClauses.add(columnName + " = ? ");
    } else {
      whereClauses.add(columnName);
    }
    parameters.add(value);
  }

  /**
   * Both values are bound in column order, inside one parenthesised OR.
   */
  public void addOrCriteria(final String columnName1, final Object value1,
                            final String columnName2, final Object value2) {
    whereClauses.add("(" + columnName1 + " = ? OR " + columnName2 + " = ?)");
    parameters.add(value1);
    parameters.add(value2);
  }

  /**
   * The condition is placed first and binds no value, so it must not contain a placeholder.
   */
  public void addCriteria(final String aCondition) {
    whereClauses.add(0, aCondition);
  }

  /**
   * Also placed first; since it binds nothing, the placeholder order stays unchanged.
   */
  public void addNullCriteria(final String columnName) {
    whereClauses.add(0, columnName + " IS NULL");
  }

  public void addInCriteria(final String columnName, final Object[] values) {
    if (values.length == 0) {
      // No values: nothing can match.
      whereClauses.add("1 = 0");
      return;
    }
    // One placeholder per value in array order, with a trailing space: three values give "col IN
    // (?, ?, ?) ".
    StringBuffer clause = new StringBuffer(columnName);
    clause.append(" IN (");
    for (int i = 0; i < values.length - 1; i++) {
      clause.append("?, ");
    }
    clause.append("?) ");

    whereClauses.add(clause.toString());

    for (int i = 0; i < values.length; i++) {
      parameters.add(values[i]);
    }
  }

  public void makeSubSelectClause(final String columnName,
                                  final String joinTable) {
    StringBuffer clause = new StringBuffer(" IN (SELECT ");
    clause.append(columnName);
    clause.append(" FROM ");
    clause.append(joinTable);
    clause.append(" WHERE ");
  }

  /**
   * Builds the text on the first call and returns the cached copy after that.
   */
  public String getSQL() {
    if (query == null) {
      buildSQL();
    }
    return query;
  }

  public int getParametersCount() {
    return parameters.size();
  }

  /**
   * Zero-based, as List.get is, so the value for JDBC parameter index i is at i - 1.
   */
  public Object getParameterValue(final int position) {
    return parameters.get(position);
  }

  /**
   * Columns accumulate in call order and are joined by ", " in the SELECT list.
   */
  public void addColumns(final String[] columnsNames) {
    columns.addAll(Arrays.asList(columnsNames));
  }

}
