/*
 * Builds a local relational schema of works, subworks, reactions, locations into files, and
 * single-column lookup tables, using the connection's DatabasePolicy both to test for each table
 * and to create it. createSchema calls the private create methods in foreign-key order and commits
 * once at the end. Each create method skips its table when it already exists, so repeated calls
 * only add missing tables. The only shared state is the LocalConnection given to the constructor,
 * from which every method reads its policy. Two static methods return the join conditions that
 * match the keys between the works, subworks and reactions tables.
 */
package janus.database.local.x4c;

import janus.database.BaseException;
import janus.database.local.AbstractLocalSchema;
import janus.database.local.LocalConnection;

import java.sql.SQLException;
import java.sql.Types;

import org.brametro.jdbc.DatabasePolicy;

/**
 * Class to create and maintain the database schema in which the EXFOR data are stored.
 *
 */

public class X4CSchema extends AbstractLocalSchema {

  // Instance members

  private LocalConnection connection;

  // Constructors

  public X4CSchema(LocalConnection connection) {
    // Every method reaches the database only through this connection and the policy it returns.
    this.connection = connection;
  }

  public void addConstraints() throws X4CBaseException {
    try {
      connection.getPolicy();
    } catch (SQLException x) {
      throw new X4CBaseException(x);
    }
  }

  /**
   * Order matters because each table's foreign-key constraints name tables that must already exist
   * when it is created. X4C_WORKS precedes X4C_SUBWORKS, which precedes X4C_REACTIONS. X4C_FILES
   * and X4C_REACTIONS both precede X4C_LOCATIONS. The lookup tables carry no constraints and go
   * last. An SQLException from any step stops the sequence before commit and is rethrown wrapped
   * in X4CBaseException, so commit runs only after every step has returned.
   */
  public void createSchema() throws BaseException {
    try {
      this.createTableFiles();
      this.createTableWorks();
      this.createTableSubworks();
      this.createTableReactions();
      this.createTableLocations();
      this.createTablesLookups();
      connection.commit();
    } catch (SQLException x) {
      throw new X4CBaseException(x);
    }
  }

  // Private methods

  /**
   * Creates the X4C_FILES table if it does not exists.
   */

  private void createTableFiles() throws SQLException {
    // As in every create method here, the existence test makes this a no-op on a database that
    // already has the table. Edits to the column list below therefore never reach an existing
    // database.
    if (!connection.getPolicy().tableExist(connection, "X4C_FILES")) {
      // FILE_KEY is the key that X4C_LOCATIONS.FILE_KEY references through its foreign key.
      String[] constraints =
        {
          "CONSTRAINT pk_x4c_files PRIMARY KEY (FILE_KEY)",
        };
      connection
        .getPolicy()
        .createTable(
                     connection,
                     "X4C_FILES",
                     new DatabasePolicy.Column[]
                       {
                         new DatabasePolicy.Column("FILE_KEY", Types.INTEGER,
                                                   -2),
                         new DatabasePolicy.Column("FILE_NAME", Types.VARCHAR,
                                                   100, -1),
                         new DatabasePolicy.Column("ZIP_ENTRY", Types.VARCHAR,
                                                   100, -1),
                       },
                     constraints);
      // The sequence for FILE_KEY is initialized only in the branch that just created the table,
      // so it is set up once and never re-run against an existing table.
      connection.getPolicy().initSequenceForTable(connection, "X4C_FILES",
                                                  "FILE_KEY");
    }
  }

  /**
   * Creates the X4C_LOCATIONS table if it does not exists.
   */

  private void createTableLocations() throws SQLException {
    if (!connection.getPolicy().tableExist(connection, "X4C_LOCATIONS")) {
      // The primary key equals that of X4C_REACTIONS, so a reaction has at most one location row,
      // and the same three columns also form the foreign key into X4C_REACTIONS. A foreign key
      // written without a column list refers to the referenced table's primary key.
      String[] constraints =
        {
          "CONSTRAINT pk_x4c_locations PRIMARY KEY (WORK_NO, SUBWORK_NO, REACTION_POINTER)",
          "CONSTRAINT fk_x4c_locations_works FOREIGN KEY (WORK_NO) REFERENCES X4C_WORKS",
          "CONSTRAINT fk_x4c_locations_subworks FOREIGN KEY (WORK_NO, SUBWORK_NO) REFERENCES X4C_SUBWORKS",
          "CONSTRAINT fk_x4c_locations_reactions FOREIGN KEY (WORK_NO, SUBWORK_NO, REACTION_POINTER) REFERENCES X4C_REACTIONS",
          "CONSTRAINT fk_x4c_locations_files FOREIGN KEY (FILE_KEY) REFERENCES X4C_FILES",
        };
      // WORK_NO, SUBWORK_NO and REACTION_POINTER repeat the types and sizes used in the works,
      // subworks and reactions tables, which the foreign keys rely on, so change them together.
      // FILE_KEY is INTEGER to match X4C_FILES.FILE_KEY.
      connection
        .getPolicy()
        .createTable(
                     connection,
                     "X4C_LOCATIONS",
                     new DatabasePolicy.Column[]
                       {
                         new DatabasePolicy.Column("WORK_NO", Types.VARCHAR,
                                                   5, -2),
                         new DatabasePolicy.Column("SUBWORK_NO", Types.NUMERIC, 3,
                                                   -2),
                         new DatabasePolicy.Column("REACTION_POINTER",
                                                   Types.VARCHAR, 1,
                                                   -2),
                         new DatabasePolicy.Column("FILE_KEY", Types.INTEGER,
                                                   -3),
                         new DatabasePolicy.Column("LOC_OFFSET", Types.INTEGER, -1),
                         new DatabasePolicy.Column("LOC_LENGTH", Types.INTEGER, -1),
                       }, constraints);
    }
  }

  /**
   * Creates the X4C_REACTIONS table if it does not exists.
   */

  private void createTableReactions() throws SQLException {
    if (!connection.getPolicy().tableExist(connection, "X4C_REACTIONS")) {
      // The key is work, subwork and a one-character pointer, so one subwork can hold several
      // reactions told apart by REACTION_POINTER. A reaction row needs its work and its subwork to
      // exist first.
      String[] constraints =
        {
          "CONSTRAINT pk_x4c_reactions PRIMARY KEY (WORK_NO, SUBWORK_NO,REACTION_POINTER)",
          "CONSTRAINT fk_x4c_reactions_works FOREIGN KEY (WORK_NO) REFERENCES X4C_WORKS",
          "CONSTRAINT fk_x4c_reactions_subworks FOREIGN KEY (WORK_NO, SUBWORK_NO) REFERENCES X4C_SUBWORKS",
        };
      // The eight columns SF2 to SF9 use the same names, type and length as the single columns of
      // the lookup tables X4C_SF2S to X4C_SF9S built in createTablesLookups.
      connection.getPolicy().createTable(connection, "X4C_REACTIONS",
                                         new DatabasePolicy.Column[] {
                                             new DatabasePolicy.Column(
                                                                       "WORK_NO",
                                                                       Types.VARCHAR,
                                                                       5,
                                                                       -2),
                                             new DatabasePolicy.Column(
                                                                       "SUBWORK_NO",
                                                                       Types.NUMERIC,
                                                                       3,
                                                                       -2),
                                             new DatabasePolicy.Column(
                                                                       "REACTION_POINTER",
                                                                       Types.VARCHAR,
                                                                       1,
                                                                       -2),
                                             new DatabasePolicy.Column(
                                                                       "REACTION",
                                                                       Types.VARCHAR,
                                                                       120,
                                                                       -1),
                                             new DatabasePolicy.Column("SF2",
                                                                       Types.VARCHAR,
                                                                       20,
                                                                       0),
                                             new DatabasePolicy.Column("SF3",
                                                                       Types.VARCHAR,
                                                                       20,
                                                                       1),
                                             new DatabasePolicy.Column("SF4",
                                                                       Types.VARCHAR,
                                                                       20,
                                                                       2),
                                             new DatabasePolicy.Column("SF5",
                                                                       Types.VARCHAR,
                                                                       20,
                                                                       3),
                                             new DatabasePolicy.Column("SF6",
                                                                       Types.VARCHAR,
                                                                       20,
                                                                       4),
                                             new DatabasePolicy.Column("SF7",
                                                                       Types.VARCHAR,
                                                                       20,
                                                                       5),
                                             new DatabasePolicy.Column("SF8",
                                                                       Types.VARCHAR,
                                                                       20,
                                                                       6),
                                             new DatabasePolicy.Column("SF9",
                                                                       Types.VARCHAR,
                                                                       20,
                                                                       7), },
                                         constraints);
    }
  }

  /**
   * Creates the lookup tables (X4C_SF2S to X4C_SF9S, X4C_MATERIALS, X4C_LABS) if they do not exist.
   */

  private void createTablesLookups() throws SQLException {
    // The loop makes eight tables. For sf = 3 the table name is X4C_SF3S and its one column is
    // SF3, mirroring column SF3 of X4C_REACTIONS.
    for (int sf = 2; sf <= 9; sf++) {
      if (!connection.getPolicy().tableExist(connection, "X4C_SF" + sf + "S")) {
        // An empty constraint array is passed, so no key or foreign-key clauses are requested for
        // any lookup table.
        connection.getPolicy().createTable(
                                           connection,
                                           "X4C_SF" + sf + "S",
                                           new DatabasePolicy.Column[] { new DatabasePolicy.Column(
                                                                                                   "SF" + sf,
                                                                                                   Types.VARCHAR,
                                                                                                   20,
                                                                                                   0) },
                                           new String[0]);
      }
    }
    // Z_NO and A_NO copy the types and lengths of the same-named columns in X4C_SUBWORKS.
    if (!connection.getPolicy().tableExist(connection, "X4C_MATERIALS")) {
      connection.getPolicy().createTable(
                                         connection,
                                         "X4C_MATERIALS",
                                         new DatabasePolicy.Column[] {
                                             new DatabasePolicy.Column("Z_NO",
                                                                       Types.NUMERIC,
                                                                       3, 1),
                                             new DatabasePolicy.Column("A_NO",
                                                                       Types.VARCHAR,
                                                                       3, 1), },
                                         new String[0]);
    }
    // LAB matches the LAB column of X4C_WORKS in type and length.
    if (!connection.getPolicy().tableExist(connection, "X4C_LABS")) {
      connection.getPolicy().createTable(
                                         connection,
                                         "X4C_LABS",
                                         new DatabasePolicy.Column[] { new DatabasePolicy.Column(
                                                                                                 "LAB",
                                                                                                 Types.VARCHAR,
                                                                                                 3,
                                                                                                 0) },
                                         new String[0]);
    }
  }

  /**
   * Creates the X4C_SUBWORKS table if it does not exists.
   */

  private void createTableSubworks() throws SQLException {
    if (!connection.getPolicy().tableExist(connection, "X4C_SUBWORKS")) {
      // The key is composite, so a subwork number is unique only within its work, and the WORK_NO
      // of each row must already exist in X4C_WORKS.
      String[] constraints =
        {
          "CONSTRAINT pk_x4c_subworks PRIMARY KEY (WORK_NO, SUBWORK_NO)",
          "CONSTRAINT fk_x4c_subworks_works FOREIGN KEY (WORK_NO) REFERENCES X4C_WORKS (WORK_NO)",
        };
      connection.getPolicy().createTable(connection, "X4C_SUBWORKS",
                                         new DatabasePolicy.Column[] {
                                             new DatabasePolicy.Column(
                                                                       "WORK_NO",
                                                                       Types.VARCHAR,
                                                                       5,
                                                                       -2),
                                             new DatabasePolicy.Column(
                                                                       "SUBWORK_NO",
                                                                       Types.NUMERIC,
                                                                       3,
                                                                       -2),
                                             new DatabasePolicy.Column("Z_NO",
                                                                       Types.NUMERIC,
                                                                       3, 1),
                                             new DatabasePolicy.Column("A_NO",
                                                                       Types.VARCHAR,
                                                                       3, 1),
                                             new DatabasePolicy.Column("EMIN",
                                                                       Types.DOUBLE, -1),
                                             new DatabasePolicy.Column("EMAX",
                                                                       Types.DOUBLE, -1),
                                             new DatabasePolicy.Column(
                                                                       "NBPOINTS",
                                                                       Types.INTEGER,
                                                                       2), },
                                         constraints);
    }
  }

  /**
   * Creates the X4C_WORKS table if it does not exists.
   */

  private void createTableWorks() throws SQLException {
    if (!connection.getPolicy().tableExist(connection, "X4C_WORKS")) {
      // WORK_NO alone is the primary key. It is the parent key that subworks, reactions and
      // locations all reference.
      String[] constraints =
        {
          "CONSTRAINT pk_x4c_works PRIMARY KEY (WORK_NO)",
        };
      connection.getPolicy().createTable(connection, "X4C_WORKS",
                                         new DatabasePolicy.Column[] {
                                             new DatabasePolicy.Column(
                                                                       "WORK_NO",
                                                                       Types.VARCHAR,
                                                                       5,
                                                                       -2),
                                             new DatabasePolicy.Column("LAB",
                                                                       Types.VARCHAR,
                                                                       3, 0),
                                             new DatabasePolicy.Column(
                                                                       "WORK_YEAR",
                                                                       Types.SMALLINT,
                                                                       1), },
                                         constraints);
    }
  }

  /**
   * The fragment is meant for a WHERE or ON clause. Both columns of the subworks key must match,
   * because SUBWORK_NO by itself can repeat across works. Columns are qualified by full table
   * name, so the query must use these table names rather than aliases.
   */
  public static String getJoinSubworksReactions() {
    return "X4C_SUBWORKS.WORK_NO = X4C_REACTIONS.WORK_NO \n"
           + "AND X4C_SUBWORKS.SUBWORK_NO = X4C_REACTIONS.SUBWORK_NO";
  }

  /**
   * Works and subworks join on WORK_NO only, which is the whole key of X4C_WORKS.
   */
  public static String getJoinWorksSubworks() {
    return "X4C_WORKS.WORK_NO = X4C_SUBWORKS.WORK_NO";
  }

  /**
   * Grants SELECT to one fixed account on every table that createSchema can create, with each
   * statement sent through safeExecuteUpdate. The tables must already exist for these grants to
   * name them.
   */
  private void readOnlyAccount() throws SQLException {
    connection.safeExecuteUpdate("GRANT SELECT ON X4C_LOCATIONS TO janisro");
    connection.safeExecuteUpdate("GRANT SELECT ON X4C_REACTIONS TO janisro");
    connection.safeExecuteUpdate("GRANT SELECT ON X4C_SUBWORKS TO janisro");
    connection.safeExecuteUpdate("GRANT SELECT ON X4C_WORKS TO janisro");
    connection.safeExecuteUpdate("GRANT SELECT ON X4C_FILES TO janisro");
    // Uses the same 2 to 9 range as createTablesLookups, so the names match X4C_SF2S through
    // X4C_SF9S.
    for (int i = 2; i <= 9; i++)
      connection.safeExecuteUpdate("GRANT SELECT ON X4C_SF" + i + "S TO janisro");
    connection.safeExecuteUpdate("GRANT SELECT ON X4C_MATERIALS TO janisro");
    connection.safeExecuteUpdate("GRANT SELECT ON X4C_LABS TO janisro");
  }

}
