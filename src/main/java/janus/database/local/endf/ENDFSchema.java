/*
 * Creates the relational tables for ENDF data on a local connection, and offers join conditions
 * and a column check for code that queries them. createSchema calls one private builder per table.
 * Each builder asks the connection's policy whether its table exists and creates it with its
 * columns and constraints only when it does not; one commit follows at the end. The call order
 * lets every foreign key point at a table already made: files and libraries, then materials,
 * sections, locations and the per-material tables, then the lookup tables. All work goes through
 * the single connection given to the constructor.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.local.AbstractLocalSchema;
import janus.database.local.LocalConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.brametro.jdbc.DatabasePolicy.Column;

public class ENDFSchema extends AbstractLocalSchema {
	/**
	 * Shared by every table builder, the commit and the grants; it is set once in the constructor
	 * and not replaced.
	 */
	private LocalConnection connection;
	
	public ENDFSchema(LocalConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * Gets the connection's policy and discards it; beyond that, the only outcome is that an
	 * SQLException from that call reaches the caller as an ENDFBaseException.
	 */
	public void addConstraints() throws ENDFBaseException {
		try {
			// Constraints are declared when the tables are created; only the policy is accessed here.
			connection.getPolicy();
		} catch (SQLException e) {
			throw new ENDFBaseException(e);
	    }
	}
	
	/**
	 * Each builder skips a table that already exists, so on a partly built schema this creates
	 * only the missing tables. Existing tables are not altered, so a changed column list is not
	 * applied to them. The first SQLException stops the sequence before the commit and is rethrown
	 * wrapped as ENDFBaseException.
	 */
	public void createSchema() throws BaseException {
		try {
			createTableFiles();
			createTableLibraries();
			createTableMaterials();
			// Sections must exist before locations, whose key refers to ENDF_SECTIONS.
			createTableSections();
			createTableLocations();
			createTableMatrixDecay();
			createTableMatrixFission();
			createTableSearchResonances();
			createTableSearchDecayLines();
			createTableInter();
			createTablesLookups();
			
			// One commit covers every table created above; it runs only if no builder threw.
			connection.commit();
		} catch (SQLException e) {
			throw new ENDFBaseException(e);
		}
	}
	
	/**
	 * FILE_KEY is the key that ENDF_INTER and ENDF_LOCATIONS refer to, so this table is built
	 * first.
	 */
	private void createTableFiles() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_FILES"))) {
			String[] constraints = {
					"CONSTRAINT pk_endf_files PRIMARY KEY (FILE_KEY)"
			};			
			connection.getPolicy().createTable(connection, "ENDF_FILES", new Column[] { 
					new Column("FILE_KEY", Types.INTEGER, -2),
					new Column("FILE_NAME", Types.VARCHAR, 100, -1),
					new Column("ZIP_ENTRY", Types.VARCHAR, 100, -1)
			}, constraints);
			// The sequence for FILE_KEY is set up only when the table is created here; an existing
			// table keeps whatever it already has.
			connection.getPolicy().initSequenceForTable(connection, "ENDF_FILES", "FILE_KEY");
		}
	}
	
	/**
	 * The primary key (MAT_KEY, MT) allows one row per material and MT value. The row also points
	 * to a file through FILE_KEY and carries a LINE number alongside it.
	 */
	private void createTableInter() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_INTER"))) {
			String[] constraints = {
					"CONSTRAINT pk_endf_inter PRIMARY KEY (MAT_KEY, MT)",
					"CONSTRAINT fk_endf_inter_mat_key FOREIGN KEY (MAT_KEY) REFERENCES ENDF_MATERIALS",
					"CONSTRAINT fk_endf_inter_file_key FOREIGN KEY (FILE_KEY) REFERENCES ENDF_FILES"
			};							
			connection.getPolicy().createTable(connection, "ENDF_INTER", new Column[] {
					new Column("MAT_KEY", Types.INTEGER, -2), 
					new Column("MT", Types.NUMERIC, 3, 1), 
					new Column("SIG2200", Types.DOUBLE, -1), 
					new Column("SIGE0", Types.DOUBLE, -1), 
					new Column("AVGSIG", Types.DOUBLE, -1), 
					new Column("GFACT", Types.DOUBLE, -1), 
					new Column("RESINTEG", Types.DOUBLE, -1), 
					new Column("SIGFISS", Types.DOUBLE, -1), 
					new Column("SIGE14", Types.DOUBLE, -1),
					new Column("FILE_KEY", Types.INTEGER, -1), 
					new Column("LINE", Types.INTEGER, -1)
			}, constraints);
		}
	}
	
	/**
	 * LIB_KEY is TINYINT here and in ENDF_MATERIALS and in both lookup tables that copy it, so a
	 * change of its type has to be made in all four places.
	 */
	private void createTableLibraries() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_LIBRARIES"))) {
			String[] constraints = {
					"CONSTRAINT pk_endf_libraries PRIMARY KEY (LIB_KEY)"
			};			
			connection.getPolicy().createTable(connection, "ENDF_LIBRARIES", new Column[] {
					new Column("LIB_KEY", Types.TINYINT, -2), 
					new Column("LIB_NAME", Types.VARCHAR, 20, -1)
			}, constraints);
			connection.getPolicy().initSequenceForTable(connection, "ENDF_LIBRARIES", "LIB_KEY");
		}
	}
	
	private void createTableLocations() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "endf_locations"))) {
			// SEC_KEY is both primary key and foreign key, so each section has at most one
			// location, given by a file plus an offset and a length.
			String[] constraints = {
					"CONSTRAINT pk_endf_locations PRIMARY KEY (SEC_KEY)",
					"CONSTRAINT fk_endf_locations_sections FOREIGN KEY (SEC_KEY) REFERENCES ENDF_SECTIONS",
					"CONSTRAINT fk_endf_locations_files FOREIGN KEY (FILE_KEY) REFERENCES ENDF_FILES"
			};						
			connection.getPolicy().createTable(connection, "ENDF_LOCATIONS", new Column[] {
					new Column("SEC_KEY", Types.INTEGER, -2), 
					new Column("FILE_KEY", Types.INTEGER, -3), 
					new Column("LOC_OFFSET", Types.INTEGER, -1), 
					new Column("LOC_LENGTH", Types.INTEGER, -1)
			}, constraints);
		}
	}
	
	/**
	 * Materials reference libraries, so ENDF_LIBRARIES must be created first. MAT_KEY is the key
	 * that the sections, inter, decay and search tables point at.
	 */
	private void createTableMaterials() throws SQLException {		
		if (!(connection.getPolicy().tableExist(connection, "ENDF_MATERIALS"))) {
			String[] constraints = {
					"CONSTRAINT pk_endf_materials PRIMARY KEY (MAT_KEY)",
					"CONSTRAINT fk_endf_materials_lib FOREIGN KEY (LIB_KEY) REFERENCES ENDF_LIBRARIES"
			};			
			connection.getPolicy().createTable(connection, "ENDF_MATERIALS", new Column[] {
					new Column("MAT_KEY", Types.INTEGER, -2), 
					new Column("LIB_KEY", Types.TINYINT, -3), 
					new Column("NSUB", Types.SMALLINT, 0), 
					new Column("Z", Types.NUMERIC, 3, 1), 
					new Column("A", Types.NUMERIC, 3, 1), 
					new Column("STATE", Types.NUMERIC, 2, 1)
			}, constraints);
			connection.getPolicy().initSequenceForTable(connection, "ENDF_MATERIALS", "MAT_KEY");
		}
	}
	
	private void createTableMatrixDecay() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_MATRIX_DECAY"))) {
			// Keyed by MAT_KEY alone, this table holds at most one decay record per material. That
			// record has up to three decay mode and branching pairs, stored as separate columns.
			String[] constraints = {
					"CONSTRAINT pk_endf_matrix_decay PRIMARY KEY (MAT_KEY)",
					"CONSTRAINT fk_endf_matrix_decay FOREIGN KEY (MAT_KEY) REFERENCES ENDF_MATERIALS"
			};						
			connection.getPolicy().createTable(connection, "ENDF_MATRIX_DECAY", new Column[] {
					new Column("MAT_KEY", Types.INTEGER, -2), 
					new Column("EEX", Types.DOUBLE, -1), 
					new Column("DECAYMODE1", Types.SMALLINT, -1), 
					new Column("BRANCHING1", Types.DOUBLE, -1), 
					new Column("DECAYMODE2", Types.SMALLINT, -1), 
					new Column("BRANCHING2", Types.DOUBLE, -1), 
					new Column("DECAYMODE3", Types.SMALLINT, -1), 
					new Column("BRANCHING3", Types.DOUBLE, -1), 
					new Column("SPIN", Types.FLOAT, -1), 
					new Column("PARITY", Types.SMALLINT, -1), 
					new Column("HALFLIFE", Types.DOUBLE, -1), 
					new Column("STABLE", Types.BIT, -1)
			}, constraints);
		}
	}
	
	private void createTableMatrixFission() throws SQLException  {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_MATRIX_FISSION"))) {
			// Unlike the decay table, this table declares no foreign key to ENDF_MATERIALS, so the
			// database does not check that MAT_KEY names an existing material.
			String[] constraints = {
					"CONSTRAINT pk_endf_matrix_fission PRIMARY KEY (MAT_KEY)"
			};						
			connection.getPolicy().createTable(connection, "ENDF_MATRIX_FISSION", new Column[] {
					new Column("MAT_KEY", Types.INTEGER, -2), 
					new Column("PRODUCT", Types.BIT, -1)
			}, constraints);
		}
	}
	
	private void createTableSearchDecayLines() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_SEARCH_DECAYLINES"))) {
			// No primary key or foreign key is declared, so one material may have many rows and
			// duplicates are not rejected.
			String[] constraints = new String[] {};						
			connection.getPolicy().createTable(connection, "ENDF_SEARCH_DECAYLINES", new Column[] {
					new Column("MAT_KEY", Types.INTEGER, -2),
					new Column("STYP", Types.SMALLINT, 0), 
					new Column("ENERGY", Types.DOUBLE, 1), 
					new Column("INTENSITY", Types.DOUBLE, 2),
					new Column("ENERGY_ERROR", Types.DOUBLE, -1),
					new Column("INTENSITY_ERROR", Types.DOUBLE, -1)
			}, constraints);
		}
	}
	
	/**
	 * Reports whether both error columns can be found through JDBC metadata. For example, it
	 * returns true when ENERGY_ERROR and INTENSITY_ERROR are both listed, and false when only
	 * ENERGY_ERROR is. The table and column names are passed as metadata patterns with null
	 * catalog and schema, so a match in any schema counts. In such a pattern an underscore matches
	 * any one character.
	 */
	public static boolean isTableSearchDecayLinesErrorColumnsPresent(LocalConnection connection) throws SQLException {
		boolean present = false;
		ResultSet rs = null;
		
		try {
			rs = connection.getMetaData().getColumns(null, null, "ENDF_SEARCH_DECAYLINES", "ENERGY_ERROR");
			boolean presentenergy = false;
			
			if (rs.next()) {
				presentenergy = true;
			}
			
			// Each result set is closed and cleared as soon as it is read, so the finally block
			// closes only one that an exception left open.
			rs.close();
			rs = null;

			rs = connection.getMetaData().getColumns(null, null, "ENDF_SEARCH_DECAYLINES", "INTENSITY_ERROR");
			boolean presentintensity = false;
			
			if (rs.next()) {
				presentintensity = true;
			}
			
			rs.close();
			rs = null;
			present = presentenergy && presentintensity;
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
		
		return present;		
	}
	
	/**
	 * Like the decay lines search table, this table declares no keys, so several rows per MAT_KEY
	 * are allowed.
	 */
	private void createTableSearchResonances() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_SEARCH_RESONANCES"))) {
			String[] constraints = new String[] {};						
			connection.getPolicy().createTable(connection, "ENDF_SEARCH_RESONANCES", new Column[] {
					new Column("MAT_KEY", Types.INTEGER, -2),
					new Column("ISOTOPE_A", Types.NUMERIC, 3, 0),
					new Column("ENERGY", Types.DOUBLE, 1)
			}, constraints);
		}
	}
	
	/**
	 * SEC_KEY is the value that ENDF_LOCATIONS uses as its own key, so sections must be built
	 * before locations.
	 */
	private void createTableSections() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_SECTIONS"))) {
			String[] constraints = {
					"CONSTRAINT pk_endf_sections PRIMARY KEY (SEC_KEY)",
					"CONSTRAINT fk_endf_sections_mat FOREIGN KEY (MAT_KEY) REFERENCES ENDF_MATERIALS"
			};			
			connection.getPolicy().createTable(connection, "ENDF_SECTIONS", new Column[] {
					new Column("SEC_KEY", Types.INTEGER, -2), 
					new Column("MAT_KEY", Types.INTEGER, -3), 
					new Column("MF", Types.NUMERIC, 2, 1), 
					new Column("MT", Types.NUMERIC, 3, 2)
			}, constraints);
			// Only tables whose key is not taken from another table get a sequence; the inter,
			// decay, fission and location tables reuse MAT_KEY or SEC_KEY instead.
			connection.getPolicy().initSequenceForTable(connection, "ENDF_SECTIONS", "SEC_KEY");
		}
	}
	
	/**
	 * Builds five lookup tables, each checked and created on its own, so an existing one does not
	 * stop the others. Each has a primary key over all of its columns, so it holds only distinct
	 * values, and none declares a foreign key.
	 */
	private void createTablesLookups() throws SQLException {
		if (!(connection.getPolicy().tableExist(connection, "ENDF_RESONANCES_MATERIALS"))) {					
			connection.getPolicy().createTable(connection, "ENDF_RESONANCES_MATERIALS", new Column[] {
					new Column("Z", Types.NUMERIC, 3, 1), 
					new Column("A", Types.NUMERIC, 3, 1), 
					new Column("STATE", Types.NUMERIC, 2, 1),
					new Column("ISOTOPE_A", Types.NUMERIC, 3, 0)
			}, new String[] {
					"CONSTRAINT pk_endf_resonances_materials PRIMARY KEY (Z, A, STATE, ISOTOPE_A)"
			});
		}
		
		if (!(connection.getPolicy().tableExist(connection, "ENDF_RESONANCES_LIBRARIES"))) {					
			connection.getPolicy().createTable(connection, "ENDF_RESONANCES_LIBRARIES", new Column[] {
					new Column("LIB_KEY", Types.TINYINT, -2)
			}, new String[] {
					"CONSTRAINT pk_endf_resonances_libraries PRIMARY KEY (LIB_KEY)"
			});
		}
		
		if (!(connection.getPolicy().tableExist(connection, "ENDF_RESONANCES_NSUB"))) {					
			connection.getPolicy().createTable(connection, "ENDF_RESONANCES_NSUB", new Column[] {
					new Column("NSUB", Types.SMALLINT, -2)
			}, new String[] {
					"CONSTRAINT pk_endf_resonances_nsub PRIMARY KEY (NSUB)"
			});
		}
		
		if (!(connection.getPolicy().tableExist(connection, "ENDF_DECAYLINES_MATERIALS"))) {					
			connection.getPolicy().createTable(connection, "ENDF_DECAYLINES_MATERIALS", new Column[] {
					new Column("Z", Types.NUMERIC, 3, -2), 
					new Column("A", Types.NUMERIC, 3, -2), 
					new Column("STATE", Types.NUMERIC, 2, -2)
			}, new String[] {
					"CONSTRAINT pk_endf_decaylines_materials PRIMARY KEY (Z, A, STATE)"
			});
		}
		
		if (!(connection.getPolicy().tableExist(connection, "ENDF_DECAYLINES_LIBRARIES"))) {					
			connection.getPolicy().createTable(connection, "ENDF_DECAYLINES_LIBRARIES", new Column[] {
					new Column("LIB_KEY", Types.TINYINT, -2)
			}, new String[] {
					"CONSTRAINT pk_endf_decaylines_libraries PRIMARY KEY (LIB_KEY)"
			});
		}
	}
	
	/**
	 * Each of these methods returns a join condition for a WHERE or ON clause that matches the key
	 * columns linked by the foreign keys above; this one joins libraries to materials by LIB_KEY.
	 */
	public static String getJoinLibrariesMaterials() {
		return "ENDF_LIBRARIES.LIB_KEY = ENDF_MATERIALS.LIB_KEY";
	}
	
	public static String getJoinMaterialsInter() {
		return "ENDF_MATERIALS.MAT_KEY = ENDF_INTER.MAT_KEY";
	}
	
	public static String getJoinMaterialsMatrixDecay() {
		return "ENDF_MATERIALS.MAT_KEY = ENDF_MATRIX_DECAY.MAT_KEY";
	}
	
	public static String getJoinMaterialsMatrixFission() {
		return "ENDF_MATERIALS.MAT_KEY = ENDF_MATRIX_FISSION.MAT_KEY";
	}
	
	/**
	 * ENDF_SEARCH_DECAYLINES has no key, so this join can return several rows for one material.
	 */
	public static String getJoinMaterialsSearchDecayLines() {
		return "ENDF_MATERIALS.MAT_KEY = ENDF_SEARCH_DECAYLINES.MAT_KEY";
	}
	
	public static String getJoinMaterialsSearchResonances() {
		return "ENDF_MATERIALS.MAT_KEY = ENDF_SEARCH_RESONANCES.MAT_KEY";
	}

	public static String getJoinMaterialsSections() {
		return "ENDF_MATERIALS.MAT_KEY = ENDF_SECTIONS.MAT_KEY";
	}
	
	/**
	 * Grants SELECT on every table that createSchema builds, fifteen in all, to the account
	 * janisro, issuing each statement through safeExecuteUpdate. A table added to the schema needs
	 * a matching line here.
	 */
	private void readOnlyAccount() throws SQLException {
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_LOCATIONS TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_SECTIONS TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_FILES TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_MATRIX_DECAY TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_MATRIX_FISSION TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_SEARCH_DECAYLINES TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_SEARCH_RESONANCES TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_INTER TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_MATERIALS TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_LIBRARIES TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_RESONANCES_MATERIALS TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_RESONANCES_LIBRARIES TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_RESONANCES_NSUB TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_DECAYLINES_MATERIALS TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON ENDF_DECAYLINES_LIBRARIES TO janisro");
	}	
}
