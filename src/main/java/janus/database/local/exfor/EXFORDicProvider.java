/*
 * Reads a fixed list of numbered EXFOR dictionaries from tables named DIC_ followed by the number,
 * keeps them in memory, and returns them by number. Each load builds an ArcDic whose entries are
 * keyed by the first configured column. The remaining configured columns become the entry's
 * fields, followed by the alter flag, status code and last-update date. Every dictionary is loaded
 * in the constructor, and the first failure ends construction with an EXFORBaseException.
 */
package janus.database.local.exfor;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicException;
import janus.data.dictionaries.ArcDicProvider;
import janus.format.exfor.EXFOR_Dics;
import janus.tools.StringToolbox;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.brametro.jdbc.DBConnection;

/**
 * Dictionary provider reading the EXFOR dictionaries from the database.
 */
public class EXFORDicProvider extends ArcDicProvider {

	private DBConnection dbConnection;
	/**
	 * Integer dictionary number to ArcDic. An entry is added only after its whole table has been
	 * read.
	 */
	private Map dictionariesMap;

	/**
	 * EXFORDicProvider constructor.
	 * Loads all the dictionaries from the database.
	 * @param dbConnection open connection to the database
	 * @throws EXFORBaseException in case of problem
	 */
	public EXFORDicProvider(DBConnection dbConnection) throws EXFORBaseException {
		this.dbConnection = dbConnection;
		dictionariesMap=new HashMap();
		
		loadDictionaries();
	}	
	
	/**
	 * Loads run one after another in this order. A failure stops the rest, and numbers not listed
	 * here make getRawDictionary throw.
	 */
	private void loadDictionaries() throws EXFORBaseException {
		loadDictionary(2);
		loadDictionary(3);
		loadDictionary(4);
		loadDictionary(5);
		loadDictionary(6);
		loadDictionary(7);

		loadDictionary(8);
		loadDictionary(10);
		loadDictionary(11);
		loadDictionary(12);
		loadDictionary(13);
		loadDictionary(14);
		loadDictionary(15);
		loadDictionary(16);
		loadDictionary(17);
		loadDictionary(18);
		loadDictionary(19);

		loadDictionary(20);
		loadDictionary(21);
		loadDictionary(22);
		loadDictionary(23);
		loadDictionary(24);
		loadDictionary(25);
		loadDictionary(26);
		loadDictionary(27);

		loadDictionary(30);
		loadDictionary(31);
		loadDictionary(32);
		loadDictionary(33);
		loadDictionary(34);
		loadDictionary(35);
		loadDictionary(36);
		loadDictionary(37);

		loadDictionary(43);
		loadDictionary(44);
		loadDictionary(45);
		
		loadDictionary(47);
		loadDictionary(48);
		
		loadDictionary(52);
		
		loadDictionary(113);
		loadDictionary(144);

		loadDictionary(207);
		loadDictionary(209);
		loadDictionary(213);
		loadDictionary(235);
		loadDictionary(236);

		
		
	}

	/**
	 * Returns a raw dictionary from its number
	 * @param dicNumber dictionary number, eg. 209
	 * @return ArcDic
	 * @throws IllegalArgumentException if the dictionary is not loaded
	 */
	public ArcDic getRawDictionary(int dicNumber) {
		// Boxed the same way as the keys stored at load time, so equal numbers match.
		Integer key=new Integer(dicNumber);
		if (!dictionariesMap.containsKey(key)) {
		    throw new IllegalArgumentException("Unknown dictionary : "+dicNumber);
		}
		return (ArcDic) dictionariesMap.get(key);
	}
	
	private void loadDictionary(int dicNumber) throws EXFORBaseException {
		// The first name is the key column, and the others become entry fields.
		String[] columnNames = EXFOR_Dics.getColumnsNames(dicNumber);
		// One string already holding three comma-separated columns. Joining it leaves it
		// unchanged, and the three columns follow the configured ones.
		String[] fixedColumnNames = new String[] {"ALTER_FLAG, STATUS_CODE, LAST_UPDATE"};
		
		StringBuffer sb=new StringBuffer();
		sb.append("select ");
		sb.append(StringToolbox.join(", ",columnNames));
		sb.append(", ");
		sb.append(StringToolbox.join(", ",fixedColumnNames));
		sb.append(" from DIC_");
		sb.append(dicNumber);
		
		ArcDic dic=new ArcDic(dicNumber);
		
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst=dbConnection.prepareStatement(sb.toString());
			for (rs=pst.executeQuery(); rs.next();) {
				String key = rs.getString(1);
				// With columns K, A and B, the query is "select K, A, B, ALTER_FLAG, STATUS_CODE,
				// LAST_UPDATE from DIC_n". Here fields has length 2 and reads columns 2 and 3. The
				// alter flag is column 4 (length + 2), the status code is 5 and the date is 6.
				Serializable[] fields = new Serializable[columnNames.length - 1];
				for (int i = 0; i < fields.length; i++) {
					fields[i] = (Serializable) rs.getObject(2+i);
				}
				ArcDicEntry entry = new ArcDicEntry(key);
				entry.setFields(fields);
				
				// Only the first character of the flag is kept. A null flag leaves it unset.
				String alterFlagStr = rs.getString(fields.length + 2);
				if (alterFlagStr != null) {
					entry.setAlterFlag(new Character(alterFlagStr.charAt(0)));
				}
				entry.setStatusCode(rs.getString(fields.length + 3));
				// The SQL date becomes a java.util.Date carrying the same milliseconds.
				entry.setLastUpdate(new Date(rs.getDate(fields.length + 4).getTime()));
				
				dic.addEntry(entry);
			}
			rs.close();
			rs=null;
			pst.close();
			pst=null;
			// Registered only after every row has been added, so a dictionary that fails part-way
			// is never stored.
			dictionariesMap.put(new Integer(dicNumber),dic);
		}
		catch (ArcDicException exc) {
			throw new EXFORBaseException(exc);
		}
		catch (SQLException sqle) {
			throw new EXFORBaseException(sqle);
		}
		finally {
			// Reached with non-null handles only when an exception cut the normal close short.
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
	

}
