/*
 * JUnit 3 tests of RandomToolbox's argument checks and, by repeated sampling, of its value ranges.
 * Each test method builds its own data in separate blocks. The random tests loop past a fixed
 * count until every expected value has appeared. The boolean test checks that the observed share
 * of true stays within one percentage point of the requested percentage.
 */
package janus.tools;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/*
 * Tests of RandomToolbox.
 */
public class RandomToolboxTestCase extends TestCase {

	public RandomToolboxTestCase ( String name ) {
		super (name);
	}
	
	public RandomToolboxTestCase () {
		super ();
	}
	
	public static void main( String args[])
	{
		// Runs this class in the Swing JUnit runner, which takes the test class name as its
		// argument.
		new TestRunner().start( new String[]{ RandomToolboxTestCase.class.getName()});
	}

	public void setUp()
	{
	}
	
	public void testRandomElement() {
		final int NB_ITER = 100;
		{
			// set can't be empty
			try{
				RandomToolbox.randomElement( Collections.EMPTY_SET);
				fail( "empty set : should throw");
			} catch( IllegalArgumentException e){					
			}
		}
		
		{
			// all the set is returned
			Set s = new HashSet();
			// The set holds 15, 18, 21, 24 and 27.
			for( int i = 5 ; i < 10 ; i++)
				s.add( new Integer( i*3));
			Set remainings = new HashSet( s);
			// Makes at least NB_ITER draws and keeps drawing until every element has been returned
			// at least once, so the loop ends only after all five are seen.
			for( int i = 0 ; i < NB_ITER || (! remainings.isEmpty()) ; i++){
				Object r = RandomToolbox.randomElement( s);
				assertTrue( "r not in set", s.contains( r));
				remainings.remove( r);
			}
			assertTrue( "not all elements returned !", remainings.isEmpty());
		}
	}
	public void testRandomInt() {
		final int NB_ITER = 100;
		{
			// min <= max
			try{
				RandomToolbox.randomInt( 2, 0);
				fail( "min > max : should throw");
			} catch( IllegalArgumentException e){					
			}
		}
		{
			// min == max
			for( int i = 0 ; i < NB_ITER ; i++){
				// For i from 0 to 99, the only allowed result is i itself.
				int r = RandomToolbox.randomInt( i, i);
				assertEquals( "min == max", i, r); 
			}
		}
		{
			// min < max && max reached && min reached
			int min = 10;
			int max = 20;
			boolean minReached = false;
			boolean maxReached = false;
			// Drawing continues past NB_ITER until both bounds, 10 and 20, have come up, showing
			// that the range includes both ends.
			for( int i = 0 ; i < NB_ITER || (! minReached) || (! maxReached) ; i++){
				int r = RandomToolbox.randomInt( min, max);
				assertTrue( "r < min", min <= r);
				assertTrue( "ma < r", r <= max);
				if( r == min) minReached = true;
				if( r == max) maxReached = true;
			}
			assertTrue( "min not reached !", minReached);
			assertTrue( "max not reached !", maxReached);
		}
	}
	public void testRandomPercentage() {
		final int NB_ITER = 10000;
		{//percentage outside 0..100
			try{
				// Both -1 and 101 must be rejected, each just outside the range 0..100.
				RandomToolbox.randomBoolean( -1);
				fail( "percantage outside [0,100] (-1) : should throw");
			} catch( IllegalArgumentException e){					
			}
			try{
				RandomToolbox.randomBoolean( 101);
				fail( "percantage outside [0,100] (101) : should throw");
			} catch( IllegalArgumentException e){					
			}
		}
		{//12 % true
			int percent = 12;
			int nbTrues = 0;
			for( int i = 0 ; i < NB_ITER ; i++){
				boolean b = RandomToolbox.randomBoolean( percent);
				if( b) nbTrues++;
			}
			int delta = 1;// values must be in the [ percent-delta ; percent+delta ]% expected
			// With 10000 draws and 12% requested, the accepted count of true runs from
			// 10000*11/100 = 1100 to 10000*13/100 = 1300 inclusive.
			int nbTruesMin = NB_ITER * (percent - delta) / 100;
			int nbTruesMax = NB_ITER * (percent + delta) / 100;
			assertTrue( // msg
					"Expected "+percent+"% of true, was "+(nbTrues * 100 / NB_ITER)+"%" ,
					( nbTruesMin <= nbTrues) && ( nbTrues <= nbTruesMax));
		}
	}


	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, matching the helper's loader.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
