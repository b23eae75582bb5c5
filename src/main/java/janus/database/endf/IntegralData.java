/*
 * Loads integral values per material, reaction and evaluation from the classpath resource
 * integral.dat, plus free text from integral.inf. Each public getter parses the data file on first
 * use through loadData. loadData uses readSYMAN to turn a symbol into a MaterialId and readValues
 * to read one row of numbers, and fills the static parallel vectors materials and reactions.
 * Callers address data by position: a material, then a reaction index from getAvailableReactions,
 * then an evaluation index from getAvailableEvaluations, which getValues takes together. The
 * loaded flags are set only after a full read, so a failed load is tried again on the next call.
 */
package janus.database.endf;

import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class IntegralData {

	private static final Logger logger = Logger.getLogger(
			(IntegralData.class.getName()));

	/**
	 * Both files are looked up as resources at the classpath root, by putting "/" before the file
	 * name, not on the file system.
	 */
	private static File DATA_FILE = new File("integral.dat");
	private static File INFO_FILE = new File("integral.inf");

	/**
	 * Text of integral.inf; stays null until loadInfos succeeds.
	 */
	private static String infos;
	/**
	 * Seven labels: the reaction and evaluation columns, then five value columns that
	 * MaterialIntegralData fills from values[1] to values[5].
	 */
	private static final String[] header = { "Reaction", "Library",
			"Sig(2200)", "Avg-Sigma", "Res Integ", "Sig(Fiss)", "Sig(E14)" };

	/**
	 * Parallel to reactions: reactions.elementAt(i) is the Vector of IntegralValues for
	 * materials.elementAt(i), and lookups find i with Vector.indexOf, so by MaterialId equality.
	 */
	private static Vector materials;
	private static Vector reactions;

	/**
	 * Set only at the end of a full parse, so after a missing file or a parse error every getter
	 * calls loadData again, which starts from fresh vectors.
	 */
	private static boolean dataLoaded = false;
	private static boolean infosLoaded = false;

	/**
	 * Numbers read per evaluation line by readValues, so each values row has six entries, some
	 * possibly NaN.
	 */
	private static final int NB_DATA_COLUMNS = 6;

	/**
	 * Returns the evaluation names of one reaction in file order; their positions are the evaIndex
	 * that getValues expects. An unknown material yields a single placeholder string, while a
	 * reactionIndex outside the material's reactions throws from Vector.elementAt.
	 */
	public static String[] getAvailableEvaluations(
			MaterialId materialId, int reactionIndex){
		if(!dataLoaded)
			loadData();
		int index = materials.indexOf(materialId);
		if(index!=-1) {
			Vector matReactions = (Vector)reactions.elementAt(index);
			IntegralValues integral = (IntegralValues)
						matReactions.elementAt(reactionIndex);
			String[] eva = new String[integral.evaluationNames.size()];
			for (int i=0;
					i<integral.evaluationNames.size();
					i++) {
				eva[i] = (String)integral.evaluationNames.elementAt(i);
			}
			return eva;
		}else
			return new String[] {"No evaluation available"};
	}

	/**
	 * Lists reaction names in file order; position i is the reactionIndex the other getters take.
	 * An unknown material gives one placeholder entry, so callers always get at least one element.
	 */
	public static String[] getAvailableReactions(
			MaterialId materialId){
		if(!dataLoaded)
			loadData();
		int index = materials.indexOf(materialId);
		if(index!=-1) {
			Vector matReactions = (Vector)reactions.elementAt(index);
			String[] reacs = new String[matReactions.size()];
			for (int i=0; i<reacs.length; i++) {
				reacs[i] = ((IntegralValues)
						(matReactions.elementAt(i))).reaction;
			}
			return reacs;
		}else
			return new String[] {"No reaction available"};
	}

	/**
	 * Returns the shared array itself, so a caller writing into it changes the header for every
	 * later caller.
	 */
	public static String[] getHeader() {
		return IntegralData.header;
	}

	/**
	 * May return null when integral.inf cannot be found or read, since loadInfos then leaves infos
	 * unset.
	 */
	public static String getIntegralInformation(){
		if(!infosLoaded)
			loadInfos();
		return infos;
	}

	/**
	 * Returns the stored row itself, not a copy, so changing the array changes what later calls
	 * see. For an unknown material it returns five entries, with index 0 left at 0.0 and 1 to 4
	 * set to NaN, instead of the six a loaded row has.
	 */
	public static double[] getValues(MaterialId materialId,
			int reactionIndex, int evaIndex) {
		if(!dataLoaded)
			loadData();
		double[] values = null;
		int index = materials.indexOf(materialId);
		if(index!=-1){
			Vector matReactions = (Vector)reactions.elementAt(index);
			IntegralValues integral = (IntegralValues)
						matReactions.elementAt(reactionIndex);
			values = integral.values[evaIndex];
		} else {
			values = new double[5]; 
			for (int i=1; i<5; i++) {
				values[i] = Double.NaN;
			}
		}
		return values;
	}

	/**
	 * Reads the whole resource into memory, then walks a tokenizer that also returns delimiters,
	 * so tabs carry structure. A record beginning with a symbol starts a material, a tab followed
	 * by a name starts a new reaction of that material, and two tabs add another evaluation to the
	 * current reaction. For example a record for 45-Rh-105 with reaction R1 and evaluation E1,
	 * followed by a record starting with two tabs and E2, gives one material whose reaction R1
	 * holds E1 and E2.
	 */
	private static void loadData(){
		// integral, _values and _evaNames collect the reaction being read; _reactions collects the
		// reactions of the current material until that material is closed.
		IntegralValues integral = new IntegralValues();
		materials = new Vector();
		reactions = new Vector();
		int nbread;
		StringBuffer sbuffer;
		byte[] buffer = new byte[4000];
		Vector _values = new Vector();
		Vector _evaNames = new Vector();
		Vector _reactions = new Vector();
		try {
			sbuffer = new StringBuffer(9500);

			InputStream in = IntegralData.class
					.getResourceAsStream("/" + DATA_FILE);

			// A null stream means the resource is absent; the method then returns with empty
			// vectors and dataLoaded still false.
			if( in == null ) {
				logger.error("IntegralData.loadData : can't find "
						+ DATA_FILE);
				return;
			}
			while ((nbread = in.read(buffer)) != -1) {
				sbuffer.append(new String(buffer, 0, nbread));
			}
			in.close();

			// The true flag makes delimiters come back as tokens, which is what lets the parser
			// tell column gaps and record starts apart.
			StringTokenizer t = new
					StringTokenizer(sbuffer.toString()," \t\n\r\f",true);
			try {
				// The first record is read before the loop because it opens the first material and
				// reaction that later records are compared with.
				MaterialId materialId = readSYMAN(t);
				materials.add(materialId);
				// Skips the single delimiter after the symbol; the same is done before the
				// evaluation name, so these fields must be separated by exactly one delimiter.
				t.nextToken();
				String reaction = t.nextToken();
				t.nextToken();
				String eva = t.nextToken();
				double[] values = readValues(t);
				_evaNames.add(eva);
				_values.add(values);
				while(t.hasMoreElements()){
					String token = t.nextToken();
					// Blank characters between records are dropped; if the input ends here, the
					// last token is ignored and the open reaction is closed after the loop.
					while(t.hasMoreElements() &&
							(token.equals(" ") ||
							token.equals("\n") ||
							token.equals("\r"))) {
						token = t.nextToken();
					}
					if(!t.hasMoreElements())
						break;
					if(token.equals("\t")){//we continue for the same reac
						token = t.nextToken();
						if(token.equals("\t")){//we continue for the same eva
							eva = t.nextToken();
							values = readValues(t);
							_evaNames.add(eva);
							_values.add(values);
						} else {//we clean up for a new reaction
							integral.reaction=reaction;
							integral.evaluationNames = _evaNames;
							integral.values =
									new double[_values.size()][];
							for(int i=0;i<_values.size();i++){
								integral.values[i] = (double[])
										_values.elementAt(i); 
							}
							_reactions.add(integral);
							_values = new Vector();
							_evaNames = new Vector();
							integral = new IntegralValues();
							reaction = token;
							t.nextToken();
							eva = t.nextToken();
							values = readValues(t);
							_evaNames.add(eva);
							_values.add(values);
						}
					}else{
						while(token.equals(" ") ||
								token.equals("\n") ||
								token.equals("\t") ||
								token.equals("\r") ||
								token.equals("\f")) {
							token = t.nextToken();
						}
						// A record not starting with a tab begins with a symbol. A new material
						// closes the current reaction and material; if the id is already in
						// materials, nothing is closed, the record's reaction name replaces the
						// current one and its evaluation joins the open reaction.
						materialId = readSYMAN(t,token);
						if(materials.indexOf(materialId)==-1){
							integral.reaction=reaction;
							integral.evaluationNames = _evaNames;
							integral.values =
									new double[_values.size()][];
							for(int i=0;i<_values.size();i++){
								integral.values[i] = (double[])
										_values.elementAt(i); 
							}
							_reactions.add(integral);
							reactions.add(_reactions);
							_reactions = new Vector();
							_values = new Vector();
							_evaNames = new Vector();
							integral = new IntegralValues();
							materials.add(materialId);
						}
						t.nextToken();
						reaction = t.nextToken();
						t.nextToken();
						eva = t.nextToken();
						values = readValues(t);
						_evaNames.add(eva);
						_values.add(values);
					}
				}
				// Closes the last reaction, then appends the last material's reaction list, so
				// reactions ends with the same length as materials.
				integral.reaction=reaction;
				integral.evaluationNames = _evaNames;
				integral.values = (double[][]) _values.toArray(new double[_values.size()][]);
				_reactions.add(integral);
				reactions.add(_reactions);
				dataLoaded = true;
			} catch (NoSuchElementException e) {
				JOptionPane.showMessageDialog(null,
						"Problem while reading " + DATA_FILE,
						"Janus - Integral Information",
						JOptionPane.ERROR_MESSAGE);
			}
		} catch(IOException e){
			JOptionPane.showMessageDialog(null,
					"Problem while loading " + DATA_FILE,
					"Janus - Integral Information",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reads integral.inf whole into infos; on a missing file or an IOException, infosLoaded stays
	 * false, so the next getIntegralInformation call tries again.
	 */
	private static void loadInfos() {
		int nbread;
		StringBuffer sbuffer = null;
		byte[] buffer = new byte[4000];
		try {
			sbuffer = new StringBuffer(9500);

			InputStream in = IntegralData.class
					.getResourceAsStream("/" + INFO_FILE);

			if( in == null ) {
				logger.error("IntegralData.loadData : can't find "
						+ INFO_FILE);
				return;
			}
			while ((nbread = in.read(buffer)) != -1) {
				sbuffer.append(new String(buffer, 0, nbread));
			}
			in.close();

			infos =  sbuffer.toString();
			infosLoaded = true;
		}catch(IOException e){
			JOptionPane.showMessageDialog(null,
					"Problem while loading " + INFO_FILE,
					"Janus - Integral Information",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Prints the values of evaluation 2 of reaction 1 for the material readSYMAN builds from
	 * 45-Rh-105.
	 */
	public static void main(String[] args) {
		System.out.println(java.util.Arrays.toString(IntegralData.getValues(
				new IsotopeMaterialId(45,60,0),1,2)));
	}

	/**
	 * Skips leading delimiter tokens, then parses the symbol starting at the first real token.
	 */
	private static MaterialId readSYMAN(StringTokenizer t){
		String token;
		token = t.nextToken();
		while(token.equals(" ") ||
				token.equals("\n") ||
				token.equals("\t") ||
				token.equals("\r") ||
				token.equals("\f")) {
			token = t.nextToken();
		}
		return readSYMAN(t,token);
	}

	/**
	 * Rebuilds a symbol such as 45-Rh-105 that spaces may have split into several tokens. With at
	 * most one dash in first, the next token is added, and a third one when that ends in a dash;
	 * with two dashes, a second token is added only if first ends in a dash. The joined text is
	 * then split on spaces and dashes into Z, element and A.
	 */
	private static MaterialId readSYMAN(
			StringTokenizer t, String first){
		String second = "";
		String third = "";
		boolean natural = false;
		int state = 0;

		while(first.equals(" ") ||
				first.equals("\n") ||
				first.equals("\t") ||
				first.equals("\r") ||
				first.equals("\f")) {
			first = t.nextToken();
		}
		// the symbol may be spread over several space separated tokens
		if(first.indexOf("-") ==
				first.lastIndexOf("-")){
			second = t.nextToken();
			while(second.equals(" ")){
				second = t.nextToken();
			}
			if(second.charAt(second.length()-1)=='-'){
				third = t.nextToken();
				while(third.equals(" ")){
					third = t.nextToken();
				}
			}
		}else{
			if(first.charAt(first.length()-1)=='-'){
				second = t.nextToken();
				while(second.equals(" ")){
					second = t.nextToken();
				}
			}
		}

		String syman = first+second+third;
		// A trailing m marks state 1, so 45-Rh-105m gives an isotope in state 1.
		if(syman.charAt(syman.length()-1)=='m'){
			syman = syman.substring(0,syman.length()-1);
			state = 1;
		}

		StringTokenizer t2 = new StringTokenizer(syman," -");
		int z = Integer.parseInt(t2.nextToken());
		t2.nextToken(); //symbole
		int a =	Integer.parseInt(t2.nextToken());
		// A mass of 0 gives a natural material of element Z; otherwise the isotope takes Z and A
		// minus Z, so 45-Rh-105 becomes IsotopeMaterialId(45, 60, 0).
		if (a==0)
			return new NaturalMaterialId(z);
		else
			return new IsotopeMaterialId(z,a-z,state);
	}

	/**
	 * Reads six numbers whose exponent follows the mantissa without an E: 1.5+2 becomes 1.5E+2,
	 * that is 150.0, and 3.2-4 becomes 3.2E-4; a sign at position 0 stays part of the number.
	 * Leading delimiters, tabs included, are skipped first, so the first column cannot be left
	 * empty.
	 */
	private static double[] readValues(StringTokenizer t){
		double[] values = new double[NB_DATA_COLUMNS];
		String token = t.nextToken();
		while(token.equals(" ") ||
				token.equals("\n") ||
				token.equals("\t") ||
				token.equals("\r") ||
				token.equals("\f")) {
			token = t.nextToken();
		}
		for (int i=0; i<NB_DATA_COLUMNS; i++) {
			// A tab where a value is expected means an empty column; it reads as NaN, and only one
			// token is consumed.
			if(token.equals("\t")) {
				values[i] = Double.NaN;
			}else {
				if((token.indexOf("+")!=-1) && 
						(token.indexOf("+")!=0))
					values[i] = Double.parseDouble(
							token.substring(0,token.indexOf("+") ) + "E" +
							token.substring(token.indexOf("+"),
									token.length()) );
				else if ( ( token.indexOf("-")!=-1 ) && 
						( token.indexOf("-")!=0 ) )
					values[i] = Double.parseDouble(
							token.substring(0,token.indexOf("-") ) + "E" +
							token.substring(token.indexOf("-"),token.length()));
				else{
					// the line may end before the last column
					if (i==NB_DATA_COLUMNS-1 && token.equals("\n")) {
						values[i] = Double.NaN;
						return values;
					}
					else values[i] = Double.parseDouble(token);
				}
				// After a number, the delimiter that ends it is consumed here, and the next token
				// is taken below, skipping spaces, carriage returns and form feeds but not line
				// feeds.
				token = t.nextToken();
			}
			token = t.nextToken();
			while(token.equals(" ") ||
					token.equals("\r") ||
					token.equals("\f")) {
				token = t.nextToken();
			}
		}
		return values;
	}

	/**
	 * One reaction of a material: evaluationNames and values are parallel, so values[j] holds the
	 * six numbers of evaluation j.
	 */
	private static class IntegralValues {
		String reaction;
		Vector evaluationNames;
		double[][] values;
	}
}
