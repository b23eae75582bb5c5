/*
 * Parses one EXFOR subentry in the fixed order SUBENT, BIB or NOBIB, COMMON or NOCOMMON, then DATA
 * or NODATA except for the first subentry, and finally ENDSUBENT. Each section is handed to one of
 * three section filters created once per instance and reused for every call. The context is
 * bracketed by beginSubentry and endSubentry, and the finished subentry goes to ctx.output
 * together with the location from endSubentry. Format errors are reported through ctx.exception,
 * and the input is skipped past the next ENDSUBENT so that the next subentry can still be parsed.
 */
package janus.format.exfor.filters;

import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_FilterContext;
import janus.format.exfor.data.EXFOR_BIBSection;
import janus.format.exfor.data.EXFOR_COMMONSection;
import janus.format.exfor.data.EXFOR_DATASection;
import janus.format.exfor.data.EXFOR_Subentry;
import janus.format.exfor.records.EXFOR_SUBENT;

import java.io.IOException;

/**
 * Filter for EXFOR subentries.
 */
public class EXFOR_SubentryFilter
{
    // Filters:
    private EXFOR_SectionBIBFilter bibFilter;
    private EXFOR_SectionCOMMONFilter commonFilter;
    private EXFOR_SectionDATAFilter dataFilter;

    /**
     * The BIB filter keeps its parsing state in a State created inside each parseBIBSection call,
     * so one instance can serve every subentry.
     */
    public EXFOR_SubentryFilter()
    {
        this.bibFilter = new EXFOR_SectionBIBFilter();
        this.commonFilter = new EXFOR_SectionCOMMONFilter();
        this.dataFilter = new EXFOR_SectionDATAFilter();
    }


    /**
     * Consumes a NOSUBENT line (identifier 7) without building or outputting anything; if any
     * other line comes next, nothing is read and an exception is thrown.
     */
    public void parseNoSubentry(EXFOR_FilterContext ctx)
        throws IOException, EXFOR_Exception
    {
        // 7: NOSUBENT system identifier
        if (ctx.in.nextLineIs(7)) {
            ctx.in.parseNOSUBENT();
        } else {
            throw new EXFOR_Exception("No subentry indication must start with NOSUBENT system identifer");
        }
    }


    /**
     * When firstSubentry is true, no DATA or NODATA line is expected and NODATA is used in its
     * place.
     */
    public EXFOR_Subentry parseSubentry(EXFOR_FilterContext ctx, boolean firstSubentry)
        throws IOException, EXFOR_Exception, FormatFilterOutputException
    {
        EXFOR_Subentry returnValue = null;
        // ctx.endSubentry() is called later on both the success path and the recovery path, and
        // its Location is passed to the output.
        ctx.beginSubentry();

        try {

            // System identifiers: 5 SUBENT, 6 ENDSUBENT, 8 BIB, 10 NOBIB,
            // 11 COMMON, 13 NOCOMMON, 14 DATA, 16 NODATA
            if (ctx.in.nextLineIs(5)) {
                EXFOR_SUBENT subent = ctx.in.parseSUBENT();
                ctx.parsingSubentry(subent.getAccessionNumber(), subent.getSubaccessionNumber());

                EXFOR_BIBSection bibSection;
                if (ctx.in.nextLineIs(8)) {
                    bibSection = this.bibFilter.parseBIBSection(ctx);

                } else if (ctx.in.nextLineIs(10)) {
                    bibSection = this.bibFilter.parseNOBIBSection(ctx);

                } else {
                    // Like every EXFOR_Exception thrown in this try block, this one is caught by
                    // the Throwable handler below, so the caller sees it only through
                    // ctx.exception and the recovery, not as a thrown exception.
                    throw new EXFOR_Exception("SUBENT must be followed by BIB or NOBIB");
                }

                EXFOR_COMMONSection commonSection;
                if (ctx.in.nextLineIs(11)) {
                    commonSection = this.commonFilter.parseCOMMONSection(ctx);
                } else if (ctx.in.nextLineIs(13)) {
                    commonSection = this.commonFilter.parseNOCOMMONSection(ctx);
                } else {
                    throw new EXFOR_Exception("ENDBIB or NOBIB must be followed by COMMON or NOCOMMON");
                }

                EXFOR_DATASection dataSection;
                // Only subentries after the first may carry a DATA or NODATA section.
                if ( ! firstSubentry) {
                    if (ctx.in.nextLineIs(14)) {
                        dataSection = this.dataFilter.parseDATASection(ctx);
                    } else if (ctx.in.nextLineIs(16)) {
                        dataSection = this.dataFilter.parseNODATASection(ctx);
                    } else {
                        throw new EXFOR_Exception("COMMON or NOCOMMON must be followed by DATA or NODATA");
                    }
                } else {
                    // the first subentry has no DATA section
                    dataSection = EXFOR_DATASection.NODATA;
                }

                if (ctx.in.nextLineIs(6)) {
                    ctx.in.parseENDSUBENT();
                    Location location = ctx.endSubentry();
                    EXFOR_Subentry subentry = new EXFOR_Subentry(subent.getAccessionNumber(),
                                                                 subent.getSubaccessionNumber(),
                                                                 bibSection,
                                                                 commonSection,
                                                                 dataSection);
                    // The subentry is set as the return value before output, so a later output
                    // failure does not clear it.
                    returnValue = subentry;

                    // Output the subentry:
                    ctx.output.put(new AbsoluteRefs(), subentry, ctx.getCurrentFormatRefs(), location);
                } else {
                    throw new EXFOR_Exception("Subentry must end with ENDSUBENT system identifer");
                }
            } else {
                throw new EXFOR_Exception("Subentry must starts with SUBENT system identifer");
            }

        } catch (FormatFilterOutputException e) {
            //-----------------------
            throw e; // output failure
            //-----------------------
        } catch (IOException e) {
            //-----------------------
            throw e; // end of stream
            //-----------------------
        } catch (Throwable e) {
            //-----------------------
            ctx.exception(e);
            //-----------------------
            // Skip to the line after the next ENDSUBENT
            // @todo we should have a look at the exceptions hierarchy
            while ( ! ctx.in.isEOF() && ! ctx.in.nextLineIs(6) ) ctx.in.readNextLine();
            // The skip loop stops either at EOF or on an ENDSUBENT line that has not yet been
            // read; reading that line leaves the input positioned at the start of the next
            // subentry.
            if (ctx.in.nextLineIs(6)) ctx.in.readNextLine();

            // Output the error subentry:
            Location location = ctx.endSubentry();
            // Null is output in place of the subentry, with the location of the skipped lines, so
            // the failed subentry is still reported to the output.
            ctx.output.put(new AbsoluteRefs(), null, ctx.getCurrentFormatRefs(), location);

        }

        // Null when parsing failed before the subentry was built.
        return returnValue;
    }

}
