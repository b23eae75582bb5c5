/*
 * Maps the numbers of the standard EXFOR dictionaries to the column names of their tables. The int
 * constants are the keys that getColumnsNames accepts. That method switches on the number and
 * builds a new String array for it, and it rejects a number with no case by throwing a
 * RuntimeException. The class holds no state and cannot be instantiated, so it is used only
 * through its static members.
 */
package janus.format.exfor;

/**
 * Catalog of available standard dictionaries.
 */
public class EXFOR_Dics {

	/**
	 * Identifier values are not contiguous: they jump from 8 to 10, from 27 to 30 and from 37 to
	 * 43, then into the hundreds. They therefore serve as switch keys, not array indices, and each
	 * one needs its own case in getColumnsNames, or that method throws for it.
	 */
	public static final int SYSTEM_IDENTIFIERS = 1;
	public static final int KEYWORDS = 2;
	public static final int INSTITUTES = 3;
	public static final int REFERENCE_TYPES = 4;
	public static final int JOURNALS = 5;
	public static final int REPORTS = 6;
	public static final int CONFERENCES = 7;
	public static final int ELEMENTS = 8;

    public static final int STANDARD_REACTIONS = 10;
    public static final int FORBIDDEN_REACTIONS = 11;
    public static final int CINDA_QUANTITIES = 12;
	public static final int REACTION_TYPES = 13;
	public static final int REACTION_DIMENSIONS = 14;
 	public static final int HISTORY_CODES = 15;
	public static final int STATUSES = 16;
	public static final int RELATED_REFERENCES = 17;
	public static final int FACILITIES = 18;
	public static final int INCIDENT_SOURCES = 19;
	public static final int ADDITIONAL_INFORMATION = 20;
	public static final int METHODS = 21;
	public static final int DETECTORS = 22;
	public static final int ANALYSES = 23;
	public static final int DATA_HEADINGS = 24;
	public static final int DATA_UNITS = 25;
	public static final int UNIT_FAMILY_CODES = 26;
	public static final int NUCLIDES_COMPOUNDS = 27;

	public static final int PROCESSES = 30;
	public static final int BRANCHES = 31;
	public static final int PARAMETERS = 32;
	public static final int PARTICLES = 33;
	public static final int MODIFIERS = 34;
	public static final int DATA_TYPES = 35;
	public static final int QUANTITIES = 36;
	public static final int RESULTS = 37;

	public static final int NLIBS = 43;
	public static final int DATA_LIBRARIES = 44;
	public static final int NEW_CINDA_QUANTITIES = 45;
	public static final int OLD_NEW_CINDA_QUANTITIES = 47;
	public static final int ALPHABETIC_ENERGIES = 48;
	public static final int CINDA_READER_CODES = 52;

	public static final int WEB_QUANTITIES = 113;

	public static final int NEW_DATA_LIBRARIES_CINDA = 144;
	
	public static final int BOOKS = 207;
	public static final int COMPOUNDS = 209;
	public static final int NEW_REACTION_TYPES = 213;
	public static final int WORK_TYPES = 235;
	public static final int NEW_QUANTITIES = 236;


	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private EXFOR_Dics() {}

	/**
	 * Get columns names of a standard dictionary.
	 *
	 * @return the list of columns names
	 */
	public static String[] getColumnsNames(int dicNumber) {
		// Each case builds a new array on every call, so a caller may overwrite or reorder the
		// returned names without changing what later callers get. Names come back in the listed
		// order; for example ELEMENTS (8) gives Z_NO at index 0, SYMBOL at 1 and NAME at 2.
		switch (dicNumber) {
			case KEYWORDS: return new String[] {
				"KEYWORD", "EXPANSION", "KEYWORD_REQUIRED", "INTERN",
				"CODE_REQUIRED", "CODE_DIC"};
			case INSTITUTES: return new String[] {"INSTITUTE", "CINDA_CODE", "AREA", "COUNTRY", "EXPANSION", "CINDA_ORG_CODE"};
			case REFERENCE_TYPES: return new String[] {"REFERENCE","SHORT_EXPANSION","POINTER_TO_DIC","LONG_EXPANSION"};
			case JOURNALS: return new String[] {
				"JOURNAL_CODE", "CINDA_CODE", "AREA_COUNTRY", "ORG_CODE",
				"SHORT_EXPANSION", "EXPANSION"};
			case REPORTS: return new String[] {"REPORT_CODE", "INSTITUTE", "EXPANSION", "CINDA_FLAG"};
			case CONFERENCES: return new String[] {"CONFERENCE", "EXPANSION", "AREA_COUNTRY", "ORG_CODE", "CINDA_CODE"};
			case ELEMENTS: return new String[] { "Z_NO", "SYMBOL", "NAME" };

		    case STANDARD_REACTIONS: return new String[] { "CSIRS_CODE", "EXPANSION", "INTERNAL_NUMERICAL_EQUIVALENT"};
		    case FORBIDDEN_REACTIONS: return new String[] { "CINDA_CODE", "REACTION"};
		    case CINDA_QUANTITIES: return new String[] { "QUANTITY_CODE", "FISSION_FLAG", "INTERNAL_NUMERICAL_EQUIVALENT", "SHORT_EXPANSION", "EXPANSION" };
			case REACTION_TYPES: return new String[] { "REACTION_TYPE", "COMPUTATION_FORMAT", "ONLINE_SYSTEM_CODE", "INDEPENDENT_VARIABLE_FAMILY", "EXPANSION"};
			case REACTION_DIMENSIONS: return new String[] { "REACTION_DIMENSION", "EXPANSION"};
			case HISTORY_CODES: return new String[] {"HISTORY_CODE","SHORT_EXPANSION", "EXPANSION"};
			case STATUSES: return new String[] { "STATUS", "INTERNAL_NUMERICAL_EQUIVALENT", "EXPANSION", "SUBACCESSION_NUMBER_FLAG"};
			case RELATED_REFERENCES: return new String[] {"RELATED_REFERENCE","EXPANSION"};
			case FACILITIES: return new String[] { "FACILITY", "EXPANSION", "SPECIAL_USE_CODE"};
			case INCIDENT_SOURCES: return new String[] { "INCIDENT_SOURCE", "EXPANSION", "SPECIAL_USE_CODE", "DELIMITER_CODE"};
			case ADDITIONAL_INFORMATION: return new String[] { "ADDITIONAL_INFORMATION", "EXPANSION"};
			case METHODS: return new String[] { "METHOD", "EXPANSION", "SPECIAL_USE_CODE" };
			case DETECTORS: return new String[] { "DETECTOR", "EXPANSION","SPECIAL_USE_CODE" };
			case ANALYSES: return new String[] { "ANALYSIS","EXPANSION", "SPECIAL_USE_CODE"};
			case DATA_HEADINGS: return new String[] { "DATA_HEADING", "DATA_TYPE1", "DATA_TYPE2", "FAMILY_CODE", "PLOTTING_FLAGS", "UNIT_CODE", "SPECIAL_USE_FLAG", "EXPANSION"};
			case DATA_UNITS: return new String[] { "DATA_UNIT", "EXPANSION", "FAMILY_CODE", "CONVERSION_FACTOR"};
			// The three flag columns carry the numbers 24, 25 and 36, which are the values of
			// DATA_HEADINGS, DATA_UNITS and QUANTITIES in this class.
			case UNIT_FAMILY_CODES: return new String[] { "UNIT_FAMILY_CODE", "DIC_24_FLAG", "DIC_25_FLAG", "DIC_36_FLAG","EXPLANATION"};
			// NUCLIDES_COMPOUNDS and COMPOUNDS (209) list the same seven columns except the first.
			// A change to one layout is not carried over to the other.
			case NUCLIDES_COMPOUNDS: return new String[] { "NUCLIDE_COMPOUND_CODE", "CINDA_CODE", "INTERNAL_NUMERICAL_EQUIVALENT",
															"NUCLIDE_USES", "SPIN", "ABUNDANCE_OR_WEIGHT","EXPANSION"};

			case PROCESSES: return new String[] { "PROCESS_CODE", "INTERNAL_NUMERICAL_EQUIVALENT", "EXPANSION", "X"};
			case BRANCHES: return new String[] { "BRANCH_CODE", "INTERNAL_NUMERICAL_EQUIVALENT", "EXPANSION", "X" };
			case PARAMETERS: return new String[] {"PARAMETER_CODE", "INTERNAL_NUMERICAL_EQUIVALENT", "EXPANSION", "SPECIAL_USE_CODE"};
            case PARTICLES: return new String[] { "PARTICLE", "INTERN_SF23", "INTERN_SF7", "ALLOWED_SF", "EXPANSION"};
			case MODIFIERS: return new String[] { "MODIFIER", "INTERNAL_NUMERICAL_EQUIVALENT", "GENERAL_QUANTITY_FLAG", "EXPANSION", "X"};
			case DATA_TYPES: return new String[] { "DATA_TYPE", "INTERNAL_NUMERICAL_EQUIVALENT", "EXPANSION"};
			// QUANTITIES has ten columns. NEW_QUANTITIES (236) keeps QUANTITY, REACTION_TYPE,
			// FAMILY_CODE, X and EXPANSION in the same relative order, but drops SF5 to SF8 and
			// REACTION_DIMENSION.
			case QUANTITIES: return new String[] { "QUANTITY", "SF5", "SF6", "SF7", "SF8",
													"REACTION_TYPE", "REACTION_DIMENSION", "FAMILY_CODE", "X", "EXPANSION" };
			case RESULTS: return new String[] { "RESULT_CODE", "EXPANSION" };

			case NLIBS: return new String[] { "NLIB_NUMBER", "LIBRARY_NAME"  };
			// DATA_LIBRARIES and NEW_DATA_LIBRARIES_CINDA (144) return identical names, each call
			// as a separate array.
			case DATA_LIBRARIES: return new String[] { "LIBRARY_NAME", "AREA_COUNTRY", "ORG_CODE", "EXPANSION"};
			case NEW_CINDA_QUANTITIES: return new String[] { "NEW_CINDA_QUANTITY","WEB_QUANTITY", "EXPANSION"};
			case OLD_NEW_CINDA_QUANTITIES: return new String[] { "OLD_CINDA_QUANTITY", "REACTION", "NEW_CINDA_QUANTITY"};
			case ALPHABETIC_ENERGIES: return new String[] {"ENERGY_CODE", "BOOK_EXPANSION","DESCRIPTION"};
			case CINDA_READER_CODES: return new String[] { "READER_CODE", "CINDA_READER", "COUNTRY"};

		    case WEB_QUANTITIES: return new String[] { "WEB_QUANTITY","EXPANSION"};

		    case NEW_DATA_LIBRARIES_CINDA: return new String[] { "LIBRARY_NAME", "AREA_COUNTRY", "ORG_CODE", "EXPANSION"};

		    case BOOKS: return new String[] {"BOOK_CODE", "EXPANSION", "AREA_COUNTRY", "ORG_CODE", "CINDA_SHORT_CODE"};
			case COMPOUNDS: return new String[] { "COMPOUND_CODE", "CINDA_CODE", "INTERNAL_NUMERICAL_EQUIVALENT",
												  "NUCLIDE_USES", "SPIN", "ABUNDANCE_OR_WEIGHT","EXPANSION"};
			// NEW_REACTION_TYPES shares REACTION_TYPE and EXPANSION with REACTION_TYPES (13), but
			// its middle columns differ, so one layout cannot stand in for the other.
			case NEW_REACTION_TYPES: return new String[] {"REACTION_TYPE", "NEW_CINDA_QUANTITY", "WEB_QUANTITY",  "INDEP_VAR_FAMILY_CODE", "EXPANSION"};
			case WORK_TYPES: return new String[] { "WORK_TYPE", "SHORT_EXPANSION", "LONG_EXPANSION" };
		    case NEW_QUANTITIES: return new String[] { "QUANTITY", "REACTION_TYPE", "FAMILY_CODE", "X","EXPANSION"};

			// Every other value ends here, including gaps such as 9. The exception is unchecked,
			// so callers are not forced to catch it. Its message carries the rejected number, e.g.
			// "Unexpected dicNumber : 9".
			default: throw new RuntimeException("Unexpected dicNumber : "+dicNumber);
	  }


	}

}
