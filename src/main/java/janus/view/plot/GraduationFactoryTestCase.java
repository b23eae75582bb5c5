/*
 * Tests GraduationFactory.buildGraduation on linear, integer-linear and logarithmic scales, plus a
 * main method that prints graduations for a widening log range. Each test range is wrapped as a
 * ValueRange in electronvolts, turned into a Scale and passed to the private test(Scale, int)
 * helper. That helper checks the level count, that level sizes never shrink, the size bound and
 * that every tic lies inside the range. JUnit calls setUp before each test method, so log4j is
 * configured from a system property before the factory's debug output is produced.
 */
package janus.view.plot;

import janus.math.DoubleRange;
import janus.math.units.DoubleValue;
import janus.math.units.NuclearUnit;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import junit.framework.TestCase;

import org.apache.log4j.PropertyConfigurator;

public class GraduationFactoryTestCase extends TestCase {
    
    /**
     * Asserts nothing and only prints output for inspection: the max is multiplied by 5.5 on each
     * of 10 passes, so it grows from 8.83E-6 to about 224 eV and the range crosses several
     * decades.
     */
    public static void main(String[] argv) {
        DoubleRange dr = new DoubleRange(8.75E-6, 8.83E-6);
        double mult = 5.5;
        for( int i=0; i<10; i++) {
            dr = new DoubleRange( dr.getMin(), mult*dr.getMax());
        ValueRange vr = ValueRange.fromDoubleRange( dr, NuclearUnit.ELECTRONVOLT);
        Scale scale = new LogScale(vr);
        Graduation g = GraduationFactory.buildGraduation( scale, 10);
        System.out.println( dr);
        System.out.println( g);
        System.out.println();
        }
    }
       
    /**
     * The watched configuration file is re-read every 1000 ms; a RuntimeException while
     * configuring is printed rather than thrown, so the tests still run.
     */
    protected void setUp() throws Exception {
        System.out.println("setUp");
        System.out.println( System.getProperty("log4j.configuration"));
        try {
        	PropertyConfigurator.configureAndWatch( System.getProperty("log4j.configuration"), 1000L);
        } catch( RuntimeException e) {
            System.err.println("Can't setup Log4J : "+e.toString());
        }
    }

    /** Test a graduation.
     */
    private void test(Scale scale, int nbValuesMax) {
        String label = scale.toString()+" ";
        // Converted in electronvolts, the unit every test range is built with, so tic values can
        // be compared directly against the bounds.
        DoubleRange range = scale.getRange().doubleRange( NuclearUnit.ELECTRONVOLT);
        Graduation g = GraduationFactory.buildGraduation( scale, nbValuesMax);
        int nbLevels = g.getDetailLevelsCount();
        
        // Per the asserts here, an empty range must yield no levels and a single-point range
        // exactly one level holding one tic; the factory returns that single tic when min equals
        // max.
        if(range.isEmpty()) {
            assertTrue(label+"nbLevels != 0 ("+nbLevels+")", nbLevels==0);
            return;
        }
        if(range.isPoint()) {
            assertTrue(label+"nbLevels != 1 ("+nbLevels+")", nbLevels==1);
            int nbValues = g.getValuesCount(0);
            assertTrue(label+"nbValues != 1 ("+nbValues+")", nbValues==1);
            return;
        }
        assertTrue(label+"nbLevels >= 1 ("+nbLevels+")", nbLevels>=1);
        
        for(int iLevel=0; iLevel<nbLevels; iLevel++) {
            String labelLevel = "level #"+iLevel+" ";
            int nbValues = g.getValuesCount(iLevel);
            // Check each level contains no fewer values than previous :
            if(iLevel>0) {
                // Levels are ordered from coarse to fine, so each level must hold at least as many
                // values as the one before it.
                int nbValuesPreviousLevel = g.getValuesCount(iLevel-1);
                assertTrue(label+labelLevel+"nbValuesPreviousLevel <= nbValues", nbValuesPreviousLevel<=nbValues);
            }
            
            assertTrue(label+labelLevel+"nbValues > 0 ("+nbValues+")", nbValues>0);
            // The bound allows 20% over the requested maximum, truncated: 5 gives 6, 10 gives 12,
            // 50 gives 60 and 100 gives 120.
            int nbValuesMaxBound = (int)(nbValuesMax*1.2); // we accept 20% over nbValuesMax
            assertTrue(label+labelLevel+"nbValues <= nbValuesMax ("+nbValues+" , "+nbValuesMaxBound+")", 
                    nbValues<=nbValuesMaxBound);
            Iterator it = g.getDetailLevelValues(iLevel).iterator();
            while(it.hasNext()) {
            	Value val = (Value)it.next();
                double d = val.doubleValue( NuclearUnit.ELECTRONVOLT);
                assertTrue(label+labelLevel+"tic "+d+" out of range", range.isInRange(d));
            }
        }
    }

    /**
     * Runs the same scale against four different value limits, so each range is checked with both
     * coarse and fine level sizes.
     */
    private void test(Scale scale) {
        test(scale, 5);
        test(scale, 10);
        test(scale, 50);
        test(scale, 100);
    }
    
    /** Tests the linear graduations algorithm. 
     */
    public void testBuildLinGraduation() {
        // Linear scales tests:
        List rangesList = new ArrayList();
        rangesList.add( new DoubleRange(0.)); // just one point
        rangesList.add( new DoubleRange(1.)); // just one point, not zero
        rangesList.add( new DoubleRange(0.,10.));
        rangesList.add( new DoubleRange(0.,100.));
        rangesList.add( new DoubleRange(-100., 100.));
        rangesList.add( new DoubleRange(-100., -10.));
        // These spans are tiny next to their magnitude: about 5.2E-7 around 3.04 and about 3.0E-5
        // around 564.7, which forces very small steps.
        rangesList.add( new DoubleRange(3.0368628146103838, 3.0368633373103098));
        rangesList.add( new DoubleRange(564.6859792706256, 564.6860093932992));

        for(Iterator it=rangesList.iterator(); it.hasNext();) {
            DoubleRange range = (DoubleRange)it.next();
            ValueRange vr = ValueRange.fromDoubleRange( range, NuclearUnit.ELECTRONVOLT);
            Scale scale = new LinScale(vr);
            test( scale);
        }
    }

    /** Test linear integer graduations.
     */
    public void testBuildLinIntGraduation() {
        
        // Linear scales tests:
        List rangesList = new ArrayList();
        rangesList.add( new DoubleRange(0.)); // just one point
        rangesList.add( new DoubleRange(1.)); // just one point, not zero
        rangesList.add( new DoubleRange(0.,10.));
        rangesList.add( new DoubleRange(0.,100.));
        rangesList.add( new DoubleRange(-100., 100.));
        rangesList.add( new DoubleRange(-100., -10.));
        // The bounds are not whole numbers; for negative min and positive max the factory rounds
        // toward outside integers, giving -100 and 11.
        rangesList.add( new DoubleRange(-100.75, 10.33));

        for(Iterator it=rangesList.iterator(); it.hasNext();) {
            DoubleRange range = (DoubleRange)it.next();
            ValueRange vr = ValueRange.fromDoubleRange( range, NuclearUnit.ELECTRONVOLT);
            Scale scale = new LinIntScale(vr);
            // Integer scales are checked only with a limit of 10 values.
            test( scale, 10);
        }
    }

    /** Test the logarithms graduations algorithm.
     */
    public void testBuildLogGraduation() {
        
        // Logarithm scales tests:
        List rangesList = new ArrayList();
        rangesList.add( new DoubleRange(1.)); // just one point, not zero
        rangesList.add( new DoubleRange(1.,10.));
        rangesList.add( new DoubleRange(1.,100.));
        // Spans decades -90 to 90, which is 181 decades, so every tested limit takes the
        // decade-skipping branch; for example a limit of 5 gives a step of ceil(181/5) = 37
        // decades.
        rangesList.add( new DoubleRange(1.E-90, 1.E90)); // very wide range
        // Both bounds lie in the decade 10 to 100, so only sub-decade tics can appear.
        rangesList.add( new DoubleRange(55.29256184979323, 61.838178344812675));
        // The log-magnitude gap is about 0.48 - (-6.28) = 6.8 here and about 7.3 for the next
        // range, both under the factory's limit of 8, so these ranges are graduated rather than
        // rejected.
        rangesList.add( new DoubleRange(3.0368628146103838, 3.0368633373103098));
        rangesList.add( new DoubleRange(564.6859792706256, 564.6860093932992));
        
        for(Iterator it=rangesList.iterator(); it.hasNext();) {
            DoubleRange range = (DoubleRange)it.next();
            ValueRange vr = ValueRange.fromDoubleRange( range, NuclearUnit.ELECTRONVOLT);
            Scale scale = new LogScale(vr);
            test( scale);
        }
    }

   /** Test if getDetailLevelValues functionnality.
    */
   public void testDetailLevels() {
       // Builds a graduation by hand with levels of 2, 4 and 8 values and step values 1, 2 and 4,
       // then checks that getDetailLevelValuesArray returns each level's full size.
       List detailLevels = new ArrayList();
       List steps = new ArrayList();
       SortedSet set0 = new TreeSet();
       set0.add( new DoubleValue(0.,Unit.DIMENSIONLESS));
       set0.add( new DoubleValue(10.,Unit.DIMENSIONLESS));
       detailLevels.add( set0);
       steps.add( new Integer(1));
       
       SortedSet set1 = new TreeSet();
       set1.add( new DoubleValue(0.,Unit.DIMENSIONLESS));
       set1.add( new DoubleValue(5.,Unit.DIMENSIONLESS));
       set1.add( new DoubleValue(10.,Unit.DIMENSIONLESS));
       set1.add( new DoubleValue(15.,Unit.DIMENSIONLESS));
       steps.add( new Integer(2));
       detailLevels.add( set1);
       
       SortedSet set2 = new TreeSet();
       set2.add( new DoubleValue(0.,Unit.DIMENSIONLESS));
       set2.add( new DoubleValue(2.5,Unit.DIMENSIONLESS));
       set2.add( new DoubleValue(5.,Unit.DIMENSIONLESS));
       set2.add( new DoubleValue(7.5,Unit.DIMENSIONLESS));
       set2.add( new DoubleValue(10.,Unit.DIMENSIONLESS));
       set2.add( new DoubleValue(12.5,Unit.DIMENSIONLESS));
       set2.add( new DoubleValue(15.,Unit.DIMENSIONLESS));
       set2.add( new DoubleValue(17.5,Unit.DIMENSIONLESS));
       steps.add( new Integer(4));
       detailLevels.add( set2);
       
       Graduation g = new Graduation(detailLevels, steps);
       assertEquals( "getDetailLevelValues(0,0)", 
               g.getDetailLevelValuesArray(0).length, 2);
       assertEquals( "getDetailLevelValues(0,1)", 
               g.getDetailLevelValuesArray(1).length, 4);
       assertEquals( "getDetailLevelValues(0,2)", 
               g.getDetailLevelValuesArray(2).length, 8);
    }

   /** Tests building a graduation for a very small log range.
    */
   public void testDegeneratedLogCases() {
       // The length 5E-7 against magnitude 1E4 gives a log gap of about 10.3, over the limit of 8,
       // so the factory logs a warning and returns an empty graduation; the test only checks that
       // the call completes without throwing.
       ValueRange vr = ValueRange.fromDoubleRange( new DoubleRange(10000., 10000.0000005), NuclearUnit.ELECTRONVOLT);
       Scale scale = new LogScale(vr);
       GraduationFactory.buildGraduation( scale, 10);
   }
}
