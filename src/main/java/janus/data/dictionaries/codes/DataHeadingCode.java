package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * A DataHeading is a more compact representation of data names (eg, JANUS
 * extensions). Also called Data Category.
 */
public class DataHeadingCode extends ArcDicEntryAdapter
{
	public static final long serialVersionUID = 5350643909130537284L;

	// PLOTTING FLAGS CONSTANTS
	/** Describes variable type that this header describes : Nothing */
	public static final char VARIABLE_NOTHING = '0';
	/** Describes variable type that this header describes : Value */
	public static final char VARIABLE_VALUE = '1';
	/** Describes variable type that this header describes : Minimum */
	public static final char VARIABLE_MIN = '2';
	/** Describes variable type that this header describes : Maximum */
	public static final char VARIABLE_MAX = '3';
	/** Describes variable type that this header describes : Approximate value */
	public static final char VARIABLE_APPROXIMATE = '4';
	/** Describes variable type that this header describes : One of several (?) */
	public static final char VARIABLE_ONE_OF_MULTIPLE = '5';
	/** Describes variable type that this header describes : Uncertainty or resolution */
	public static final char VARIABLE_UNCERTAINTY_OR_RESOLUTION = '9';

	/**
	 * Like the VARIABLE_* values, these are compared against single characters of the plotting
	 * flags.
	 */
	public static final char RATIO_NOTHING = '0';
	public static final char RATIO_NUMERATOR = '1';
	public static final char RATIO_DENOMINATOR = '2';

	public static final char ERR_NOTHING = '0';
	public static final char ERR_ERROR = '1';
	public static final char ERR_RESOLUTION = '2';
	public static final char ERR_HALF_RESOLUTION = '3';
	public static final char ERR_STATISTICAL_ERROR = '4';
	public static final char ERR_PARTIAL_ERROR = '5';

	public static final char FRAME_OF_REFERENCE_LAB = '0';
	public static final char FRAME_OF_REFERENCE_CM = '1';

	public static final String ASSUM = "ASSUM";
	public static final String DATA = "DATA";
	public static final String MONIT = "MONIT";
	public static final String RATIO = "RATIO";
	public static final String SUM = "SUM";

	/**
	 * The main heading associated with this heading, or {@code null}. Only
	 * set for minimum, maximum or approximate headings.
	 */
	private DataHeadingCode mainHeading;

	/**
	 * Leaves mainHeading null. Only the two-argument form, as used by DicDataHeadingCodes, sets
	 * it, and it can still be null when no main heading exists.
	 */
	public DataHeadingCode(ArcDicEntry entry) {
		this(entry, null);
	}

	/**
	 * Constructs a new {@code DataHeadingCode}.
	 * <p>
	 * Use this constructor only if you're sure that the entry is a "-MIN",
	 * "-MAX", "-MN" or "-MX" one.
	 * 
	 * @see #isDependantVariable()
	 */
	public DataHeadingCode(ArcDicEntry entry, DataHeadingCode mainHeading) {

		super(entry);
		this.mainHeading = mainHeading;
	}

	public DataHeadingCode getMainHeading() {

		return mainHeading;
	}

	public String getDataHeadingCode() {

		return entry.getKey();
	}

	public int getDataType1() {

		return entry.getFieldInt(0);
	}

	public int getDataType2() {

		// A missing second data type counts as 0.
		if (entry.getField(1) == null) {
			return 0;
		}
		return entry.getFieldInt(1);
	}

	/**
	 * @return the family code.
	 */
	public String getFamilyCode() {

		return entry.getFieldString(2);
	}

	/**
	 * Plotting flags describe some properties relative of the dependant and
	 * independant variables.
	 * <ul>
	 * <li>If the first character is non-zero, then it's an independent
	 * variable.
	 * <li>If the 4th character is non-zero it's a dependent variable.
	 * </ul>
	 * 
	 * For independant variables:
	 * <ul>
	 * <li>2nd character = positive error of independant variable.
	 * <li>3rd character = negative error of independant variable.
	 * </ul>
	 * 
	 * For dependent variables:
	 * <ul>
	 * <li>5th character = positive error of dependant variable.
	 * <li>6th character = negative error of dependant variable.
	 * </ul>
	 */
	public String getPlottingFlagsString() {

		return entry.getFieldString(3);
	}

	public char[] getPlottingFlags() {

		// A null or empty field reads as seven '0' characters, so the heading is neither
		// independent nor dependent. Callers index up to position 5, so a non-empty field needs at
		// least six characters.
		if (entry.getField(3) == null) {
			return "0000000".toCharArray(); 
		}
		String s = entry.getFieldString(3); 
		if(s.length() <=0)
			return "0000000".toCharArray();
		return s.toCharArray();
	}

	/**
	 * @return the unit code.
	 */
	public String getUnitCode() {

		return entry.getFieldString(4);
	}

	/**
	 * @return the special use code.
	 */
	public String getSpecialUseCode() {

		return entry.getFieldString(5);
	}

	public String getExpansion() {

		return entry.getFieldString(6).trim();
	}

	public boolean isCaseSensitive() {

		return false;
	}

	public String toListString() {

		return this.getDataHeadingCode();
	}

	public String toListTooltip() {

		return getExpansion();
	}

	public String toTableString() {

		return this.getDataHeadingCode();
	}

	public String toTableTooltip() {

		return getExpansion();
	}

	/***
	 * Only independant variables have an <b>independant</b> variable type
	 * 
	 * @return <code>true</code> if the data name describes an independant
	 *         variable.
	 */
	public boolean isIndependantVariable() {

		return getPlottingFlags()[0] != '0';
	}

	/**
	 * @return <code>true</code> if the data name describes a dependant
	 *         variable.
	 */
	public boolean isDependantVariable() {

		// Any character other than '0' counts as set.
		return getPlottingFlags()[3] != '0';
	}

	/**
	 * A variable is an <b>others</b> variable if it isn't a dependant or a
	 * independant one.
	 * 
	 * @return <code>true</code> if the data name describes other variable.
	 */
	public boolean isOtherVariable() {

		return !isDependantVariable() && !isIndependantVariable();
	}

	/**
	 * @return the data type of the data name, built from datatype1 and
	 *         datatype2.
	 */
	public int getDataType() {

		// Type1 3 and type2 5 give 35. The result is distinct only while type2 stays between 0 and
		// 9.
		return getDataType1() * 10 + getDataType2();
	}
	
	/**
	 * <i>The type of variable that this heading (AHF) describes: value,
	 * minimum, maximum, approximate, one of several, uncertainty or
	 * resolution</i>
	 * 
	 * Use <code>isIndependantVariable()</code> and
	 * <code>isDependantVariable()</code> to determine if the entry describes
	 * an independent or dependent variable.
	 * 
	 * Use <code>VARIABLE_*</code> constants to determine the type of
	 * variable that the AHF describes
	 * 
	 * @return One of the <code>VARIABLE_*</code> constant.
	 */
	public char getVariableType() {

		// Independent is checked first, so if both flags are set the independent type is returned.
		if (isIndependantVariable()) {
			return getPlottingFlags()[0];
		}
		if (isDependantVariable()) {
			return getPlottingFlags()[3];
		}
		// The returned character is whatever the field holds, not necessarily one of the
		// constants.
		return VARIABLE_NOTHING;
	}

	/**
	 * Determine the positive uncertainty or resolution.
	 * 
	 * @return One of the <code>ERR_*</code> constants.
	 */
	public char getPositiveUncertaintyOrResolution() {
		if (isIndependantVariable()) {
			return getPlottingFlags()[1];
		}
		if (isDependantVariable()) {
			return getPlottingFlags()[4];
		}
		// Headings that are neither independent nor dependent throw here instead of returning
		// ERR_NOTHING.
		throw new IllegalStateException("Illegal Plotting Flags for [" + entry.getKey() + "] : [" + getPlottingFlagsString() + "]");
	}

	/**
	 * Determine the negative uncertainty or resolution.
	 * 
	 * @return One of the <code>ERR_*</code> constants.
	 */
	public char getNegativeUncertaintyOrResolution() {

		if (isIndependantVariable()) {
			return getPlottingFlags()[2];
		}
		if (isDependantVariable()) {
			return getPlottingFlags()[5];
		}
		throw new IllegalStateException("Illegal Plotting Flags for [" + entry.getKey() + "] : [" + getPlottingFlagsString() + "]");
	}
}
