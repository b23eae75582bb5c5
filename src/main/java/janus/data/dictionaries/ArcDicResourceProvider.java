package janus.data.dictionaries;

import janus.format.tools.FortranToolbox;
import janus.tools.StringToolbox;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is a concrete {@link ArcDicProvider}
 * that loads ARC dictionaries from a set of resources.
 */
public class ArcDicResourceProvider extends ArcDicProvider 
{
	// Location of default resource
	public static final String ARCDIC_RESOURCE = "DICTS-2006-11-23";

	/**
	 * Prepended to each dictionary's record format after its key spec is removed. parseFortran
	 * gives a slot to every item, skips included, so alter flag, status, date and key land in
	 * slots 0, 1, 3 and 5, and the dictionary's own fields start at slot 7.
	 */
	private static final String FORMAT_BEGIN = "A1,A3,X1,I6,X1,A30,X1,";
	/**
	 * Index line slots: 0 is the dictionary number, 2 the name, 4 the key count and 6 the record
	 * format. The odd slots belong to the X1 skips.
	 */
	private static final String FORMAT_INDEX = "I3,X1,A30,X1,I2,X1,A45";
	
	private ArcDicIndex index = new ArcDicIndex();
	private Map dictionariesMap = new HashMap();
	/**
	 * yyyyMM, so a coded date of 200611 reads as November 2006. Parsing is lenient by default, so
	 * month 13 rolls into the next year.
	 */
	private static final SimpleDateFormat df = new SimpleDateFormat("yyyyMM"); 
	
	/** A convenience constant to easily access dictionaries. */
	public static final ArcDicResourceProvider INSTANCE = new ArcDicResourceProvider();
	
	/**
	 * Constructs a new {@code ArcDicResourceProvider}
	 */
	private ArcDicResourceProvider ()
	{
		super();		
		try
		{
			// Runs while INSTANCE is being created. An IOException is printed and leaves whatever
			// was loaded so far. Runtime exceptions from loading escape the constructor and fail
			// class initialisation.
			this.loadDictionnaries();
		}
		
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	

    public static void main(String[] args)
    {
		try 
		{
			ArcDicResourceProvider provider = ArcDicResourceProvider.INSTANCE;
	        ArcDic dic = provider.getRawDictionary(1);
	        dic.dump(System.out);
		}
		
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
    }
	
	/**
     * Returns an {@link ArcDic} by dictionary number.  The returned {@link ArcDic} isn't specialized, so it includes every fields that are in the ARC dictionary file.
     *
	 * @param dicNumber The number of the dictionary
	 * @return The embed {@link ArcDic}
	 */
    public ArcDic getRawDictionary (int dicNumber)
    {
		// Numbers that are absent from the index, or whose file was dropped with an
		// ArcDicException, end up here.
		Integer key = new Integer(dicNumber);
		if (!dictionariesMap.containsKey(key))
			throw new IllegalArgumentException("Unknown dictionary : " + dicNumber);
		return (ArcDic)dictionariesMap.get(key);
	}


	public String getFormatBegin()
	{
		return FORMAT_BEGIN;
	}


    private InputStream openResource (String fileName)
		throws IOException
	{
    	// The name has no leading '/', so it resolves relative to this class's package.
    	InputStream resourceStream = getClass().getResourceAsStream(ARCDIC_RESOURCE + "/" + fileName);
    	// This is a RuntimeException, so neither the ArcDicException handler nor the constructor's
    	// IOException handler catches it.
    	if (resourceStream == null)
    		throw new RuntimeException ("Cannot find resource [" + ARCDIC_RESOURCE + "/" + fileName + "]");
    	return resourceStream;
	}
	
	/**
	 * Loads the index and all the dictionaries
	 * 
	 * @throws IOException if an I/O error occurs while reading a resource
	 */
	private void loadDictionnaries () 
	    throws IOException
	{
		// Load index resource
		InputStream isIndex = openResource("DICT_ARC.TOP");
		index = loadIndex (isIndex);
		isIndex.close();
	
		// Load other resources
		for (Iterator it = index.getEntriesIterator(); it.hasNext(); )
		{
			ArcDicIndex.Entry entry = (ArcDicIndex.Entry)it.next();
			int dicNumber = entry.getDicNumber();
			String fileName = "DICT_ARC_NEW." + StringToolbox.rightJustisfy(Integer.toString(dicNumber), 3, '0');
			try
			{
				InputStream isDic = openResource(fileName);
				ArcDic arcDic = loadDictionary (dicNumber, isDic, entry.getDanielRecordFormat());
				isDic.close();
				// The map is keyed by number, so a number repeated in the index replaces the
				// earlier dictionary.
				dictionariesMap.put(new Integer(arcDic.getDicNumber()), arcDic);
			}
			
			catch (ArcDicException e)
			{
				// Only this dictionary is skipped; the remaining index entries still load.
				System.err.println(e);
			}
		}
	}
		
	/**
	 * Loads an index file.
	 * 
	 * @param is the inputStream to read
	 * @throws IOException if an I/O error occurs.
	 */
	private ArcDicIndex loadIndex (InputStream is)
	    throws IOException
	{
		ArcDicIndex result = new ArcDicIndex();
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(is));
		String line;
		while ( (line = reader.readLine()) != null)
		{
			Object [] values = FortranToolbox.parseFortran(FORMAT_INDEX, line, true, false);
			int dicNumber = ((Integer)values[0]).intValue();
			String dicName = ((String)values[2]).trim();
			int nbDanielKeys = ((Integer)values[4]).intValue();
			String dicFormat = ((String)values[6]).trim();
			ArcDicIndex.Entry entry = new ArcDicIndex.Entry(dicNumber);
			entry.setDicName(dicName);
			entry.setNbDanielKeys(nbDanielKeys);
			entry.setDanielRecordFormat(dicFormat);
			result.addEntry(entry);
		}
		reader.close();
		return result;
	}
		
	/**
     * Loads an ARCHIVE dictionary file.
     *
	 * @param dicNumber the dictionary number
	 * @param is the input stream to read
	 * @param format specification
	 * @return the {@link ArcDic}
	 * @throws IOException if an I/O error occurs.
	 * @throws ArcDicException if the format or the content is not correct.
	 */
	private ArcDic loadDictionary (int dicNumber, InputStream is, String format)
	    throws IOException, ArcDicException
	{
		ArcDic result = new ArcDic(dicNumber);
		result.setFormat(format);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(is));
		String line;
		
		// Parse format for key length
		int iFirstComma = format.indexOf(',');
		// The format needs a key spec before the first comma and text after it. "A10,A30" gives
		// key length 10 and the record format FORMAT_BEGIN + "A30".
		if (! (iFirstComma > 0 && iFirstComma + 2 <= format.length()))
			throw new ArcDicException("Bad format for dictionary " + dicNumber + " : [" + format + "]");
		String keyFormat = format.substring(0, iFirstComma);
		// Drops the first character whatever it is. A non-numeric rest throws
		// NumberFormatException outside the per-line handler, so it is not caught in this class.
		int keyLength = Integer.parseInt(keyFormat.substring("A".length()));

		// Build parsing format		
		format = FORMAT_BEGIN + format.substring(iFirstComma + 1);
		FortranToolbox.Field [] fields = FortranToolbox.parseFormatSpec(format);

		while ( (line = reader.readLine()) != null)
		{
			// 42 is the end of the key field: 1+3+1+6+1 = 12 columns precede the 30-column key,
			// which spans 12 to 41.
			if (line.length() < 42)
			{
				System.out.println ("Line " + reader.getLineNumber() + " too short in dictionary " + dicNumber);
				continue;
			}
			// Lines with a blank key are skipped without a message.
			if (line.substring(12, 42).trim().length() <= 0)
				continue;
			
			try
			{
				Serializable [] values = FortranToolbox.parseFortran(fields, line, true, true);
				String alterFlagString = (String)values[0];
				// This exception is not caught by the per-line handler, so one bad flag drops the
				// whole dictionary.
				if (alterFlagString.length() != 1)
					throw new ArcDicException("Bad alterFlag [" + alterFlagString + "]");
				// A blank flag is stored as null.
				Character alterFlag = alterFlagString.charAt(0) == ' ' ? null : new Character(alterFlagString.charAt(0));
				String statusCode = (String)values[1];
				int codedDate = ((Integer)values[3]).intValue();
				String key = ((String)values[5]).trim();
				// An over-long key is only reported; the entry is still added.
				if (key.length() > keyLength)
					System.out.println("key [" + key + "] too long in dictionnary " + dicNumber);
				ArcDicEntry entry = new ArcDicEntry(key);
				entry.setAlterFlag(alterFlag);
				entry.setStatusCode(statusCode);
				
				try
				{
					Date lastUpdate = df.parse(String.valueOf(codedDate));
					entry.setLastUpdate(lastUpdate); 
				}
				
				catch (ParseException e)
				{
					// Probably blank
					entry.setLastUpdate(null);
				}

				Serializable [] entryValues = new Serializable [values.length - 7];
				for (int i = 0; i < entryValues.length; i++)
				{
					Serializable value = values[i + 7];
					if (value instanceof String)
						value = ((String)value).trim();
					entryValues[i] = value;
				}
				entry.setFields(entryValues);
				result.addEntry(entry);
			}

			catch (NumberFormatException e)
			{
				// A NumberFormatException skips only this line.
				System.out.println("Can't parse line " + reader.getLineNumber() + " of dictionary " + dicNumber);
			}
		}
		reader.close();
		return result;
	}
}
