/*
 * Creates the local EXFOR database schema: dictionary tables filled from packaged dictionary
 * resources, then the tables for entries, files, locations, pointers, codes, free texts,
 * reactions, SF value lists, authors, references and columns. createSchema is the single entry
 * point and calls the private creators in an order where each table's foreign-key targets already
 * exist. Every creator first asks the DatabasePolicy whether its table exists and does nothing if
 * it does, so a rerun only adds missing tables and never alters or refills existing ones. The
 * static join helpers return SQL WHERE fragments over the same table names.
 */
package janus.database.local.exfor;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.local.AbstractLocalSchema;
import janus.database.local.LocalConnection;
import janus.format.exfor.EXFOR_Dics;
import janus.format.tools.FortranToolbox;
import janus.format.tools.FortranToolbox.Field;
import janus.tools.StringToolbox;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Iterator;

import org.brametro.jdbc.DatabasePolicy;
import org.brametro.jdbc.DatabasePolicy.Column;

/**
 * Builds the EXFOR schema in the local database.
 */
public class EXFORSchema extends AbstractLocalSchema {

	/**
	 * Shared by every creator: used for existence checks, DDL, dictionary inserts and commits.
	 */
	private LocalConnection connection;

	/**
	 * Creates an EXFORSchema
	 * @param connection
	 */
	public EXFORSchema(LocalConnection connection) {
		this.connection = connection;
	}

	/**
	 * Creates all the tables.
	 * @throws BaseException 
	 */
	public void createSchema() throws BaseException {
		// Any SQLException from a creator is wrapped in EXFORBaseException; unchecked exceptions
		// from dictionary loading, such as a field/column count mismatch, pass through unwrapped.
		try {
			// The call order follows the foreign keys: EXFOR_ENTRIES and EXFOR_FILES before
			// EXFOR_LOCATIONS, locations before EXFOR_PTRS, and pointers before every table keyed
			// by PTR_KEY. Dictionaries come first because the reactions step also indexes DIC_213.
			DatabasePolicy policy = connection.getPolicy();
			createAndFillTablesDictionaries(policy);
			createTableEntries  (policy);
			createTableFiles(policy);
			createTableLocations(policy);
			createTablePtrs(policy);
			createTableCodes(policy);

			// EXFOR_FREETEXTS is created only if at least one value in the storeKeywordFreetexts
			// map is Boolean.TRUE; with an empty map or all-false values the table is skipped.
			if (EXFORFilterOutput.storeKeywordFreetexts.containsValue(Boolean.TRUE)) {
				createTableFreeTexts(policy);
			}

			createTableReactions(policy);
			createTablesReactionsSF  (policy);
			createTableAuthors(policy);
			createTableReferences(policy);
			createTableColumns(policy);
			// A single commit at the end covers whatever the table creators did after the last
			// dictionary commit.
			connection.commit();
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		}
	}

	/**
	 * EXFOR_FILES table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableFiles(DatabasePolicy policy) throws SQLException {
		// The existence guard makes the method a no-op when the table is already there, including
		// the sequence setup below.
		if (!policy.tableExist(connection, "EXFOR_FILES")) {

			String[] constraints = new String[]{
			        "CONSTRAINT PK_EXFOR_FILES PRIMARY KEY (FILE_KEY)"
			};
			policy.createTable(
					connection, 
					"EXFOR_FILES", 
					new Column[] {
							new Column("FILE_KEY", Types.SMALLINT, -2),
							new Column("FILE_NAME", Types.VARCHAR, 100, -1),
							new Column("ZIP_ENTRY", Types.VARCHAR, 100, -1)
					},
					constraints
			);
			// The sequence for FILE_KEY is set up only together with a new table, so an existing
			// EXFOR_FILES keeps its current sequence state.
			policy.initSequenceForTable(connection, "EXFOR_FILES", "FILE_KEY");
		}
	}

	/**
	 * Grants SELECT on the files, locations and entries tables to janisro; safeExecuteUpdate is
	 * used for each GRANT.
	 */
	private void readOnlyAccount() throws SQLException {
		connection.safeExecuteUpdate("GRANT SELECT ON EXFOR_FILES TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON EXFOR_LOCATIONS TO janisro");
		connection.safeExecuteUpdate("GRANT SELECT ON EXFOR_ENTRIES TO janisro");
		
	}

	/**
	 * EXFOR_LOCATIONS table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableLocations(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_LOCATIONS")) {

			// The composite key (ACC, SUBACC) allows one row per subentry; the two foreign keys
			// require EXFOR_ENTRIES and EXFOR_FILES to exist first, which createSchema ensures.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_EXFOR_LOCATIONS PRIMARY KEY (ACC, SUBACC)",
			        "CONSTRAINT FK_EXFOR_LOCATIONS_ENTRIES FOREIGN KEY (ACC) REFERENCES EXFOR_ENTRIES (ACC)",
			        "CONSTRAINT FK_EXFOR_LOCATIONS_FILES FOREIGN KEY (FILE_KEY) REFERENCES EXFOR_FILES"
			};
			policy.createTable(
					connection, 
					"EXFOR_LOCATIONS", 
					new Column[] {
							new Column("ACC", Types.VARCHAR, 5, -2),
							new Column("SUBACC", Types.NUMERIC, 3, -2),
							new Column("FILE_KEY", Types.SMALLINT, -3),
							new Column("LOC_OFFSET", Types.INTEGER, -1),
							new Column("LOC_LENGTH", Types.INTEGER, -1)
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_ENTRIES table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableEntries(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_ENTRIES")) {

			// ACC, a five-character VARCHAR, is the only column and the key that locations,
			// subentries and columns refer to.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_ENTRIES PRIMARY KEY (ACC)",
			};
			policy.createTable(
					connection, 
					"EXFOR_ENTRIES", 
					new Column[] {
							new Column("ACC", Types.VARCHAR, 5, -2)
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_SUBENTRIES table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableSubEntries(DatabasePolicy policy) throws SQLException {
		// Same (ACC, SUBACC) key shape as EXFOR_LOCATIONS, with a foreign key only to
		// EXFOR_ENTRIES.
		if (!policy.tableExist(connection, "EXFOR_SUBENTRIES")) {

			String[] constraints = new String[]{
			        "CONSTRAINT PK_SUBENTRIES PRIMARY KEY (ACC, SUBACC)",
			        "CONSTRAINT FK_SUBENTRIES_ACC FOREIGN KEY (ACC) REFERENCES EXFOR_ENTRIES (ACC)",
			};
			policy.createTable(
					connection, 
					"EXFOR_SUBENTRIES", 
					new Column[] {
							new Column("ACC", Types.VARCHAR, 5, -2),
							new Column("SUBACC", Types.NUMERIC, 3, -2)
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_PTRS table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTablePtrs(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_PTRS")) {

			// PTR_KEY is a generated surrogate key; the UNIQUE constraint keeps one row per (ACC,
			// SUBACC, PTR), and the foreign key makes each pointer belong to a subentry already
			// present in EXFOR_LOCATIONS.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_PTRS PRIMARY KEY (PTR_KEY)",
			        "CONSTRAINT FK_PTRS_ACC_SUBACC FOREIGN KEY (ACC, SUBACC) REFERENCES EXFOR_LOCATIONS (ACC, SUBACC)",
			        "CONSTRAINT CHK_PTRS_UNIQUE UNIQUE (ACC, SUBACC, PTR)"
			};
			policy.createTable(
					connection, 
					"EXFOR_PTRS", 
					new Column[] {
							new Column("PTR_KEY", Types.INTEGER, -2),
							new Column("ACC", Types.VARCHAR, 5, -3),
							new Column("SUBACC", Types.NUMERIC, 3, -3),
							new Column("PTR", Types.VARCHAR, 1, -1)
					},
					constraints
			);
			policy.initSequenceForTable(connection, "EXFOR_PTRS", "PTR_KEY");
		}
	}

	/**
	 * EXFOR_REACTIONS table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableReactions(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_REACTIONS")) {

			// COMPONENT is part of the primary key with PTR_KEY, so one pointer can hold several
			// reaction components, each with its own target, product, SF1 to SF9 fields, quantity
			// and energy range.
			Column[] columns = new Column[]{
					new Column("PTR_KEY", Types.INTEGER, -2),
					new Column("COMPONENT", Types.NUMERIC, 1, -2),
					new Column("TARGET_Z", Types.TINYINT, 0),
					new Column("TARGET_A", Types.VARCHAR, 4, 0),
					new Column("TARGET_STATE", Types.TINYINT, 0),
					new Column("PRODUCT_Z", Types.TINYINT, 1),
					new Column("PRODUCT_A", Types.VARCHAR, 4, 1),
					new Column("PRODUCT_STATE", Types.TINYINT, 1),
					new Column("SF1", Types.VARCHAR, 20, 2),
					new Column("SF2", Types.VARCHAR, 20, 3),
					new Column("SF3", Types.VARCHAR, 20, 4),
					new Column("SF4", Types.VARCHAR, 20, 5),
					new Column("SF5", Types.VARCHAR, 20, -1),
					new Column("SF6", Types.VARCHAR, 20, -1),
					new Column("SF7", Types.VARCHAR, 20, -1),
					new Column("SF8", Types.VARCHAR, 20, -1),
					new Column("SF9", Types.VARCHAR, 15, -1),
					new Column("QUANTITY", Types.VARCHAR, 30, 6),
					new Column("GENERAL_MODIFIERS", Types.VARCHAR, 20, -1),
					new Column("NB_PTS", Types.INTEGER, -1),
					new Column("E_MIN", Types.DOUBLE, -1),
					new Column("E_MAX", Types.DOUBLE, -1)
			};
			// The foreign key to EXFOR_PTRS means each reaction row needs an existing pointer.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_REACTIONS PRIMARY KEY (PTR_KEY, COMPONENT)",
			        "CONSTRAINT FK_REACTIONS_PTR_KEY FOREIGN KEY (PTR_KEY) REFERENCES EXFOR_PTRS (PTR_KEY)"
			};
			policy.createTable(
					connection, 
					"EXFOR_REACTIONS", 
					columns,
					constraints
			);

			// The secondary indexes are built only when EXFOR_REACTIONS was just created; an
			// existing table does not get them added.
			Statement stmt = connection.createStatement();

			int result;
			result = stmt.executeUpdate("CREATE INDEX REACTIONS_SF2_QUANTITY ON EXFOR_REACTIONS (QUANTITY, SF2)");
			result = stmt.executeUpdate("CREATE INDEX REACTIONS_SF34 ON EXFOR_REACTIONS (SF4, SF3)");
			result = stmt.executeUpdate("CREATE INDEX REACTIONS_QTY_SF12 ON EXFOR_REACTIONS (QUANTITY, SF1, SF2)");
			result = stmt.executeUpdate("CREATE INDEX REACTIONS_QTY_SF1234 ON EXFOR_REACTIONS (QUANTITY, SF4, SF1, SF3, SF2)");

			// This index is on the dictionary table DIC_213, which exists by now because the
			// dictionaries are created first in createSchema.
			result = stmt.executeUpdate("CREATE INDEX DIC_213_REACTION_TYPE_WEB_QTY ON DIC_213 (REACTION_TYPE, WEB_QUANTITY)");

			stmt.close();
		}
		// Checked separately from the reactions table, so EXFOR_QUANTITIES is created even when
		// EXFOR_REACTIONS already exists.
		if (!(policy.tableExist(connection, "EXFOR_QUANTITIES"))) {
			Column[] columns = new Column[]{
					new Column("QUANTITY", Types.VARCHAR, 30, -2)
			};
			String[] constraints = new String[]{
					"CONSTRAINT PK_QUANTITIES PRIMARY KEY (QUANTITY)"
			};
			policy.createTable(
					connection, 
					"EXFOR_QUANTITIES", 
					columns,
					constraints
			);
		}
	}
	/**
	 * EXFOR_SF#S table creator - used to create all SF list tables  
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTablesReactionsSF(DatabasePolicy policy) throws SQLException {
		// Builds EXFOR_SF1S through EXFOR_SF9S, each with one VARCHAR(20) column named SF1 to SF9
		// and no constraints; each table is checked for existence on its own, so a partial set is
		// completed.
		for (int i = 1; i <= 9; i++) {
			if (!policy.tableExist(connection, "EXFOR_SF"+i+"S")) {

				String[] constraints = new String[]{};
				policy.createTable(
						connection, 
						"EXFOR_SF"+i+"S", 
						new Column[] {
								new Column("SF"+i, Types.VARCHAR, 20, -2)
						},
						constraints
				);
			}
		}
	}

	/**
	 * EXFOR_CODES table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableCodes(DatabasePolicy policy) throws SQLException {
		// EXFOR_CODE_VALUES must be created before EXFOR_CODES, whose CODE_VALUE_KEY foreign key
		// refers to it; the UNIQUE constraint keeps each code string stored once under one key.
		if (!policy.tableExist(connection, "EXFOR_CODE_VALUES")) {
			String[] constraints = new String[]{
			        "CONSTRAINT PK_CODE_VALUES PRIMARY KEY (CODE_VALUE_KEY)",
			        "CONSTRAINT CODE_UNIQUE_IDX UNIQUE(CODE)",
			};
			policy.createTable(
					connection, 
					"EXFOR_CODE_VALUES", 
					new Column[] {
							new Column("CODE_VALUE_KEY", Types.SMALLINT, -2),
							new Column("CODE", Types.VARCHAR, 55, -1)
					},
					constraints
			);
			policy.initSequenceForTable(connection, "EXFOR_CODE_VALUES", "CODE_VALUE_KEY");
		}

		if (!policy.tableExist(connection, "EXFOR_CODES")) {
			// A code row is found by pointer, keyword, information line and position within that
			// line, and refers to its string through CODE_VALUE_KEY rather than holding the text.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_CODES PRIMARY KEY (PTR_KEY, KW_KEY, INFO_LINE_INDEX, CODE_INDEX)",
			        "CONSTRAINT FK_CODES_PTR_KEY FOREIGN KEY (PTR_KEY) REFERENCES EXFOR_PTRS (PTR_KEY)",
			        "CONSTRAINT FK_CODES_CODE_VALUE_KEY FOREIGN KEY (CODE_VALUE_KEY) REFERENCES EXFOR_CODE_VALUES (CODE_VALUE_KEY)",
			};
			policy.createTable(
					connection, 
					"EXFOR_CODES", 
					new Column[] {
							new Column("PTR_KEY", Types.INTEGER, -2),
							new Column("KW_KEY", Types.TINYINT, -2),
							new Column("INFO_LINE_INDEX", Types.TINYINT, -2),
							new Column("CODE_INDEX", Types.TINYINT, -2),
							new Column("CODE_VALUE_KEY", Types.SMALLINT, -3)
							
					},
					constraints
			);
		}

		// Keyed by (KW_KEY, CODE), so each code appears at most once per keyword, with no foreign
		// keys.
		if (!policy.tableExist(connection, "EXFOR_LOOKUPS_CODEDS")) {
			String[] constraints = new String[]{
			        "CONSTRAINT PK_LOOKUPS_CODEDS PRIMARY KEY (KW_KEY, CODE)",
			};
			policy.createTable(
					connection, 
					"EXFOR_LOOKUPS_CODEDS", 
					new Column[] {
							new Column("KW_KEY", Types.TINYINT, -2),
							new Column("CODE", Types.VARCHAR, 55, -2)
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_FREETEXTS table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableFreeTexts(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_FREETEXTS")) {
			// The key has the same four-part shape as EXFOR_CODES, with FREETEXT_INDEX as the
			// position within an information line.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_FREETEXTS PRIMARY KEY (PTR_KEY, KW_KEY, INFO_LINE_INDEX, FREETEXT_INDEX)",
			        "CONSTRAINT FK_FREETEXTS_PTR_KEY FOREIGN KEY (PTR_KEY) REFERENCES EXFOR_PTRS (PTR_KEY)",
			};
			policy.createTable(
					connection, 
					"EXFOR_FREETEXTS", 
					new Column[] {
							new Column("PTR_KEY", Types.INTEGER, -2),
							new Column("KW_KEY", Types.TINYINT, -2),
							new Column("INFO_LINE_INDEX", Types.TINYINT, -2),
							new Column("FREETEXT_INDEX", Types.TINYINT, -2),
							new Column("FREETEXT", Types.VARCHAR, 55, -1),
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_AUTHORS table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableAuthors(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_AUTHORS")) {
			// AUTHOR_INDEX is part of the primary key, so one pointer can list several authors in
			// order.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_AUTHORS PRIMARY KEY (PTR_KEY, AUTHOR_INDEX)",
			        "CONSTRAINT FK_AUTHORS_PTR_KEY FOREIGN KEY (PTR_KEY) REFERENCES EXFOR_PTRS (PTR_KEY)",
			};
			policy.createTable(
					connection, 
					"EXFOR_AUTHORS", 
					new Column[] {
							new Column("PTR_KEY", Types.INTEGER, -2),
							new Column("AUTHOR", Types.VARCHAR, 55, -1),
							new Column("AUTHOR_INDEX", Types.TINYINT, -1),
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_HISTORY table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableHistory(DatabasePolicy policy) throws SQLException {
		// One history row per pointer and information line, holding a single-character code and a
		// date.
		if (!policy.tableExist(connection, "EXFOR_HISTORY")) {
			String[] constraints = new String[]{
			        "CONSTRAINT PK_HISTORY PRIMARY KEY (PTR_KEY, INFO_LINE_INDEX)",
			        "CONSTRAINT FK_HISTORY_PTR_KEY FOREIGN KEY (PTR_KEY) REFERENCES EXFOR_PTRS (PTR_KEY)",
			};
			policy.createTable(
					connection, 
					"EXFOR_HISTORY", 
					new Column[] {
							new Column("PTR_KEY", Types.INTEGER, -2),
							new Column("INFO_LINE_INDEX", Types.TINYINT, -2),
							new Column("HISTORY_CODE", Types.VARCHAR, 1, -1),
							new Column("HISTORY_DATE", Types.DATE, -1),
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_STATUSES table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableStatuses(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_STATUSES")) {
			// Besides the pointer key, a status may refer to another subentry through ACC and
			// SUBACC, checked against EXFOR_LOCATIONS.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_STATUSES PRIMARY KEY (PTR_KEY, INFO_LINE_INDEX)",
			        "CONSTRAINT FK_STATUSES_PTR_KEY FOREIGN KEY (PTR_KEY) REFERENCES EXFOR_PTRS (PTR_KEY)",
			        "CONSTRAINT FK_STATUSES_ACC_SUBACC FOREIGN KEY (ACC, SUBACC) REFERENCES EXFOR_LOCATIONS (ACC, SUBACC)",
			};
			policy.createTable(
					connection, 
					"EXFOR_STATUSES", 
					new Column[] {
							new Column("PTR_KEY", Types.INTEGER, -2),
							new Column("INFO_LINE_INDEX", Types.TINYINT, -2),
							new Column("STATUS_CODE_INDEX", Types.TINYINT, -1),
							new Column("STATUS_CODE", Types.VARCHAR, 55, -1),
							new Column("ACC", Types.VARCHAR, 5, -1),
							new Column("SUBACC", Types.NUMERIC, 3, -1),
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_REFERENCES table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableReferences(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_REFERENCES")) {
			// The key includes COMPONENT, so one information line can hold several references; the
			// reference date is kept as separate year, month and day numbers.
			String[] constraints = new String[]{
			        "CONSTRAINT PK_REFERENCES PRIMARY KEY (PTR_KEY, INFO_LINE_INDEX, COMPONENT)",
			        "CONSTRAINT FK_REFERENCES_PTR_KEY FOREIGN KEY (PTR_KEY) REFERENCES EXFOR_PTRS (PTR_KEY)",
			};
			policy.createTable(
					connection, 
					"EXFOR_REFERENCES", 
					new Column[] {
							new Column("PTR_KEY", Types.INTEGER, -2),
							new Column("INFO_LINE_INDEX", Types.TINYINT, -2),
							new Column("COMPONENT", Types.NUMERIC, 1, -2),
							new Column("REFERENCE", Types.VARCHAR, 55, -1),
							new Column("REFERENCE_TYPE", Types.VARCHAR, 1, -1),
							new Column("REFERENCE_CODE", Types.VARCHAR, 21, -1),
							new Column("REFERENCE_DATE_YEAR", Types.NUMERIC, 4, -1),
							new Column("REFERENCE_DATE_MONTH", Types.NUMERIC, 2, -1),
							new Column("REFERENCE_DATE_DAY", Types.NUMERIC, 2, -1),
							new Column("REFERENCE_AUTHOR", Types.VARCHAR, 55, -1),
					},
					constraints
			);
		}
		// Keyed by (REFERENCE_TYPE, REFERENCE_CODE), whose widths match the same columns in
		// EXFOR_REFERENCES.
		if (!policy.tableExist(connection, "EXFOR_LOOKUPS_REFERENCES")) {
			String[] constraints = new String[]{
			        "CONSTRAINT PK_LOOKUPS_REFERENCES PRIMARY KEY (REFERENCE_TYPE, REFERENCE_CODE)",
			};
			policy.createTable(
					connection, 
					"EXFOR_LOOKUPS_REFERENCES", 
					new Column[] {
							new Column("REFERENCE_TYPE", Types.VARCHAR, 1, -2),
							new Column("REFERENCE_CODE", Types.VARCHAR, 21, -2),
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_REL_REFERENCES table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	@SuppressWarnings("unused")
	private void createTableRelReferences(DatabasePolicy policy) throws SQLException {
		// Besides the pointer key, a row refers to another subentry through ACC and SUBACC,
		// checked against EXFOR_LOCATIONS, and names a target by REL_PTR_KEY, REL_INFO_LINE_INDEX
		// and REL_COMPONENT without a foreign key on them.
		if (!policy.tableExist(connection, "EXFOR_REL_REFERENCES")) {

			String[] constraints = new String[]{
			        "CONSTRAINT PK_REL_REFS PRIMARY KEY (PTR_KEY, INFO_LINE_INDEX)",
			        "CONSTRAINT FK_REL_REFS_PTR_KEY FOREIGN KEY (PTR_KEY) REFERENCES EXFOR_PTRS (PTR_KEY)",
			        "CONSTRAINT FK_REL_REFS_ACC_SUBACC FOREIGN KEY (ACC, SUBACC) REFERENCES EXFOR_LOCATIONS (ACC, SUBACC)",
			};
			policy.createTable(
					connection, 
					"EXFOR_REL_REFERENCES", 
					new Column[] {
							new Column("PTR_KEY", Types.INTEGER, -2),
							new Column("INFO_LINE_INDEX", Types.TINYINT, -2),
							new Column("CODE", Types.VARCHAR, 1, -1),
							new Column("AUTHOR", Types.VARCHAR, 55, -1),
							new Column("ACC", Types.VARCHAR, 5, -1),
							new Column("SUBACC", Types.NUMERIC, 3, -1),
							new Column("REL_PTR_KEY", Types.INTEGER, -1),
							new Column("REL_INFO_LINE_INDEX", Types.TINYINT, -1),
							new Column("REL_COMPONENT", Types.NUMERIC, 1, -1),
					},
					constraints
			);
		}
	}

	/**
	 * EXFOR_COLUMNS table creator
	 * @param policy 
	 * @throws SQLException 
	 */
	private void createTableColumns(DatabasePolicy policy) throws SQLException {
		if (!policy.tableExist(connection, "EXFOR_COLUMNS")) {

			// One row per data column, found by subentry, SECTION character and COL_INDEX; only
			// ACC is checked against EXFOR_ENTRIES, and SUBACC has no foreign key.
			Column[] columns = new Column[]{
					new Column("ACC", Types.VARCHAR, 5, -2),
					new Column("SUBACC", Types.NUMERIC, 3, -2),
					new Column("SECTION", Types.CHAR, 1, -2),
					new Column("COL_INDEX", Types.TINYINT, 2, -2),
					new Column("HEADING", Types.VARCHAR, 11, -1),
					new Column("PTR", Types.VARCHAR, 1, -1),
					new Column("UNIT", Types.VARCHAR, 11, -1),
			};			
			String[] constraints = new String[] {
			        "CONSTRAINT PK_COLUMNS PRIMARY KEY (ACC, SUBACC, SECTION, COL_INDEX)",
			        "CONSTRAINT FK_COLUMNS_ACC FOREIGN KEY (ACC) REFERENCES EXFOR_ENTRIES (ACC)"
			};
			policy.createTable(
					connection,
					"EXFOR_COLUMNS",
					columns,
					constraints
			);
		}
	}

	/** creates and fills one dictionary table from the packaged dictionary resource
	 * @param policy
	 */
	private void createAndFillTableDictionary(DatabasePolicy policy,int dicNumber,String[] columnsNames) throws SQLException{
		// The table name comes from the dictionary number, for example 213 gives DIC_213.
		String tableName="DIC_"+dicNumber;
		// An existing dictionary table is neither recreated nor refilled, so changes to the
		// packaged dictionary do not reach it.
		if (!policy.tableExist(connection, tableName)) {
			ArcDic dic=ArcDicResourceProvider.INSTANCE.getRawDictionary(dicNumber);
			String format=dic.getFormat();
			// The dictionary's Fortran-style format string is split into typed fields, and each
			// field becomes one column in the order of columnsNames.
			Field[] fields=FortranToolbox.parseFormatSpec(format);
			// The caller's names must match the format field for field; for example a format with
			// three fields and two names throws "dic 8 fields:3 columnsNames:2".
			if(fields.length!=columnsNames.length)throw new IllegalArgumentException("dic "+dicNumber+" fields:"+fields.length+" columnsNames:"+columnsNames.length);
			// Three fixed columns come first for every dictionary, then one column per format
			// field.
			int nbColumns=3+fields.length;//+3 for the common columns
			Column[] columns=new Column[nbColumns];
			columns[0]=new Column("ALTER_FLAG", Types.VARCHAR, 1, -1);
			columns[1]=new Column("STATUS_CODE", Types.VARCHAR, 3, -1);
			columns[2]=new Column("LAST_UPDATE", Types.DATE,    -1);
			for(int i=0;i<nbColumns-3;i++){
				int sqlType;
				switch(fields[i].type){
					case 'A':
						sqlType=Types.VARCHAR;break;
					case 'E':
						sqlType=Types.FLOAT;break;
					case 'I':
						sqlType=Types.INTEGER;break;
					default:
						throw new RuntimeException("Unexpected type : ["+fields[i].type+"]");
				}
				final int indexGroup;
				if(i==0){
					indexGroup=-2;//first is pk
				}else{
					indexGroup=-1;//all others are simple columns
				}
				Column column=new Column(columnsNames[i], sqlType, fields[i].length,indexGroup);
				columns[3+i]=column;
			}
			// Names for the INSERT in table column order, for example with names REACTION_TYPE and
			// WEB_QUANTITY: ALTER_FLAG, STATUS_CODE, LAST_UPDATE, REACTION_TYPE, WEB_QUANTITY.
			String[] tableColumnsNames=new String[nbColumns];
			tableColumnsNames[0]="ALTER_FLAG";
			tableColumnsNames[1]="STATUS_CODE";
			tableColumnsNames[2]="LAST_UPDATE";
			System.arraycopy(columnsNames, 0, tableColumnsNames, 3, nbColumns-3);
			
			if (columns.length != tableColumnsNames.length) throw new IllegalArgumentException("dic "+dicNumber+" fields:"+fields.length+" columnsNames:"+columnsNames.length);
			
			// The primary key is the first dictionary column, the fourth name in the list, which
			// holds the dictionary key.
			policy.createTable(
					connection, 
					tableName, 
					columns,
					new String[]{"CONSTRAINT PK_"+tableName+" PRIMARY KEY ("+tableColumnsNames[3]+")"}//first column is always PK
			);
			
			// Builds one placeholder per column; with five columns this gives "insert into DIC_n
			// (ALTER_FLAG,STATUS_CODE,LAST_UPDATE,name0,name1) values (?,?,?,?,?)".
			StringBuffer insertSql=new StringBuffer();
			{
				insertSql.append("insert into ");
				insertSql.append(tableName);
				insertSql.append(" (");
				insertSql.append(StringToolbox.join(",", tableColumnsNames));
				insertSql.append(") values (");
				for(int i=0;i<nbColumns;i++){
					if(i>0)insertSql.append(",");
					insertSql.append("?");
				}
				insertSql.append(")");
			}
			// One prepared statement is reused for every entry, with its parameters cleared
			// between rows.
			PreparedStatement insertStatement=connection.prepareStatement(insertSql.toString());
			// One row is inserted for each key returned by the dictionary's key iterator; an empty
			// dictionary leaves an empty table.
			Iterator it=dic.keysIterator();
			while (it.hasNext()) {
				String key=(String) it.next();
				ArcDicEntry entry=dic.getEntry(key);
				insertStatement.clearParameters();
				// Parameters 1 to 3 fill the common columns in the same order as the names array,
				// and i advances after each one.
				int i=1;
				// A missing alter flag is stored as SQL NULL; otherwise the single character
				// becomes a one-character string.
				Character alterFlag=entry.getAlterFlag();
				if(alterFlag==null){
					insertStatement.setNull(i++, Types.VARCHAR);
				}else{
					insertStatement.setString(i++, alterFlag.toString());
				}
				String statusCode=entry.getStatusCode();
				insertStatement.setString(i++, statusCode);
				// The entry's java.util.Date is converted through its millisecond value to a
				// java.sql.Date, or stored as NULL if absent.
				Date lastUpdate=entry.getLastUpdate();
				if(lastUpdate!=null)
					insertStatement.setDate(i++, new java.sql.Date(lastUpdate.getTime()));
				else
					insertStatement.setNull(i++, Types.DATE);		
				
				// dictionary fields start at parameter 4, the key being the first one
				for(i=0;i<nbColumns-3;i++){
					Object value;
					// Entry fields are shifted by one because column 0 holds the key: with three
					// dictionary columns, parameter 4 gets the key, 5 gets getField(0) and 6 gets
					// getField(1).
					value=(i==0)?key:entry.getField(i-1);
					if(value==null){
						// NULL is bound with the SQL type of the matching column from the columns
						// array, which starts three places later.
						insertStatement.setNull(i+4, columns[3+i].getSqlType().getSqlType());
					}else{
						insertStatement.setObject(i+4, value);
					}
				}
				int nbInserted=insertStatement.executeUpdate();
				// Each insert must report exactly one row; any other count stops loading with the
				// dictionary number and entry in the message.
				if(nbInserted!=1){
					throw new SQLException("Cannot insert entry in dic "+dicNumber+" : "+entry);
				}
			}
			// Each dictionary is committed on its own once all of its rows are in, so dictionaries
			// loaded before a later failure stay in place.
			connection.commit();
			
			// index for dic 213, foreign key for dic 236
			if (dicNumber == 213) {
				Statement stmt = connection.createStatement();
				// Indexes WEB_QUANTITY on the newly created DIC_213 and commits at once.
				stmt.executeUpdate("CREATE INDEX DIC_213_WEB_QUANTITY ON DIC_213 (WEB_QUANTITY)");
				connection.commit();
			} 
			else 
				if (dicNumber == 236){
					Statement stmt = connection.createStatement();
					// The foreign key makes every REACTION_TYPE in DIC_236 exist in DIC_213, so
					// DIC_213 must be loaded before DIC_236, which the call order in
					// createAndFillTablesDictionaries provides.
					stmt.executeUpdate("ALTER TABLE DIC_236 ADD CONSTRAINT FK_REACTION_TYPE FOREIGN KEY (REACTION_TYPE) REFERENCES DIC_213 (REACTION_TYPE)");
					connection.commit();
				}				
		}
	}

	/** execute the ddl/dml schema update to create and fill all dictionaries tables
	 * @param policy
	 * @throws SQLException
	 */
	private void createAndFillTablesDictionaries(DatabasePolicy policy) throws SQLException{

		// Dictionaries are processed in this fixed order, and the column names for each come from
		// EXFOR_Dics; 213 must stay before 236 because of the foreign key added after DIC_236 is
		// loaded.
		createAndFillTableDictionary(policy, 2,EXFOR_Dics.getColumnsNames(2));
        
		createAndFillTableDictionary(policy, 3,EXFOR_Dics.getColumnsNames(3));
        
		createAndFillTableDictionary(policy, 4,EXFOR_Dics.getColumnsNames(4));
        
		createAndFillTableDictionary(policy, 5,EXFOR_Dics.getColumnsNames(5));
        
		createAndFillTableDictionary(policy, 6,EXFOR_Dics.getColumnsNames(6));
        
		createAndFillTableDictionary(policy, 7,EXFOR_Dics.getColumnsNames(7));
        
		createAndFillTableDictionary(policy, 8,EXFOR_Dics.getColumnsNames(8));
        
		createAndFillTableDictionary(policy, 10,EXFOR_Dics.getColumnsNames(10));
        
		createAndFillTableDictionary(policy, 11,EXFOR_Dics.getColumnsNames(11));
        
		createAndFillTableDictionary(policy, 12,EXFOR_Dics.getColumnsNames(12));
        
		createAndFillTableDictionary(policy, 13,EXFOR_Dics.getColumnsNames(13));
        
		createAndFillTableDictionary(policy, 14,EXFOR_Dics.getColumnsNames(14));
        
		createAndFillTableDictionary(policy, 15,EXFOR_Dics.getColumnsNames(15));
        
		createAndFillTableDictionary(policy, 16,EXFOR_Dics.getColumnsNames(16));
        
		createAndFillTableDictionary(policy, 17,EXFOR_Dics.getColumnsNames(17));
        
		createAndFillTableDictionary(policy, 18,EXFOR_Dics.getColumnsNames(18));
        
		createAndFillTableDictionary(policy, 19,EXFOR_Dics.getColumnsNames(19));
        
		createAndFillTableDictionary(policy, 20,EXFOR_Dics.getColumnsNames(20));
		createAndFillTableDictionary(policy, 21,EXFOR_Dics.getColumnsNames(21));
		createAndFillTableDictionary(policy, 22,EXFOR_Dics.getColumnsNames(22));
		createAndFillTableDictionary(policy, 23,EXFOR_Dics.getColumnsNames(23));
		createAndFillTableDictionary(policy, 24,EXFOR_Dics.getColumnsNames(24));
		createAndFillTableDictionary(policy, 25,EXFOR_Dics.getColumnsNames(25));
		createAndFillTableDictionary(policy, 26,EXFOR_Dics.getColumnsNames(26));
		createAndFillTableDictionary(policy, 27,EXFOR_Dics.getColumnsNames(27));
		createAndFillTableDictionary(policy, 30,EXFOR_Dics.getColumnsNames(30));
		createAndFillTableDictionary(policy, 31,EXFOR_Dics.getColumnsNames(31));
		createAndFillTableDictionary(policy, 32,EXFOR_Dics.getColumnsNames(32));
		createAndFillTableDictionary(policy, 33,EXFOR_Dics.getColumnsNames(33));
		createAndFillTableDictionary(policy, 34,EXFOR_Dics.getColumnsNames(34));
		createAndFillTableDictionary(policy, 35,EXFOR_Dics.getColumnsNames(35));
		createAndFillTableDictionary(policy, 36,EXFOR_Dics.getColumnsNames(36));
		createAndFillTableDictionary(policy, 37,EXFOR_Dics.getColumnsNames(37));
		createAndFillTableDictionary(policy, 43,EXFOR_Dics.getColumnsNames(43));
		createAndFillTableDictionary(policy, 44,EXFOR_Dics.getColumnsNames(44));
		createAndFillTableDictionary(policy, 45,EXFOR_Dics.getColumnsNames(45));
		createAndFillTableDictionary(policy, 47,EXFOR_Dics.getColumnsNames(47));
		createAndFillTableDictionary(policy, 48,EXFOR_Dics.getColumnsNames(48));
		createAndFillTableDictionary(policy, 52,EXFOR_Dics.getColumnsNames(52));
		createAndFillTableDictionary(policy, 113,EXFOR_Dics.getColumnsNames(113));
		createAndFillTableDictionary(policy, 144,EXFOR_Dics.getColumnsNames(144));
		createAndFillTableDictionary(policy, 207,EXFOR_Dics.getColumnsNames(207));
		createAndFillTableDictionary(policy, 209,EXFOR_Dics.getColumnsNames(209));
		createAndFillTableDictionary(policy, 213,EXFOR_Dics.getColumnsNames(213));
		createAndFillTableDictionary(policy, 235,EXFOR_Dics.getColumnsNames(235));
		createAndFillTableDictionary(policy, 236,EXFOR_Dics.getColumnsNames(236));

 		// Final commit after all dictionaries; each loaded dictionary has already been committed
 		// on its own.
 		connection.commit();
		}
	
	/**
	 * Gets the SQL join clause between reactions and ptrs.
	 * @return The SQL join clause.
	 */
	public static String getJoinReactionsPtrs() {
		// Returns a join condition for a WHERE clause; this one ends in a space, while the other
		// two helpers return no trailing space.
		return "EXFOR_REACTIONS.PTR_KEY = EXFOR_PTRS.PTR_KEY ";
	}

	/**
	 * Gets the SQL join clause between subentries and entries.
	 * @return The SQL join clause.
	 */
	public static String getJoinSubentriesEntries() {
		// Join condition on ACC between the subentries and entries tables.
		return "EXFOR_SUBENTRIES.ACC = EXFOR_ENTRIES.ACC";
	}

	/**
	 * Gets the SQL join clause between locations and files.
	 * @return The SQL join clause.
	 */
	public static String getJoinLocationsFiles() {
		// Join condition on FILE_KEY between the locations and files tables.
		return "EXFOR_LOCATIONS.FILE_KEY = EXFOR_FILES.FILE_KEY";
	}


}
