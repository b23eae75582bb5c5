/*
 * Checks the BIB keywords of a data subentry together with the common 001 subentry, and reports
 * each problem as a warning on the filter context instead of failing. The checker holds the
 * context and both subentries, and checkSubentry runs every check. Dictionary and status checks
 * cover only the keywords listed in the 001 subentry. Presence rules look at both subentries, so a
 * keyword given once in 001 counts for every later subentry.
 */
package janus.format.exfor.filters;

import janus.data.dictionaries.codes.DicKeywordCodes;
import janus.data.dictionaries.codes.KeywordCode;
import janus.format.exfor.EXFOR_FilterContext;
import janus.format.exfor.data.EXFOR_BIBKeyword;
import janus.format.exfor.data.EXFOR_Subentry;

import java.util.Iterator;
import java.util.List;

public class EXFOR_Checker {

    private EXFOR_FilterContext ctx ; // Context
    private EXFOR_Subentry subentry001 ;
    private EXFOR_Subentry subentry ;

    /**
     * Constructor.
     * @param ctx Parse context
     */
    public EXFOR_Checker(
        final EXFOR_FilterContext ctx,
        final EXFOR_Subentry subentry001,
        final EXFOR_Subentry subentry) {

        this.ctx = ctx;
        this.subentry001 = subentry001 ;
        this.subentry = subentry ;
    }

    /**
     * Check a readed subentry.
     */
    public void checkSubentry() {
        // Catching Throwable means a null BIB section or any runtime error during checking becomes
        // one warning naming its class, and the import goes on.
        try {
            checkKeywordsPresence();
        } catch (Throwable t) {
            ctx.warning("Check fail with "+t.getClass().toString());
        }
    }

    /**
     * True when the keyword appears in either BIB section. For example, AUTHOR given only in
     * subentry 001 satisfies the AUTHOR check for every data subentry paired with it.
     */
    private boolean isKeywordPresent(final String keywordStr) {
        return subentry001.getBibSection().isKeywordPresent(keywordStr) ||
            subentry.getBibSection().isKeywordPresent(keywordStr) ;
    }

    private void checkKeywordsPresence() {
        DicKeywordCodes dicKeywords = ctx.getDicProvider().getKeywordCodes() ;
        List keywords001 = subentry001.getBibSection().getKeywordsList();
        Iterator it = keywords001.iterator();
        while (it.hasNext()) {
            EXFOR_BIBKeyword bibKeyword = (EXFOR_BIBKeyword)it.next();
            String keywordStr = bibKeyword.getKeyword();

            // An unknown keyword is reported and skipped, because there is no dictionary entry
            // whose status could be read.
            if (!dicKeywords.containsKey(keywordStr)) {
                ctx.warning("Unknown keyword [" + keywordStr + "]");
                continue;
            }

            KeywordCode keyword = dicKeywords.getKeywordCode(keywordStr);
            // Status codes OBS and INT both give the same obsolete warning.
            if (keyword.getStatusCode().equals("OBS") ||
                keyword.getStatusCode().equals("INT")) {
                ctx.warning("Obsolete keyword [" + keywordStr + "]");
            }
        }

        // This is one warning for the whole group, and it fires only when none of the four
        // keywords is present in either subentry.
        if ((!isKeywordPresent("METHOD")) &&
            (!isKeywordPresent("FACILITY")) &&
            (!isKeywordPresent("DETECTOR")) &&
            (!isKeywordPresent("ANALYSIS"))) {
            ctx.warning("At least one keyword METHOD, FACILITY, DETECTOR or ANALYSIS must be present");
        }

        if (!isKeywordPresent("AUTHOR")) ctx.warning("Missing AUTHOR keyword");
        if (!isKeywordPresent("HISTORY")) ctx.warning("Missing HISTORY keyword");
        if (!isKeywordPresent("REACTION")) ctx.warning("Missing REACTION keyword");

        // MONIT-REF and RAD-DET are reported only when present without their companion keyword.
        // Their absence alone is never a warning.
        if (isKeywordPresent("MONIT-REF")) {
            if (!isKeywordPresent("MONITOR"))
                ctx.warning("Keyword MONIT-REF used without MONITOR");
        }
        if (isKeywordPresent("RAD-DET")) {
            if (!isKeywordPresent("DECAY-DATA"))
                ctx.warning("Keyword RAD-DET used without DECAY-DATA");
        }
    }
}
