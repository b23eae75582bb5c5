package janus.format.exfor.data.reference;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.references.RelatedReferenceCode;
import janus.format.exfor.EXFOR_Exception;
import janus.tools.StringToolbox;

/**
 * Parser of Related Reference
 *
 */
public class EXFOR_RelRefParser {

    private EXFOR_RelRefParser() {
    }

    /**
     * Parse a Related Reference.
     * @param dicProvider dictionaries provider
     * @param exforString String to parse
     * @return Related Reference
     * @exception EXFOR_Exception
     */
    public static EXFOR_RelatedReference parse(final ArcDicProvider dicProvider, final String exforString)
        throws EXFOR_Exception {
        // Between 5 and 12 comma-separated fields are accepted; anything else is rejected before
        // any field is read.
        String[] parts = StringToolbox.split(exforString, ',', true);
        if ((parts.length <= 4) || (parts.length > 12)) {
            throw new EXFOR_Exception(
                "Bad formatted Related Reference [" + exforString + "]");
        }
        RelatedReferenceCode code = parseCode(dicProvider, parts[0]);
        // The reference text is located by character position, not by field: this start of 2
        // counts a one-character code plus its comma.
        int referenceOffset = 2;

        // Refid
        String accessionNumber = null;
        Integer subaccessionNumber = null;
        // An 8-character Refid is split as 5 characters of accession and 3 of subaccession; a
        // non-numeric tail throws NumberFormatException rather than EXFOR_Exception.
        if (parts[1].length() == 8) {
            accessionNumber = parts[1].substring(0, 5);
            subaccessionNumber = new Integer(Integer.parseInt(parts[1].substring(5)));
            referenceOffset += 8 + 1;
        } else {
            // Any other Refid length advances past the comma only, so the field is expected to be
            // empty.
            referenceOffset++;
        }

        // The offset of the reference is computed from the lengths of the previous parts
        String author = parts[2];
        if (author.length() > 0) {
            // Example: "X,12345002,SMITH,..." gives 2 + 9 + 6 = 17, where the reference text
            // starts.
            referenceOffset += author.length() + 1;
        } else {
            referenceOffset++;
        }

        // Reference
        String referenceStr = exforString.substring(referenceOffset);
        EXFOR_AbstractReference reference = EXFOR_ReferenceParser.parse(dicProvider,referenceStr);

        return new EXFOR_RelatedReference(
            exforString,
            code,
            accessionNumber,
            subaccessionNumber,
            author,
            reference);
    }

    /**
     * Parse a Related Reference Code.
     * @param dicProvider dictionaries provider
     * @param codeStr Code of Related Reference
     * @return Related Reference Code
     * @exception EXFOR_Exception
     */
    public static RelatedReferenceCode parseCode(final ArcDicProvider dicProvider, final String codeStr)
        throws EXFOR_Exception {

        // An unknown code is an error rather than a null result.
        if (dicProvider.getRelatedReferenceCodes().containsKey(codeStr)) {
            return dicProvider.getRelatedReferenceCodes().getRelatedReferenceCode(codeStr);
        } else {
            throw new EXFOR_Exception("Unknown Related Reference code [" + codeStr + "]");
        }
    }
}
