package janus.format.exfor.filters;

import janus.database.MaterialId;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_FilterContext;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBCode;
import janus.format.exfor.data.EXFOR_BIBCodedInformation;
import janus.format.exfor.data.EXFOR_BIBInformationLine;
import janus.format.exfor.data.EXFOR_BIBKeyword;
import janus.format.exfor.data.EXFOR_BIBPointer;
import janus.format.exfor.data.EXFOR_BIBSection;
import janus.format.exfor.data.codes.EXFOR_AuthorsParser;
import janus.format.exfor.data.decay.EXFOR_DecayDataParser;
import janus.format.exfor.data.decay.EXFOR_DecayMonParser;
import janus.format.exfor.data.history.EXFOR_HistoryParser;
import janus.format.exfor.data.history.EXFOR_StatusParser;
import janus.format.exfor.data.institutes.EXFOR_FacilityParser;
import janus.format.exfor.data.institutes.EXFOR_InstitutesParser;
import janus.format.exfor.data.reaction.EXFOR_AssumedParser;
import janus.format.exfor.data.reaction.EXFOR_MonitorParser;
import janus.format.exfor.data.reaction.EXFOR_ReactionParser;
import janus.format.exfor.data.reference.EXFOR_ReferenceDate;
import janus.format.exfor.data.reference.EXFOR_ReferenceParser;
import janus.format.exfor.data.reference.EXFOR_RelRefParser;
import janus.format.exfor.records.EXFOR_BIBRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Filter for the BIB section.
 */
public class EXFOR_SectionBIBFilter
{
    /**
     * Context to maintain during the parsing of a BIB section.
     */
    private class State
    {
        // Information on current keyword :
        public EXFOR_BIBKeyword currentKeyword;
        // Information on current pointer
        public EXFOR_BIBPointer currentPointer;

        // Information on current information line
        // -- note that the informationLine.codedInformation field
        //    will most generally be unavailable at the time the
        //    information line is created.
        //    Therefore, we need to keep the various fields which
        //    compose the line
        /**
         * Coded information
         */
        public StringBuffer codesBuffer;
        /** free text */
        public List freeTextList; // List<String>
        /** as the parenthesis define when we are reading the coded information for a line we need to know what the situation is */
        public int parenthesisLevel;
        /** true if the current bib line contains codes */
        public boolean isInCodes;

        /**
         * Dictionary access for parseCodes and the warnings raised by failed pushes both go
         * through this context.
         */
        private EXFOR_FilterContext ctx;

        /**
         * freeTextList starts empty and every reset assigns a new list, so the push methods can
         * call isEmpty on it.
         */
        public State(EXFOR_FilterContext ctx)
        {
            this.ctx = ctx;
            this.currentKeyword = null;
            this.currentPointer = null;
            this.codesBuffer = null;
            this.freeTextList = new ArrayList();
            this.parenthesisLevel = 0;
            this.isInCodes = false;
        }

        /**
         * Reset the state.
         */
        public void reset()
        {
            this.currentKeyword = null;
            this.currentPointer = null;
            this.codesBuffer = null;
            this.freeTextList = new ArrayList();
            this.parenthesisLevel = 0;
            this.isInCodes = false;
        }

        /**
         * Push the current keyword to the BIB section, and reset
         * the keywords and pointer fields, in preparation of a
         * successive keyword
         */
        public void pushKeyword(EXFOR_BIBSection result)
        {
            // Nothing is pushed when neither codes nor free text were gathered, so a keyword whose
            // lines were all empty is dropped. The fields stay set until newKeyword replaces them.
            if ((this.codesBuffer != null) || (!this.freeTextList.isEmpty())) {
                try {
                    // A line with only free text gets EMPTY codes. parseCodes runs only once the
                    // whole code string is collected, which may span several lines.
                    EXFOR_BIBAbstractCodedInformation codes = (this.codesBuffer == null
                                                               ? EXFOR_BIBAbstractCodedInformation.EMPTY
                                                               : parseCodes(this.ctx, this.currentKeyword.getKeyword(), this.codesBuffer.toString()));
                    EXFOR_BIBInformationLine informationLine = new EXFOR_BIBInformationLine(codes, this.freeTextList);
                    this.currentPointer.addInformationLine(informationLine);
                    this.currentKeyword.addPointer(this.currentPointer);
                    result.addKeyword(this.currentKeyword);
                } catch (EXFOR_Exception e) {
                    // A code string that fails to parse drops the whole keyword with a warning.
                    // toString still names the keyword and pointer because the reset comes after
                    // it.
                    this.ctx.warning(toString() + " : " + e.getMessage());
                }
                // Reset current keyword, pointer
                this.currentKeyword = null;
                // parenthesisLevel and isInCodes are left alone here. Every caller either calls
                // newKeyword next, which resets them, or discards this State.
                this.currentPointer = null;
                this.codesBuffer  = null;
                this.freeTextList = new ArrayList();
            }
        }

        /**
         * Initialize the pointer keep in the context for a new keyword.
         * The keyword and pointer are thus also set
         */
        public void newKeyword(String keyword, Character pointer)
        {
            this.currentKeyword   = new EXFOR_BIBKeyword(keyword);
            this.currentPointer   = new EXFOR_BIBPointer(pointer);
            this.codesBuffer  = null;
            this.freeTextList = new ArrayList();
            this.parenthesisLevel = 0;
            this.isInCodes = false;
        }

        /**
         * Push the current pointer into the current keyword, and reset
         * the pointer and information line fields in preparation of a
         * successive pointer
         */
        public void pushReactionPointer(EXFOR_BIBSection result)
        {
            // The keyword stays current and is added to the section only by pushKeyword, so a
            // keyword with several pointers collects them here one at a time.
            if ((this.codesBuffer != null) || (!this.freeTextList.isEmpty())) {
                try {
                    EXFOR_BIBAbstractCodedInformation codes = (this.codesBuffer == null
                                                               ? EXFOR_BIBAbstractCodedInformation.EMPTY
                                                               : parseCodes(this.ctx, this.currentKeyword.getKeyword(), this.codesBuffer.toString()));
                    EXFOR_BIBInformationLine informationLine = new EXFOR_BIBInformationLine(codes, this.freeTextList);
                    this.currentPointer.addInformationLine(informationLine);
                    this.currentKeyword.addPointer(this.currentPointer);
                } catch (EXFOR_Exception e) {
                    this.ctx.warning(toString() + " : " + e.getMessage());
                }
                // Reset current pointer
                this.currentPointer   = null;
                this.codesBuffer  = null;
                this.freeTextList = new ArrayList();
            }
        }

        /**
         * Initialize a new pointer for the current keyword,
         * and reset the information line fields
         */
        public void newPointer(Character pointer)
        {
            this.currentPointer   = new EXFOR_BIBPointer(pointer);
            this.codesBuffer  = null;
            this.freeTextList = new ArrayList();
            this.parenthesisLevel = 0;
            this.isInCodes = false;
        }

        /**
         * Push the current information line to the current pointer, and reset
         * the free text in preparation for the next informationLine
         */
        public void pushInformationLine(EXFOR_BIBSection result)
        {
            // Only the free text is cleared and codesBuffer keeps the pushed codes. This must be
            // followed by newInformationLine, as in the parse loop, or the next push would parse
            // the same codes again.
            if ((this.codesBuffer != null) || (!this.freeTextList.isEmpty())) {
                try {
                    EXFOR_BIBAbstractCodedInformation codes = (this.codesBuffer == null
                                                               ? EXFOR_BIBAbstractCodedInformation.EMPTY
                                                               : parseCodes(this.ctx, this.currentKeyword.getKeyword(), this.codesBuffer.toString()));
                    EXFOR_BIBInformationLine informationLine = new EXFOR_BIBInformationLine(codes, this.freeTextList);
                    this.currentPointer.addInformationLine(informationLine);
                } catch (EXFOR_Exception e) {
                    this.ctx.warning(toString() + " : " + e.getMessage());
                }
                // Reset information line fields
                this.freeTextList = new ArrayList();
            }
        }

        /**
         * Assuming that no information line is currently opened for the current keyword
         * create a new one, in 'isInCodes' mode
         */
        public void newInformationLine()
        {
            this.codesBuffer = new StringBuffer();
            this.freeTextList = new ArrayList();
            // Level 1 accounts for the opening '(' that the parse loop skips with offset 1. The
            // code string ends when a ')' brings the level back to 0.
            this.parenthesisLevel = 1;
            this.isInCodes = true;
        }

        /**
         * Push last section
         */
        public void pushLast(EXFOR_BIBSection result)
            throws EXFOR_Exception
        {
            // Unlike pushKeyword, a parse failure propagates here instead of becoming a warning,
            // and the keyword is then not added.
            if ((this.codesBuffer != null) || (!this.freeTextList.isEmpty())) {
                EXFOR_BIBAbstractCodedInformation codes = (this.codesBuffer == null
                                                           ? EXFOR_BIBAbstractCodedInformation.EMPTY
                                                           : parseCodes(this.ctx, this.currentKeyword.getKeyword(), this.codesBuffer.toString()));
                EXFOR_BIBInformationLine informationLine = new EXFOR_BIBInformationLine(codes, this.freeTextList);
                this.currentPointer.addInformationLine(informationLine);
                this.currentKeyword.addPointer(this.currentPointer);
                result.addKeyword(this.currentKeyword);
                // Reset current keyword and pointer
                this.currentKeyword = null;
                this.currentPointer = null;
                this.codesBuffer  = null;
                this.freeTextList = new ArrayList();
            }
        }

        /**
         * Describes the current keyword and pointer
         */
        public String toString()
        {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            if (this.currentKeyword != null) {
                sb.append(this.currentKeyword.getKeyword());
            }
            // A keyword line without a pointer yields a pointer holding null, which is left out of
            // the description, e.g. [REACTION] rather than [REACTION.A].
            if ((this.currentPointer != null) && (this.currentPointer.getPointer() != null)) {
                    sb.append("." + this.currentPointer.getPointer());
            }
            sb.append("]");
            return sb.toString();
        }
    }



    /**
     * Constructor.
     */
    public EXFOR_SectionBIBFilter()
    {
    }

    /**
     * Parse a NOBIB section indication.
     * @param ctx filter context from which the NOBIB section indication is read
     * @return the parsed NOBIB section indication
     */
    public EXFOR_BIBSection parseNOBIBSection(EXFOR_FilterContext ctx)
        throws IOException, EXFOR_Exception
    {
        // 10: NOBIB system identifier
        if (ctx.in.nextLineIs(10)) {
            // Returns the shared NOBIB constant rather than a new section.
            ctx.in.parseNOBIB();
            return EXFOR_BIBSection.NOBIB;
        } else {
            throw new EXFOR_Exception("No BIB section indication must start with NOBIB system identifier");
        }
    }


    /**
     * Parse the BIB section indication.
     *
     * @param ctx filter context from which the BIB section indication is read
     * @return the parsed BIB section indication
     */
    public EXFOR_BIBSection parseBIBSection(EXFOR_FilterContext ctx)
            throws IOException, EXFOR_Exception
    {
        EXFOR_BIBSection result = new EXFOR_BIBSection();

        // 8: BIB system identifier, 9: ENDBIB system identifier
        if (ctx.in.nextLineIs(8)) {
            ctx.in.parseBIB();

            /* @todo We should use an error handler policy (Specification pattern)
            for error reporting. Several policy subclasses can the be designed
            to perform various processing (e.g. simply indicates the error
            to the user, of correct the error based on heuristics) on the errors */

            State state = new State(ctx);
            boolean keywordPushed = false;

            // Every line before ENDBIB is read as a BIB record. The ENDBIB line itself is left for
            // the check after the loop.
            while ( ! ctx.in.nextLineIs(9) ) {

                try {
                    // Parse a BIB line
                    EXFOR_BIBRecord bibLine = ctx.in.parseBIBline();

                    // Deal with keyword (push the currently opened keyword; set the new keyword)
                    if (bibLine.getKeyword() != null) {
                        // The previous keyword must be pushed before newKeyword overwrites the
                        // current fields.
                        if (state.currentKeyword != null) state.pushKeyword(result);
                        // newKeyword also builds a pointer from this line, so the keyword's first
                        // information line has a pointer to attach to even when the line carries
                        // none.
                        state.newKeyword(bibLine.getKeyword(), bibLine.getPointer());
                    } else if (state.currentKeyword == null) {
                        throw new EXFOR_Exception("BIB section must start with a keyword");
                    }

                    // Deal with reaction pointer (push the currently opened pointer ; set the new pointer)
                    if (bibLine.getPointer() != null) {
                        // On a keyword line this push finds empty buffers and does nothing.
                        // newPointer then replaces the pointer that newKeyword just made.
                        if (state.currentPointer != null) state.pushReactionPointer(result);
                        state.newPointer(bibLine.getPointer());
                    } else if (state.currentPointer == null) {
                        throw new EXFOR_Exception("currentReactionPointer == null");
                    }

                    int offsetInformationField;

                    // creates whatever is necessary when receiving a '(' (we need that isInCodes != true)
                    if (bibLine.hasOpeningParenthesis()) {
                        // A '(' while codes are still open continues the same code string. Only
                        // these three keywords may nest parentheses there.
                        if (state.isInCodes) {
                            // Nested parenthesis inside codes: only allowed for some keywords
                            String keyword = state.currentKeyword.getKeyword();
                            if ((!("REACTION".equals(keyword)))
                             && (!("MONITOR".equals(keyword)))
                             && (!("REFERENCE".equals(keyword)))) {
                                throw new EXFOR_Exception("Unexpected opening parenthesis (in keyword [" + keyword + "])");
                            }
                            // The '(' stays in the field so the loop below counts it and copies it
                            // into the codes.
                            offsetInformationField = 0; // keep the parenthesis: has not been taken into account yet

                        } else {
                            // Creates a NEW workInformationLine
                            state.pushInformationLine(result);
                            // Pushing first closes the previous line of the same pointer, so every
                            // line opening codes starts a new information line.
                            state.newInformationLine(); // the '(' is already counted in the parenthesis level
                            offsetInformationField = 1; // offset the parenthesis: has already been taken into account
                        }

                    } else {
                        // This code creates a freeTextList which will be reset by state.pushInformationLine()
                        if (state.freeTextList == null) {
                            state.freeTextList = new ArrayList();
                        }
                        offsetInformationField = 0; // keep the not yet handled text
                    }

                    // Deal with the informationField of bibLine and updates workInformationLine
                    // - the beginning of the informationField starts after the opening parenthesis (only if hasOpeningParenthesis)
                    // - the end of the informationField stops after the closing parenthesis (if any)
                    // - characters between parentheses are codes
                    // - characters outside parentheses are FreeText
                    //   (WARNING: outside blanks are concatenated into 1 unit text)
                    String informationField = bibLine.getInformationField();
                    // A field no longer than the offset, e.g. a lone "(" with offset 1, adds
                    // nothing, but the line has still opened an information line.
                    if (informationField.length() > offsetInformationField) {
                        // - non space characters to be treated start at pos [offsetInformationField]
                        //   and end at pos [iLastNonSpaceCharacter]
                        int iLastNonSpaceCharacter = informationField.length() - 1;
                        // The scan stops at the offset, so at least one character is processed
                        // even if the rest is blank. Example: "(ABC)   " with offset 1 gives 4, so
                        // A, B, C and ')' are read.
                        while ( (iLastNonSpaceCharacter > offsetInformationField)
                             && (informationField.charAt(iLastNonSpaceCharacter) == ' ')) {
                            iLastNonSpaceCharacter--;
                        }

                        StringBuffer sbFreeText = null; // buffer used to build the free text string
                        for (int i = offsetInformationField; i <= iLastNonSpaceCharacter; i++) {
                            char ch = informationField.charAt(i);

                            // ok we handle parenthesis
                            switch(ch) {
                                case '(' :
                                    // Parentheses are counted in free text too. The count only
                                    // matters while isInCodes, and newInformationLine resets it to
                                    // 1.
                                    state.parenthesisLevel++;
                                    break;
                                case ')' :
                                    state.parenthesisLevel--;
                                    break;
                                default :
                                    break;
                            }

                            // The ')' that brings the level to 0 ends the codes and is not copied.
                            // A nested ')' at a higher level stays in the codes, and text after
                            // the closing one becomes free text.
                            if (state.isInCodes && (ch == ')') && (state.parenthesisLevel == 0)) {
                                // Closing parenthesis of the codes: terminate codes buffer string
                                state.isInCodes = false;

                            } else if (state.isInCodes) {
                                // Ordinary processing
                                state.codesBuffer.append(ch);

                            } else {
                                // We're building free text...
                                if (sbFreeText == null) sbFreeText = new StringBuffer();
                                // Blanks inside the line are kept; only trailing blanks were cut
                                // above.
                                sbFreeText.append(ch);
                            }

                        } // for

                        // Add the new free text element
                        if (sbFreeText != null) {
                            // Each line contributes at most one free-text string, so text spread
                            // over several lines becomes several list entries.
                            state.freeTextList.add(sbFreeText.toString());
                        }
                    }

                } catch (IOException e) {
                    // The input cannot be read further, so there is nothing to resynchronise on.
                    throw e; // unrecoverable error

                } catch (Throwable e) {
                    // Whatever the error, just drop the current workError and keep our head up
                    // @todo : have a look at the exceptions hierarchy
                    ctx.exception(e);
                    // forward to next able to handle keyword
                    while ( (! ctx.in.isEOF()) && (! ctx.in.nextLineIsBIBKeyword()) ) ctx.in.readNextLine();
                    // Recovery resumes at the next keyword line or at end of input. Whatever the
                    // failing keyword gathered is still pushed, then the state starts over, so the
                    // next line must carry a keyword.
                    if (state.currentKeyword != null) {
                        state.pushKeyword(result);
                        keywordPushed = true;
                    }
                    state = new State(ctx); // reset the state anyway
                }

            } // while [! end bib section]

            // Push the last keyword
            if ((state.currentKeyword != null) || keywordPushed) {
                // The loop pushes a keyword only when the next one arrives, so the last keyword is
                // still pending here.
                state.pushKeyword(result);

                // End of section detection...
                if (ctx.in.nextLineIs(9)) {
                    ctx.in.parseENDBIB();
                } else {
                    throw new EXFOR_Exception("BIB section must end with ENDBIB system identifier");
                }

                // Register the first referenced target material
                try {
                    List materialsIds = result.getTargetMaterialsReferenced();
                    // With no referenced target material nothing is registered. With several,
                    // only the first one is.
                    if (materialsIds.size() > 0) {
                        // FIXME : We should check all materials, not only the first one
                        ctx.newMaterial((MaterialId) materialsIds.get(0));
                    }
                } catch (EXFOR_Exception e) {
                    // The failure is reported and the section is still returned.
                    ctx.exception(e);
                    // We continue; this is not a vital information anyway
                }

                return result;

            } else {
                throw new EXFOR_Exception("Empty BIB section, should use NOBIB");
            }

        } else {
            throw new EXFOR_Exception("BIB section must start"
                    + " with BIB system identifier");
        }

    }

    /**
     * Parses the string of coded information after a given keyword.
     *
     * @param ctx filter context providing the EXFOR dictionary used for parsing the coded information
     * @param keyword the BIB section keyword preceding the coded information to parse
     * @param exforString the coded string as it appears in the BIB section
     * (i.e. without the enclosing parentheses)
     * @return the EXFOR_BIBAbstractCodedInformation
     */
    private EXFOR_BIBAbstractCodedInformation parseCodes(EXFOR_FilterContext ctx, String keyword, String exforString)
        throws EXFOR_Exception
    {
        // Dispatches on the exact keyword string. Each parser receives the code string without its
        // enclosing parentheses.
        EXFOR_BIBAbstractCodedInformation result;
        if (keyword.equals("REACTION")) {
            result = EXFOR_ReactionParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("MONITOR")) {
            result = EXFOR_MonitorParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("ASSUMED")) {
            result = EXFOR_AssumedParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("REFERENCE")) {
            result = EXFOR_ReferenceParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("REL-REF")) {
            result = EXFOR_RelRefParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("INSTITUTE")) {
            result = EXFOR_InstitutesParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("FACILITY")) {
            result = EXFOR_FacilityParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("HISTORY")) {
            result = EXFOR_HistoryParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("DECAY-DATA")) {
            result = EXFOR_DecayDataParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("DECAY-MON")) {
            result = EXFOR_DecayMonParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("STATUS")) {
            result = EXFOR_StatusParser.parse(ctx.getDicProvider(), exforString);

        } else if (keyword.equals("AUTHOR")) {
            // AUTHOR is the only dedicated parser that does not take the dictionary.
            result = EXFOR_AuthorsParser.parse(exforString);

        } else {
            // Any other keyword is stored as raw codes with no dictionary check.
            EXFOR_BIBCodedInformation codedInformation = new EXFOR_BIBCodedInformation(exforString);

            // A comma at index 0 does not count, so such a string stays a single code. Example:
            // "A, B" gives codes A and B, with a warning for the leading blank of " B".
            if (exforString.indexOf(',') > 0) {
                // Codes are not verified against the EXFOR dictionary
                StringTokenizer st = new StringTokenizer(exforString, ",");
                while (st.hasMoreTokens()) {
                    String codeStr = st.nextToken();
                    if (codeStr.length() > 0) {
                        if (codeStr.charAt(0) == ' ') {
                            // bibCode have a leading blank which may differ
                            // between a recording and another for a unique material
                            // keep ctx.warning() to point out exfor formatting errors
                            ctx.warning("[" + keyword + "] : embedded blank in code(s) [" + exforString + "]");
                        }
                        // Trimming makes one code read the same whatever blank padding a record
                        // used.
                        codeStr = codeStr.trim();
                        codedInformation.add(new EXFOR_BIBCode(keyword, codeStr));

                    } else {
                        ctx.warning("Empty code in codes [" + exforString + "]");
                    }
                } // while

            } else {
                // The EXP-YEAR string may be YYYY or YYYY-MM,
                // hence we force the parsing of the date and keep only the year
                if ("EXP-YEAR".equals(keyword)) {
                    // Applies only to strings without a comma. Only the int year of the parsed
                    // date is kept, so a YYYY-MM value gives the same code as its YYYY form.
                    EXFOR_ReferenceDate date = EXFOR_ReferenceDate.parseDate(exforString);
                    String experimentYear = String.valueOf(date.getYear());
                    exforString = experimentYear;
                }

                // Single codes are trimmed the same way as the comma-separated ones above.
                codedInformation.add(new EXFOR_BIBCode(keyword, exforString.trim()));  // trim !
            }
            result = codedInformation;
        }

        return result;
    }

}
