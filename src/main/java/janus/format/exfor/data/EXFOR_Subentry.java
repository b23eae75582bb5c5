/*
 * Holds one EXFOR subentry: a validated accession/subaccession Id plus its BIB, COMMON and DATA
 * sections, set at construction and only read afterwards. The static helpers look up the reaction
 * for a REACTION, MONITOR or ASSUMED keyword by scanning the BIB section of a subentry and of
 * subentry 001, and they accept a result only when exactly one match exists across both.
 * getReactionPointers gathers REACTION pointers from the same two BIB sections, 001 first. The
 * nested Id checks the number formats and defines equality by accession and subaccession number.
 */
package janus.format.exfor.data;

import janus.format.exfor.data.reaction.EXFOR_Assumed;
import janus.format.exfor.data.reaction.EXFOR_Monitor;
import janus.format.exfor.data.reaction.EXFOR_Reaction;
import janus.tools.StringToolbox;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class EXFOR_Subentry extends janus.data.DataLeaf {
    public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Used only to report ambiguous or missing reactions before the lookups return null.
	 */
	private static final org.apache.log4j.Logger logger =
					org.apache.log4j.Logger.getLogger(EXFOR_Subentry.class);

    /**
     * Sections are stored as given with no null check; the static reaction lookups call
     * getBibSection, so a subentry passed to them needs a non-null BIB section.
     */
    private EXFOR_BIBSection bibSection;
    private EXFOR_COMMONSection commonSection;
    private EXFOR_DATASection dataSection;


    public EXFOR_Subentry(String accessionNumber,
    		              int subaccessionNumber,
                          EXFOR_BIBSection bib,
                          EXFOR_COMMONSection common,
                          EXFOR_DATASection data) {

    	// The Id is built and validated before any field is set, so a bad accession or
    	// subaccession number fails construction with IllegalArgumentException.
    	super(new Id(accessionNumber,subaccessionNumber));

        this.bibSection = bib;
        this.commonSection = common;
        this.dataSection = data;
    }
    
    /**
     * The cast holds as long as getId returns the Id handed to super in the constructor.
     */
    public Id getEXFORSubentryId() {
        return (Id) getId();
    }


    public JPanel getPropertyEditor() {
        // TODO: implement
        return null;
    }

    public EXFOR_BIBSection getBibSection() {
        return bibSection;
    }

    public EXFOR_COMMONSection getCommonSection() {
        return commonSection;
    }

    public EXFOR_DATASection getDataSection() {
        return dataSection;
    }

    /**
     * @param keyword
     * @param _heading
     * @param bibSection
     * @param thisPointerChar
     * @return the EXFOR_Reaction if found, <CODE>null</CODE> if not found or several
     * ones found with pointer and/or with/without heading
     */
    private static EXFOR_Reaction getReactionFromBIBSection(String keyword,
    		                                                String _heading,
    											   EXFOR_BIBSection bibSection,
    										 	   Character thisPointerChar) {
        // An absent keyword returns null at once, so an unsupported keyword name only raises
        // IllegalArgumentException once a non-empty information line is reached.
        if (!bibSection.isKeywordPresent(keyword)) {
        	return null;
        }

        EXFOR_Reaction result = null;
        EXFOR_BIBKeyword reactionKeyword = bibSection.getKeyword(keyword);
        List pointers = reactionKeyword.getPointers();
        for (Iterator it = pointers.iterator(); it.hasNext();) {
        	// A pointer is skipped only when both it and thisPointerChar are set and they differ;
        	// entries without a pointer always take part, so a pointer-less entry and a pointered
        	// entry can both match.
        	EXFOR_BIBPointer pointer = (EXFOR_BIBPointer) it.next();
        	// skip pointer not equal to thisPointerChar if thisPointerChar defined
        	if (pointer.getPointer() != null &&
        	    thisPointerChar != null &&
        		!pointer.getPointer().equals(thisPointerChar)) {
        		continue; // not the required pointer
        	}
            List infoLines = pointer.getInformationLines();
            for (int i = 0; i < infoLines.size(); i++) {
        		EXFOR_BIBInformationLine infoLine = (EXFOR_BIBInformationLine) infoLines.get(i);
        		final EXFOR_BIBAbstractCodedInformation codedInformation =
        						infoLine.getCodedInformation();
        		// Empty coded information is passed over and never counts as a match.
        		if (codedInformation.isEmpty()) { continue; }

        		// The actual reaction depends on the keyword and the D structure
        		final EXFOR_Reaction reaction;
				// The keyword decides which coded-information class is expected; a mismatch is
				// raised as IllegalStateException rather than skipped.
				if (keyword.equals("REACTION")) {
					if (!(codedInformation instanceof EXFOR_Reaction)) {
						throw new IllegalStateException(
								"REACTION keyword with " + codedInformation.getClass());
					}
					reaction = (EXFOR_Reaction) codedInformation;
				} else if (keyword.equals("MONITOR")) {
					if (!(codedInformation instanceof EXFOR_Monitor)) {
						throw new IllegalStateException(
								"MONITOR keyword with " + codedInformation.getClass());
					}
					// For MONITOR the heading filter applies only when both _heading and the
					// monitor's heading are non-null, so a monitor without a heading matches any
					// requested heading.
					EXFOR_Monitor monitor = (EXFOR_Monitor) codedInformation;
					// skip heading not equal to _heading if _heading defined
					if (_heading != null && monitor.getHeading() != null &&
							!_heading.equals(monitor.getHeading())) {
						continue; // not the required heading
					}
					reaction = monitor.getReaction();
				} else if (keyword.equals("ASSUMED")) {
					if (!(codedInformation instanceof EXFOR_Assumed)) {
						throw new IllegalStateException(
								"ASSUMED keyword with " + codedInformation.getClass());
					}
					// For ASSUMED the filter applies whenever _heading is non-null, so an entry
					// without a heading is skipped when a heading is requested; with _heading null
					// every entry passes.
					EXFOR_Assumed assumed = (EXFOR_Assumed) codedInformation;
					// skip heading not equal to _heading
					if (_heading != null && !_heading.equals(assumed.getHeading())) {
						continue; // skip no required heading
					}
					reaction = assumed.getReaction();
				} else {
					throw new IllegalArgumentException(
								 "Unexpected parameter keyword : ["+keyword+"]");
				}
				// A second match makes the answer ambiguous, so the method warns and returns null
				// instead of choosing one. For example, one entry under pointer '1' and one
				// without a pointer, looked up with '1', both pass the filter and give null.
				if (result != null) {
					logger.warn(keyword +
							       " keyword with more than one reaction (with and without pointer)");
					return null;
				}
				result = reaction;
        	}
        }
        return result;
    }

    /**
     * @param keyword
	 * @param _heading
	 * @param thisPointerChar
     * @return the reaction if it exists exclusive in eithre entry001 or subentry
     * , return <CODE>null</CODE> if there are more than 1 or if there is no reaction or
     * if ambiguity for the case of a MONITOR REACTION or ASSUMED REACTION
     */
    public static EXFOR_Reaction getReaction(String keyword,
                                             String _heading,
                                             Character thisPointerChar,
    		                                 EXFOR_Subentry subentry001,
    		                                 EXFOR_Subentry subentry) {
    	// Read only for the warning messages.
    	int subacc = subentry.getEXFORSubentryId().getSubaccessionNumber();


    	// Each side is null when its own section has no match or several matches.
    	EXFOR_Reaction result = getReactionFromBIBSection(keyword,_heading, subentry.getBibSection(), thisPointerChar);
    	EXFOR_Reaction result001 = getReactionFromBIBSection(keyword,_heading, subentry001.getBibSection(), thisPointerChar);
    	// Exactly one non-null side wins. Both non-null warns and returns null, and both null
    	// falls through to the "No keyword" warning. Because ambiguity inside one section gives
    	// null for that side, the other side can still win.
    	if (result != null) {
    		if (result001 != null) {
    			logger.warn("Two values for " + keyword +
    				                 " keyword : in subentry 001 and " + subacc);
    			return null;
    		} else {
    			return result;
    		}
    	} else { // result == null
    		if (result001 != null) {
    			return result001;
    		}
    	}
    	logger.warn("No " + keyword +
				             " keyword : neither in subentry 001 nor " +
				             subacc);
		return null;
    }

    /**
     *
     * @param bibSection
     * @return the List of the pointers of the REACTION keyword
     */
    private static List getReactionPointersFromBIBSection(EXFOR_BIBSection bibSection) {
        if (!bibSection.isKeywordPresent("REACTION")) {
        	return Collections.EMPTY_LIST;
        }

        List result= new java.util.ArrayList();
        EXFOR_BIBKeyword reactionKeyword = bibSection.getKeyword("REACTION");
        List pointers = reactionKeyword.getPointers();
        for (Iterator it = pointers.iterator(); it.hasNext();) {
        	EXFOR_BIBPointer pointer = (EXFOR_BIBPointer) it.next();
            // The pointer value is added as is, including null for entries without a pointer, so
            // callers may see null elements.
            result.add(pointer.getPointer());

        }
        return result;
    }

    public static List getReactionPointers(EXFOR_Subentry subentry001,
            EXFOR_Subentry subentry) {

    	// Pointers of subentry 001 come first, then those of the subentry; duplicates are kept.
    	List result= new java.util.ArrayList();

    	result.addAll(getReactionPointersFromBIBSection(subentry001.getBibSection()));
    	result.addAll(getReactionPointersFromBIBSection(subentry.getBibSection()));

        return result;
    }




    public static class Id extends janus.data.DataLeafId {

        public static final long serialVersionUID = 5350643909130537284L;
        private String accessionNumber;
        private int subaccessionNumber;

        public Id(String accessionNumber, int subaccessionNumber) {

            // Exactly five characters are required: an uppercase letter or a digit first, then
            // four digits, e.g. "10001" or "A0123".
            if (accessionNumber.length() != 5) {
                throw new IllegalArgumentException("Accession number must be 5 characters");
            }

            for (int i = 0; i < 5; i++) {
                char ch = accessionNumber.charAt(i);
                if (i == 0 && (ch < 'A' || ch > 'Z') && (ch < '0' || ch > '9')) {
                    throw new IllegalArgumentException(
                        "Accession number must start with center identification character");
                }
                if (i > 0 && (ch < '0' || ch > '9')) {
                    throw new IllegalArgumentException(
                        "Accession number must start with center identification character");
                }
            }

            // The accepted range is 0 to 998 inclusive; 999 and negative numbers are rejected.
            if (subaccessionNumber < 0 || subaccessionNumber > 998) {
                throw new IllegalArgumentException(
                    "Subaccession number must be in 000-998");
            }

            this.accessionNumber = accessionNumber;
            this.subaccessionNumber = subaccessionNumber;
        }


        /**
         * True when producerInterface is EXFOR_Subentry itself or any class or interface it
         * extends or implements.
         */
        public boolean isProducer(Class producerInterface) {
            return producerInterface.isAssignableFrom(EXFOR_Subentry.class);
        }

        /**
         * The test is instanceof, so an instance of a subclass with the same numbers compares
         * equal.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof EXFOR_Subentry.Id)) {
                return false;
            }
            EXFOR_Subentry.Id oId = (EXFOR_Subentry.Id) o;
            return accessionNumber.equals(oId.accessionNumber)
                && subaccessionNumber == oId.subaccessionNumber;
        }

        public String toString() {
            // TODO: return EXFOR string or alternate?
            return "Subentry " + accessionNumber
                + StringToolbox.rightJustisfy(Integer.toString(subaccessionNumber), 3, '0');
        }

        public String getAccessionNumber() {
            return accessionNumber;
        }

        public int getSubaccessionNumber() {
            return subaccessionNumber;
        }
    }
}
