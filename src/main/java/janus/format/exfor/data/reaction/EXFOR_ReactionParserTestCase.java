/*
 * Unit tests for EXFOR_ReactionParser that use the dictionaries from ArcDicResourceProvider.
 * Simple reaction strings are checked one subfield at a time against expected SF1 to SF9 values.
 * Combined strings are checked for their number of leaf reactions and for an exact round trip of
 * the text. Three cases check how trailing general modifiers are split off the quantity.
 */
package janus.format.exfor.data.reaction;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.format.exfor.EXFOR_Exception;

import java.util.List;

import junit.framework.TestCase;

public class EXFOR_ReactionParserTestCase extends TestCase {
/**
 * A single dictionary provider is shared by every test, and each parse call reads from it.
 */
private static ArcDicProvider dicProvider = ArcDicResourceProvider.INSTANCE;

	/**
	 * Checks the number of leaf reactions and that both the recomposed string and the stored
	 * string equal the input. Any parse exception fails the test with its message.
	 */
	private void testReaction(String str, int expectedNumberOfComponents) {
		try {
			EXFOR_Reaction reaction = EXFOR_ReactionParser.parse(dicProvider, str);
			List reactionComponents = reaction.getComponents();
	
			assertEquals("components count", expectedNumberOfComponents, reactionComponents.size());
	
			// A mismatch here means the parse dropped or reordered some text from the input.
			String recomposed = reaction.recomposeExforString();
	
			assertEquals("[" + str + "] recomposed into [" + recomposed + "]", str, recomposed);
	
			String exforString = reaction.getExforString();
	
			assertEquals("[" + str + "] kept this exforString [" + exforString + "]", str, exforString);
		} catch (EXFOR_Exception e) {
			fail(e.toString());
		}
	}

	public void testSimple() {
		String[] testReactionStrings =
			new String[] {
				"26-FE-54(N,EL),,DA",
				"26-FE-54(N,INL)6-C-12,PAR,DA",
				"26-FE-54(N,INL),PAR,DA",
				"26-FE-54(N,EL)6-C-0,,SIG",
				"26-FE-54(N,INL)6-C-12,PAR,SIG",
				"26-FE-54(N,EL)6-C-0,,DA",
				"26-FE-54(N,EL),,DA",
				"26-FE-54(N,EL)8-O-0,,DA",//8
				"26-FE-54(N,EL),,DA",
				"26-FE-54(N,INL)21-SC-45,PAR,SIG,G",
				"26-FE-54(N,G)37-RB-86-M,,SIG",
				"26-FE-54(N,G)37-RB-88,,SIG",
				"26-FE-54(N,G)39-Y-90-M,,SIG",
				"26-FE-54(N,INL)49-IN-115-M,,SIGS",
				"26-FE-54(N,2N)49-IN-114-M,,SIG",
				"26-FE-54(N,2N)53-I-126,,SIGS",
				"26-FE-54(N,A)11-NA-24,,SIG",
				"26-FE-54(N,P)15-P-32,,SIG",
				"26-FE-54(N,2N)25-MN-54,,SIG",
				"26-FE-54(N,A),,SIG",//20
				"26-FE-54(N,A),,DA",
				"26-FE-54(N,2N)37-RB-84-M,,SIG",
				"26-FE-54(N,2N)37-RB-84-G+M,,SIG/SUMS",
				"26-FE-54(N,2N)37-RB-86-G+M,,SIG/SUMS",
				"26-FE-54(N,A)35-BR-82-G+M,,SIG/SUM",
				"26-FE-54(N,P)36-KR-85-M,,SIG",
				"26-FE-54(N,P)36-KR-87,,SIG",
				"26-FE-54(N,TOT),,SIG",
				"26-FE-54(P,X)54-XE-136,CUM,SIG,,,EXPS",
				"26-FE-54(P,X)36-KR-82,CUM,SIG,,,EXP",//30
				"26-FE-54(P,X)36-KR-83-G,CUM/UND,SIG,,,EXP",
				"26-FE-54(P,X)36-KR-84,CUM,SIG,,,EXP",
				"26-FE-54(P,INL)90-TH-232,PAR,DA,P,,EXP",
				"26-FE-54(P,INL)92-U-238,PAR,DA,P,,EXP",
				"26-FE-54(P,INL)90-TH-232,PAR,DA,P,,EXP",//35
				"26-FE-54(P,INL)92-U-238,PAR,DA,P,,EXP",
				"70-YB-171(N,TOT),,SIG,,RAW"
			};

		// Row i holds the expected SF1 to SF9 of testReactionStrings[i], in the same order. The
		// "//8", "//20" and similar markers count the input entries from 1.
		String[][] expectedReactionSFs =
			new String[][] {
				new String[] { "26-FE-54", "N", "EL", null, null, "DA", null, null, null },
				new String[] { "26-FE-54", "N", "INL", "6-C-12", "PAR", "DA", null, null, null },
				new String[] { "26-FE-54", "N", "INL", null, "PAR", "DA", null, null, null },
				new String[] { "26-FE-54", "N", "EL", "6-C-0", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "INL", "6-C-12", "PAR", "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "EL", "6-C-0", null, "DA", null, null, null },
				new String[] { "26-FE-54", "N", "EL", null, null, "DA", null, null, null },
				new String[] { "26-FE-54", "N", "EL", "8-O-0", null, "DA", null, null, null },
				new String[] { "26-FE-54", "N", "EL", null, null, "DA", null, null, null },
				new String[] { "26-FE-54", "N", "INL", "21-SC-45", "PAR", "SIG", "G", null, null },
				new String[] { "26-FE-54", "N", "G", "37-RB-86-M", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "G", "37-RB-88", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "G", "39-Y-90-M", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "INL", "49-IN-115-M", null, "SIGS", null, null, null },
				new String[] { "26-FE-54", "N", "2N", "49-IN-114-M", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "2N", "53-I-126", null, "SIGS", null, null, null },
				new String[] { "26-FE-54", "N", "A", "11-NA-24", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "P", "15-P-32", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "2N", "25-MN-54", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "A", null, null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "A", null, null, "DA", null, null, null },
				new String[] { "26-FE-54", "N", "2N", "37-RB-84-M", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "2N", "37-RB-84-G+M", null, "SIG/SUMS", null, null, null },
				new String[] { "26-FE-54", "N", "2N", "37-RB-86-G+M", null, "SIG/SUMS", null, null, null },
				new String[] { "26-FE-54", "N", "A", "35-BR-82-G+M", null, "SIG/SUM", null, null, null },
				new String[] { "26-FE-54", "N", "P", "36-KR-85-M", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "P", "36-KR-87", null, "SIG", null, null, null },
				new String[] { "26-FE-54", "N", "TOT", null, null, "SIG", null, null, null },
				new String[] { "26-FE-54", "P", "X", "54-XE-136", "CUM", "SIG", null, null, "EXPS" },
				new String[] { "26-FE-54", "P", "X", "36-KR-82", "CUM", "SIG", null, null, "EXP" },
				new String[] { "26-FE-54", "P", "X", "36-KR-83-G", "CUM/UND", "SIG", null, null, "EXP" },
				new String[] { "26-FE-54", "P", "X", "36-KR-84", "CUM", "SIG", null, null, "EXP" },
				new String[] { "26-FE-54", "P", "INL", "90-TH-232", "PAR", "DA", "P", null, "EXP" },
				new String[] { "26-FE-54", "P", "INL", "92-U-238", "PAR", "DA", "P", null, "EXP" },
				new String[] { "26-FE-54", "P", "INL", "90-TH-232", "PAR", "DA", "P", null, "EXP" },
				new String[] { "26-FE-54", "P", "INL", "92-U-238", "PAR", "DA", "P", null, "EXP" },
				new String[] { "70-YB-171", "N", "TOT", null, null, "SIG", null, "RAW", null }
			};

		for (int i = 0; i < testReactionStrings.length; i++) {
			try {
				EXFOR_Reaction reaction = EXFOR_ReactionParser.parse(dicProvider, testReactionStrings[i]);
				List reactionComponents = reaction.getComponents();
				// A simple, non-bracketed string must yield exactly one component.
				assertEquals("components count", 1, reactionComponents.size());
				
				EXFOR_ReactionImpl reactionComponent0 = (EXFOR_ReactionImpl) reactionComponents.get(0);
		
				// getSF is 1-based, so getSF(j) is compared with column j - 1. For
				// "70-YB-171(N,TOT),,SIG,,RAW", getSF(8) must be "RAW" and getSF(9) must be null.
				for (int j = 1; j < 10; j++) {
					assertEquals("reaction(" + i + ").getSF(" + j + ")", expectedReactionSFs[i][j - 1], reactionComponent0.getSF(j));
				}
			} catch (EXFOR_Exception e) {
				fail(e.toString());
			}
		}
	}

	public void testCombinations() {
		// Two leaf reactions inside the inner brackets plus one on the right give three
		// components.
		testReaction("((26-FE-54(N,EL),,WID,,G)*(26-FE-54(N,G),,WID))/(26-FE-54(N,TOT),,WID)", 3);
		testReaction("(63-EU-151(N,G)63-EU-152,,RI)/(63-EU-151(N,G)63-EU-152,,SIG)", 2);
		testReaction("(94-PU-239(N,F),,SIG,,AV)/(92-U-235(N,F),,SIG,,AV)", 2);
	}

	public void testQuantity() {
		try {
			// ",SIG,,RAW" loses ",RAW" and its trailing commas, which leaves ",SIG" and the
			// modifier "RAW".
			EXFOR_Reaction reaction = EXFOR_ReactionParser.parse(dicProvider, "70-YB-171(N,TOT),,SIG,,RAW");
			assertEquals(",SIG", ((EXFOR_ReactionImpl) reaction).getQuantityWithoutGlModifiersString());
			assertEquals("RAW", ((EXFOR_ReactionImpl) reaction).getGeneralModifiers());
		} catch (EXFOR_Exception e) {
			fail(e.toString());
		}
		
		try {
			// The three modifiers are removed from the end one at a time but are reported in their
			// written order.
			EXFOR_Reaction reaction = EXFOR_ReactionParser.parse(dicProvider, "70-YB-171(N,TOT),,SIG,,REL/RAW/MXW");
			assertEquals(",SIG", ((EXFOR_ReactionImpl) reaction).getQuantityWithoutGlModifiersString());
			assertEquals("REL/RAW/MXW", ((EXFOR_ReactionImpl) reaction).getGeneralModifiers());
		} catch (EXFOR_Exception e) {
			fail(e.toString());
		}
		
		try {
			// Only BRS is expected to be split off. Stripping stops at ",SIG,,SN2/RS", and that
			// text is kept as the quantity.
			EXFOR_Reaction reaction = EXFOR_ReactionParser.parse(dicProvider, "70-YB-171(N,TOT),,SIG,,SN2/RS/BRS");
			assertEquals(",SIG,,SN2/RS", ((EXFOR_ReactionImpl) reaction).getQuantityWithoutGlModifiersString());
			assertEquals("BRS", ((EXFOR_ReactionImpl) reaction).getGeneralModifiers());
		} catch (EXFOR_Exception e) {
			fail(e.toString());
		}
	}
}
