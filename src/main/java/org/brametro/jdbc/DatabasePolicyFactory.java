/*
 * Chooses the shared policy instance for a JDBC URL by checking its prefix. The checks are tried
 * in turn, and the first prefix that matches decides.
 */
package org.brametro.jdbc;

import java.sql.SQLException;

import org.brametro.jdbc.policies.H2Policy;
import org.brametro.jdbc.policies.MckoiPolicy;
import org.brametro.jdbc.policies.OraclePolicy;

/**
 * Picks the policy of a database from its JDBC URL.
 */
public class DatabasePolicyFactory {

    /**
     * Only static access: no instances.
     */
    private DatabasePolicyFactory() {
    }

    /**
     * @throws SQLException when no policy handles the URL
     */
    public static DatabasePolicy getPolicyFromJdbcUrl(String jdbcUrl) throws SQLException {
        // A null URL falls through to the exception, whose message then reads "[null]".
        if (jdbcUrl != null) {
            if (jdbcUrl.startsWith("jdbc:mckoi:")) {
                return MckoiPolicy.instance;
            }
            if (jdbcUrl.startsWith("jdbc:h2:")) {
                return H2Policy.instance;
            }
            if (jdbcUrl.startsWith("jdbc:oracle:")) {
                return OraclePolicy.instance;
            }
        }
        // Also reached for any URL whose prefix none of the checks above matches, e.g.
        // "jdbc:mysql:...".
        throw new SQLException("No database policy for the URL [" + jdbcUrl + "]");
    }
}
