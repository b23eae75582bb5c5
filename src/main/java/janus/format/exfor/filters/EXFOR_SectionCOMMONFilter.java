package janus.format.exfor.filters;

import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_FilterContext;
import janus.format.exfor.data.EXFOR_COMMONSection;
import janus.format.exfor.records.EXFOR_COMMON;

import java.io.IOException;

/**
 * Filter for the COMMON section.
 */
public class EXFOR_SectionCOMMONFilter extends EXFOR_NumericalTableFilter
{

    /**
     * Parse a NOCOMMON section.
     *
     * @param ctx filter context from which the NOCOMMON section indication is read
     * @return the parsed NOCOMMON section indication
     */
    public EXFOR_COMMONSection parseNOCOMMONSection(EXFOR_FilterContext ctx)
        throws IOException, EXFOR_Exception
    {
        // 13: NOCOMMON system identifier
        if (ctx.in.nextLineIs(13)) {
            // Returns the shared NOCOMMON constant rather than a new section.
            ctx.in.parseNOCOMMON();
            return EXFOR_COMMONSection.NOCOMMON;
        } else {
            throw new EXFOR_Exception("No COMMON section indication must start with NOCOMMON system identifier");
        }
    }


    /**
     * Parse the COMMON section.
     *
     * @param ctx filter context from which the COMMON section indication is read
     * @return the parsed COMMON section indication
     */
    public EXFOR_COMMONSection parseCOMMONSection(EXFOR_FilterContext ctx)
        throws IOException, EXFOR_Exception
    {
        // 11: COMMON system identifier, 12: ENDCOMMON system identifier
        if (ctx.in.nextLineIs(11)) {
            EXFOR_COMMON common = ctx.in.parseCOMMON();
            int nbCommonFields = common.getCommonDataFieldsNumber();
            // A COMMON section holds a single row with one value per field, so the table is read
            // as one data line.
            int nbDataLines = 1;
            EXFOR_COMMONSection result = new EXFOR_COMMONSection(nbCommonFields);
            // 12 marks where the table ends. The ENDCOMMON line is not consumed there but by the
            // check below.
            parseNumericalTable(ctx, 12, result, nbCommonFields, nbDataLines);
            if (ctx.in.nextLineIs(12)) {
                ctx.in.parseENDCOMMON();
                return result;
            } else {
                throw new EXFOR_Exception("COMMON section must end with ENDCOMMON system identifier");
            }
        } else {
            throw new EXFOR_Exception("COMMON section must start with COMMON system identifier");
        }
    }

}
