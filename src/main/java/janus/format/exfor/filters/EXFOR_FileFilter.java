/*
 * Imports one EXFOR file. It first consumes an optional TRANS or REQUEST header, then parses
 * consecutive ENTRY blocks through the entry filter, and finally consumes the matching ENDTRANS or
 * ENDREQUEST. stopImport may be called from another thread; the volatile flag is tested before
 * each entry, so cancellation takes effect between entries and leaves the closing line unread.
 */
package janus.format.exfor.filters;

import janus.format.FormatFilterOutputException;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_FilterContext;

import java.io.IOException;

public class EXFOR_FileFilter {

    private EXFOR_EntryFilter entryFilter = new EXFOR_EntryFilter();

    // Flag to know if the import must be continued or canceled
    private volatile boolean proceed ;

    public void stopImport() {
        proceed = false ;
    }

    public void parseFile(EXFOR_FilterContext ctx)
        throws IOException, EXFOR_Exception, FormatFilterOutputException {
        // The flag is reset at each call, so a stop requested before parseFile starts is
        // discarded.
        proceed = true ;

        // Holds the closing identifier to expect: 2 after TRANS, 18 after REQUEST, and -1 when the
        // file has neither header.
        int systemIdentifierClosingTransaction = -1 ;
        // Skip TRANS part (1 : TRANS, 2 : ENDTRANS)
        if (ctx.in.nextLineIs(1)) {
            ctx.in.parseTRANS();
            systemIdentifierClosingTransaction = 2;
        } // 17 : REQUEST, 18 : ENDREQUEST
        else if (ctx.in.nextLineIs(17)) {
            ctx.in.parseREQUEST();
            systemIdentifierClosingTransaction = 18;
        }

        // Parse file (3 : ENTRY)
        while (ctx.in.nextLineIs(3) && proceed) {
            entryFilter.parseEntry(ctx);
        }

        // Skip ENDTRANS part
        if (proceed && (systemIdentifierClosingTransaction >= 0) && ctx.in.nextLineIs(systemIdentifierClosingTransaction)) {
            if (systemIdentifierClosingTransaction == 2) {
                ctx.in.parseENDTRANS();
            }
            else if (systemIdentifierClosingTransaction == 18) {
                ctx.in.parseENDREQUEST();
            }
        }
    }
}
