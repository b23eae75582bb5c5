/*
 * Datablock id for an X4C reaction whose identity is the work, the subwork and the reaction
 * pointer; the reaction, lab, year, point count, energy range and material only ride along.
 * parseCmdLine builds an id from command-line text, leaving those descriptive fields null or zero.
 * getWorkSubworkString rebuilds the text form that toString and toShortString return.
 * compareToDataBlockId orders ids by work, then subwork, then pointer.
 */
package janus.database.x4c;

import janus.database.DataBlockId;
import janus.database.MaterialId;
import janus.format.x4c.data.X4C_ReactionString;
import janus.math.DoubleRange;

/**
 * X4C datablock: one reaction (pointer) of a subwork of a work, "WS&lt;work&gt;&lt;subwork&gt;[pointer]"
 * on the command line (for instance WS12345002).
 * 
 * <p>Ids are told apart by work, subwork and reaction pointer; the other fields describe the
 * block.
 */
public class X4CWorkId extends DataBlockId {
    public static final long serialVersionUID = 5350643909130537284L;

    private static final String CMD_PREFIX = "WS";
    /**
     * Fixed widths after the prefix: 2 + 5 + 3 makes the command form 10 characters, or 11 with a
     * pointer.
     */
    private static final int WORK_LENGTH = 5;
    private static final int SUBWORK_LENGTH = 3;

    private String work;
    private int subwork;
    private char reactionPointer;
    private X4C_ReactionString reaction;
    private String lab;
    private int year;
    private int nbPoints;
    private DoubleRange eRange;
    private MaterialId materialId;

    public X4CWorkId(String work, int subwork, char reactionPointer, X4C_ReactionString reaction, String lab,
                     int year, int nbPoints, DoubleRange eRange, MaterialId materialId) {
        this.work = work;
        this.subwork = subwork;
        this.reactionPointer = reactionPointer;
        this.reaction = reaction;
        this.lab = lab;
        this.year = year;
        this.nbPoints = nbPoints;
        this.eRange = eRange;
        this.materialId = materialId;
    }

    /**
     * Reads "WS", the 5 characters of the work, the 3 digits of the subwork and an optional
     * reaction pointer (blank when absent). The descriptive fields stay empty.
     */
    public static X4CWorkId parseCmdLine(String arg) throws IllegalArgumentException {
        // minLength is 10, so only arguments of 10 or 11 characters pass the length test.
        int minLength = CMD_PREFIX.length() + WORK_LENGTH + SUBWORK_LENGTH;
        // The prefix test upper-cases the argument, so "ws12345002" passes, but the work is taken
        // from the argument as written.
        if (arg == null || !arg.toUpperCase().startsWith(CMD_PREFIX) || arg.length() < minLength
            || arg.length() > minLength + 1)
            throw new IllegalArgumentException("Bad X4C work Id [" + arg + "], should be WS<work><subwork>[pointer]");
        String work = arg.substring(CMD_PREFIX.length(), CMD_PREFIX.length() + WORK_LENGTH);
        int subwork;
        try {
            // The three characters after the work are read as a number: "002" gives 2, and a
            // non-numeric subwork becomes an IllegalArgumentException.
            subwork = Integer.parseInt(arg.substring(CMD_PREFIX.length() + WORK_LENGTH, minLength));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad subwork in X4C work Id [" + arg + "]");
        }
        // An eleventh character of any kind becomes the pointer; blank stands for none.
        char reactionPointer = (arg.length() > minLength) ? arg.charAt(minLength) : ' ';
        return new X4CWorkId(work, subwork, reactionPointer, null, null, 0, 0, null, null);
    }

    public String getWork() {
        return work;
    }

    public int getSubwork() {
        return subwork;
    }

    public char getReactionPointer() {
        return reactionPointer;
    }

    public X4C_ReactionString getReaction() {
        return reaction;
    }

    public String getLab() {
        return lab;
    }

    public int getYear() {
        return year;
    }

    public int getNbPoints() {
        return nbPoints;
    }

    public DoubleRange getERange() {
        return eRange;
    }

    public MaterialId getMaterialId() {
        return materialId;
    }

    /**
     * Work, subwork on 3 digits and the reaction pointer when not blank: "12345002", "12345002A".
     */
    public String getWorkSubworkString() {
        // The subwork is left-padded with zeros to three digits: work "12345" and subwork 2 give
        // "12345002".
        StringBuffer sb = new StringBuffer(work);
        String s = Integer.toString(subwork);
        for (int i = s.length(); i < SUBWORK_LENGTH; i++)
            sb.append('0');
        sb.append(s);
        // A blank pointer is left out, so the text form matches what parseCmdLine accepts.
        if (reactionPointer != ' ')
            sb.append(reactionPointer);
        return sb.toString();
    }

    public int getType() {
        return X4C;
    }

    public int compareToDataBlockId(DataBlockId id) {
        X4CWorkId other = (X4CWorkId) id;
        // Works are compared as strings, character by character.
        int result = work.compareTo(other.work);
        if (result != 0)
            return result;
        if (subwork != other.subwork)
            return (subwork < other.subwork) ? -1 : 1;
        // Char subtraction can't overflow an int; a blank pointer is below any letter, so
        // "12345002" sorts before "12345002A".
        return reactionPointer - other.reactionPointer;
    }

    public String toShortString() {
        return CMD_PREFIX + getWorkSubworkString();
    }

    public String toString() {
        return getWorkSubworkString();
    }
}
