/*
 * Pairs a java.sql.Types code with an optional precision, read by getDatabaseType.
 */
package org.brametro.jdbc;

import java.io.Serializable;

/**
 * A java.sql.Types code with its optional precision, as a column declares it.
 */
public class SQLType implements Serializable {

    private final int sqlType;
    private final Integer precision;

    public SQLType(int sqlType, Integer precision) {
        this.sqlType = sqlType;
        this.precision = precision;
    }

    /** @return the java.sql.Types code */
    public int getSqlType() {
        return sqlType;
    }

    /** @return the precision, or null when none was given */
    public Integer getPrecision() {
        return precision;
    }

    public String toString() {
        // Code 4 with precision 9 prints "4(9)"; without precision just "4".
        return sqlType + (precision == null ? "" : "(" + precision + ")");
    }
}
