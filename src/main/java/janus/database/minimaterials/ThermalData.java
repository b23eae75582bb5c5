/*
 * Looks up two thermal values per material: the value from getCs2200 and the resonance integral.
 * Both come from a whitespace-separated resource read into two static maps on first use. Each
 * getter triggers loading while either map is still null. It returns NaN for identifiers that are
 * not ChartableMaterialId and for materials that have no entry.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 *	Thermal Cross Sections and resonance Integrals, per material.
 */
public class ThermalData {

	private static final Logger logger =
		Logger.getLogger(ThermalData.class);

	private static final String DATA_FILE = "thermal.dat";

	/**
	 * Raw maps from ChartableMaterialId to Double. They stay null until loadData runs.
	 */
	private static HashMap csMap = null;
	private static HashMap riMap = null;

	public static double getCs2200(MaterialId materialId) {
		if (csMap == null || riMap == null) {
			loadData();
		}
		if (!(materialId instanceof ChartableMaterialId)) {
			return Double.NaN;
		}
		ChartableMaterialId searchId = (ChartableMaterialId) materialId;

		if (!csMap.containsKey(searchId)) {
			return Double.NaN;
		}
		return ((Double) csMap.get(searchId)).doubleValue();
	}

	public static double getRi(MaterialId materialId) {
		if (csMap == null || riMap == null) {
			loadData();
		}
		if (!(materialId instanceof ChartableMaterialId)) {
			return Double.NaN;
		}
		ChartableMaterialId searchId = (ChartableMaterialId) materialId;

		if (!riMap.containsKey(searchId)) {
			return Double.NaN;
		}
		return ((Double) riMap.get(searchId)).doubleValue();
	}

	private static void loadData() {
		// The maps exist before the resource is looked up. So a missing file leaves them empty,
		// the getters return NaN, and no reload is tried.
		csMap = new HashMap();
		riMap = new HashMap();

		InputStream is = ThermalData.class.getResourceAsStream("/" + DATA_FILE);
		if (is == null) {
			logger.fatal(
				"ThermalData.loadData : can't find " + DATA_FILE);
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		
		String line = null;
		try {
			// Each line needs four tokens: Z, N, the cross section and the resonance integral. Any
			// extra tokens are ignored. An N of -1 keys the values to the natural element Z;
			// otherwise the key is the isotope (Z, N, 0).
			while ((line = reader.readLine()) != null) {
				StringTokenizer tokenizer =
					new StringTokenizer(line);
				try {
					// Blank lines are skipped before any token is read, so they produce no stack
					// trace.
					if (line.trim().length() == 0) {
						continue;
					}
					String strZ = tokenizer.nextToken();
					String strN = tokenizer.nextToken();
					String strCs = tokenizer.nextToken();
					String strRi = tokenizer.nextToken();

					boolean natural = false;

					int Z = Integer.parseInt(strZ);
					int N = Integer.parseInt(strN);

					ChartableMaterialId matId;
					if (N == -1) {
						matId = new NaturalMaterialId(Z);
					} else {
						matId = new IsotopeMaterialId(Z, N, 0);
					}

					double cs = Double.parseDouble(strCs);
					double ri = Double.parseDouble(strRi);

					// A repeated material key overwrites the earlier line's values.
					csMap.put(matId, new Double(cs));
					riMap.put(matId, new Double(ri));

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (NoSuchElementException e2) {
					e2.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
