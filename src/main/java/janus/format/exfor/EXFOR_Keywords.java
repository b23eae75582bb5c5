package janus.format.exfor;

/**
 * Common EXFOR keywords.
 */
public class EXFOR_Keywords {
    /** TITLE keyword name. */
    public static final String TITLE = "TITLE";

    /** REFERENCE keyword name. */
    public static final String REFERENCE = "REFERENCE";

    /** INSTITUTE keyword name. */
    public static final String INSTITUTE = "INSTITUTE";

    /** AUTHOR keyword name. */
    public static final String AUTHOR = "AUTHOR";

    /** INC-SPECT keyword name. */
    public static final String INC_SPECT = "INC-SPECT";

    /** INC-SOURCE keyword name. */
    public static final String INC_SOURCE = "INC-SOURCE";

    /** MONITOR keyword name. */
    public static final String MONITOR = "MONITOR";

    /** ASSUMED keyword name. */
    public static final String ASSUMED = "ASSUMED";

    /** CORRECTION keyword name. */
    public static final String CORRECTION = "CORRECTION";

    /** REACTION keyword name. */
    public static final String REACTION = "REACTION";

    /** RESULT keyword name. */
    public static final String RESULT = "RESULT";

    /** ADD-RES keyword name. */
    public static final String ADD_RES = "ADD-RES";

    /** MONIT-REF keyword name. */
    public static final String MONIT_REF = "MONIT-REF";

    /** DECAY-MON keyword name. */
    public static final String DECAY_MON = "DECAY-MON";

    /** SAMPLE keyword name. */
    public static final String SAMPLE = "SAMPLE";

    /** COVARIANCE keyword name. */
    public static final String COVARIANCE = "COVARIANCE";

    /** RAD-DET keyword name. */
    public static final String RAD_DET = "RAD-DET";

    /** PART-DET keyword name. */
    public static final String PART_DET = "PART-DET";

    /** DECAY-DATA keyword name. */
    public static final String DECAY_DATA = "DECAY-DATA";

    /** METHOD keyword name. */
    public static final String METHOD = "METHOD";

    /** FACILITY keyword name. */
    public static final String FACILITY = "FACILITY";

    /** HISTORY keyword name. */
    public static final String HISTORY = "HISTORY";

    /** COMMENT keyword name. */
    public static final String COMMENT = "COMMENT";

    /** REL-REF keyword name. */
    public static final String REL_REF = "REL-REF";

    /** CRITIQUE keyword name. */
    public static final String CRITIQUE = "CRITIQUE";

    /** EXP-YEAR keyword name. */
    public static final String EXP_YEAR = "EXP-YEAR";

    /** DETECTOR keyword name. */
    public static final String DETECTOR = "DETECTOR";

    /** ANALYSIS keyword name. */
    public static final String ANALYSIS = "ANALYSIS";

    /** STATUS keyword name. */
    public static final String STATUS = "STATUS";

    /**
     * Constants only; never instantiated. Each value is the keyword text as written in EXFOR.
     * Hyphenated keywords such as INC-SPECT keep the hyphen, while the field name uses an
     * underscore, so comparisons must use the value and not the field name.
     */
    private EXFOR_Keywords() {
        // do nothing.
    }
}
