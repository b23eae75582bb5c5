/*
 * Unit tests for MaterialIdCriteria that set one or two criteria and check whether sample material
 * ids match. Most cases go through assertMatch, which takes one optional argument per setter,
 * applies only the non-null ones to a fresh criteria, and compares materialIdMatch with the
 * expected result. The sample ids cover a natural element, ground and excited isotopes, a compound
 * and a special id, so each criterion meets kinds it should and should not accept. testSetters
 * separately checks which strings the Z string setter rejects.
 */
package janus.database.search;

import janus.database.CompoundMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.SpecialMaterialId;

import junit.framework.TestCase;

/**
 * A MaterialIdCriteria must be able to do things like "any compound", etc.
 * Since some of the stuff is a bit complex, this must be tested separately.
 */
public class MaterialIdCriteriaTestCase extends TestCase
{

	/**
	 * Shared sample ids; the match cases expect FE56 to have Z 26 and A 56, and the two americium
	 * ids to differ only in state, 1 versus 2.
	 */
	private static final MaterialId FE0 = new NaturalMaterialId(26);
	private static final MaterialId FE56 = new IsotopeMaterialId(26, 30, 0);
	private static final MaterialId AM242M = new IsotopeMaterialId(95, 147, 1);
	private static final MaterialId AM242N = new IsotopeMaterialId(95, 147, 2);
	private static final MaterialId ANTI_KAON = new IsotopeMaterialId(0, 0, 0);
	/**
	 * Compound ids; the cases expect BNZ to match the Z strings 6 and C, but not the A string 6.
	 */
	private static final MaterialId BNZ = new CompoundMaterialId(6, "BNZ");
	private static final MaterialId POLYETHYLENE = new CompoundMaterialId(1,
																"PLE");
	/**
	 * Special id; among the criteria tried here, only its special code ELEM/MASS is expected to
	 * match it, while Z, A, compound and natural criteria all fail.
	 */
	private static final MaterialId ELEM = SpecialMaterialId.EXFOR_ELEM_MASS;

	/**
	 * Used only by testSetters; assertMatch builds its own local criteria, so match cases never
	 * share state with this field.
	 */
	private MaterialIdCriteria  crit    = null;


	/**
	 * JUnit calls this before each test method, so testSetters starts from an empty criteria.
	 */
	public void setUp() 
	{
		crit = new MaterialIdCriteria();
	}

	
	public void testValid() 
	{
		// match Z:
		assertMatch(FE0, true, new Integer(26), null, null, null, null,
											null, null, null, null, false);
		assertMatch(FE0, false, new Integer(27), null, null, null, null,
											null, null, null, null, false);
		assertMatch(FE56, true, new Integer(26), null, null, null, null,
											null, null, null, null, false);
		assertMatch(FE56, false, new Integer(27), null, null, null, null,
											null, null, null, null, false);
		assertMatch(BNZ, false, new Integer(26), null, null, null, null,
											null, null, null, null, false);
		assertMatch(ELEM, false, new Integer(26), null, null, null, null,
											null, null, null, null, false);
		// match ZString:
		assertMatch(FE0, true, null, "26 ", null, null, null, null, null, 
											null, null, false);
		// Z strings are trimmed and read either as a number or as an element symbol in any case,
		// so "  Fe " and "FE" both match iron.
		assertMatch(FE0, true, null, "  Fe ", null, null, null, null, null, 
											null, null, false);
		assertMatch(FE56, true, null, "FE", null, null, null, null, null, 
											null, null, false);
		assertMatch(BNZ, true, null, "C", null, null, null, null, null, null,
											null, false);
		assertMatch(BNZ, true, null, "6", null, null, null, null, null, null,
											null, false);
		// setZString accepts 666, since assertMatch asserts the setter returned true, yet no id
		// here has that Z, so BNZ is rejected.
		assertMatch(BNZ, false, null, "666", null, null, null, null, null, 	
												null, null, false);
		// match A:
		assertMatch(FE0, false, null, null, new Integer(56), null, null, null, 
											null, null, null, false);
		assertMatch(FE0, false, null, null, new Integer(57), null, null, null, 
											null, null, null, false);
		assertMatch(FE56, true, null, null, new Integer(56), null, null, null, 
											null, null, null, false);
		assertMatch(FE56, false, null, null, new Integer(57), null, null, null,
											null, null, null, false);
		assertMatch(BNZ, false, null, null, new Integer(56), null, null, null, 
											null, null, null, false);
		assertMatch(ELEM, false, null, null, new Integer(56), null, null, null,
											null, null, null, false);
		// match AString:
		assertMatch(FE0, false, null, null, null, "56 ", null, null, null, 
											null, null, false);
		// For the natural element the A strings 0 and Nat match, while 56 does not.
		assertMatch(FE0, true, null, null, null, "0", null, null, null, 
											null, null, false);
		assertMatch(FE0, true, null, null, null, "Nat", null, null, null, 
											null, null, false);
		// The A string 6 does not match BNZ even though the Z string 6 does.
		assertMatch(BNZ, false, null, null, null, "6", null, null, null, 
											null, null, false);
		assertMatch(BNZ, false, null, null, null, "666", null, null, null, 
											null, null, false);
		// match state:
		assertMatch(AM242M, true, null, null, null, null, new Integer(1), null,
											null, null, null, false);
		assertMatch(AM242M, false, null, null, null, null, new Integer(2), 
											null, null, null, null, false);
		assertMatch(AM242N, false, null, null, null, null, new Integer(1), 
											null, null, null, null, false);
		assertMatch(AM242N, true, null, null, null, null, new Integer(2), 
											null, null, null, null, false);
		// match state string:
		assertMatch(FE0, false, null, null, null, null, null, "0", null, 
											null, null, false);
		assertMatch(AM242M, true, null, null, null, null, null, "1", null,
											null, null, false);
		assertMatch(AM242M, false, null, null, null, null, null, "2", null,
											null, null, false);
		assertMatch(AM242N, false, null, null, null, null, null, "1", null,
											null, null, false);
		assertMatch(AM242N, true, null, null, null, null, null, "2", null,
											null, null, false);
		// match compound code:
		assertMatch(FE0, false, null, null, null, null, null, null, "BNZ", 
											null, null, false);
		// A compound code is expected to match only a compound id: even the text FE0 does not
		// match FE0.
		assertMatch(FE0, false, null, null, null, null, null, null, "FE0", 
											null, null, false);
		assertMatch(FE56, false, null, null, null, null, null, null, "BNZ", 
											null, null, false);
		assertMatch(AM242M, false, null, null, null, null, null, null, "BNZ", 
											null, null, false);
		assertMatch(AM242M, false, null, null, null, null, null, null, 
											"AM242M", null, null, false);
		assertMatch(ELEM, false, null, null, null, null, null, null, "BNZ",
											null, null, false);
		assertMatch(BNZ, true, null, null, null, null, null, null, "BNZ",
											null, null, false);
		// Compound codes are compared exactly: unlike Z strings, surrounding blanks make BNZ fail
		// to match.
		assertMatch(BNZ, false, null, null, null, null, null, null, " BNZ  ",
											null, null, false);
		// match special code:
		assertMatch(ELEM, true, null, null, null, null, null, null, null, 
											"ELEM/MASS", null, false);
		assertMatch(ELEM, false, null, null, null, null, null, null, null, 
											"MANY", null, false);
		assertMatch(ELEM, false, null, null, null, null, null, null, 
											null, "FPROD", null, false);
		// match "special" code NATURAL
		assertMatch(FE0, true, null, null, null, null, null, null, null,
											null, Boolean.TRUE, false);
		assertMatch(FE56, false, null, null, null, null, null, null, null,
											null, Boolean.TRUE, false);
		assertMatch(FE56, false, null, null, null, null, null, null, null,
											null, Boolean.FALSE, false);
		assertMatch(AM242M, false, null, null, null, null, null, null, null,
											null, Boolean.TRUE, false);
		assertMatch(AM242M, false, null, null, null, null, null, null, null,
											null, Boolean.FALSE, false);
		assertMatch(BNZ, false, null, null, null, null, null, null, null,
											null, Boolean.TRUE, false);
		assertMatch(BNZ, false, null, null, null, null, null, null, null,
											null, Boolean.FALSE, false);
		assertMatch(ELEM, false, null, null, null, null, null, null, null,
											null, Boolean.TRUE, false);
		assertMatch(ELEM, false, null, null, null, null, null, null, null,
											null, Boolean.FALSE, false);
		assertMatch(FE0, false, null, null, null, null, null, null, null,
											null, Boolean.FALSE, false);
		// combine Z with the natural flag:
		assertMatch(FE0, true, new Integer(26), null, null, null, null, null,
											null, null, null, true);
		assertMatch(FE56, false, new Integer(26), null, null, null, null, null,
											null, null, null, true);
		assertMatch(AM242N, false, new Integer(27), null, null, null, null, 
											null, null, null, null, false);
		assertMatch(BNZ, false, new Integer(27), null, null, null, null, null, 
											null, null, null, false);
		assertMatch(ELEM, false, new Integer(27), null, null, null, null, null,
											null, null, null, false);
	}

	public void testError() 
	{
	}

	/**
	 * setZString returns false for text it cannot read as an integer Z or an element symbol, such
	 * as decimals or XX.
	 */
	public void testSetters() 
	{
		assertTrue(crit.setZString("1"));
		assertFalse(crit.setZString("1."));
		assertFalse(crit.setZString("1.0"));
		assertFalse(crit.setZString("XX"));
	}


	/**
	 * An argument left null, or naturalFlag false, leaves that criterion unset; the message
	 * records the expected outcome and each criterion applied, so a failing case names itself.
	 */
	private void assertMatch(MaterialId matId, boolean expected,
									Integer Z, String ZStr, Integer A,
									String AStr, Integer state,
									String stateStr, String compound,
									String special, Boolean natural,
									boolean naturalFlag)
	{
		StringBuffer message = new StringBuffer();
		message.append(matId.toShortString());
		if (expected) 
			message.append(" must match ");
		else
			message.append(" must NOT match ");
		// A new local criteria per call keeps settings from earlier cases out of this one.
		MaterialIdCriteria crit = new MaterialIdCriteria();
		if (Z != null)
		{
			crit.setZ(Z);
			message.append("Z = " + Z.toString());
		}
		if (ZStr != null) 
		{
			// The string setters report whether they accepted the text, so a rejected string fails
			// here before matching is tried.
			assertTrue(crit.setZString(ZStr));
			message.append("ZStr = " + ZStr);
		}
		if (A != null) 
		{
			crit.setA(A);
			message.append("A = " + A.toString());
		}
		if (AStr != null) 
		{
			assertTrue(crit.setAString(AStr));
			message.append("AStr = " + AStr);
		}
		if (state != null) 
		{
			crit.setState(state);
			message.append("state = " + state.toString());
		}
		if (stateStr != null) 
		{
			assertTrue(crit.setStateString(stateStr));
			message.append("stateStr = " + stateStr);
		}
		if (compound != null) 
		{
			crit.setCompoundCode(compound);
			message.append("compound = " + compound);
		}
		if (special != null) 
		{
			crit.setSpecialCode(special);
			message.append("special = " + special);
		}
		if (natural != null) 
		{
			crit.setNatural(natural);
			message.append("natural = " + natural.toString());
		}
		if (naturalFlag) 
		{
			crit.setNatural();
			message.append("naturalFlag");
		}
		// When several criteria are set, as in the natural-flag cases, the id must satisfy all of
		// them to count as a match.
		assertEquals(message.toString(), expected,
								crit.materialIdMatch(matId));
	} // assertMatch
}
