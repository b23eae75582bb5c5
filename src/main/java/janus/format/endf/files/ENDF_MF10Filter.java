/*
 * Parses an MF10 section of an ENDF file, where a HEAD record gives the target ZA and a count NS,
 * followed by NS TAB1 subsections that each hold an activation cross section for one product. For
 * each product it stores the cross section and also a computed yield defined as that activation
 * cross section divided by the material's ENDF cross section. Everything is gathered in one
 * ActivationProductsNode and stored under the CROSS category with the MT number as reaction id.
 * ctx.beginMT must precede parsing, and ctx.endMT, called after the SEND record, supplies the
 * location for output.
 */
package janus.format.endf.files;

import janus.data.DataId;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.data.calculus.DataFunctionComputed;
import janus.data.calculus.DataFunctionLink;
import janus.data.calculus.DataFunctionRatio;
import janus.data.calculus.DataFunctionVirtual;
import janus.database.CategoryId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.endf.ReactionId;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.data.cross.ENDF_CrossSection;
import janus.format.endf.data.cross.activation.ActivationCrossSection;
import janus.format.endf.data.cross.activation.ActivationProductsNode;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.units.NuclearUnit;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ENDF_MF10Filter extends ENDF_FileFilter {
	
	/**
	 * Parse one section of the file.
	 */
	public void parseMT(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
		ctx.beginMT(MT);
			ENDF_HEAD head = ctx.in.parseHEAD(); // HEAD record
			double ZA = head.getZA();
			head.getAWR();
			head.getL1();
			int NS = head.getN1();
			ctx.statistic("NS=" + NS);
			ActivationProductsNode n = new ActivationProductsNode();
			Set productsSet = new HashSet();
			for (int i = 0; i < NS; i++) {
				ActivationCrossSection csData = parseSubsection(ctx, ZA, MT, i); // one TAB1 record
				MaterialId productId = csData.getProductId();
				boolean duplicated = false;
				// A repeated product is still added, but only after a warning, and its yield name
				// gets a suffix below.
				if (productsSet.contains(productId)) {
					ctx.warning("Activation cross section for " + productId + " already present");
					duplicated = true;
				} else {
					productsSet.add(productId);
				}
				n.addData(csData);
					
				RelativesRefs acCrossRefs = new RelativesRefs(); // AC_CS
				// The link path starts at the products node and goes to this subsection's cross
				// section, so the numerator follows the data just added.
				acCrossRefs.setDataIds(new DataId [] {ActivationProductsNode.ID, csData.getDataId()});
				RelativesRefs crossRefs = new RelativesRefs(); // ENDF_CS
				crossRefs.setDataIds(new DataId [] {ENDF_CrossSection.ID});
					
				DataFunctionVirtual num =
					new DataFunctionLink(acCrossRefs, csData.getXDimensions(), csData.getYUnit());
					
				// The denominator is the material's plain cross section in barns against energy in
				// eV.
				DataFunctionVirtual den =
					new DataFunctionLink(crossRefs,
								   new VariableDimension(Variable.E, NuclearUnit.ELECTRONVOLT),
								   NuclearUnit.BARN);
				String dataName = "Yield for " + productId.toString();
				// The suffix is 1-based: the third subsection (i = 2) gets " (#3)".
				if (duplicated) dataName += " (#" + (i + 1) + ")";
				DataFunctionComputed yieldData =
					new DataFunctionRatio(dataName,
									  num, den, 1.0);
					
				n.addData(yieldData);
			}
			// The SEND record closes the section and must be consumed before endMT fixes the
			// location.
			ctx.in.parseSEND();
		Location l = ctx.endMT();
		AbsoluteRefs refs = new AbsoluteRefs(ctx.currentRefs);
		refs.setCategoryId(CategoryId.CROSS);
		refs.setDatablockId(new ReactionId(MT));
		ctx.output.put(refs, n, ctx.currentENDFRefs, l);
	}
	
	private ActivationCrossSection parseSubsection(ENDF_FilterContext ctx, double ZA, int MT, int iSection) throws ENDF_Exception, IOException {
		ENDF_TAB1 tab = ctx.in.parseTAB1(); // one TAB1 record
		MaterialId productId;
		// A nonzero L1 carries the product ZA directly, with the final-state flag in L2.
		if (tab.getL1() != 0) {
			ctx.statistic("new format");
			int IZAP = tab.getL1();
			int LFSO = tab.getL2();
			productId = ENDF_DatabaseIdConverter.ZA2MaterialId(IZAP, LFSO);
		} else {
			ctx.statistic("old format");
			int LFS = tab.getL2();
			// The product ZA has to be derived from the target, the data type and the MT number;
			// the cast truncates, so 26056.0 becomes 26056.
			int ZATarget = (int) ZA;
			DataTypeId datatypeId = ctx.currentRefs.getDatatypeId();
			int IZAP = ENDF_DatabaseIdConverter.determineZAProduct(ZATarget, datatypeId, MT);
			productId = ENDF_DatabaseIdConverter.ZA2MaterialId(IZAP, LFS);

		}
		ActivationCrossSection result = new ActivationCrossSection(productId, iSection, tab);
		return result;
	}
	
}
