/*
 * Shows the integral values that IntegralData holds for one material as a table inside an HTML or
 * plain Info document. The constructor builds the whole table once through getTable, which walks
 * reactions, then evaluations, then values by index. Later getInfo calls only format that stored
 * table and the shared text from integral.inf.
 */
package janus.database.endf;

import janus.data.DataLeaf;
import janus.data.DataLeafId;
import janus.database.MaterialId;
import janus.view.text.Info;
import janus.view.text.InfoHTML;
import janus.view.text.InfoProducer;

import java.util.Vector;

import javax.swing.JPanel;

public class MaterialIntegralData extends DataLeaf implements InfoProducer {

	public static final long serialVersionUID = 5350643909130537284L;

	public static final MaterialIntegralData.Id ID = new MaterialIntegralData.Id();

	/**
	 * Filled per instance when the object is built; it is null when integral.inf is absent, and
	 * fillInfo passes it on unchanged.
	 */
	private String presentationIntegralInformation = 
		IntegralData.getIntegralInformation();

	private String materialName;
	private String[][] tableContent;

	private static String defaultCss =
		"    body  {font-size: 10pt;" +
		"font-family: arial,serif}\n" +
		"table {" +
		"    border-collapse: collapse;" +
		"}\n" +
		"td {" +
		"       border-style:  solid;" +
		"    border-width: 1px;" +
		"    border-color: #CCC;" +
		"    padding: 2px;" +
		"    vertical-align: top;" +
		"}\n";

	/**
	 * Identifies this kind of leaf; equals treats every Id as equal to every other Id, so all
	 * instances stand for one kind.
	 */
	public static class Id extends DataLeafId {

		public static final long serialVersionUID = 5350643909130537284L;

		/**
		 * @return true if MaterialIntegralData implements the given interface
		 */
		public boolean isProducer( Class producerInterface ) {
			// True for any class or interface that MaterialIntegralData extends or implements,
			// such as InfoProducer.
			return producerInterface.isAssignableFrom( MaterialIntegralData.class );
		}

		public boolean equals(Object o) {
			if(o==this)
				return true;
			if(!(o instanceof MaterialIntegralData.Id))
				return false;
			MaterialIntegralData.Id oId = (MaterialIntegralData.Id)o;
			return true;
		}
		public String toString(){
			return "Integral data";
		}
	}

	/**
	 * Takes a snapshot: the table is read from IntegralData here and is not refreshed later, and
	 * the name comes from materialId.toString.
	 */
	public MaterialIntegralData(MaterialId materialId) {
		super(new MaterialIntegralData.Id());
		materialName = materialId.toString();
		tableContent = getTable(materialId);
	}

	public Info getInfo() {
		return getInfoHTML();
	}

	public Info getInfoRTF() {
		Info info = new Info( materialName + " integral data" );
		fillInfo(info);
		return info;
	}

	/**
	 * The style sheet draws the table borders; close is called only after fillInfo has added all
	 * content.
	 */
	public Info getInfoHTML() {
		InfoHTML info = new InfoHTML(materialName + " integral data", 
				defaultCss );
		fillInfo(info);
		info.close();
		return info;
	}

	private void fillInfo(Info info){
		info.addString("Integral data for nuclide "+
				materialName,"bold");
		info.addTable(tableContent);
		info.addSpace();
		info.addString(presentationIntegralInformation,"italic");
	}

	public JPanel getPropertyEditor() {
		return null;
	}

	/**
	 * Row 0 holds the header and row 1 is blank; then each reaction gives one row per evaluation,
	 * with the reaction name only on its first row, followed by a blank row. A material with two
	 * reactions of two and one evaluations thus gives 2 + 3 + 2 = 7 rows.
	 */
	private String[][] getTable(MaterialId materialId) {
		Vector tmpData = new Vector();
		int nb_columns = IntegralData.getHeader().length;
		String[] row = new String[nb_columns];
		for (int j=0; j<nb_columns; j++) {
			row[j] = IntegralData.getHeader()[j];
		}
		tmpData.add(row);
		row = new String[nb_columns];
		for (int j=0; j<nb_columns; j++) {
			row[j] = " ";
		}
		tmpData.add(row);

		String[] reactions = IntegralData.getAvailableReactions(materialId);
		for (int i=0; i<reactions.length; i++) {
			String[] evaluations =
					IntegralData.getAvailableEvaluations(materialId, i);
			for (int j=0; j<evaluations.length; j++) {
				row = new String[nb_columns];
				double[] values = IntegralData.getValues(materialId, i, j);
				if(j==0)
					row[0] = reactions[i];
				else 
					row[0] = "   ";
				row[1] = evaluations[j];
				// values[0] is not shown: values[1] to values[5] fill columns 2 to 6, and NaN
				// prints as a dash. For an unknown material, the five-entry fallback from
				// getValues fills columns 2 to 5 only, so column 6 stays null.
				for (int k=1; k<values.length; k++) {
					if(!Double.isNaN(values[k])){
						row[1+k]	= String.valueOf(values[k]);
					}else{
						row[1+k] = "  -";
					}
				}
				tmpData.add(row);
			}
			row = new String[nb_columns];
			for (int j=0; j<nb_columns; j++) {
				row[j] = " ";
			}
			tmpData.add(row);
		}
		// Copies the collected rows into a rectangular array of nb_columns cells each.
		String[][] result = new String[tmpData.size()][nb_columns];
		for (int l=0; l<tmpData.size(); l++) {
			row = (String[])tmpData.get(l);
			for (int c=0; c<nb_columns; c++) {
				result[l][c] = row[c];
			}
		}
		return result;
	}
}
