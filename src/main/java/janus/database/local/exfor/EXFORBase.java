/*
 * Exposes an EXFOR relational database through the Base interface. The constructor first loads
 * every dictionary through an EXFORDicProvider built on the same connection. Datatype, search and
 * presence lookups are then answered by queries on that connection. Datatype ids come from
 * converting the SF2 codes stored in EXFOR_SF2S, and datatype levels, searches and refs are built
 * on request from this base's connection and dictionaries. The connection stays open until
 * shutdown closes it.
 */
package janus.database.local.exfor;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.local.AbstractLocalBaseId;
import janus.database.local.LocalConnection;
import janus.database.search.Search;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implementation of Base backed by an EXFOR relational database.
 */
public class EXFORBase extends EXFORDatabaseLevel implements Base {
	
	private static final Logger logger=Logger.getLogger(EXFORBase.class);

	/**
	 * EXFORBase constructor.
	 * @param baseId identifier to this database
	 * @param connection open connection to the database
	 * @throws BaseException in case of problem
	 */
	public EXFORBase(AbstractLocalBaseId baseId, LocalConnection connection) throws BaseException {
		// The provider reads all dictionaries here, before the connection field is set. If any
		// dictionary fails to load, no base is built.
		super(baseId, new EXFORDicProvider(connection));
		// Set after super because the super call must come first. Datatypes and searches built
		// later reach the database through this field.
		this.connection = connection;
	}

	/* (non-Javadoc)
	 * @see janus.database.Base#getBaseId()
	 */
	@Override
	public BaseId getBaseId() {
		return (BaseId) id;
	}

	/* (non-Javadoc)
	 * @see janus.database.Base#getDataType(janus.database.DataTypeId)
	 */
	@Override
	public DataType getDataType(DataTypeId datatypeId) throws BaseException {
		// Each call runs the presence query and returns a new EXFORDatatype. Nothing is cached.
		if (isDatatypePresent(datatypeId)) {
			return new EXFORDatatype(this, datatypeId);
		}
		else {
			throw new EXFORBaseException("No "+datatypeId+" in "+id);
		}
	}

	/* (non-Javadoc)
	 * @see janus.database.Base#getDatatypesIds()
	 */
	@Override
	public Set getDatatypesIds() throws BaseException {
		// Returns one row for each stored SF2 code.
		String sql="SELECT SF2 FROM EXFOR_SF2S";

		// A set, so SF2 codes that convert to equal DataTypeIds are collapsed into one entry.
		Set set=new HashSet();
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			pst = connection.prepareStatement(sql);
			rs=pst.executeQuery();
			String sf2;
			while (rs.next()) {
				sf2=rs.getString(1);
				// A code the converter rejects is only logged. The result can therefore hold fewer
				// ids than there are rows, and an empty table gives an empty set.
				try {
					DataTypeId datatypeId = EXFOR_DatabaseIdConverter.SF2toDatatypeId(dicProvider, sf2);
					set.add(datatypeId);
				}
				catch (EXFOR_Exception exc) {
					logger.warn(exc.toString());
				}
			}
			// Closed and nulled on success so the finally block does not close them a second time.
			// The finally block only covers the paths where an exception was thrown.
			rs.close();
			rs=null;
			pst.close();
			pst=null;
			return set;
		}
		catch (SQLException exc) {
			throw new EXFORBaseException(exc);
		}
		finally {
			if (rs!=null) {
				try {
					rs.close();
				}
				catch (SQLException exc) {
					throw new EXFORBaseException(exc);
				}
			}
			if (pst!=null) {
				try {
					pst.close();
				}
				catch (SQLException exc) {
					throw new EXFORBaseException(exc);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see janus.database.Base#getRefs()
	 */
	@Override
	public AbsoluteRefs getRefs() {
		return new AbsoluteRefs((BaseId)id);
	}

	/* (non-Javadoc)
	 * @see janus.database.Base#isSearchPresent(janus.database.search.SearchType)
	 */
	@Override
	public boolean isSearchPresent(SearchType searchType) throws BaseException {
		try {
			// Any type other than EXFOR is answered false without touching the database.
			if (!searchType.equals(SearchType.EXFOR)) {
				return false;
			}
			// Asks the connection about the EXFOR_REACTIONS table with no extra conditions.
			return connection.safeExecuteExistsQuery(new String[] {"EXFOR_REACTIONS"},new String[0]);
		}
		catch (SQLException exc) {
			throw new BaseException(exc);
		}
	}

	/* (non-Javadoc)
	 * @see janus.database.Base#getSearch(janus.database.search.SearchType)
	 */
	@Override
	public Search getSearch(SearchType searchType) throws BaseException {
		// Returns an EXFOR local search whatever searchType is passed. It shares this base's
		// connection and dictionaries and carries refs naming this base.
		return new EXFORLocalSearch(connection,dicProvider,getRefs());
	}

	/* (non-Javadoc)
	 * @see janus.database.Base#isDatatypePresent(janus.database.DataTypeId)
	 */
	@Override
	public boolean isDatatypePresent(DataTypeId datatypeId) throws BaseException {
		// A null SF2 means the id has no EXFOR form, so the answer is false and no query is run.
		String sf2=EXFOR_DatabaseIdConverter.DatatypeIdtoSF2(datatypeId);
		if (sf2==null) {
			return false;
		}
		try {
			// Uses the same condition text that EXFORDatatype builds for its own queries.
			return connection.safeExecuteExistsQuery("EXFOR_SF2S",EXFORDatatype.buildDatatypeCondition(datatypeId));
		}
		catch (SQLException exc) {
			throw new EXFORBaseException(exc);
		}
	}

    /**
     * For internal use only: Shuts down the connection to the database
     * @throws BaseException in case of problem
     */
    public void shutdown() throws BaseException {
        try {
            // Datatypes and searches obtained from this base share this connection, so they cannot
            // query once it is closed.
            connection.close();
        }
        catch (SQLException sqle) {
            throw new BaseException("shutdown failed",sqle);
        }
    }


}
