/*
 * Renders EXFOR BIB coded information and codes as an HTML fragment by acting as a visitor over
 * both the coded-information and the code hierarchies. Each visit method appends markup to one
 * shared buffer, so a caller creates a builder, passes it to the accept calls of the items in
 * display order, then reads the accumulated text with getResult. visitCodedInformation links the
 * two hierarchies: it walks a list of codes and dispatches each back to this same builder. Text
 * taken from the data and the dictionaries goes through escapeHtml before it is appended, while
 * the fixed tags are written as they are. Kinds with no dedicated layout fall back to defaultImpl,
 * which shows the raw EXFOR string in bold magenta.
 */
package janus.format.exfor.data;

import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.data.dictionaries.codes.DicKeywordCodes;
import janus.data.dictionaries.codes.HistoryCode;
import janus.data.dictionaries.codes.KeywordCode;
import janus.data.dictionaries.codes.StatusCode;
import janus.data.dictionaries.institutes.FacilityCode;
import janus.data.dictionaries.institutes.InstituteCode;
import janus.data.dictionaries.references.BookCode;
import janus.data.dictionaries.references.ConferenceCode;
import janus.data.dictionaries.references.JournalCode;
import janus.data.dictionaries.references.ReferenceType;
import janus.data.dictionaries.references.RelatedReferenceCode;
import janus.data.dictionaries.references.ReportCode;
import janus.format.exfor.data.codes.EXFOR_Author;
import janus.format.exfor.data.decay.EXFOR_DecayData;
import janus.format.exfor.data.decay.EXFOR_DecayMon;
import janus.format.exfor.data.history.EXFOR_History;
import janus.format.exfor.data.history.EXFOR_Status;
import janus.format.exfor.data.institutes.EXFOR_Facility;
import janus.format.exfor.data.institutes.EXFOR_FacilityInstitute;
import janus.format.exfor.data.institutes.EXFOR_Institute;
import janus.format.exfor.data.reaction.EXFOR_Assumed;
import janus.format.exfor.data.reaction.EXFOR_Monitor;
import janus.format.exfor.data.reaction.EXFOR_ReactionCombination;
import janus.format.exfor.data.reaction.EXFOR_ReactionImpl;
import janus.format.exfor.data.reference.EXFOR_MultipleReference;
import janus.format.exfor.data.reference.EXFOR_ReferenceAC;
import janus.format.exfor.data.reference.EXFOR_ReferenceB;
import janus.format.exfor.data.reference.EXFOR_ReferenceDate;
import janus.format.exfor.data.reference.EXFOR_ReferenceJK;
import janus.format.exfor.data.reference.EXFOR_ReferencePRS;
import janus.format.exfor.data.reference.EXFOR_ReferenceTWX;
import janus.format.exfor.data.reference.EXFOR_RelatedReference;
import janus.tools.HtmlToolbox;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EXFOR_DataBIBHtmlBuilder 
						implements EXFOR_BIBAbstractCodedInformationVisitor, EXFOR_BIBAbstractCodeVisitor
{
	/**
	 * Accumulates the output of every visit; nothing clears it, so one builder gathers the markup
	 * for everything it visits in sequence.
	 */
	private StringBuffer sb;
	
	/**
	 * Formats history dates as a four-digit year, two-digit month and two-digit day separated by
	 * slashes.
	 */
	private static DateFormat historyDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	
	/**
	 * Field initialisers run in declaration order, so the provider must stay declared before
	 * dicKeywords, which is read from it.
	 */
	private ArcDicProvider dicProvider = ArcDicResourceProvider.INSTANCE;
	
	private DicKeywordCodes dicKeywords = dicProvider.getKeywordCodes();
	
	public EXFOR_DataBIBHtmlBuilder()
	{
		sb = new StringBuffer();
	}

	private String escapeHtml(String raw)
	{
		return HtmlToolbox.escape(raw);
	}
	
	/**
	 * Returns everything appended so far; it does not reset the buffer, so later visits keep
	 * adding to the same text.
	 */
	public String getResult()
	{
		return sb.toString();
	}

	/**
	 * Fallback layout for kinds without their own rendering: the raw EXFOR string, escaped, in
	 * bold magenta with no dictionary expansion.
	 */
	private void defaultImpl(EXFOR_BIBAbstractCodedInformation codedInformation)
	{
		sb.append("<font color='#FF00FF'><b>");
		sb.append(escapeHtml(codedInformation.getExforString()));
		sb.append("</b></font>");
	}

	// ***************EXFOR_BIBAbstractCodedInformationVisitor implementation ******************
	
	public void visitDecayData(EXFOR_DecayData decayData)
	{
		defaultImpl(decayData);
	}

	public void visitDecayMon(EXFOR_DecayMon decayMon)
	{
		defaultImpl(decayMon);
	}

	/**
	 * An empty item contributes no markup at all.
	 */
	public void visitEmpty()
	{}

	public void visitCodedInformation(EXFOR_BIBCodedInformation codedInformation)
	{
		List codesList = codedInformation.getCodes();
		// With more than one code each is prefixed by a dash and a non-breaking space, e.g. two
		// codes give "-&nbsp;" plus the first code's markup, then "-&nbsp;" plus the second's; a
		// single code is rendered bare and an empty list appends nothing.
		boolean multipleCodes = codesList.size() > 1;
		for (Iterator it = codesList.iterator(); it.hasNext();) 
		{
			EXFOR_BIBAbstractCode code = (EXFOR_BIBAbstractCode)it.next();
			if (multipleCodes)
				sb.append("-&nbsp;");
			// Double dispatch: the code picks the visitCode method matching its own type, which
			// writes into this same buffer.
			code.accept(this);
		}
	}

	public void visitHistory(EXFOR_History history)
	{
		HistoryCode code = history.getHistoryCode();
		Date date = history.getDate();
		
		sb.append("<b>");
		sb.append("(");
		sb.append(escapeHtml(historyDateFormat.format(date)));
		
		sb.append("</b>"); //date
		
		// The code part, with its closing parenthesis, italic expansion and line break, is written
		// only when a history code is present.
		if (code != null)
		{
			sb.append("<b>");
			sb.append("&nbsp;-&nbsp;");
			sb.append(escapeHtml(code.getHistoryCode()));		
			sb.append(")&nbsp;");
			sb.append("</b>"); //code
			sb.append("<i>");
			sb.append(escapeHtml(code.getExpansion()));
			sb.append("</i>");
			sb.append("<br>");
		}	
	}

	public void visitStatus(EXFOR_Status status)
	{
		StatusCode code = status.getStatusCode();
		
		sb.append("<b>");
		// The bold tags are written even when the status code string is null, which leaves an
		// empty bold element.
		if (code.getStatusCode() != null)
		{
			sb.append("(");
			sb.append(escapeHtml(code.getStatusCode()));
			sb.append(")&nbsp;");
			sb.append("<i>");
			sb.append(escapeHtml(code.getExpansion()));
			sb.append("</i>");
		}
		sb.append("</b>");
	}

	public void visitMonitor(EXFOR_Monitor monitor)
	{
		defaultImpl(monitor);
	}

	public void visitAssumed(EXFOR_Assumed assumed)
	{
		defaultImpl(assumed);
	}

	public void visitReaction(EXFOR_ReactionImpl reaction)
	{
		defaultImpl(reaction);
	}

	public void visitReactionCombination(EXFOR_ReactionCombination combination)
	{
		defaultImpl(combination);
	}

	public void visitMultipleReference(EXFOR_MultipleReference multipleReference)
	{
		defaultImpl(multipleReference);
	}

	/**
	 * Only the related reference code is shown, in bold parentheses, without any dictionary
	 * expansion.
	 */
	public void visitRelatedReference(EXFOR_RelatedReference relatedReference)
	{
		RelatedReferenceCode code = relatedReference.getCode();
		sb.append("<b>");
		sb.append("(");
		sb.append(escapeHtml(code.getRelatedReferenceCode()));
		sb.append(")");
		sb.append("</b>");
	}

	/**
	 * Conference reference: the full EXFOR string in bold on one line, then the conference
	 * expansion and the reference date in italics on the next.
	 */
	public void visitReferenceAC(EXFOR_ReferenceAC reference)
	{
		reference.getReferenceType();
		EXFOR_ReferenceDate refDate = reference.getReferenceDate();
		ConferenceCode conferenceCode = reference.getConferenceCode();
		
		sb.append("<b>");
		sb.append(escapeHtml(reference.getExforString()));
		sb.append("</b>");
		sb.append("<br>");
		
		sb.append("<i>");
		sb.append(escapeHtml(conferenceCode.getExpansion()));
		sb.append("&nbsp;");
		sb.append(escapeHtml(refDate.toString()));
		sb.append("</i>");
		sb.append("<br>");
	}

	/**
	 * Same layout as the conference case, with the book code's expansion on the second line.
	 */
	public void visitReferenceB(EXFOR_ReferenceB reference)
	{
		reference.getReferenceType();
		EXFOR_ReferenceDate refDate = reference.getReferenceDate();
		BookCode bookCode = reference.getBookCode();
		
		sb.append("<b>");
		sb.append(escapeHtml(reference.getExforString()));
		sb.append("</b>");
		sb.append("<br>");
		sb.append("<i>");
		sb.append(escapeHtml(bookCode.getExpansion()));
		sb.append("&nbsp;");
		sb.append(escapeHtml(refDate.toString()));
		sb.append("</i>");
		sb.append("<br>");
	}

	/**
	 * Same layout as the conference case, with the journal code's expansion on the second line.
	 */
	public void visitReferenceJK(EXFOR_ReferenceJK reference)
	{
		reference.getReferenceType();
		EXFOR_ReferenceDate refDate = reference.getReferenceDate();
		JournalCode journalCode = reference.getJournalCode();
		
		sb.append("<b>");
		sb.append(escapeHtml(reference.getExforString()));
		sb.append("</b>");
		sb.append("<br>");
		sb.append("<i>");
		sb.append(escapeHtml(journalCode.getExpansion()));
		sb.append("&nbsp;");
		sb.append(escapeHtml(refDate.toString()));
		sb.append("</i>");
		sb.append("<br>");
	}

	/**
	 * Same layout as the conference case, with the report code's expansion on the second line.
	 */
	public void visitReferencePRS(EXFOR_ReferencePRS reference)
	{
		reference.getReferenceType();
		EXFOR_ReferenceDate refDate = reference.getReferenceDate();
		ReportCode reportCode = reference.getReportCode();
		
		sb.append("<b>");
		sb.append(escapeHtml(reference.getExforString()));
		sb.append("</b>");
		sb.append("<br>");
		sb.append("<i>");
		sb.append(escapeHtml(reportCode.getExpansion()));
		sb.append("&nbsp;");
		sb.append(escapeHtml(refDate.toString()));
		sb.append("</i>");
		sb.append("<br>");
	}

	/**
	 * Unlike the other reference kinds, the second line uses the reference type's long expansion
	 * rather than a dictionary code's expansion.
	 */
	public void visitReferenceTWX(EXFOR_ReferenceTWX reference)
	{
		ReferenceType refType = reference.getReferenceType();
		EXFOR_ReferenceDate refDate = reference.getReferenceDate();
		
		sb.append("<b>");
		sb.append(escapeHtml(reference.getExforString()));
		sb.append("</b>");
		sb.append("<br>");
		sb.append("<i>");
		sb.append(escapeHtml(refType.getLongExpansion()));
		sb.append("&nbsp;");
		sb.append(escapeHtml(refDate.toString()));
		sb.append("</i>");
		sb.append("<br>");
	}

	/**
	 * The expansion is found in two steps: the keyword names a dictionary, then the code is looked
	 * up in that dictionary; it stays null when the keyword has no dictionary or the code is
	 * absent, and then only the bold code and a line break are written.
	 */
	public void visitCodeGeneric(EXFOR_BIBCode code)
	{
		String expansion = null;
		
		KeywordCode keywordCode = dicKeywords.getKeywordCode(code.getKeyword());
		boolean hasDictionary = keywordCode.hasDictionary();

		if (hasDictionary)
		{
			ArcDicAdapter dic = dicProvider.getDictionary(keywordCode.getDictionaryCode());
			// Checking containsKey first means an unknown code simply loses its expansion instead
			// of requesting an entry that does not exist.
			if (dic.containsKey(code.getCode()))
			{
				ArcDicEntryAdapter entry = dic.getEntryAdapter(code.getCode());
				expansion = entry.getExpansion();
			}	
		}
		
		sb.append("<b>");
		sb.append(escapeHtml(code.getCode()));
		sb.append("</b>");
		if (expansion != null)
		{
			sb.append("<br>");
			sb.append("<i>");
			sb.append(escapeHtml(expansion));
			sb.append("</i>");
		}
		sb.append("<br>");
	}

	public void visitCodeFacility(EXFOR_Facility facility)
	{
		FacilityCode facilityCode = facility.getFacilityCode();
		sb.append("<b>");
		sb.append(escapeHtml(facility.getCode()));
		sb.append("</b>");
		sb.append("<br>");
		sb.append("<i>");
		sb.append(escapeHtml(facilityCode.getExpansion()));
		sb.append("</i>");
		sb.append("<br>");
	}

	/**
	 * Shows the combined code, then the facility expansion, a comma and line break, and the
	 * institute expansion followed by its country code in parentheses.
	 */
	public void visitFacilityInstitute(EXFOR_FacilityInstitute facilityInstitute)
	{
		FacilityCode facilityCode = facilityInstitute.getFacility().getFacilityCode();
		InstituteCode instituteCode = facilityInstitute.getInstitute().getInstituteCode();
	
		sb.append("<b>");
		sb.append(escapeHtml(facilityInstitute.getCode()));
		sb.append("</b>");
		sb.append("<br>");
		sb.append("<i>");
		sb.append(escapeHtml(facilityCode.getExpansion()));
		sb.append(",<br>");
		sb.append(escapeHtml(instituteCode.getExpansion())); 
		sb.append(" (");
		sb.append(escapeHtml(instituteCode.getCountryCode()));
		sb.append(")");
		sb.append("</i>");
		sb.append("<br>");
	}

	/**
	 * The bold heading is the dictionary's institute code, not the raw coded string, followed by
	 * the expansion and the country code in parentheses.
	 */
	public void visitCodeInstitute(EXFOR_Institute institute)
	{
		InstituteCode instituteCode = institute.getInstituteCode();
		
		sb.append("<b>");
		sb.append(escapeHtml(instituteCode.getInstituteCode()));
		sb.append("</b>");
		sb.append("<br>");
		sb.append("<i>");
		sb.append(escapeHtml(instituteCode.getExpansion())); 
		sb.append(" (");
		sb.append(escapeHtml(instituteCode.getCountryCode()));
		sb.append(")");
		sb.append("</i>");
		sb.append("<br>");
	}

	/**
	 * Only the author name is written, as returned by getAuthorName(true), with no dictionary
	 * lookup.
	 */
	public void visitCodeAuthor(EXFOR_Author author)
	{
		sb.append("<b>");
		sb.append(escapeHtml(author.getAuthorName(true)));
		sb.append("</b>");
		sb.append("<br>");
	}

}
