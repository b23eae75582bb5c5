/*
 * Turns an EXFOR reaction string into an EXFOR_Reaction tree. Every entry point first rejects
 * strings that contain spaces. A string that starts with '(' is split by
 * EXFOR_BIBCodeParserSupport into a left side, an operator and a right side. Each side is parsed
 * again, and the parts are joined into an EXFOR_ReactionCombination. Any other string is cut into
 * up to nine subfields at '(', ',' and ')'. Its quantity part is then matched against the quantity
 * dictionary, with trailing general modifiers stripped one at a time until a match is found.
 * Target and product materials are resolved through EXFOR_DatabaseIdConverter before an
 * EXFOR_ReactionImpl is built.
 */
package janus.format.exfor.data.reaction;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.quantities.DicModifierCodes;
import janus.data.dictionaries.quantities.DicNewQuantityCodes;
import janus.data.dictionaries.quantities.ModifierCode;
import janus.data.dictionaries.quantities.NewQuantityCode;
import janus.database.MaterialId;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.EXFOR_BIBCodeParserSupport;
import janus.tools.StringToolbox;

import java.util.Arrays;

/**
 * Holds only static methods; the private constructor stops callers from creating instances.
 */
public class EXFOR_ReactionParser {
	/**
	 *  Reaction codes parser
	 */
	private EXFOR_ReactionParser() {
	}

	/**
	 * Check that no space are still present in the reaction code string
	 * @param reactionStr
	 */
    private static void check(String reactionStr) throws EXFOR_Exception {
        int length = reactionStr.length();

        // Runs on both simple and combined strings, so a single space anywhere, even inside a
        // nested part, fails the whole parse.
        for (int i = 0; i < length; i++) {
            if (reactionStr.charAt(i) == ' ')
                throw new EXFOR_Exception("Bad reaction (spaces) : [" + reactionStr + "]");
        }

        return;
    }

	/**
	 * @param reactionStr exforString of EXFOR_Reaction to match
	 * @return the reaction code corresponding to exforString
	 * @throws EXFOR_Exception if the exfor string is invalid or SF6 is missing
	 */
	public static EXFOR_Reaction parse(ArcDicProvider dicProvider, String reactionStr) throws EXFOR_Exception {
		// SF6 is required by default, so "26-FE-54(N,EL)" with no quantity field throws.
		return parse(dicProvider, reactionStr, true);
	}

	/**
	 * @param reactionStr exforString of EXFOR_Reaction to match
	 * @param sf6Required
	 * @return the reaction code corresponding to exforString
	 * @throws EXFOR_Exception if the exfor string is invalid, or if sf6Required is <code>true</code>
	 * and SF6 is missing
	 */
	public static EXFOR_Reaction parse(ArcDicProvider dicProvider, String reactionStr, boolean sf6Required) throws EXFOR_Exception {
		return parse(dicProvider, reactionStr, 0, sf6Required);
	}

	/**
	 * @param reactionStr exforString of EXFOR_Reaction to match
	 * @param recursiveLevel
	 * @param sf6Required
	 * @return
	 */
	private static EXFOR_Reaction parse(ArcDicProvider dicProvider, String reactionStr, int recursiveLevel, boolean sf6Required) throws EXFOR_Exception {
		check(reactionStr);

		// An empty string skips this test and reaches parseSimpleReactionCode, which throws "Empty
		// reaction".
		if (reactionStr.length() > 0 && reactionStr.charAt(0) == '(')
			return parseCombinationReactionCode(dicProvider, reactionStr, recursiveLevel + 1, sf6Required);
		return parseSimpleReactionCode(dicProvider, reactionStr, sf6Required);
	}

	/**
	 * @param reactionStr
	 * 		exForString of EXFOR_Reaction to match
	 * @param recursiveLevel
	 * @param sf6Required
	 * @return
	 * 		the EXFOR_ReactionCombination corresponding to exforString
	 */
	private static EXFOR_Reaction parseCombinationReactionCode(ArcDicProvider dicProvider, String reactionStr, int recursiveLevel,
			boolean sf6Required) throws EXFOR_Exception {
		// The depth passed in tells parseCombination which nesting level of brackets it is
		// splitting.
		EXFOR_BIBCodeParserSupport.Combination c = EXFOR_BIBCodeParserSupport.parseCombination(reactionStr, recursiveLevel);

		String leftHandSide = c.left;
		String operator = c.middle;
		String rightHandSide = c.right;

		// Each side goes through the public overload again, so a side that itself starts with '('
		// is split as a further combination.
		EXFOR_Reaction leftReaction = parse(dicProvider, leftHandSide, sf6Required);
		EXFOR_Reaction rightReaction = parse(dicProvider, rightHandSide, sf6Required);

		// operator codes: + 1, - 2, * 3, / 4, // 5, = 6, , 7
		if(operator.equals("+"))
			return new EXFOR_ReactionCombination(reactionStr, leftReaction, 1, rightReaction);
		if(operator.equals("-"))
			return new EXFOR_ReactionCombination(reactionStr, leftReaction, 2, rightReaction);
		if(operator.equals("*"))
			return new EXFOR_ReactionCombination(reactionStr, leftReaction, 3, rightReaction);
		if(operator.equals("/"))
			return new EXFOR_ReactionCombination(reactionStr, leftReaction, 4, rightReaction);
		if(operator.equals("//"))
			return new EXFOR_ReactionCombination(reactionStr, leftReaction, 5, rightReaction);
		if(operator.equals("="))
			return new EXFOR_ReactionCombination(reactionStr, leftReaction, 6, rightReaction);
		if(operator.equals(","))
			return new EXFOR_ReactionCombination(reactionStr, leftReaction, 7, rightReaction);

		// Reached only when the middle part matches none of the seven listed operators.
		throw new EXFOR_Exception("Unknown operator [" + operator + "] in reaction combination");
	}

	/**
	 * @param reactionStr
	 * 		exforString of EXFOR_Reaction to match
	 * @param sf6Required
	 * @return
	 * 		the EXFOR_ReactionImpl corresponding to exforString
	 * @throws EXFOR_Exception
	 * 		if the string is empty, or if sf6Required is <code>true</code> and SF6 is missing
	 */
	private static EXFOR_Reaction parseSimpleReactionCode(ArcDicProvider dicProvider, String reactionStr, boolean sf6Required)
			throws EXFOR_Exception {
		String originalReactionStr = reactionStr;
		// Slots 0 to 8 hold SF1 to SF9; i is the 1-based number of the subfield being read.
		String[] sf = new String[9];
		int i = 1;

		if (reactionStr.length() <= 0)
			throw new EXFOR_Exception("Empty reaction");

		{
			boolean end = false;

			while (!end) {
				int j;

				// SF1 ends at '(', SF3 ends at ')', and every other subfield ends at ','. For
				// "26-FE-54(N,EL),,DA" this gives SF1 "26-FE-54", SF2 "N", SF3 "EL", SF4 null, SF5
				// null and SF6 "DA".
				switch (i) {
					case 1 :
						j = reactionStr.indexOf('(');
						break;
					case 3 :
						j = reactionStr.indexOf(')');
						break;
					default:
						j = reactionStr.indexOf(',');
						break;
				}

				if (j < 0) {
					// Running out of separators before SF6 (i of 5 or less) means the quantity
					// subfield is missing.
					if (i <= 5) {
						if (sf6Required)
							throw new EXFOR_Exception("Bad reaction, no SF6 : [" + originalReactionStr + "]");
					}

					// The last subfield takes all the remaining text. Its separator is never
					// found, so it is never cut.
					sf[i - 1] = reactionStr;
					end = true;
				} else {
					// A separator in the first position means an empty subfield, which is stored
					// as null rather than "".
					if (j > 0) {
						sf[i - 1] = reactionStr.substring(0, j);
					} else {
						sf[i - 1] = null;
					}

					// A separator that is the last character leaves nothing after it. This is an
					// error only while SF6 is still missing; otherwise parsing just stops.
					if (j < (reactionStr.length() - 1))
						reactionStr = reactionStr.substring(j + 1);
					else if (i <= 5 && sf6Required)
						throw new EXFOR_Exception("Bad reaction, no SF6 : [" + originalReactionStr + "]");
					else
						end = true;
				}

				i++;

				// Reading stops after nine subfields, whatever text is left.
				if (i > sf.length)
					end = true;
			}
		}

		// Sets every slot from the first unread subfield to the end to null. When all nine were
		// read, i is 10 and the range is empty.
		Arrays.fill(sf, i - 1, 9, null);

		// Joins SF5, SF6, SF7 and SF8 as "SF5,SF6[,SF7][,SF8]". For "70-YB-171(N,TOT),,SIG,,RAW"
		// this is ",SIG,,RAW".
		String quantity =
			(sf[4] == null? "": sf[4])
				+ ","
				+ sf[5]
				+ (sf[6] == null && sf[7] == null ? "" : ",")
				+ (sf[6] == null ? "" : sf[6])
				+ (sf[7] == null ? "" : ",")
				+ (sf[7] == null ? "" : sf[7]);
		NewQuantityCode quantityWithoutGlModifiers = null;
		String quantityWithoutGlModifiersString = quantity;
		String generalModifiers = "";

		{
			DicNewQuantityCodes dicNewQuantities = dicProvider.getNewQuantityCodes();
			DicModifierCodes dicModifiers = dicProvider.getModifierCodes();
			ModifierCode[] availableGlModifiers = dicModifiers.getGeneralModifiers();
			boolean more = true;

			while (more) {
				// Each pass either finds the current quantity in the dictionary or removes one
				// general modifier and tries again. The loop ends on a match or when nothing more
				// can be removed.
				if (dicNewQuantities.containsKey(quantity)) {
					quantityWithoutGlModifiers = dicNewQuantities.getNewQuantityCode(quantity);
					more = false;
				} else {
					boolean genModRemoved = false;

					// Only strings with at least three commas, meaning SF8 is present, have
					// trailing general modifiers stripped; ",SIG" is never cut.
					if (StringToolbox.count(quantity, ',') >= 3) {
						for (int k = 0; k < availableGlModifiers.length; k++) {
							String genMod = availableGlModifiers[k].getModifierCode();

							// A modifier can close SF8 itself (",RAW") or be the last one in a
							// slash list ("/MXW").
							if (quantity.endsWith("," + genMod) || quantity.endsWith("/" + genMod)) {
								genModRemoved = true;
								// Modifiers are prepended, so removing them from the end keeps
								// their original order. "REL/RAW/MXW" is stripped as MXW, then
								// RAW, then REL, and comes back as "REL/RAW/MXW".
								generalModifiers = genMod + (generalModifiers.length() > 0 ? "/" : "") + generalModifiers;
								quantity = quantity.substring(0, quantity.length() - (genMod.length() + 1));

								// Removing the last modifier of SF8 leaves empty fields behind.
								// For example ",SIG,,RAW" becomes ",SIG,," and then ",SIG".
								while (quantity.endsWith(","))
									quantity = quantity.substring(0, quantity.length() - 1);
								break;
							}
						}
					}

					// If no modifier could be removed, the loop stops and
					// quantityWithoutGlModifiers stays null.
					more = genModRemoved;
				}

				// Records the quantity as it stands after this pass, so the stripped text is kept
				// even when no dictionary entry matched.
				quantityWithoutGlModifiersString = quantity;
			}
		}

		MaterialId targetMaterialId = EXFOR_DatabaseIdConverter.SF1toMaterialId(dicProvider, sf[0]);
		MaterialId productMaterialId = null;

		// SF4 is optional; the product material is resolved only when that subfield was present.
		if (sf[3] != null)
			productMaterialId = EXFOR_DatabaseIdConverter.SF4toMaterialId(dicProvider, sf[3]);

		// The whole sf array and the input string are handed over, so SF values and the original
		// text stay available from the result.
		return new EXFOR_ReactionImpl(
			originalReactionStr,
			targetMaterialId,
			productMaterialId,
			sf,
			quantityWithoutGlModifiers,
			quantityWithoutGlModifiersString,
			generalModifiers);
	}
}
