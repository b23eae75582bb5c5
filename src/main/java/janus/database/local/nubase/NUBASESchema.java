/*
 * Creates the two NUBASE tables of a local base when they are missing, through the connection's
 * database policy: the files lines came from, and one row per nuclide of a library with its Z, A,
 * state, file key and the offset and length of its line. NUBASEFilterOutput runs it before
 * writing, and NUBASEBase queries the result.
 */
package janus.database.local.nubase;

import janus.database.BaseException;
import janus.database.local.AbstractLocalSchema;
import janus.database.local.LocalBaseException;
import janus.database.local.LocalConnection;

import java.sql.SQLException;
import java.sql.Types;

import org.brametro.jdbc.DatabasePolicy.Column;

/**
 * Builds the NUBASE tables through the connection's policy, each only if missing: the files read
 * and one row per imported nuclide (library, Z, A, state) with the location of its line.
 */
public class NUBASESchema extends AbstractLocalSchema {
    /**
     * The connection whose policy builds the tables and whose transaction is committed at the end.
     */
    private LocalConnection connection;

    public NUBASESchema(LocalConnection connection) {
        this.connection = connection;
    }

    public void createSchema() throws BaseException {
        try {
            // The files table comes first because the materials table holds a foreign key that
            // references it.
            if (!connection.getPolicy().tableExist(connection, "NUBASE_FILES")) {
                connection.getPolicy().createTable(connection, "NUBASE_FILES", new Column[] {
                        new Column("FILE_KEY", Types.INTEGER, -2),
                        new Column("FILE_NAME", Types.VARCHAR, 255, -1),
                        new Column("ZIP_ENTRY", Types.VARCHAR, 255, -1)
                }, new String[] { "CONSTRAINT pk_nubase_files PRIMARY KEY (FILE_KEY)" });
                // The key sequence is started only for a new table, so keys already drawn in an
                // existing base are not reused.
                connection.getPolicy().initSequenceForTable(connection, "NUBASE_FILES", "FILE_KEY");
            }
            if (!connection.getPolicy().tableExist(connection, "NUBASE_MATERIALS")) {
                connection.getPolicy().createTable(connection, "NUBASE_MATERIALS", new Column[] {
                        new Column("MAT_KEY", Types.INTEGER, -2),
                        new Column("LIB_NAME", Types.VARCHAR, 40, 0),
                        new Column("Z", Types.NUMERIC, 3, 1),
                        new Column("A", Types.NUMERIC, 3, 1),
                        new Column("STATE", Types.NUMERIC, 2, 1),
                        new Column("FILE_KEY", Types.INTEGER, -3),
                        new Column("LOC_OFFSET", Types.INTEGER, -1),
                        new Column("LOC_LENGTH", Types.INTEGER, -1)
                }, new String[] {
                        "CONSTRAINT pk_nubase_materials PRIMARY KEY (MAT_KEY)",
                        "CONSTRAINT fk_nubase_materials_files FOREIGN KEY (FILE_KEY) REFERENCES NUBASE_FILES"
                });
                // NUBASEFilterOutput draws MAT_KEY from this sequence through nextvalForTable
                // before each insert.
                connection.getPolicy().initSequenceForTable(connection, "NUBASE_MATERIALS", "MAT_KEY");
            }
            // Commits even when nothing was created, ending the connection's current transaction
            // either way.
            connection.commit();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }
}
