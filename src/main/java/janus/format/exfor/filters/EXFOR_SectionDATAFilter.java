package janus.format.exfor.filters;

import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_FilterContext;
import janus.format.exfor.data.EXFOR_DATASection;
import janus.format.exfor.records.EXFOR_DATA;

import java.io.IOException;

/**
 * Filter for the DATA section.
 */
public class EXFOR_SectionDATAFilter extends EXFOR_NumericalTableFilter
{

    /**
     * Parse a NODATA section.
     *
     * @param ctx filter context from which the NODATA section indication is read
     * @return the parsed NODATA section indication
     */
    public EXFOR_DATASection parseNODATASection(EXFOR_FilterContext ctx)
        throws IOException, EXFOR_Exception
    {
        // 16: NODATA system identifier
        if (ctx.in.nextLineIs(16)) {
            // Returns the shared NODATA constant rather than a new section.
            ctx.in.parseNODATA();
            return EXFOR_DATASection.NODATA;
        } else {
            throw new EXFOR_Exception("No DATA section indication must start with NODATA system identifier");
        }
    }


    /**
     * Parse a DATA section.
     *
     * @param ctx filter context from which the DATA section indication is read
     * @return the parsed DATA section indication
     */
    public EXFOR_DATASection parseDATASection(EXFOR_FilterContext ctx)
        throws IOException, EXFOR_Exception
    {
        // 14: DATA system identifier, 15: ENDDATA system identifier
        if (ctx.in.nextLineIs(14)) {
            EXFOR_DATA data = ctx.in.parseDATA();
            int nbFields = data.getFieldsNumber();
            // The DATA header line gives both the field count and the line count, which fix the
            // table size before any value is read.
            int nbDataLines = data.getDataLinesNumber();
            EXFOR_DATASection result = new EXFOR_DATASection(nbFields, nbDataLines);
            // 15 marks where the table ends. The ENDDATA line is not consumed there but by the
            // check below.
            parseNumericalTable(ctx, 15, result, nbFields, nbDataLines);
            if (ctx.in.nextLineIs(15)) {
                ctx.in.parseENDDATA();
                return result;
            }else {
                throw new EXFOR_Exception("DATA section must end with ENDDATA system identifier");
            }
        } else {
            throw new EXFOR_Exception("DATA section must start with DATA system identifier");
        }
    }

}
