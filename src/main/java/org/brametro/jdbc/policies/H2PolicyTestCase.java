/*
 * Exercises H2Policy end to end on an embedded database in a fresh temporary folder. The main test
 * goes through URL dispatch, creation, existence and the log folder. It then round-trips the
 * returned properties through a merged table, and opens a DBConnection on them for tables,
 * sequences and users. The steps depend on each other, so their order matters. The second test
 * checks that a server URL is reported as existing yet cannot be created.
 */
package org.brametro.jdbc.policies;

import java.io.File;
import java.io.IOException;
import java.sql.Types;
import java.util.Properties;

import junit.framework.TestCase;

import org.brametro.jdbc.DBConnection;
import org.brametro.jdbc.DBConnectionProperties;
import org.brametro.jdbc.DatabasePolicy;
import org.brametro.jdbc.DatabasePolicyFactory;
import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * Runs the H2 policy on a database in a temporary folder.
 */
public class H2PolicyTestCase extends TestCase {

    private File dir;

    protected void setUp() throws Exception {
        // createTempFile reserves a unique name; the file is deleted and replaced by a directory
        // of that name.
        dir = File.createTempFile("h2policy", "");
        dir.delete();
        dir.mkdirs();
    }

    protected void tearDown() throws Exception {
        // Only the direct children are deleted, then the folder itself; a subfolder left by H2
        // would keep the folder from being removed.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        dir.delete();
    }

    public void testCreateExistsAndTables() throws Exception {
        String url = "jdbc:h2:" + new File(dir, "db").getAbsolutePath();
        DatabasePolicy policy = DatabasePolicyFactory.getPolicyFromJdbcUrl(url);
        assertSame(H2Policy.instance, policy);

        assertFalse(policy.databaseExists(url));
        // Creating the database also creates the .mv.db file, so databaseExists flips to true.
        JDBCConnectionProperties props = policy.createDatabase(url, "janis", "janis");
        assertTrue(policy.databaseExists(url));
        try {
            policy.createDatabase(url, "janis", "janis");
            fail("the database exists already");
        } catch (IOException e) {
            // expected
        }
        // getLogDirectory gives the parent of ".../db", i.e. the temporary folder.
        assertEquals(dir.getAbsoluteFile(), policy.getLogDirectory(url));

        // the properties survive the trip through the properties of an id
        Properties p = new Properties();
        p.putAll(props);
        // An unprefixed key like the other settings of an id; buildFromProperties drops it, so the
        // object read back equals props.
        p.setProperty("label", "local");
        DBConnectionProperties read = DBConnectionProperties.buildFromProperties(p);
        assertEquals(props, read);

        DBConnection connection = new DBConnection(read);
        try {
            // Checked in lower case while the table is created in upper case, to exercise the
            // case-insensitive lookup.
            assertFalse(policy.tableExist(connection, "endf_files"));
            policy.createTable(connection, "ENDF_FILES", new DatabasePolicy.Column[] {
                new DatabasePolicy.Column("FILE_KEY", Types.INTEGER, -2),
                new DatabasePolicy.Column("FILE_NAME", Types.VARCHAR, 100, -1) },
                new String[] {"CONSTRAINT pk_endf_files PRIMARY KEY (FILE_KEY)"});
            assertTrue(policy.tableExist(connection, "endf_files"));
            assertTrue(policy.tableExist(connection, "ENDF_FILES"));

            // Must run before nextvalForTable, which reads the sequence created here.
            policy.initSequenceForTable(connection, "ENDF_FILES", "FILE_KEY");
            int first = policy.nextvalForTable(connection, "endf_files", "file_key");
            // Consecutive calls must yield consecutive values.
            assertEquals(first + 1, policy.nextvalForTable(connection, "endf_files", "file_key"));

            // Checked in lower case; userExist upper-cases the name before looking it up.
            assertFalse(policy.userExist(connection, "janisro"));
            policy.createUser(connection, "janisro", "janisro");
            assertTrue(policy.userExist(connection, "janisro"));
        } finally {
            // In finally so that the embedded database is shut down and releases its files before
            // tearDown deletes them.
            policy.shutdown(connection);
        }
    }

    public void testServerUrlsAreNotCreated() throws Exception {
        String url = "jdbc:h2:tcp://localhost/db";
        // A server URL has no local file, so it is reported as existing without any connection
        // being made.
        assertTrue(H2Policy.instance.databaseExists(url));
        try {
            // Fails on the embedded-only check before any network access.
            H2Policy.instance.createDatabase(url, "a", "b");
            fail();
        } catch (IOException e) {
            // expected
        }
    }
}
