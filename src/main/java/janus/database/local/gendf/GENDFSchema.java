/*
 * Creates the two GENDF tables of a local base when they are missing, through the connection's
 * database policy: the files the sections came from, and one row per stored section with its
 * library, nuclide, temperature, MF, MT, file key and offset and length in that file.
 * GENDFFilterOutput runs it before writing, and GENDFBase queries the result.
 */
package janus.database.local.gendf;

import janus.database.BaseException;
import janus.database.local.AbstractLocalSchema;
import janus.database.local.LocalBaseException;
import janus.database.local.LocalConnection;

import java.sql.SQLException;
import java.sql.Types;

import org.brametro.jdbc.DatabasePolicy.Column;

/**
 * Builds the GENDF tables through the connection's policy, each only if missing: the files read
 * and one row per imported MF3 section and temperature, with the library, the material and the
 * location of the section.
 */
public class GENDFSchema extends AbstractLocalSchema {
    /**
     * The connection whose policy builds the tables and whose transaction is committed at the end.
     */
    private LocalConnection connection;

    public GENDFSchema(LocalConnection connection) {
        this.connection = connection;
    }

    public void createSchema() throws BaseException {
        try {
            // The files table is built first because the sections table holds a foreign key that
            // references it.
            if (!connection.getPolicy().tableExist(connection, "GENDF_FILES")) {
                connection.getPolicy().createTable(connection, "GENDF_FILES", new Column[] {
                        new Column("FILE_KEY", Types.INTEGER, -2),
                        new Column("FILE_NAME", Types.VARCHAR, 255, -1),
                        new Column("ZIP_ENTRY", Types.VARCHAR, 255, -1)
                }, new String[] { "CONSTRAINT pk_gendf_files PRIMARY KEY (FILE_KEY)" });
                // The key sequence is started only when the table is new, so keys already drawn in
                // an existing base are not reused.
                connection.getPolicy().initSequenceForTable(connection, "GENDF_FILES", "FILE_KEY");
            }
            if (!connection.getPolicy().tableExist(connection, "GENDF_SECTIONS")) {
                connection.getPolicy().createTable(connection, "GENDF_SECTIONS", new Column[] {
                        new Column("SEC_KEY", Types.INTEGER, -2),
                        new Column("LIB_NAME", Types.VARCHAR, 40, 0),
                        new Column("Z", Types.NUMERIC, 3, 1),
                        new Column("A", Types.NUMERIC, 3, 1),
                        new Column("STATE", Types.NUMERIC, 2, 1),
                        new Column("TEMPERATURE", Types.DOUBLE, -1),
                        new Column("MF", Types.NUMERIC, 2, -1),
                        new Column("MT", Types.NUMERIC, 3, -1),
                        new Column("FILE_KEY", Types.INTEGER, -3),
                        new Column("LOC_OFFSET", Types.INTEGER, -1),
                        new Column("LOC_LENGTH", Types.INTEGER, -1)
                }, new String[] {
                        "CONSTRAINT pk_gendf_sections PRIMARY KEY (SEC_KEY)",
                        "CONSTRAINT fk_gendf_sections_files FOREIGN KEY (FILE_KEY) REFERENCES GENDF_FILES"
                });
                // GENDFFilterOutput draws SEC_KEY from this sequence through nextvalForTable
                // before each insert.
                connection.getPolicy().initSequenceForTable(connection, "GENDF_SECTIONS", "SEC_KEY");
            }
            // Commits even when both tables existed, so the call always ends the connection's
            // current transaction.
            connection.commit();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }
}
