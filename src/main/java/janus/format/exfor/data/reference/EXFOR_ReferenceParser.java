/*
 * Turns an EXFOR reference string into a typed reference object, checking each code against the
 * dictionaries supplied by an ArcDicProvider. parse handles the top level: a string opening with
 * '(' is split on '=' into several simple references wrapped in an EXFOR_MultipleReference, and
 * anything else goes straight to parseSimple. parseSimple reads the one-letter type, the coded
 * date after the last comma and the subfields in between, then hands those subfields to one of
 * five type-specific parsers chosen by the type letter. These parsers read an optional page
 * through parsePageSubfield, and every syntax or dictionary failure surfaces as an
 * EXFOR_Exception.
 */
package janus.format.exfor.data.reference;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.references.BookCode;
import janus.data.dictionaries.references.ConferenceCode;
import janus.data.dictionaries.references.DicReportCodes;
import janus.data.dictionaries.references.JournalCode;
import janus.data.dictionaries.references.ReferenceType;
import janus.data.dictionaries.references.ReportCode;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.EXFOR_BIBCodeParserSupport;
import janus.tools.StringToolbox;

import java.util.ArrayList;
import java.util.List;

public class EXFOR_ReferenceParser {

	/** parse
	 * @param exforString reference string
	 * @return an EXFOR reference corresponding to the string
	 * @throws EXFOR_Exception if cannot parse
	 */
	public static EXFOR_AbstractReference parse(ArcDicProvider dicProvider,String exforString) throws EXFOR_Exception {
		// is it a Multiple Reference "(TTT)=(TTT)..."
		if (exforString.charAt(0)=='(') {
			// Only '=' is accepted as the separator. Each part is parsed as a simple reference;
			// "(A)=(B)=(C)" is read as (A) then "(B)=(C)", so the list holds every part.
			List references=new ArrayList();
			// rest starts as the whole string and loses one part from its front on each pass until
			// only the last part is left.
			String rest=exforString;
			while (true) {
				// A middle other than exactly "=" makes the whole multiple reference fail, even if
				// the parts are valid on their own.
				EXFOR_BIBCodeParserSupport.Combination eCombi=EXFOR_BIBCodeParserSupport.parseCombination(rest,1);
				if (!eCombi.middle.equals("="))
					throw new EXFOR_Exception("Separator must be '='");
				references.add(EXFOR_ReferenceParser.parseSimple(dicProvider,eCombi.left));
				// left.length()+3 drops the '(', left, ')' and '=' from the front of rest; for
				// "(R,KFK-1000,6806)=(R,EUR-3963E,6806)" left is the 15 characters
				// "R,KFK-1000,6806", so 18 are dropped and rest becomes "(R,EUR-3963E,6806)".
				rest=rest.substring(eCombi.left.length()+3);
				// When rest is exactly right plus its two parentheses, right is the final part and
				// the list is complete; in the example rest is 18 characters and right 16, so the
				// loop ends with two references. Otherwise right still holds further '='-joined
				// parts and the loop splits rest again.
				if (rest.length()==eCombi.right.length()+2) {
					references.add(EXFOR_ReferenceParser.parseSimple(dicProvider,eCombi.right));
					return new EXFOR_MultipleReference(exforString,references);
				}
			}
		}
		else {
			// A string not opening with '(' is a single reference, so a stray leading '=' ends up
			// here and fails the type check in parseSimple.
			return EXFOR_ReferenceParser.parseSimple(dicProvider,exforString);
		}
	}
	
	/** parseSimple
	 * @param exforString input reference string
	 * @return parsed reference object
	 * @throws EXFOR_Exception if parse failed
	 */
	public static EXFOR_Reference parseSimple(ArcDicProvider dicProvider,String exforString) 
						throws EXFOR_Exception {
		EXFOR_Reference parsedReference=null;
		
		int iFirstComma=exforString.indexOf(',');
		int iLastComma=exforString.lastIndexOf(',');
		
		// The type must be a single character before the first comma, so "CC,DUMMY,,200600" fails
		// here.
		if (iFirstComma!=1) 
			throw new EXFOR_Exception("Cannot find reference type ["+exforString+"]");

		// The date is whatever follows the last comma, and at least one character must lie between
		// the two commas; with a single comma both indexes are equal and the string fails here.
		if (iLastComma-iFirstComma<2)
			throw new EXFOR_Exception("cannot find Date subfield ["+exforString+"]");
			
		char referenceTypeChar=exforString.charAt(0);
		String referenceTypeStr=exforString.substring(0,1);
		if (!dicProvider.getReferenceTypes().containsKey(referenceTypeStr))
			throw new EXFOR_Exception("Unknown reference type ["+referenceTypeStr+"]");

		ReferenceType referenceType=dicProvider.getReferenceTypes().getReferenceType(referenceTypeStr);

		// For "J,PR,104,1319,195612" the date is "195612" and reference is "PR,104,1319".
		String codedDate=exforString.substring(iLastComma+1);
		String reference=exforString.substring(iFirstComma+1,iLastComma);
		// The date is parsed before the type dispatch, so a bad date rejects a reference of any
		// type.
		EXFOR_ReferenceDate referenceDate=EXFOR_ReferenceDate.parseDate(codedDate);
		
		switch (referenceTypeChar) {
		// Abstract/Conf
		case 'A':
		case 'C':
			parsedReference=parseAC(exforString,referenceType,dicProvider,reference,referenceDate);
			break;
		// Book
		case 'B':
			parsedReference=parseB(exforString,referenceType,dicProvider,reference,referenceDate);
			break;
		// Journal
		case 'J':
		case 'K':
			parsedReference=parseJK(exforString,referenceType,dicProvider,reference,referenceDate);
			break;
		// Reports
		case 'P':
		case 'R':
		case 'S':
			parsedReference=parsePRS(exforString,referenceType,dicProvider,reference,referenceDate);
			break;
		// Preprint, Priv.Comm, Thesis
		case 'T':
		case 'W':
		case 'X':
			parsedReference=parseTWX(exforString,referenceType,reference,referenceDate);
			break;
			
		default:
			// Reached for a type letter that the dictionary knows but no case above handles.
			throw new EXFOR_Exception("Reference type ["+referenceType+"] is not parsed");
		}
		return parsedReference;
	}
	
	/**
	 * Result of parsePageSubfield: page is the number, -1 when there is none, and ref the text of
	 * a trailing parenthesis, null when there is none.
	 */
	private static class PageRef {
		public int page;
		public String ref;
		public PageRef(int page,String ref) {
			this.page=page;
			this.ref=ref;
		}
	}

	/**
	 * Reads Code,Volume[,(Part)][,Page] for abstract and conference references; in the three-token
	 * form the enclosing parentheses tell Part from Page. Volume may be empty: "67KHARKOV,,(56)"
	 * gives code "67KHARKOV", an empty volume and part "56". The code must be a key of the
	 * conference dictionary.
	 */
	private static EXFOR_Reference parseAC(String exforString,ReferenceType referenceType,ArcDicProvider dicProvider,
								String reference, EXFOR_ReferenceDate referenceDate) throws EXFOR_Exception {
	
		String message="Bad Abstract/Conf code ["+reference+"] ";
		String codeStr=null;
		String volume=null;
		String part=null;
		String pagePaperStr=null;

		String[] tokens=StringToolbox.split(reference,',',true);
		switch (tokens.length) {
			case 2:
				codeStr=tokens[0];
				volume=tokens[1];
				break;
			case 3:
				codeStr=tokens[0];
				volume=tokens[1];
				if (tokens[2].startsWith("(") && tokens[2].endsWith(")")) {
					part=tokens[2].substring(1,tokens[2].length()-1);
				}
				else {
					pagePaperStr=tokens[2];
				}
				break;
				
			// With four tokens the third must be the parenthesised part and the fourth is the
			// page.
			case 4:
				codeStr=tokens[0];
				volume=tokens[1];
				if (tokens[2].startsWith("(") && tokens[2].endsWith(")")) {
					part=tokens[2].substring(1,tokens[2].length()-1);
					pagePaperStr=tokens[3];
				}
				else 
					throw new EXFOR_Exception(message+"third subfield (Part) must be enclosed in parenthesis");
				break;
			
			// Any token count outside 2 to 4 is rejected here, before any dictionary lookup.
			default:
				throw new EXFOR_Exception(message+tokens.length+" tokens");
		}
		
		if (codeStr.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield Code");
			
		if (part!=null && part.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield (Issue#)");

		if (!dicProvider.getConferenceCodes().containsKey(codeStr)) 
			throw new EXFOR_Exception(message+"["+codeStr+"] is not a valid Conference code");
			
		ConferenceCode conferenceCode=dicProvider.getConferenceCodes().getConferenceCode(codeStr);
		// -1 and null record that no page subfield was given.
		int page=-1;
		String paper=null;
		if (pagePaperStr!=null) {
			PageRef pageRef=parsePageSubfield(pagePaperStr,message);
			page=pageRef.page;
			paper=pageRef.ref;
		}
		EXFOR_ReferenceAC result=new EXFOR_ReferenceAC(exforString,
							 referenceType,conferenceCode,volume,part,page,paper,referenceDate);
		return result;
	}
	
	/**
	 * Same layout and checks as parseAC, but the code is looked up in the book dictionary and an
	 * EXFOR_ReferenceB is built.
	 */
	private static EXFOR_Reference parseB(String exforString,ReferenceType referenceType,ArcDicProvider dicProvider,
								String reference, EXFOR_ReferenceDate referenceDate) throws EXFOR_Exception {
	
		String message="Bad Book code ["+reference+"] ";
		String codeStr=null;
		String volume=null;
		String part=null;
		String pagePaperStr=null;

		String[] tokens=StringToolbox.split(reference,',',true);
		switch (tokens.length) {
			case 2:
				codeStr=tokens[0];
				volume=tokens[1];
				break;
			case 3:
				codeStr=tokens[0];
				volume=tokens[1];
				if (tokens[2].startsWith("(") && tokens[2].endsWith(")")) {
					part=tokens[2].substring(1,tokens[2].length()-1);
				}
				else {
					pagePaperStr=tokens[2];
				}
				break;
				
			case 4:
				codeStr=tokens[0];
				volume=tokens[1];
				if (tokens[2].startsWith("(") && tokens[2].endsWith(")")) {
					part=tokens[2].substring(1,tokens[2].length()-1);
					pagePaperStr=tokens[3];
				}
				else 
					throw new EXFOR_Exception(message+"third subfield (Part) must be enclosed in parenthesis");
				break;
			
			default:
				throw new EXFOR_Exception(message+tokens.length+" tokens");
		}
		
		if (codeStr.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield Code");
			
		if (part!=null && part.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield (Issue#)");

		if (!dicProvider.getBookCodes().containsKey(codeStr)) 
			throw new EXFOR_Exception(message+"["+codeStr+"] is not a valid Conference code");
			
		BookCode bookCode=dicProvider.getBookCodes().getBookCode(codeStr);
		int page=-1;
		String paper=null;
		if (pagePaperStr!=null) {
			PageRef pageRef=parsePageSubfield(pagePaperStr,message);
			page=pageRef.page;
			paper=pageRef.ref;
		}
		EXFOR_ReferenceB result=new EXFOR_ReferenceB(exforString,
							 referenceType,bookCode,volume,part,page,paper,referenceDate);
		return result;
	}

	/**
	 * Same layout as parseAC with Issue in place of Part and the journal dictionary;
	 * "APPL/B,5,(2),89" gives code "APPL/B", volume "5", issue "2" and page 89.
	 */
	private static EXFOR_Reference parseJK(String exforString,ReferenceType referenceType,ArcDicProvider dicProvider,
								String reference, EXFOR_ReferenceDate referenceDate) throws EXFOR_Exception {
	
		String message="Bad Journal code ["+reference+"] ";
		String codeStr=null;
		String volume=null;
		String issue=null;
		String pagePaperStr=null;

		String[] tokens=StringToolbox.split(reference,',',true);
		switch (tokens.length) {
			case 2:
				codeStr=tokens[0];
				volume=tokens[1];
				break;
			case 3:
				codeStr=tokens[0];
				volume=tokens[1];
				if (tokens[2].startsWith("(") && tokens[2].endsWith(")")) 
					issue=tokens[2].substring(1,tokens[2].length()-1);
				else 
					pagePaperStr=tokens[2];
				break;
			case 4:
				codeStr=tokens[0];
				volume=tokens[1];
				if (tokens[2].startsWith("(") && tokens[2].endsWith(")")) {
					issue=tokens[2].substring(1,tokens[2].length()-1);
					pagePaperStr=tokens[3];
				}
				else 
					throw new EXFOR_Exception(message+"third subfield (Issue#) must be enclosed in parenthesis");
				break;
			
			default:
				throw new EXFOR_Exception(message+tokens.length+" tokens");
		}
		
		if (codeStr.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield Code");
			
		if (issue!=null && issue.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield (Issue#)");

		if (!dicProvider.getJournalCodes().containsKey(codeStr)) 
			throw new EXFOR_Exception(message+"["+codeStr+"] is not a valid Journal code");
			
		JournalCode journalCode=dicProvider.getJournalCodes().getJournalCode(codeStr);
		int page=-1;
		String paper=null;
		if (pagePaperStr!=null) {
			PageRef pageRef=parsePageSubfield(pagePaperStr,message);
			page=pageRef.page;
			paper=pageRef.ref;
		}
		EXFOR_ReferenceJK result=new EXFOR_ReferenceJK(exforString,
							 referenceType,journalCode,volume,issue,page,paper,referenceDate);
		return result;
	}

	/**
	 * Reads Code-Number[,(Volume/Part)][,Page] for report references; with two tokens the
	 * parentheses tell Volume/Part from Page. Code and number share the first subfield and are
	 * split below by a dictionary search, so both depend on which report codes are known.
	 */
	private static EXFOR_Reference parsePRS(String exforString,ReferenceType referenceType,ArcDicProvider dicProvider,
								String reference, EXFOR_ReferenceDate referenceDate) throws EXFOR_Exception {
	
		String message="Bad Report code ["+reference+"] ";
		String codeNumberStr=null;
		String volumePart=null;
		String pageStr=null;

		String[] tokens=StringToolbox.split(reference,',',true);
		switch (tokens.length) {
			case 1:
				codeNumberStr=tokens[0];
				break;
			case 2:
				codeNumberStr=tokens[0];
				if (tokens[1].startsWith("(") && tokens[1].endsWith(")")) 
					volumePart=tokens[1].substring(1,tokens[1].length()-1);
				else 
					pageStr=tokens[1];
				break;
			case 3:
				codeNumberStr=tokens[0];
				if (tokens[1].startsWith("(") && tokens[1].endsWith(")")) {
					volumePart=tokens[1].substring(1,tokens[1].length()-1);
					pageStr=tokens[2];
				}
				else 
					throw new EXFOR_Exception(message+"second subfield (Volume/Part) must be enclosed in parenthesis");
				break;
			
			default:
				throw new EXFOR_Exception(message+tokens.length+" tokens");
		}
		
		if (codeNumberStr.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield Code-Number");
			
		if (volumePart!=null && volumePart.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield (Volume/Part)");

		String codeStr=null;
		String number=null;
		
		DicReportCodes dicReports=dicProvider.getReportCodes();
		
		int iSeparator=codeNumberStr.indexOf('-');
		if (iSeparator<0)
			throw new EXFOR_Exception(message+"no hyphen to separate Code-Number");
		
		// try each hyphen in turn as the Code/Number separator until a known report code is found
		boolean found=false;
		// The condition iSeparator>0 also ends the loop when indexOf finds no further hyphen (-1)
		// or the string starts with a hyphen, leaving found false.
		while (!found && iSeparator>0) {
			String tentativeCode=codeNumberStr.substring(0,iSeparator);
			// Prefixes shorter than 11 characters are looked up with a trailing hyphen, so for
			// "CU(PNPL)-12" the key tried is "CU(PNPL)-" and the number is "12". For "CNEA-9-MS"
			// the key "CNEA-" is tried first; if it is not a key, the next hyphen gives "CNEA-9-".
			if (tentativeCode.length()<11)
				tentativeCode=tentativeCode+"-";
			if(dicReports.containsKey(tentativeCode)) {
				codeStr=tentativeCode;
				// The number keeps any later hyphens, e.g. "630-1X-A/PR" when
				// "ENEA/RT/IN-630-1X-A/PR" splits at its first hyphen.
				number=codeNumberStr.substring(iSeparator+1);
				found=true;
			}
			else {
				iSeparator=codeNumberStr.indexOf('-',iSeparator+1);
			}
		}

		if (!found)
			throw new EXFOR_Exception(message+"cannot decode Code-Number ["+codeNumberStr+"]");
		
		if (!dicProvider.getReportCodes().containsKey(codeStr)) 
			throw new EXFOR_Exception(message+"["+codeStr+"] is not a valid Report code");
			
		ReportCode reportCode=dicProvider.getReportCodes().getReportCode(codeStr);
		int page=-1;
		// work takes the parenthesised text after the page, e.g. "12" from "123(12)".
		String work=null;
		if (pageStr!=null) {
			PageRef pageRef=parsePageSubfield(pageStr,message);
			page=pageRef.page;
			work=pageRef.ref;
		}
		EXFOR_ReferencePRS result=new EXFOR_ReferencePRS(exforString,
							 referenceType,reportCode,number,volumePart,page,work,referenceDate);
		return result;
	}

	/**
	 * Reads Author[,Page] for preprint, private communication and thesis references; the author is
	 * not checked against any dictionary. The page must be a plain number, so a suffix such as
	 * "123(D)", which parsePageSubfield accepts, is rejected here.
	 */
	private static  EXFOR_Reference parseTWX(String exforString,ReferenceType referenceType,String reference,
								EXFOR_ReferenceDate referenceDate) throws EXFOR_Exception {
	
		String message="Bad Thesis/PrivateComm/Preprint code ["+reference+"] ";
		String author=null;
		String pageStr=null;

		String[] tokens=StringToolbox.split(reference,',',true);
		switch (tokens.length) {
			case 1:
				author=tokens[0];	
				break;
		
			case 2:
				author=tokens[0];
				pageStr=tokens[1];
				break;
			default:
				throw new EXFOR_Exception(message+tokens.length+" tokens");
		}
		
		if (author.length()<1) 
			throw new EXFOR_Exception(message+"empty subfield Author");
			
		int page=-1;
		if (pageStr!=null) {
			PageRef pageRef=parsePageSubfield(pageStr,message);
			page=pageRef.page;
			if (pageRef.ref!=null)
				throw new EXFOR_Exception(message+"bad Page should be numerical ["+pageStr+"]");
		}
		EXFOR_ReferenceTWX result=new EXFOR_ReferenceTWX(exforString,referenceType,author,page,referenceDate);
		return result;
	}

	/**
	 * Splits "123(12)" into page 123 and ref "12"; a subfield not ending in ')' is read whole as
	 * the page, so "17X" and "1X7" reach parseInt and fail as not numerical. An empty subfield
	 * yields page -1 and no ref, the same as an absent one.
	 */
	private static PageRef parsePageSubfield(String pageRefStr,String message) throws EXFOR_Exception {
		PageRef result=new PageRef(-1,null);
		if (pageRefStr.length()<1) 
			return result;
		String pageStr;
		if (pageRefStr.endsWith(")")) {
			// The first '(' is used, so everything from it up to the final ')' becomes ref.
			int iParenthesis=pageRefStr.indexOf('(');
			if (iParenthesis<0)
				throw new EXFOR_Exception(message+"bad Page(xxx) syntax, no '(' matching ')'");
			pageStr=pageRefStr.substring(0,iParenthesis);
			result.ref=pageRefStr.substring(iParenthesis+1,pageRefStr.length()-1);
		}
		else
			pageStr=pageRefStr;
		try {
			// A subfield such as "(12)" leaves an empty page string, which parseInt rejects as not
			// numerical. The negative-page EXFOR_Exception is not a NumberFormatException, so it
			// leaves the catch unchanged.
			result.page=Integer.parseInt(pageStr);
			if (result.page<0) 
				throw new EXFOR_Exception(message+"bad Page ["+pageStr+"], negative");
		} catch (NumberFormatException e) {
			throw new EXFOR_Exception(message+"bad Page ["+pageStr+"], not numerical");
		}
		return result;
	}
	
	/**
	 * All members are static; the private constructor prevents instances.
	 */
	private EXFOR_ReferenceParser() {
	}
}
