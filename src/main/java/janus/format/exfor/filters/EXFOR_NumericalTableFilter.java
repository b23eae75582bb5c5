/*
 * Reads a COMMON or DATA table from ctx.in into an EXFOR_NumericalSection in the order the lines
 * come: all heading records, then all unit records, then the value records row by row. Headings
 * and units are looked up in dictionaries from the context's provider. Before every record read,
 * the closing identifier is checked so a short table is caught. Rows wider than 6 fields are
 * spread over several records and written to the section at column offsets k * 6.
 */
package janus.format.exfor.filters;

import janus.data.dictionaries.codes.DataHeadingCode;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.data.dictionaries.codes.DicDataHeadingCodes;
import janus.data.dictionaries.codes.DicDataUnitCodes;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_FilterContext;
import janus.format.exfor.data.EXFOR_NumericalSection;
import janus.format.exfor.records.EXFOR_DataNumericalRecord;

import java.io.IOException;

/**
 * Reads the table of a COMMON or DATA section: the heading lines, the unit lines, then the value
 * lines. Each of them is spread over ceil(nbFields/6) records of 6 fields.
 */
public class EXFOR_NumericalTableFilter {

    /**
     * @param endId system identifier closing the section (12 ENDCOMMON, 15 ENDDATA); reaching it
     * before the table is complete is an error. It is not consumed.
     */
    protected void parseNumericalTable(EXFOR_FilterContext ctx, int endId, EXFOR_NumericalSection section,
            int nbFields, int nbDataLines) throws IOException, EXFOR_Exception {
        int fpl = EXFOR_InputStream.FIELDS_PER_LINE;
        // Ceiling division: 14 fields give (14 + 5) / 6 = 3 records per row, holding 6, 6 and 2
        // fields. Zero fields give no records, so nothing is read.
        int nbRecordsPerRow = (nbFields + fpl - 1) / fpl;
        DicDataHeadingCodes dicHeadings = ctx.getDicProvider().getDataHeadingCodes();
        DicDataUnitCodes dicUnits = ctx.getDicProvider().getDataUnitCodes();

        // headings and pointers
        for (int k = 0; k < nbRecordsPerRow; k++) {
            // The last record of a row holds the remainder, for example 14 - 2 * 6 = 2 fields.
            int n = Math.min(fpl, nbFields - k * fpl);
            // Testing for the end identifier first turns a table shorter than announced into a
            // clear error instead of parsing ENDCOMMON or ENDDATA as a table line.
            checkNotEnd(ctx, endId, "headings");
            Character[] pointers = new Character[n];
            String[] headingsStr = ctx.in.parseTextFieldsLine(n, pointers);
            DataHeadingCode[] headings = new DataHeadingCode[n];
            for (int i = 0; i < n; i++) {
                // containsKey is tested before the lookup so an unknown code raises
                // EXFOR_Exception with the text that was read.
                if (!dicHeadings.containsKey(headingsStr[i])) {
                    throw new EXFOR_Exception("Unknown data heading [" + headingsStr[i] + "]");
                }
                headings[i] = dicHeadings.getDataHeadingCode(headingsStr[i]);
            }
            // Headings and pointers go to the column where this record begins within the full row.
            section.setDataHeadings(k * fpl, headings);
            section.setPointers(k * fpl, pointers);
        }

        // units
        for (int k = 0; k < nbRecordsPerRow; k++) {
            int n = Math.min(fpl, nbFields - k * fpl);
            checkNotEnd(ctx, endId, "units");
            // Unit lines carry no pointers, so no array is passed.
            String[] unitsStr = ctx.in.parseTextFieldsLine(n, null);
            DataUnitCode[] units = new DataUnitCode[n];
            for (int i = 0; i < n; i++) {
                if (!dicUnits.containsKey(unitsStr[i])) {
                    throw new EXFOR_Exception("Unknown data unit [" + unitsStr[i] + "]");
                }
                units[i] = dicUnits.getDataUnitCode(unitsStr[i]);
            }
            section.setDataUnits(k * fpl, units);
        }

        // values
        for (int row = 0; row < nbDataLines; row++) {
            for (int k = 0; k < nbRecordsPerRow; k++) {
                int n = Math.min(fpl, nbFields - k * fpl);
                checkNotEnd(ctx, endId, "values");
                EXFOR_DataNumericalRecord record = ctx.in.parseDataNumericalLine(n);
                // Each record fills its slice of the row starting at column k * 6; blank values
                // arrive as null.
                section.setData(row, k * fpl, record.getFields());
            }
        }
    }

    private void checkNotEnd(EXFOR_FilterContext ctx, int endId, String what) throws EXFOR_Exception {
        // The identifier is only peeked at, not consumed, and is left for the caller to parse.
        if (ctx.in.nextLineIs(endId)) {
            throw new EXFOR_Exception("Section ends before its " + what + " are complete");
        }
    }
}
