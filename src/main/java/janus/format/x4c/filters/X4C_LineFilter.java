/*
 * Cuts one fixed-column X4C line into an X4C_Line. The numeric fields are twelve-column floats
 * from column 11 to 106. From column 108 on come Z, then A or a composite code, lab, year, a flag
 * block and, after 'R=', the reaction string. parseLine can stop after the numeric fields. With
 * the full parse it also records work, subwork, reaction pointer, Z, A, lab and year in the
 * context's current X4C references, and tells the context of the new key and material. Any
 * malformed field raises X4C_Exception, which X4C_FileFilter turns into skipping the whole work.
 */
package janus.format.x4c.filters;

import janus.database.ChartableMaterialId;
import janus.database.MaterialId;
import janus.format.x4c.X4C_DatabaseIdConverter;
import janus.format.x4c.X4C_Exception;
import janus.format.x4c.X4C_FilterContext;
import janus.format.x4c.data.X4C_Line;
import janus.format.x4c.data.X4C_ReactionString;

/** Splits a EXFOR line into its X4Components */

public class X4C_LineFilter
    {

    private static final int FIELD_FLOAT_LENGTH=12;
    /**
     * Every numeric field is cut to exactly twelve columns, so a blank one equals this string.
     */
    private static final String EMPTY_FLOAT_FIELD="            ";

    /**
     * Column bounds are begin-inclusive, end-exclusive substring indices; for example, E spans
     * columns 11-22 and its uncertainty 23-34. Columns 10, 107, 115 and 121 fall between fields
     * and are never read.
     */
    private static final int COL_WS_B=0;
    private static final int COL_WORK_B=0;
    private static final int COL_WORK_E=5;
    private static final int COL_SUBWORK_B=5;
    private static final int COL_SUBWORK_E=8;
    private static final int COL_REACTION_POINTER=9;
    private static final int COL_WS_E=10;
    private static final int COL_E_B=11;
    private static final int COL_E_E=23;
    private static final int COL_E_DELTA_B=23;
    private static final int COL_E_DELTA_E=35;
    private static final int COL_E2_B=35;
    private static final int COL_E2_E=47;
    private static final int COL_E2_DELTA_B=47;
    private static final int COL_E2_DELTA_E=59;
    private static final int COL_ANG_B=59;
    private static final int COL_ANG_E=71;
    private static final int COL_ANG_DELTA_B=71;
    private static final int COL_ANG_DELTA_E=83;
    private static final int COL_S_B=83;
    private static final int COL_S_E=95;
    private static final int COL_S_DELTA_B=95;
    private static final int COL_S_DELTA_E=107;
    private static final int COL_Z_B=108;
    private static final int COL_Z_E=111;
    private static final int COL_A_B=111;
    private static final int COL_A_E=115;
    private static final int COL_LAB_B=116;
    private static final int COL_LAB_E=119;
    private static final int COL_YEAR_B=119;
    private static final int COL_YEAR_E=121;
    private static final int COL_FLAGS_B=122;

    /**
     * Flag offsets count from COL_FLAGS_B; for example, the reference-frame flag sits in line
     * column 124.
     */
    private static final int FLAG_COL_RELATIVE=0;
    private static final int FLAG_COL_RATIO=1;
    private static final int FLAG_COL_REFFRAME=2;
    private static final int FLAG_COL_E=3;
    private static final int FLAG_COL_E2MODE=4;
    private static final int FLAG_COL_E2=5;
    private static final int FLAG_COL_NOTALLCONVERTED=6;


    /** Parse a composite code */
    private String extractCompositeCode(int z,String s) throws X4C_Exception
        {
        // Accepts only three characters, after trimming, each an uppercase letter or a digit, that
        // MaterialId also knows as a compound code; z appears only in the error message. For
        // example, 'ab1' fails the character check and 'AB' fails the length check.
        char c;
        s=s.trim();
        if (s.length()!=3) throw new X4C_Exception("Invalid composite code : ["+s+"]");
        for (int i=0;i<3;i++)
            {
            c=s.charAt(i);
            if ( (c<'A' || c>'Z') && (c<'0' || c>'9'))
                throw new X4C_Exception("Invalid composite code : ["+s+"]");
            }
        if (!MaterialId.isValidCompoundCode(s))
            throw new X4C_Exception("Unknown composite code : ["+s+"] for Z="+z);
        return s;
        }


    /** Parse a string field with @code{Float.parseFloat} */
    private float extractFloat(String s) throws X4C_Exception
        {
        // A blank field gives NaN, which callers test to find empty values. Float.parseFloat
        // ignores surrounding spaces, so ' 1.5E+06    ' parses, and any other non-numeric text
        // raises X4C_Exception.
        if (s.equals(EMPTY_FLOAT_FIELD))
            return Float.NaN;
        try { return Float.parseFloat(s); }
        catch (NumberFormatException e)
            { throw new X4C_Exception("float expected but not found or overflow while parsing string : ["+s+"]"); }
        }


    /** Parse a string field with @code{Integer.parseInt} */
    private int extractInt(String s) throws X4C_Exception
        {
        // A blank field returns -1 instead of failing, so callers read -1 as empty. For example, a
        // blank Z gives -1, which parseLine then rejects, while a blank A is accepted with A set
        // to -1.
        try { return Integer.parseInt(s.trim()); }
        catch (NumberFormatException e)
            {
            if (isFieldEmpty(s))
                return -1;
            throw new X4C_Exception("integer expected but not found or overflow while parsing string : ["+s+"]");
            }
        }


    private int extractZFromSymbol(String s)
        {
        return ChartableMaterialId.getZFromSymbol(s.trim());
        }


    private boolean isFieldEmpty(String s)
        {
        return s.trim().length()==0;
        }


    /**
     * Fields are cut at fixed substring indices, so a full parse needs the line to reach past
     * column 122 into the flag block. The numeric part is always parsed; parseAllLine adds
     * material, lab, year, reaction and flags. Context updates made before a failure stay in
     * place.
     */
    public X4C_Line parseLine(X4C_FilterContext ctx,String s,boolean parseAllLine) throws X4C_Exception
        {
        X4C_Line x4cLine=new X4C_Line();

// WS
        x4cLine.WS=s.substring(COL_WS_B,COL_WS_E);

// E
        x4cLine.E=extractFloat(s.substring(COL_E_B,COL_E_E));

// DELTA_E
        x4cLine.deltaE=extractFloat(s.substring(COL_E_DELTA_B,COL_E_DELTA_E));

// E2
        x4cLine.E2=extractFloat(s.substring(COL_E2_B,COL_E2_E));

// DELTA_E2
        x4cLine.deltaE2=extractFloat(s.substring(COL_E2_DELTA_B,COL_E2_DELTA_E));

// ANG
        x4cLine.Ang=extractFloat(s.substring(COL_ANG_B,COL_ANG_E));

// DELTA_ANG
        x4cLine.deltaAng=extractFloat(s.substring(COL_ANG_DELTA_B,COL_ANG_DELTA_E));

// S
        x4cLine.S=extractFloat(s.substring(COL_S_B,COL_S_E));

// DELTA_S
        x4cLine.deltaS=extractFloat(s.substring(COL_S_DELTA_B,COL_S_DELTA_E));

// Here, only the numeric fields are wanted : stop parsing now
        if (!parseAllLine)
            return x4cLine;

// WORK
        String work=x4cLine.WS.substring(COL_WORK_B,COL_WORK_E);
        // Work, subwork and reaction pointer are recorded in the context before it is told of the
        // new key.
        ctx.currentX4CRefs.setWork(work);

// SUBWORK
        String subworkStr=x4cLine.WS.substring(COL_SUBWORK_B,COL_SUBWORK_E);
        int subwork;
        try
            {
            subwork=Integer.parseInt(subworkStr);
            ctx.currentX4CRefs.setSubwork(subwork);
            }
        catch (NumberFormatException e)
            { throw new X4C_Exception("Subwork is not a valid integer ["+subworkStr+"]"); }

// REACTION_POINTER
        char reactionPointer=x4cLine.WS.charAt(COL_REACTION_POINTER);
        ctx.currentX4CRefs.setReactionPointer(reactionPointer);

        ctx.newWorkSubwork(x4cLine.WS);


// Z
        String ZStr=s.substring(COL_Z_B,COL_Z_E);
        try
            {
            // A numeric Z is used directly; otherwise the column is read as an element symbol. Z
            // ends up negative only when the column is blank (giving -1) or the symbol lookup
            // returns a negative value, and the line is then rejected.
            x4cLine.Z=extractInt(ZStr);
            }
        catch (X4C_Exception e)
            {
            x4cLine.Z=extractZFromSymbol(ZStr);
            }
        if (x4cLine.Z<0)
            throw new X4C_Exception("Can't determine Z ["+ZStr+"]");
        ctx.currentX4CRefs.setZ(x4cLine.Z);


// A
        String AStr=s.substring(COL_A_B,COL_A_E).trim();
        ctx.currentX4CRefs.setA(AStr);
        try
            {
            // A numeric A leaves compositeCode null; a non-numeric A must be a valid
            // three-character composite code, and A is then set to -1. The material id is built
            // from the trimmed text, not from the parsed number.
            x4cLine.A=extractInt(AStr);
            x4cLine.compositeCode=null;
            }
        catch (X4C_Exception e)
            {
            x4cLine.A=-1;
            x4cLine.compositeCode=extractCompositeCode(x4cLine.Z,AStr);

            ctx.statistic("X4 : Composite material");
            }
        ctx.newMaterial(X4C_DatabaseIdConverter.ZAtoMaterialId(x4cLine.Z,AStr));

// LAB
        x4cLine.lab=s.substring(COL_LAB_B,COL_LAB_E);
        // The lab column is three characters wide and must not be all blank.
        if (x4cLine.lab.trim().length()==0)
            throw new X4C_Exception("LAB field is empty");
        ctx.currentX4CRefs.setLab(x4cLine.lab);

// YEAR
        x4cLine.year=extractInt(s.substring(COL_YEAR_B,COL_YEAR_E));
        // A blank year is stored as -1 rather than rejected.
        ctx.currentX4CRefs.setYear(x4cLine.year);

// X4CReaction + flags
        int rEqualIndex=s.indexOf("R=",COL_FLAGS_B);
        // The reaction string is everything after the first 'R=' at or beyond column 122, minus
        // one trailing ')'. The flag block is the text between column 122 and 'R=', and the
        // switches below read its first seven characters.
        if (rEqualIndex<0)
            throw new X4C_Exception("No 'R=' in line !");
        int reactionStringIndex=rEqualIndex+"R=".length();
        String reactionString=s.substring(reactionStringIndex);
        if (reactionString.endsWith(")"))
            reactionString=reactionString.substring(0,reactionString.length()-1);
        x4cLine.reaction=new X4C_ReactionString(reactionString);

        String flags=s.substring(COL_FLAGS_B,rEqualIndex);
        // Flag combinations are counted as statistics, both alone and together with SF6.
        ctx.statistic("X4 : Flags=["+flags+"]");
        ctx.statistic("X4 : SF6=["+x4cLine.reaction.getSF(6)+"] Flags=["+flags+"]");

        // Each flag column accepts a blank or '.' for its default and a fixed set of letters; any
        // other character rejects the line.
        switch (flags.charAt(FLAG_COL_RELATIVE))
            {
            case '*' :
                x4cLine.relativeCrossSection=true;
                ctx.statistic("X4 : Flag (Relative cross section)");
                break;
            case ' ' :
            case '.' :
                x4cLine.relativeCrossSection=false;
                break;
            default :
                throw new X4C_Exception("unknown value for 'relative cross section' flag : ["+flags.charAt(FLAG_COL_RELATIVE)+"]");
            }

        switch (flags.charAt(FLAG_COL_RATIO))
            {
            case 'R' :
                x4cLine.crossSectionRatio=true;
                ctx.statistic("X4 : Flag (Cross section ratio)");
                break;
            case ' ' :
            case '.' :
                x4cLine.crossSectionRatio=false;
                break;
            default :
                throw new X4C_Exception("unknown value for 'cross section ratio' flag : ["+flags.charAt(FLAG_COL_RATIO)+"]");
            }

        // angle reference frame : 0 = unknown, 1 = LAB, 2 = CM
        switch (flags.charAt(FLAG_COL_REFFRAME))
            {
            case 'C' :
                x4cLine.angleReferenceFrame=2;
                ctx.statistic("X4 : Flag (Angle reference frame = CM)");
                break;
            case 'L' :
                x4cLine.angleReferenceFrame=1;
                ctx.statistic("X4 : Flag (Angle reference frame = LAB)");
                break;
            case ' ' :
            case '.' :
                x4cLine.angleReferenceFrame=0;
                break;
            default :
                throw new X4C_Exception("unknown value for 'angle reference frame' flag : ["+flags.charAt(FLAG_COL_REFFRAME)+"]");
            }


        // energy mode : 2 = value, 3 = min,max
        x4cLine.EMode=2;
        x4cLine.energySpectrum=false;
        // 'E' switches E to a min,max pair (mode 3), and 'D' marks an energy spectrum while
        // keeping mode 2. Both cannot be set at once because they share one column.
        switch (flags.charAt(FLAG_COL_E))
            {
            case 'E' :
                x4cLine.EMode=3;
                ctx.statistic("X4 : Flag (E mode = min,max)");
                break;
            case ' ' :
            case '.' :
                break;
            case 'D' :
                x4cLine.energySpectrum=true;
                break;
            default :
                throw new X4C_Exception("unknown value for 'energy' flag : ["+flags.charAt(FLAG_COL_E)+"]");
            }

        x4cLine.E2Mode=2;
        switch (flags.charAt(FLAG_COL_E2MODE))
            {
            case 'E' :
                x4cLine.E2Mode=3;
                ctx.statistic("X4 : Flag (E' mode = min,max)");
                break;
            case ' ' :
            case '.' :
                break;
            default :
                throw new X4C_Exception("unknown value for 'secondary energy' flag : ["+flags.charAt(FLAG_COL_E2MODE)+"]");
            }

        // With E2 in min,max mode, the E2 column must hold a number. The message tells whether
        // only the uncertainty column had one, as with a blank E2 and a value in deltaE2.
        if ( (x4cLine.E2Mode==3) && (Double.isNaN(x4cLine.E2)))
            {
            if (Double.isNaN(x4cLine.deltaE2))
                throw new X4C_Exception("can't parse E2 nor deltaE2 (flag "+flags.charAt(FLAG_COL_E2MODE)+")");
            else
                throw new X4C_Exception("can't parse E2 but value found in deltaE2 (flag "+flags.charAt(FLAG_COL_E2MODE)+")");
            }

        // secondary energy sense : 1 = energy, 2 = level, 3 = Q value, 4 = excitation energy
        switch (flags.charAt(FLAG_COL_E2))
            {
            case 'V' :
                x4cLine.E2Sense=2;
                ctx.statistic("X4 : Flag (E' -> energy level)");
                break;
            case 'X' :
                x4cLine.E2Sense=4;
                ctx.statistic("X4 : Flag (E' -> excitation energy)");
                break;
            case 'Q' :
                x4cLine.E2Sense=3;
                ctx.statistic("X4 : Flag (E' -> Q value)");
                break;
            case ' ' :
            case '.' :
                x4cLine.E2Sense=1;
                break;
            default :
                throw new X4C_Exception("unknown value for 'secondary energy' flag : ["+flags.charAt(FLAG_COL_E2)+"]");
            }
        // A second pass over the same flag: senses 2, 3 and 4, from 'V', 'Q' and 'X', require a
        // number in the E2 column, while the default sense 1 allows it to be blank.
        switch (flags.charAt(FLAG_COL_E2))
            {
            case 'V' :
            case 'X' :
            case 'Q' :
                if (Double.isNaN(x4cLine.E2))
                    {
                    if (Double.isNaN(x4cLine.deltaE2))
                        throw new X4C_Exception("can't parse E2 nor deltaE2 (flag "+flags.charAt(FLAG_COL_E2)+")");
                    else
                        throw new X4C_Exception("can't parse E2 but value found in deltaE2 (flag "+flags.charAt(FLAG_COL_E2)+")");
                    }
                break;
            default :
                break;
            }


        // '*' records that some data columns were left unconverted.
        switch (flags.charAt(FLAG_COL_NOTALLCONVERTED))
            {
            case '*' :
                x4cLine.notAllColumnsConverted=true;
                ctx.statistic("X4 : Flag (Not all columns converted)");
                break;
            case ' ' :
            case '.' :
                x4cLine.notAllColumnsConverted=false;
                break;
            default :
                throw new X4C_Exception("unknown value for 'not all data columns in exfor were converted' flag : "+
                    "["+flags.charAt(FLAG_COL_NOTALLCONVERTED)+"]");
            }

        return x4cLine;
        }



    /** Returns only the work/subwork string (first 10 columns) */
    public String parseWS(String s)
        {
        // The key covers columns 0-9: work, subwork, a column not read elsewhere, and the reaction
        // pointer. X4C_FileFilter compares it between lines to find where a work ends.
        return s.substring(COL_WS_B,COL_WS_E);
        }
    }
