/*
 * Prints filtered data instead of storing it: each put can print a one-line trace to standard
 * output and, depending on the special code given at construction, writes semicolon-separated rows
 * to text files in the log directory, prints EXFOR summaries, or pauses. Special-file writers are
 * opened on first use, kept in a map keyed by file name so later calls append to the same stream,
 * and all closed by close. Commit and rollback only print a word. A verbose put reads the
 * overwrite refs, so setOverwriteRelativesRefs must be called before the first verbose put.
 */
package janus.database.dummy;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.endf.data.decay.DecayDiscreteSpectrum;
import janus.format.endf.data.decay.DecayGeneralInfo;
import janus.format.endf.data.decay.DecayLine;
import janus.format.endf.data.decay.DecayMode;
import janus.format.exfor.data.EXFOR_Data;
import janus.format.exfor.data.EXFOR_Subentry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A dummy output printing on System.out, optionally writing special outputs to files.
 */
public class ConsoleFormatFilterOutput implements BaseFormatFilterOutput {

		
	private boolean verbose;
	private String logPath = null;
	private String specialCode = null;
	private RelativesRefs overwriteRefs = null;
	/**
	 * File name to open PrintWriter; entries are added by getSpecialOutputWriter and closed only
	 * in close.
	 */
	private Map openedSpecialWritersMap;
		
	private static final String SPECIAL_DECAY_MODES = "decay_modes";
	private static final String SPECIAL_SLOW = "slow";
	private static final String SPECIAL_SLOWOPEN = "slowopen";
	private static final String SPECIAL_EXFOR = "exfor";
	private static final String SPECIAL_GAMMA_RAYS = "gammas_rays";	
	
	public ConsoleFormatFilterOutput(boolean verbose, String logPath, String specialCode) {
		this.verbose = verbose;
		this.logPath = logPath;
		this.specialCode = specialCode;
		
		openedSpecialWritersMap = new HashMap();
		
		// Exact-case match here, while put compares special codes ignoring case; an interrupt just
		// ends the 2.5 second pause early.
		if (SPECIAL_SLOWOPEN.equals(specialCode)) {
			try { Thread.sleep(2500); } catch(InterruptedException e) {}
		}
	}
	
	
	
	public void close() throws BaseException {		
		System.out.println("CLOSE");
		
		// PrintWriter buffers output, so rows written to special files may not reach disk until
		// this loop closes them.
		Iterator it = openedSpecialWritersMap.values().iterator();
		while (it.hasNext()) {
			PrintWriter writer = (PrintWriter) it.next();
			writer.close();
		}
	}



	public void commit() throws BaseException {
		System.out.println("COMMIT");
	}

	
	/**
	 * Falls back to the JVM working directory when no log path was given.
	 */
	public File getLogPath() {
		if (logPath == null) {
			return new File(System.getProperty("user.dir"));
		}
		else {

			return new File(logPath);
		}
	}
	
	
	/**
	 * Opens each file once per instance; FileWriter truncates an existing file on that first open,
	 * and every later call returns the same cached writer.
	 */
	private PrintWriter getSpecialOutputWriter(String fileName) throws IOException {
		PrintWriter result;
		
		if (openedSpecialWritersMap.containsKey(fileName)) {
			result = (PrintWriter) openedSpecialWritersMap.get(fileName);
		}
		else {
			File outputFile = new File(getLogPath(), fileName);
			result = new PrintWriter(new FileWriter(outputFile));
			openedSpecialWritersMap.put(fileName, result);
		}
		
		return result;
	
	}
	
	
	private void specialGammaRays(MaterialId materialId, DecayDiscreteSpectrum spectrum) throws IOException {				
		// Non-zero radiation types return before any file is opened, so no gamma file is created
		// unless a type-0 spectrum arrives.
		if (spectrum.getDecayRadiationType() != 0) return; // only for gammas
		
		PrintWriter pw = getSpecialOutputWriter("gammas_rays.txt");
			
		//
		// writes the discrete lines
		//		
		DecayLine[] lines = spectrum.getDecayLines();		
		for(int i=0; i<lines.length; i++) {
			DecayLine line = lines[i];
		
			StringBuffer sb = new StringBuffer();
			// Each row starts with three identifier columns: Z, A and state for isotopes, Z
			// followed by 0 and 0 for natural elements, or the short string followed by -1 and -1
			// otherwise.
			if (materialId instanceof IsotopeMaterialId) {
				IsotopeMaterialId isotopeId = (IsotopeMaterialId) materialId;
				sb.append(isotopeId.getZ());
				sb.append(" ; ");
				sb.append(isotopeId.getA());
				sb.append(" ; ");
				sb.append(isotopeId.getState());
			}
			else if (materialId instanceof NaturalMaterialId) {
				NaturalMaterialId naturalId = (NaturalMaterialId) materialId;
				sb.append(naturalId.getZ());
				sb.append(" ; 0 ; 0");
			}
			else {
				sb.append(materialId.toShortString());
				sb.append(" ; -1 ; -1");
			}
			sb.append(" ; ");
			// Energy and its uncertainty are divided by 1000, so 661700 becomes 661.7.
			sb.append(line.getER()/1000.0);
			sb.append(" ; ");
			sb.append(line.getDeltaER()/1000.0);
			sb.append(" ; ");
			// Intensities are scaled by the spectrum normalization factor, e.g. 0.85 with factor
			// 0.9 gives 0.765.
			sb.append(line.getRI() * spectrum.getNormalizationFactor());
			sb.append(" ; ");
			sb.append(line.getDeltaRI() * spectrum.getNormalizationFactor());
			sb.append(" ; ");
			
			pw.println(sb.toString());
		}				
				
	}



	public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)  throws FormatFilterOutputException {		
		if (verbose) {
			StringBuffer sb = new StringBuffer();
			sb.append("format=[" + formatRefs + "] ");
			sb.append("location=[" + location + "] ");
			sb.append("refs=[" + (refs == null? "null" : refs.toShortString()) + "] ");
			if (!overwriteRefs.isEmpty()) {
				sb.append("oveRefs=[" + overwriteRefs.toShortString() + "] ");
			}
			
			sb.append("-> ");
			sb.append(data);
			
			System.out.println(sb.toString());
		}
		
		try {
			//
			// specials
			//
			if (SPECIAL_GAMMA_RAYS.equalsIgnoreCase(specialCode) && data instanceof DecayDiscreteSpectrum) {
				// Assumes refs is non-null whenever a discrete spectrum arrives under this code.
				MaterialId materialId = refs.getMaterialId();
				specialGammaRays(materialId, (DecayDiscreteSpectrum) data);
			}

			
			if (SPECIAL_DECAY_MODES.equalsIgnoreCase(specialCode) && data instanceof DecayGeneralInfo) {
				PrintWriter pw = getSpecialOutputWriter("decay_modes.txt");
				
				DecayGeneralInfo dgi = (DecayGeneralInfo)data;
				MaterialId parentId = dgi.getMaterialId();				
				DecayMode[] dm = dgi.getDecayModes();
				// A material with no decay modes yields a single row with STABLE in the product
				// column and empty remaining fields.
				if (dm.length > 0) {
					for(int i=0; i<dm.length; i++) {
						DecayMode mode = dm[i];
						
						MaterialId productId = mode.getProduct(parentId);
						
						StringBuffer sb = new StringBuffer();
						sb.append(parentId.toShortString());
						sb.append(";");						
						// A null product leaves the product field empty while keeping the column
						// count.
						if (productId != null) {
							sb.append(productId.toShortString());						
						}
						sb.append(";");
						sb.append(dgi.getHalfLife());
						sb.append(";");
						sb.append(dgi.getDeltaHalfLife());
						sb.append(";");
						sb.append(mode.getBR());
						sb.append(";");
						sb.append(mode.getDeltaBR());
						sb.append(";");
						// RTYP digits are joined with commas, so {1, 0} is written as 1,0.
						int[] RTYP = mode.getRTYPdigits();
						for(int j=0; j<RTYP.length; j++) {
							int k = RTYP[j];
							if (j>0) {
								sb.append(",");
							}
							sb.append(RTYP[j]);
						}
						sb.append(";");
						sb.append(mode.getFormattedMode());
						
						
						pw.println(sb.toString());
					}
				}
				else {
					StringBuffer sb = new StringBuffer();
					sb.append(parentId.toShortString());
					sb.append(";STABLE;;;;;");
					pw.println(sb.toString());					
				}				
			}
			
			// Adds a 25 ms pause to every put, whatever the data type.
			if (SPECIAL_SLOW.equalsIgnoreCase(specialCode)) {
				try { Thread.sleep(25); } catch(InterruptedException e) {}
			}
			
			
			if (SPECIAL_EXFOR.equalsIgnoreCase(specialCode)) {
				if (data instanceof EXFOR_Subentry) {
					EXFOR_Subentry subentry = (EXFOR_Subentry)data;
				}
				if (data instanceof EXFOR_Data) {
					EXFOR_Data exforData = (EXFOR_Data)data;
					System.out.println("DATA :" + exforData.getId() + " nbPoints=" + exforData.getNbPoints() + " energyRange=" + exforData.getEnergyRange() + " variables=" + exforData.getVariables());					
				}				
			}
		}
		catch(IOException ioe) {
			// I/O failures on special files reach the caller as FormatFilterOutputException.
			throw new FormatFilterOutputException(ioe);	
		}
	}


	public ArcDicProvider getDicProvider() {
		return ArcDicResourceProvider.INSTANCE;
	}



	public void rollback() throws BaseException {
		System.out.println("ROLLBACK");		
	}



	public void setOverwriteRelativesRefs(RelativesRefs relRefs) {
		overwriteRefs = relRefs;
	}

}
