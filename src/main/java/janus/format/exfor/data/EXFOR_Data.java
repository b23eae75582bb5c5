/*
 * Presents one data set, selected by the pointer in its ID, from a first subentry and a data
 * subentry, as a data node with child parts, an HTML info page and tables. The table and variables
 * are built lazily, on first use, from the pointer's columns in the two common sections and the
 * data section, and are then cached. The parts map, energy range, value queries and tabling all
 * read these caches. Rendering and tabling calls go through buildVariableValuesQuery, which marks
 * the requested heading and pins the other independent variables to their fixed values.
 * getInfoHTML reads a CSS resource and writes a bibliography table for each subentry that is not
 * null.
 */
package janus.format.exfor.data;

import janus.data.Data;
import janus.data.DataId;
import janus.data.DataNode;
import janus.data.DataVariableValues;
import janus.data.PhysDimension;
import janus.data.Variable;
import janus.data.dictionaries.codes.DataHeadingCode;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.db.JanisIdHashSet;
import janus.db.JanisIdSet;
import janus.debug.StackTrace;
import janus.format.exfor.EXFOR_Units;
import janus.format.exfor.data.reaction.EXFOR_Reaction;
import janus.math.units.AbstractValue;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.tools.HtmlToolbox;
import janus.tools.StringToolbox;
import janus.view.RenderingDataParameters;
import janus.view.RenderingException;
import janus.view.RenderingViewer2DParameters;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;
import janus.view.text.Info;
import janus.view.text.InfoHTML;
import janus.view.text.InfoProducer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A single EXFOR subentry data.
 */
public class EXFOR_Data extends DataNode implements InfoProducer, TableProducer {
	public static final long serialVersionUID = 5350643909130537284L;
	static private final Logger logger = Logger.getLogger(EXFOR_Data.class);

	/**
	 * Subentry whose common-section columns come first when the table and variables are built, and
	 * which is shown as the entry chapter; getDataTable and getVariables dereference it, so they
	 * need it non-null.
	 */
	private EXFOR_Subentry subentry001;
	/**
	 * Subentry that supplies the second common section and the data section, and the subentry
	 * chapter of the info page.
	 */
	private EXFOR_Subentry subentry;

	private static final String RESOURCE_SUBENTRY_CSS = "subentry.css";

	/**
	 * Lazy caches filled by getVariables and getDataTable on first call and never reset
	 * afterwards.
	 */
	private EXFOR_DataVariables variables = null;
	private EXFOR_DataTable table = null;

	/**
	 * Constructor.
	 */
	public EXFOR_Data(EXFOR_DataId id, EXFOR_Subentry subentry001, EXFOR_Subentry subentry) {
		super(id);
		this.subentry001 = subentry001;
		this.subentry = subentry;
	}
	/**
	 * Returns the ID of this data.
	 */
	public EXFOR_DataId getEXFOR_DataId() {
		return (EXFOR_DataId) id;
	}

	/**
	 * Returns the property editor
	 *
	 * @return a <code>JPanel</code> value, this is the property editor
	 */
	public JPanel getPropertyEditor() {
		return new EXFOR_DataPropertyEditor(this);
	}

	EXFOR_Subentry getSubentry() {
		return subentry;
	}
	EXFOR_Subentry getSubentry001() {
		return subentry001;
	}

	/**
	 * Picks the reaction keyword from the prefix of the group's first heading: DATA, RATIO or SUM
	 * give REACTION, MONIT gives MONITOR and ASSUM gives ASSUMED, each looked up with this data's
	 * pointer. For example, a first heading MONIT-ERR is looked up under MONITOR, and a heading
	 * with none of these prefixes yields null.
	 */
	private EXFOR_Reaction getDescribedReaction(EXFOR_DataVariables.HeadingsGroup headingGroup) {
		DataHeadingCode firstHeadingCode = headingGroup.getFirstHeading();
		String heading = firstHeadingCode.getDataHeadingCode();
		if (heading.startsWith("DATA") || heading.startsWith("RATIO") || heading.startsWith("SUM")) {
			return EXFOR_Subentry.getReaction("REACTION",heading,getEXFOR_DataId().getPointer(),subentry001,subentry);
		} else if (heading.startsWith("MONIT")) {
			return EXFOR_Subentry.getReaction("MONITOR",heading,getEXFOR_DataId().getPointer(),subentry001,subentry);
		} else if (heading.startsWith("ASSUM")) {
			return EXFOR_Subentry.getReaction("ASSUMED",heading,getEXFOR_DataId().getPointer(),subentry001,subentry);
		} else {
			return null;
		}
	}

	/**
	 * Takes the name and symbol from the described reaction when there is one, otherwise from the
	 * main heading's expansion and code; the unit comes from the table column of the first
	 * heading, converted by EXFOR_Units.
	 */
	private PhysDimension getPhysDimension(EXFOR_DataVariables.HeadingsGroup headingGroup) {
		MainHeadingCode mainHeadingCode = headingGroup.getMainHeading();
		DataHeadingCode firstHeadingCode = headingGroup.getFirstHeading();

		EXFOR_Reaction reaction = getDescribedReaction(headingGroup);

		String physDimName;
		String physDimSymbol;

		// Prefer to use the name of the described reaction.
		if (reaction != null) {
			physDimName = reaction.getPhysDimensionName();
			physDimSymbol = reaction.getPhysDimensionSymbol();

		// Else, use the name from the main heading.
		} else {
			physDimName = mainHeadingCode.getExpansion();
			physDimSymbol = mainHeadingCode.getDataHeadingCode();
		}

		// Building the data table here may trigger its lazy construction; a group whose first
		// heading has no column is an inconsistent state and throws IllegalStateException.
		EXFOR_DataColumn column = getDataTable().getColumn(firstHeadingCode);
		if (column == null) {throw new IllegalStateException("No [" + firstHeadingCode.getDataHeadingCode() + "] column");}

		DataUnitCode dataUnitCode = column.getUnit();
		Unit physDimUnit = EXFOR_Units.getUnit(dataUnitCode);
		PhysDimension result = new PhysDimension(physDimName,physDimSymbol,physDimUnit);
		return result;
	}

	/**
	 * Cache of child parts keyed by EXFOR_DataPartId, built once by getPartsMap.
	 */
	private Map partsMap = null;
	/**
	 * Builds one part per dependent headings group, each carrying the group's main variable and
	 * its physical dimension.
	 */
	private Map getPartsMap() {
		if (partsMap == null) {
			partsMap = new HashMap();
			EXFOR_DataVariables variables = getVariables();
			// Without independent variables nothing can be plotted against, so the map stays empty
			// and the data has no children; since the field is already assigned, that empty result
			// is cached too.
			if (variables.getGroupsIndependant().isEmpty()) {return partsMap;}
			List headingGroups = variables.getGroupsDependant();
			for (Iterator it = headingGroups.iterator(); it.hasNext(); ) {
				EXFOR_DataVariables.HeadingsGroup g = (EXFOR_DataVariables.HeadingsGroup) it.next();
				EXFOR_DataPartId partId = new EXFOR_DataPartId(g);
				Variable yVariable = g.getMainVariable();
				PhysDimension yPhysDimension = getPhysDimension(g);
				EXFOR_DataPart part = new EXFOR_DataPart(this,partId,yVariable,yPhysDimension);
				partsMap.put(partId, part);
			}
		}
		return partsMap;
	}

	/**
	 * The child IDs, presence check, data array and getData all read the same lazily built parts
	 * map, so they agree with each other.
	 */
	public JanisIdSet getChildrenIds() {
		return new JanisIdHashSet(getPartsMap().keySet());
	}
	public boolean isDataPresent(DataId childrenId) {
		return getPartsMap().containsKey(childrenId);
	}

	public Data[] getDatas() {
		return (Data[]) getPartsMap().values().toArray(new Data[0]);
	}

	/**
	 * Return the the data for the specified dataId.
	 */
	public Data getData(DataId[] requestedDataId) {
		// Only a single ID naming an existing part is accepted; a wrong count, a wrong type or an
		// unknown part each throw IllegalArgumentException.
		if (requestedDataId.length != 1) {throw new IllegalArgumentException("Unexpected requestedDataId : " + StringToolbox.join(",",requestedDataId));}

		if (! (requestedDataId[0] instanceof EXFOR_DataPartId)) {throw new IllegalArgumentException("Unexpected dataId : " + requestedDataId[0].getClass());}
		EXFOR_DataPartId dataPartId = (EXFOR_DataPartId) requestedDataId[0];

		if (! getPartsMap().containsKey(dataPartId)) {throw new IllegalArgumentException("No [" + requestedDataId[0] + "] (" + requestedDataId[0].getClass() + ") in " + this.id);}

		return (EXFOR_DataPart) getPartsMap().get(dataPartId);
	}


	private String escapeHtml(String raw) {
		return HtmlToolbox.escape(raw);
	}


	/**
	 * The subentry title pads the subaccession to three digits, so subaccession 2 gives the
	 * accession followed by ".002".
	 */
	public Info getInfoHTML() {
		String accessionNumber = getEXFOR_DataId().getAccessionNumber();
		int subaccessionNumber = getEXFOR_DataId().getSubaccessionNumber();
		String entryTitle = accessionNumber;
		String subentryTitle = entryTitle + "." + StringToolbox.rightJustisfy(Integer.toString(subaccessionNumber),3,'0');

		// CSS lines are joined without line separators; an IOException is only logged, and the
		// page keeps whatever CSS was read before it.
		StringBuffer sbCss = new StringBuffer();
		try {
			InputStream cssIs = getClass().getResourceAsStream(RESOURCE_SUBENTRY_CSS);
			LineNumberReader cssReader = new LineNumberReader(new InputStreamReader(cssIs));
			String cssLine;
			while ((cssLine = cssReader.readLine()) != null) {
				sbCss.append(cssLine);
			}
		} catch (java.io.IOException e) {
			logger.error(e);
		}

		InfoHTML info = new InfoHTML("EXFOR entry " + entryTitle, sbCss.toString());

		// The entry chapter comes before the subentry chapter, and each is skipped when its
		// subentry is null.
		if (subentry001 != null) {
			addSubentryInfoChapter(info,subentry001,entryTitle);
		}
		if (subentry != null) {
			addSubentryInfoChapter(info,subentry,subentryTitle);
		}
		info.addSpace();
		info.close();
		return info;
	}

	/**
	 * Counts the information lines under all pointers of a keyword, which is how many table rows
	 * the keyword cell must span. For example, pointers with 2 and 3 lines give a rowspan of 5.
	 */
	private int getRowSpanKeyword(EXFOR_BIBKeyword keyword) {
		int rowSpanKeyword = 0;
		for (Iterator iter = keyword.getPointers().iterator(); iter.hasNext(); ) {
			EXFOR_BIBPointer pointer = (EXFOR_BIBPointer) iter.next();
			rowSpanKeyword += pointer.getInformationLines().size();
		}
		return rowSpanKeyword;
	}

	private String buildCodedInformationHtml(EXFOR_BIBAbstractCodedInformation codes) {
		EXFOR_DataBIBHtmlBuilder builder = new EXFOR_DataBIBHtmlBuilder();
		codes.accept(builder);
		return builder.getResult();
	}

	/**
	 * Writes one table row per information line. The keyword, pointer and line-number cells are
	 * written only when their text changes from the previous row, and the rowspans make each
	 * written cell cover the rows that follow it.
	 */
	private void addSubentryInfoChapter(InfoHTML info, EXFOR_Subentry subentry, String title) {
		info.addHeader(title, 1);
		EXFOR_BIBSection bibSection = subentry.getBibSection();

		String lastHtmlKeyword = null;
		String lastHtmlPointer = null;
		String lastHtmlLine = null;


		info.add("<table width='100%'>" );
		for (Iterator itKeywords = bibSection.getKeywordsList().iterator(); itKeywords.hasNext(); ) {
			EXFOR_BIBKeyword keyword = (EXFOR_BIBKeyword) itKeywords.next();
			for (Iterator itPointers = keyword.getPointers().iterator(); itPointers.hasNext(); ) {
				EXFOR_BIBPointer pointer = (EXFOR_BIBPointer) itPointers.next();
				Character pointerChar = pointer.getPointer();
				// Line numbers restart at 1 for each pointer.
				int iLine = 0;
				for (Iterator itInformationLines = pointer.getInformationLines().iterator(); itInformationLines.hasNext(); ) {
					iLine++;
					EXFOR_BIBInformationLine line = (EXFOR_BIBInformationLine) itInformationLines.next();
					EXFOR_BIBAbstractCodedInformation codes = line.getCodedInformation();

					String htmlKeyword = "[" + keyword.getKeyword() + "]";
					String htmlPointer = (pointerChar == null ? "&nbsp;" : String.valueOf(pointerChar));
					String htmlLine = Integer.toString(iLine);

					// Recomputed on every row but used only when a keyword cell is written.
					int rowSpanKeyword = getRowSpanKeyword(keyword);
					int rowSpanPointer = pointer.getInformationLines().size();


					info.add("  <tr>");
					// A new keyword clears the remembered pointer and line, so the first row under
					// it always writes its own pointer and line cells.
					if (! htmlKeyword.equals(lastHtmlKeyword)) {
						info.add("    <td width='10%' rowspan='" + rowSpanKeyword + "' valign='top'>");
						info.add(escapeHtml(htmlKeyword));
						info.add("    </td>");
						lastHtmlKeyword = htmlKeyword;
						lastHtmlPointer = null;
						lastHtmlLine = null;
					}
					if (! htmlPointer.equals(lastHtmlPointer)) {
						info.add("    <td width='2%' rowspan='" + rowSpanPointer + "' valign='top'>");
						// Not escaped, because the value is either a single pointer character or
						// the "&nbsp;" entity, which must stay markup.
						info.add(htmlPointer);
						info.add("    </td>");
						lastHtmlPointer = htmlPointer;
						lastHtmlLine = null;
					}
					// This cell has no rowspan and is written whenever the line number differs
					// from the previous row's.
					if (! htmlLine.equals(lastHtmlLine)) {
						info.add("    <td width='2%' valign='top'>");
						info.add(escapeHtml(htmlLine));
						info.add("    </td>");
						lastHtmlLine = htmlLine;
					}

					// The data value : HTML version.
					info.add("    <td>");
					// The coded information is rendered to HTML by a visitor and added unescaped;
					// free-text lines are escaped, and each is followed by a line break.
					String htmlCode = buildCodedInformationHtml(codes);
					info.add(htmlCode);


					for (Iterator itFreeText = line.getFreeText().iterator(); itFreeText.hasNext(); ) {
						String freeTextLine = (String) itFreeText.next();
						info.add(escapeHtml(freeTextLine));
						info.add("<br>");
					}

					info.add("    </td>");
					info.add("  </tr>");
				}
			}
		}
		info.add("</table>");
		info.add("");
		info.add("");
	}

	/**
	 * Lists the headings of the three numerical tables, then the variable groups with their
	 * members. It dereferences both subentries, so both must be non-null. Any Throwable raised
	 * while reading the variables is written as a preformatted stack trace instead of being
	 * propagated.
	 */
	private void addDEBUGChapter(InfoHTML info) {
		info.addHeader("DEBUG", 1);

		info.addHeader("Data headings and units", 2);
		info.add("<ul>");
		{
			info.add("<li>COMMON 001");
			info.add("  <ul>");
			EXFOR_NumericalTable commonDataTable001 = subentry001.getCommonSection().getNumericalTable();
			for (int i = 0; i < commonDataTable001.getNbColumns(); i++) {
				DataHeadingCode heading = commonDataTable001.getDataHeading(i);
				info.add("<li>" + escapeHtml(heading.getDataHeadingCode()) + " ; " + heading.getDataType() + " ; " + escapeHtml(heading.getFamilyCode()) + " ; " + escapeHtml(heading.getExpansion()) + "</li>");
			}
			info.add("  </ul>");
			info.add("</li>");
		}
		{
			info.add("<li>COMMON");
			info.add("  <ul>");
			EXFOR_NumericalTable commonDataTable = subentry.getCommonSection().getNumericalTable();
			for (int i = 0; i < commonDataTable.getNbColumns(); i++) {
				DataHeadingCode heading = commonDataTable.getDataHeading(i);
				info.add("<li>" + escapeHtml(heading.getDataHeadingCode()) + " ; " + heading.getDataType() + " ; " + escapeHtml(heading.getFamilyCode()) + " ; " + escapeHtml(heading.getExpansion()) + "</li>");
			}
			info.add("  </ul>");
			info.add("</li>");
		}

		{
			info.add("<li>DATA");
			info.add("  <ul>");
			EXFOR_NumericalTable dataTable = subentry.getDataSection().getNumericalTable();
			for (int i = 0; i < dataTable.getNbColumns(); i++) {
				DataHeadingCode heading = dataTable.getDataHeading(i);
				info.add("<li>" + escapeHtml(heading.getDataHeadingCode()) + " ; " + heading.getDataType() + " ; " + escapeHtml(heading.getFamilyCode()) + " ; " + escapeHtml(heading.getExpansion()) + "</li>");
			}
			info.add("  </ul>");
			info.add("</li>");
		}
		info.add("</ul>");

		info.addHeader("Variables", 2);
		try {
			EXFOR_DataVariables vars = getVariables();
			Iterator[] iterators = {vars.getGroupsIndependant().iterator(), vars.getGroupsDependant().iterator(), vars.getGroupsOther().iterator()};
			String[] groupsLabels = {"Independent variables", "Dependent variables", "Other variables"};

			for (int i = 0; i < iterators.length; i++) {
				info.addHeader(groupsLabels[i], 3);
				info.add("<ul>");
				for (Iterator it = iterators[i]; it.hasNext(); ) {
					EXFOR_DataVariables.HeadingsGroup group = (EXFOR_DataVariables.HeadingsGroup) it.next();
					MainHeadingCode mainHeading = group.getMainHeading();
					info.add("<li> Group : (" + group.getDataType() + ") " + escapeHtml(mainHeading.getDataHeadingCode()) + " " + escapeHtml(mainHeading.getExpansion()));
					info.add("<ol>");
					for (Iterator itGroup = group.getHeadingMembers().iterator(); itGroup.hasNext(); ) {
						EXFOR_DataVariables.HeadingMember member = (EXFOR_DataVariables.HeadingMember) itGroup.next();
						DataHeadingCode heading = member.getHeadingCode();
						List pointers = member.getPointers();
						StringBuffer sb = new StringBuffer();
						sb.append("<li>");
						sb.append(escapeHtml(heading.getDataHeadingCode()));
						sb.append(" ; ");
						// The pointer list is shown only for members that carry more than one
						// pointer.
						if (pointers.size() > 1) {
							sb.append("VCD[");
							for (Iterator itPtrs = pointers.iterator(); itPtrs.hasNext(); ) {
								Character ptr = (Character) itPtrs.next();
								sb.append(ptr);
							}
							sb.append("] ; ");
						}
						sb.append(heading.getDataType());
						sb.append(" ; ");
						sb.append(escapeHtml(heading.getFamilyCode()));
						sb.append(" ; ");
						sb.append(escapeHtml(heading.getExpansion()));
						sb.append("</li>");
						info.add(sb.toString());
					}
					info.add("</ol>");
					info.add("</li>");
				}
				info.add("</ul>");
			}
		} catch (Throwable e) {
			// Just write the stack trace for debug purpose.
			info.addPre(StackTrace.getStackTrace(e));
		}
	}

	/**
	 * One point per row of the lazily built data table.
	 */
	public int getNbPoints() {
		return getDataTable().getNbRows();
	}

	/**
	 * Uses E when present, otherwise E_CM, and returns null when neither exists. The query covers
	 * every independent variable, requests the energy heading and fixes nothing, so the range
	 * spans all rows.
	 */
	public ValueRange getEnergyRange() {
		EXFOR_DataVariables variables = getVariables();

		Variable variableEnergy;
		if (variables.hasVariable(Variable.E)) {
			variableEnergy = Variable.E;
		} else if (variables.hasVariable(Variable.E_CM)) {
			variableEnergy = Variable.E_CM;
		} else {
			return null;
		}

		// There is a valid energy variable; build a query over all independent variables and ask the data table for the energy range.
		Variable[] independantVariables = variables.getIndependantVariables();
		EXFOR_DataVariables.HeadingsGroup[] headings = new EXFOR_DataVariables.HeadingsGroup[independantVariables.length];
		for (int i = 0; i < independantVariables.length; i++) {
			Variable v = independantVariables[i];
			EXFOR_DataVariables.HeadingsGroup hg = variables.getHeadingsGroupOfVariable(v);
			headings[i] = hg;
		}
		EXFOR_DataTableVariableValuesQuery query = new EXFOR_DataTableVariableValuesQuery(headings);
		EXFOR_DataVariables.HeadingsGroup hgEnergy = variables.getHeadingsGroupOfVariable(variableEnergy);
		query.setRequestedHeading(hgEnergy);

		return getDataTable().getXRange(query, false, false);
	}

	/**
	 * The table takes the pointer's columns in a set order: first-subentry common section,
	 * subentry common section, then data section; getVariables uses the same three lists, so
	 * headings in the variables match columns in the table.
	 */
	public EXFOR_DataTable getDataTable() {
		if (table == null) {
			Character pointer = getEXFOR_DataId().getPointer();
			table = new EXFOR_DataTable(
				subentry001.getCommonSection().getNumericalTable().getColumns(pointer),
				subentry.getCommonSection().getNumericalTable().getColumns(pointer),
				subentry.getDataSection().getNumericalTable().getColumns(pointer)
			);
		}
		return table;
	}

	public EXFOR_DataVariables getVariables() {
		if (variables == null) {
			Character pointer = getEXFOR_DataId().getPointer();
			variables = new EXFOR_DataVariables(
				subentry001.getCommonSection().getNumericalTable().getColumns(pointer),
				subentry.getCommonSection().getNumericalTable().getColumns(pointer),
				subentry.getDataSection().getNumericalTable().getColumns(pointer)
			);
		}
		return variables;
	}

	/**
	 * Builds a query over the heading groups of all independent variables. The requested
	 * variable's group is marked as requested. Every other independent variable that dataParams
	 * reports as fixed is pinned to that value, and the rest stay free. For example, with
	 * independents E and V, requesting E while V is fixed yields a query over E restricted to V's
	 * fixed value. A requested variable that is not independent leaves no heading requested.
	 */
	EXFOR_DataTableVariableValuesQuery buildVariableValuesQuery(RenderingDataParameters dataParams, Variable requestedVariable) {
		EXFOR_DataVariables variables = getVariables();

		Variable[] independantVariables = variables.getIndependantVariables();
		EXFOR_DataVariables.HeadingsGroup[] headings = new EXFOR_DataVariables.HeadingsGroup[independantVariables.length];
		for (int i = 0; i < independantVariables.length; i++) {
			Variable v = independantVariables[i];
			EXFOR_DataVariables.HeadingsGroup hg = variables.getHeadingsGroupOfVariable(v);
			headings[i] = hg;
		}
		EXFOR_DataTableVariableValuesQuery query = new EXFOR_DataTableVariableValuesQuery(headings);

		// Fix every values, except the requested one.
		for (int i = 0; i < independantVariables.length; i++)
		{
			Variable v = independantVariables[i];
			EXFOR_DataVariables.HeadingsGroup hg = variables.getHeadingsGroupOfVariable(v);

			if (v.equals(requestedVariable)) {
				query.setRequestedHeading(hg);
			} else if (dataParams.isVariableFixed(v)) {
				query.setFixedValue(hg, dataParams.getVariableFixedValue(v));
			}
		}
		return query;
	}

	/**
	 * Available values and preferred value both delegate to the table with the same kind of query,
	 * so they honour the same fixed values.
	 */
	public DataVariableValues getVariableAvailableValues(RenderingDataParameters dataParams, Variable v) {
		EXFOR_DataTableVariableValuesQuery query = buildVariableValuesQuery(dataParams,v);

		return getDataTable().getVariableAvailableValues(query);
	}

	public AbstractValue getVariablePreferredValue(RenderingDataParameters dataParams, Variable v) {
		EXFOR_DataTableVariableValuesQuery query = buildVariableValuesQuery(dataParams,v);
		return getDataTable().getVariablePreferredValue(query);
	}

	/**
	 * The x range is taken over the viewer's x variable, with the other independent variables
	 * pinned as in dataParams.
	 */
	public ValueRange getXRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams) throws RenderingException {
		// The fixed values.
		Variable xVariable = viewerParams.getXVariable();
		EXFOR_DataTableVariableValuesQuery query = buildVariableValuesQuery(dataParams,xVariable);
		return getDataTable().getXRange(query, false, false);
	}

	/**
	 * The first independent variable is the default and is not counted; among the others, the one
	 * whose requested heading yields the most values wins. The comparison is strictly greater, so
	 * ties keep the earlier variable. For example, with [A, B, C] and counts B=4 and C=9, C is
	 * chosen, and if both counts are 0, A stays. Indexing [0] needs at least one independent
	 * variable.
	 */
	public Variable getPreferredIndependantVariable() {
		EXFOR_DataVariables variables = getVariables();
		Variable[] independantVariables = variables.getIndependantVariables();

		// TODO : PERFORMANCE 2 times the same loop.
		EXFOR_DataVariables.HeadingsGroup[] headings = new EXFOR_DataVariables.HeadingsGroup[independantVariables.length];
		for (int i = 0; i < independantVariables.length; i++) {
			Variable v = independantVariables[i];
			EXFOR_DataVariables.HeadingsGroup hg = variables.getHeadingsGroupOfVariable(v);
			headings[i] = hg;
		}
		int maxNbValues = 0;
		Variable result = independantVariables[0];

		EXFOR_DataTableVariableValuesQuery query = new EXFOR_DataTableVariableValuesQuery(headings);
		for (int i = 1; i < independantVariables.length; i++) {
			Variable v = independantVariables[i];
			EXFOR_DataVariables.HeadingsGroup hg = variables.getHeadingsGroupOfVariable(v);
			// The same query is reused, and each call replaces the previously requested heading.
			query.setRequestedHeading(hg);
			int nbValues = getDataTable().getVariableNbValues(query);
			if (nbValues > maxNbValues) {
				maxNbValues = nbValues;
				result = v;
			}
		}
		return result;
	}

	/**
	 * Every independent variable can serve as x and is marked non-interpolable; the preferred x
	 * and the accession/subaccession title come from this data.
	 */
	public TableType getTableTypeNeeded() {
		Variable[] xVariables = getVariables().getIndependantVariables();
		TableType result = new TableType(xVariables, false);
		for (int i = 0; i < xVariables.length; i++) {
			result.addNonInterpolableVariable(xVariables[i]);
		}
		result.setPreferedXVariable(getPreferredIndependantVariable());
		result.setTitle(getEXFOR_DataId().getAccSubaccNumberString());
		return result;
	}
	/**
	 * X values are the requested variable's values within the tabler's range, with the other
	 * independent variables pinned as in dataParams.
	 */
	public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
		Variable xVariable = tablerParams.getXVariable();
		ValueRange xRange = tablerParams.getRange();

		EXFOR_DataTableVariableValuesQuery query = buildVariableValuesQuery(dataParams,xVariable);

		return getDataTable().getDataXValues(query, xRange);
	}
	/**
	 * Columns are the members of the x variable's group first, then the members of every dependent
	 * group, then those of every other group; other independent variables get no column. Rows come
	 * from the table's iterator over the same query used for x values, limited to the tabler's
	 * range.
	 */
	public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
		EXFOR_DataVariables variables = getVariables();
		Variable xVariable = tablerParams.getXVariable();

		EXFOR_DataVariables.HeadingsGroup xHeadingGroup = variables.getHeadingsGroupOfVariable(xVariable);
		xHeadingGroup.getMainHeading();

		variables.getGroupsIndependant();
		List groupsDependant = variables.getGroupsDependant();
		List groupsOther = variables.getGroupsOther();

		List headingsList = new ArrayList();

		for (Iterator it = xHeadingGroup.getHeadingMembers().iterator(); it.hasNext(); ) {
			EXFOR_DataVariables.HeadingMember m = (EXFOR_DataVariables.HeadingMember) it.next();
			DataHeadingCode h = m.getHeadingCode();
			headingsList.add(h);
		}

		Iterator[] iterators = {groupsDependant.iterator(), groupsOther.iterator()};
		for (int i = 0; i < iterators.length; i++) {
			for (Iterator it = iterators[i]; it.hasNext(); ) {
				EXFOR_DataVariables.HeadingsGroup g = (EXFOR_DataVariables.HeadingsGroup) it.next();

				for (Iterator itGroup = g.getHeadingMembers().iterator(); itGroup.hasNext(); ) {
					EXFOR_DataVariables.HeadingMember m = (EXFOR_DataVariables.HeadingMember) itGroup.next();
					DataHeadingCode h = m.getHeadingCode();
					headingsList.add(h);
				}
			}
		}
		DataHeadingCode[] headings = (DataHeadingCode[]) headingsList.toArray(new DataHeadingCode[0]);
		String[] headers = new String[headings.length];
		// Each header is the raw heading code of its column.
		for (int i = 0; i < headings.length; i++) {headers[i] = headings[i].getDataHeadingCode();}

		int nbColumns = headers.length;

		List tableRows = new ArrayList();
		ValueRange xRange = tablerParams.getRange();

		EXFOR_DataTableVariableValuesQuery query = buildVariableValuesQuery(dataParams,xVariable);

		EXFOR_DataTable.RowsIterator rowsIterator = getDataTable().rowsIterator(query, xRange);

		while (rowsIterator.hasNext()) {
			EXFOR_DataTable.Row row = rowsIterator.nextRow();
			Object[] tableRow = new Object[nbColumns];
			// Cells follow the order of headings, so column c of every row matches headers[c].
			for (int c = 0; c < nbColumns; c++) {
				Value value = row.getValue(headings[c]);
				tableRow[c] = value;
			}
			tableRows.add(tableRow);
		}
		int nbRows = tableRows.size();

		// Copies the collected rows into the two-dimensional cell array expected by Table.
		Object[][] cells = new Object[nbRows][nbColumns];
		for (int r = 0; r < nbRows; r++) {
			cells[r] = (Object[]) tableRows.get(r);
		}

		return new Table(headers, cells);
	}
}
