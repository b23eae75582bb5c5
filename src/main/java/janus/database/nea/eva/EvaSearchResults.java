/*
 * Walks an EVA search result set one row ahead: the constructor moves to the first row, and each
 * next reads the current row, then advances and records whether another exists. Each row becomes
 * refs from datatype and dataset down to category, material and datablock when its MF/MT pair maps
 * to them, plus five display values. close releases the result set and its statement.
 */
package janus.database.nea.eva;

import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataTypeId;
import janus.database.MaterialDatablockId;
import janus.database.endf.ReactionId;
import janus.database.search.SearchException;
import janus.database.search.SearchResult;
import janus.database.search.SearchResults;
import janus.db.AbsoluteRefs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Rows of an EvaSearch : one ENDF section (MF/MT) of a material of a library.
 */
public class EvaSearchResults implements SearchResults {

	static final String[] columnsHeaders = new String[] {"Datatype", "Library", "Material", "MF", "MT"};

	static final Class[] columnsClasses = new Class[] {String.class, String.class, String.class, Integer.class, Integer.class};

	private final AbsoluteRefs baseRefs;
	private ResultSet resultSet;
	/**
	 * True while the cursor sits on an unread row; hasNext only reports it, without a database
	 * call.
	 */
	private boolean hasNext;

	public EvaSearchResults(AbsoluteRefs baseRefs, ResultSet resultSet) throws SearchException {
		this.baseRefs = baseRefs;
		this.resultSet = resultSet;
		try {
			hasNext = resultSet.next();
		} catch (SQLException e) {
			throw new SearchException(e);
		}
	}

	public boolean hasNext() throws SearchException {
		return hasNext;
	}

	public SearchResult next() throws SearchException {
		try {
			// category_code is trimmed before the DataTypeId lookup.
			DataTypeId datatypeId = DataTypeId.getInstance(resultSet.getString(1).trim());
			EvaDatasetId datasetId = new EvaDatasetId(resultSet.getString(2), resultSet.getInt(3), resultSet.getInt(4));
			EvaMaterialId materialId = new EvaMaterialId(resultSet.getInt(5), resultSet.getInt(6),
				resultSet.getString(7), resultSet.getInt(8));
			int mf = resultSet.getInt(9);
			int mt = resultSet.getInt(10);
			// All columns are read before advancing, since afterwards the cursor is on another row
			// or on none.
			hasNext = resultSet.next();

			AbsoluteRefs refs = new AbsoluteRefs(new AbsoluteRefs(baseRefs, datatypeId), datasetId);
			CategoryId categoryId = getCategoryId(mf, mt);
			// Sections with no category stop at the dataset; e.g. MF 2 with MT 152 gives refs down
			// to the dataset only.
			if (categoryId != null) {
				refs = new AbsoluteRefs(new AbsoluteRefs(refs, categoryId), materialId.getMaterialId());
				DataBlockId datablockId = getDatablockId(mt);
				// MT 151 has no datablock, so MF 2 with MT 151 gives refs ending at the material.
				if (datablockId != null) {
					refs = new AbsoluteRefs(refs, datablockId);
				}
			}
			return new EvaSearchResult(refs, new Object[] {datatypeId.toString(), datasetId.toString(),
				materialId.getMaterialId().toString(), new Integer(mf), new Integer(mt)});
		} catch (SQLException e) {
			throw new SearchException(e);
		}
	}

	/** The category holding a section, as EvaCategory selects them ; null if none */
	private static CategoryId getCategoryId(int mf, int mt) {
		switch (mf) {
		case 1:
			// In MF 1 only MT 452, 455 and 456 are kept, all under CROSS.
			return (mt == 452 || mt == 455 || mt == 456) ? CategoryId.CROSS : null;
		case 2:
			return mt == 151 ? CategoryId.CROSS : null;
		case 3:
		case 9:
		case 10:
			return CategoryId.CROSS;
		case 4:
			return CategoryId.ANGULAR;
		case 5:
			return CategoryId.ENERGETIC;
		case 6:
			return CategoryId.ENERGYANGLE;
		case 8:
			if (mt == 457) {
				return CategoryId.DECAY;
			}
			// In MF 8, MT 457 is DECAY and MT 454 or 459 is FISSION; MF values not listed, 7
			// included, give null.
			return (mt == 454 || mt == 459) ? CategoryId.FISSION : null;
		}
		return null;
	}

	/** The datablock holding a section, as EvaMaterial lists them ; null for MT 151 */
	private static DataBlockId getDatablockId(int mt) {
		switch (mt) {
		case 151:
			return null;
		case 454:
		case 459:
			return MaterialDatablockId.FISSION_YIELDS;
		case 457:
			return MaterialDatablockId.DECAY;
		}
		// Every other MT becomes a ReactionId; e.g. MF 3 with MT 102 opens reaction 102.
		return new ReactionId(mt);
	}

	public void close() throws SearchException {
		// A second close does nothing, as resultSet is set to null after the first.
		if (resultSet == null) {
			return;
		}
		try {
			// The statement is fetched first, since a closed result set can no longer be asked for
			// it.
			Statement st = resultSet.getStatement();
			resultSet.close();
			resultSet = null;
			if (st != null) {
				st.close();
			}
		} catch (SQLException e) {
			throw new SearchException(e);
		}
	}

	public int getColumnCount() {
		return columnsHeaders.length;
	}

	public String getColumnName(int columnIndex) {
		return columnsHeaders[columnIndex];
	}

	public Class getColumnClass(int columnIndex) {
		return columnsClasses[columnIndex];
	}
}
