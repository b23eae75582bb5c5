package janus.view.plot;

import janus.math.DoubleRange;
import janus.math.JMath;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.ValueRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/** This class provide methods to split a range of values into readable graded values.
 */
public class GraduationFactory {

	private static final Logger logger = Logger.getLogger( GraduationFactory.class );

	private GraduationFactory() {}

    /** Recommended build of graduation.
     * @param scale
     * @param nbValuesMax Recommended number max of values in base level. This algorithm is based upon this parameter : each level has at most nbValuesMax values.
     * @return graduation
     */
	public static Graduation buildGraduation(Scale scale, int nbValuesMax) {
		// The scale type selects the algorithm; any other type throws IllegalArgumentException.
		ScaleType scaleType = scale.getType();
		if(scaleType.equals(ScaleType.LIN_SCALE)) {
			return buildLinGraduation(scale.getRange(), nbValuesMax);
		} else if(scaleType.equals(ScaleType.LOG_SCALE)) {
			return buildLogGraduation(scale.getRange(), nbValuesMax);
		} else if(scaleType.equals(ScaleType.LIN_INT_SCALE)) {
			return buildLinIntGraduation(scale.getRange(), nbValuesMax);
		}
		else throw new IllegalArgumentException("Unexpected scaleType : "+scaleType);
	}

	/** Build graduation for a linear scale (no logarithm scale).
	 * @param range range to split. In a unit in metrology sense.
	 * @returns a pair( levels, steps) : levels containing SortedSet of detail levels, and steps containing Integer for the interleave in each detail level.
	 */
	private static Graduation buildLinGraduation(ValueRange range, int nbValuesMax) {
		// Convert to double value with valueRange unit
		Unit unit = range.getMax().getUnit();	
		double min = range.getMin().doubleValue(unit);
		double max = range.getMax().doubleValue(unit);
		// NaN or infinite bounds give an empty graduation, and equal bounds give a single tic.
		if(Double.isNaN(min)||Double.isNaN(max)) {
			return new Graduation();
		}
		else if(Double.isInfinite(min)||Double.isInfinite(max)) {
			return new Graduation(); // no graduation
		}
		else if(min==max) {
			return new Graduation( new DoubleValue(min, unit)); // just one tic
		}
		
		// order of magnitude
		double maxAbsVal = Math.max( Math.abs(min), Math.abs(max));
		// The exponent comes from the larger bound magnitude, which is above zero because min==max
		// was handled above. Example: [-100, -10] gives 2, a first step of 100 and a single tic at
		// -100.
		int exponent = (int)Math.floor( JMath.log10( maxAbsVal));
		// Possible steps are : 10^exponent / n with n in dividers.
		int dividers[] = { 1, 2, 4, 5 };
		int iDivider=0;
		List values = new ArrayList();
		List interleaves = new ArrayList();
		
		boolean terminated = false;
		while(!terminated) { // iterate until we have enough values to satisfy nbValuesMax
			// Steps run 10^e/1, /2, /4, /5, and then the exponent drops, so they only shrink. For
			// e=2 they are 100, 50, 25, 20, 10, 5, 2.5, 2 and so on, and each kept level is finer
			// than the one before.
			double interleave = JMath.pow10( exponent) / dividers[iDivider]; 
			// This is the smallest multiple of the step that is not below min. Example: min=3 with
			// step 5 gives 5.
			double firstTic = Math.ceil( min / interleave ) * interleave;
			SortedSet levelSet = new TreeSet(); 
			for(int i=0; ; i++) {
				// Recomputing each tic from firstTic, instead of adding to the previous tic, keeps
				// rounding errors from accumulating.
				double d = firstTic + i*interleave; // we add i*interleave to firstTic to avoid rounds errors
				if( min<=d && d<=max) {
					levelSet.add( new DoubleValue(d, unit));
				}
				else if( d>max) { // we are beyond range max, loop terminated.
					// A step can fall between two tics and leave the set empty, as on very narrow
					// ranges. Such levels are skipped and refining goes on. Example [0,10],
					// nbValuesMax 5: the kept levels are {0,10}, {0,5,10} and {0,2.5,5,7.5,10};
					// step 2 then gives 6 values and ends the loop.
					if(!levelSet.isEmpty() && levelSet.size()<=nbValuesMax) {
						values.add( levelSet);
						interleaves.add( new Integer(dividers[iDivider]));
					}
					// Prepare to next iteration:
					iDivider++;
					if(iDivider>=dividers.length) {
						iDivider=0;
						exponent--;
					}
					// Exit on a level holding more than nbValuesMax values, which is itself not
					// kept, or once the step falls below the spacing of representable doubles.
					if(levelSet.size()>nbValuesMax || interleave<Math.ulp(maxAbsVal)) {
						terminated = true; // exit from while loop
					}
					break; // exit from for loop
				}
			}
		}
		// Levels and their dividers are parallel lists, ordered from coarse to fine.
		return new Graduation( values, interleaves);
	}	
	
	/** Build graduation for a linear scale with integer values only (for example electric charge values).
	 * Algorithm : we choose steps to have less than a given number of values <=> steps (=interleaves) too large are forbidden.
	 * There is no option to result 2 values defining the range.
	 * @param range range to split. In a unit in metrology sense.
	 * @returns a pair( levels, steps) : levels containing SortedSet of detail levels, and steps containing Integer for the interleave in each detail level.
	 */
	private static Graduation buildLinIntGraduation(ValueRange range, int nbValuesMax) {
		// Convert to double value with valueRange unit
		Unit unit = range.getMax().getUnit();	
		double min = range.getMin().doubleValue(unit);
		double max = range.getMax().doubleValue(unit);
		if(Double.isNaN(min)||Double.isNaN(max)) {
			return new Graduation();
		}
		else if(Double.isInfinite(min)||Double.isInfinite(max)) {
			return new Graduation(); // no graduation
		}
		else if(min==max) {
			return new Graduation( new DoubleValue(min, unit)); // just one tic
		}
		// Integer bounds :
		int iMin;
		int iMax;
		// iMin is min truncated toward zero, while iMax is max pushed away from zero. Example:
		// [-100.75, 10.33] gives iMin=-100 and iMax=11.
		if(min>=0.) iMin=(int)Math.floor(min);
		else iMin=(int)Math.ceil(min);
		if(max>=0.) iMax=(int)Math.ceil(max);
		else iMax=(int)Math.floor(max);
		if(iMin>=iMax) { // <=> short range (e.g. range [0,0], range [-0.56, -0.34]).
			return new Graduation( new DoubleValue(iMin, unit)); // just one tic
		}
		// Possible steps are the values in interleaves:
		int interleaves[] = { 1, 2, 5, 10, 15, 20, 25, 50, 100, 1000 };
		// Find interleave index :
		int interleaveIndex = 0;
		// Steps are tried from the largest one not exceeding iMax-iMin down to 1. Example [0,100],
		// nbValuesMax 10: steps 100, 50, 25, 20 and 15 give 2, 3, 5, 6 and 7 tics, and step 10
		// gives 11 and ends the loop.
		int rangeLength = iMax - iMin;
		// init interleaveIndex for the largest interleave not exceeding the range length:
		for(interleaveIndex=interleaves.length-1; interleaveIndex>=0; interleaveIndex--) {
			if(interleaves[interleaveIndex]<=rangeLength) break;
		}

		List values = new ArrayList();
		List interleavesList = new ArrayList();
		
		boolean terminated = false;
		while(!terminated) { // iterate until we have enough values to satisfy nbValuesMax
			int interleave = interleaves[interleaveIndex];
			SortedSet levelSet = new TreeSet(); 
			
			// Java's % keeps the sign of iMin, so firstTic is iMin moved toward zero onto a
			// multiple of the step. Example: iMin=7 with step 5 gives 5, which the range test
			// below drops; iMin=-7 gives -5.
			int firstTic =  iMin - (iMin % interleave);
			for(int i=0; ; i++) {
				double d = firstTic + i*interleave; // we add i*interleave to firstTic to avoid rounds errors
				if( min<=d && d<=max) {
					levelSet.add( new DoubleValue(d, unit));
				}
				else if( d>iMax) { // we are beyond range max, loop terminated.
					if(!levelSet.isEmpty() && levelSet.size()<=nbValuesMax) {
						values.add( levelSet);
						interleavesList.add( new Integer(interleave));
					}
					// Prepare to next iteration:
					interleaveIndex--;
					// The loop also ends once step 1 has been tried.
					if(levelSet.size()>nbValuesMax
						|| interleaveIndex<0) {
						terminated = true; // exit from while loop
					}
					break; // exit from for loop
				}
			}
		}
		// Unlike the linear case, the list holds the step itself rather than a divider.
		return new Graduation( values, interleavesList);
	}	
	/** Returns values to define a graduation on a log scale.
	 * It is asummed there are normally more than 1 and not more than nbValuesMax values.
	 * @param range
	 * @param nbValuesMax Maximum size of returned list.
	 * @return List of Doubles
	 */
	private static List evenlySpacedLogValues(DoubleRange range, int nbValuesMax) {
	    logger.debug("******************************************************************");
	    logger.debug("evenlySpacedLogValues range="+range+" nbValuesMax="+nbValuesMax);

	    // Caution, range can contain only one point !:
	    double min = range.getMin();
	    double max = range.getMax();
	    if(Double.isInfinite(min)||Double.isInfinite(max)) {
	        return Collections.EMPTY_LIST; 
	    } else if(range.isPoint()) {
	        List result = new ArrayList();
	        result.add(new Double(min));
	        return result;
	    }

	    int firstDecade=(int)Math.floor(JMath.log10(min));
	    int lastDecade=(int)Math.ceil(JMath.log10(max));
	    int nbDecades = lastDecade-firstDecade+1;
	    logger.debug("  firstDecade="+firstDecade+" lastDecade="+lastDecade);
	    if(nbDecades>=nbValuesMax) {
	        // We can't suggest values on each decade because there are not enough cases.
	        int decadeIncrement = (int)Math.ceil((double)nbDecades/nbValuesMax);
	        firstDecade = (int)Math.floor((double)firstDecade/decadeIncrement)*decadeIncrement;
	        logger.debug("  many decades : decadeIncrement="+decadeIncrement+" firstDecade="+firstDecade);
	        ArrayList result = new ArrayList();
	        for(int decade=firstDecade; decade<lastDecade; decade+=decadeIncrement) {
	            double ticPosition = JMath.pow10(decade);
	            if(range.isInRange(ticPosition)) {
	                result.add(new Double(ticPosition));
	            }
	        }
	        return result;

	    } else {
	        /* The decade goes from 10^x to 10^(x+1) or equivalently from 1.0e(x) to 1.0e(x+1)
	         * Possible graduations on a decade :
	         * -nbPerDecadeMultiplier = 1, 10, 100, 1000, etc
	         * -nbPerDecade = { 1, 2, 5 }
	         * things are done to have between 5 and 10 values per level ( for nbValuesMax == 10).
	         * algorithm also exits after too many tries.
	         */

	        int nbValuesMin = nbValuesMax/2;
	        double rangeLength = max - min;
	        int detail = 0; // nb of subdivisions per decade : detail = {0,1,2} <=> nbPerDecade = {1,2,5}
	        int[] nbPerDecade = { 1, 2, 5};

	        double nbPerDecadeMultiplier = 1.; 

	        boolean end = false;
	        List result;
	        int nbTentatives = 0;
	        do {
	            result = new ArrayList();
	            logger.debug("iteration #"+nbTentatives+" perDecade="+nbPerDecade[detail]+"*"+nbPerDecadeMultiplier);
	            for(int decade=firstDecade; decade<lastDecade; ++decade) {
	                double increment = JMath.pow10(decade) / (nbPerDecade[detail]*nbPerDecadeMultiplier);
	                double from = increment;
	                double to = JMath.pow10(decade+1);

	                // We have to restrict interval to range min-max:
	                if(decade==firstDecade) {
	                    from = Math.floor(min/increment)*increment;
	                } else {
	                    from = JMath.pow10(decade) + increment;
	                }
	                if(decade==lastDecade-1) {
	                    to = Math.ceil(max/increment)*increment;
	                }
	                logger.debug("  decade="+decade+" from="+from+" to="+to+" increment="+increment);
	                for(double d=from; d<=to; d+=increment) {
	                    double ticPosition = d;
	                    if(range.isInRange(ticPosition)) {
	                        result.add(new Double(ticPosition));
	                    }
	                }
	            }
	            logger.debug("  tics.size="+result.size());
	            // Are result values in desired range [minValuesPerLevel, maxValuesPerLevel] ?
	            end = result.size()>=nbValuesMin && result.size()<=nbValuesMax;
	            //Modify parameters to have approximatively nbValuesPerLevel :
	            // Don't use if .. else !
	            if(result.size()<nbValuesMin) detail++;
	            if(result.size()>nbValuesMax) detail--;
	            if(detail>=nbPerDecade.length) { detail = 0; nbPerDecadeMultiplier *= 10.; }
	            if(detail<0) { detail = nbPerDecade.length-1; nbPerDecadeMultiplier /= 10.; }

	            nbTentatives++;
	            if(nbTentatives>20) {
	                end = true;
	                logger.debug("too much tries...");
	            }
	        } while(!end);
	        return result;
	    }
	}

	/** Build graduation for a logarithm scale.
	 * @param range range to split. In a unit in metrology sense.
	 * @returns a pair( levels, steps) : levels containing SortedSet of detail levels, and steps containing Integer for the interleave in each detail level.
	 */
	private static Graduation buildLogGraduation(ValueRange range, int nbValuesMax) {
		// Convert to double value with valueRange unit
		Unit unit = range.getMax().getUnit();	
		double min = range.getMin().doubleValue(unit);
		double max = range.getMax().doubleValue(unit);
		if(Double.isNaN(min)||Double.isNaN(max)) {
			return new Graduation();
		}
		else if(Double.isInfinite(min)||Double.isInfinite(max)) {
			return new Graduation(); // no graduation
		}
		else if(min==max) {
			return new Graduation( new DoubleValue(min, unit)); // just one singleton
		}
		else if(min<=0.) { // range includes 0., or negative values
			// NOT IMPLEMENTED
			return new Graduation();
		}
		double order = Math.max( Math.abs(min), Math.abs(max));
		double rangeLength = max-min;
		// Ranges whose width lies more than 8 decades below their magnitude get no graduation.
		// Example: [10000, 10000.0000005] gives log10(10000)=4 against log10(5e-7)≈-6.3, a gap of
		// about 10.3 decades.
		if( JMath.log10(order) - JMath.log10(rangeLength)>8.) {
			logger.warn("Range too small : "+range);
			return new Graduation();
		}
		
		// Example [1,100]: firstDecade 0, lastDecade 2 and nbDecades 3, which is one more than the
		// decades spanned.
		int firstDecade=(int)Math.floor(JMath.log10(min));
		int lastDecade=(int)Math.ceil(JMath.log10(max));
		int nbDecades = lastDecade-firstDecade+1;
		logger.debug("firstDecade="+firstDecade+" lastDecade="+lastDecade);
		if(nbDecades>=nbValuesMax) {
			// We can't suggest values on each decade because there are not enough cases.
			int decadeIncrement = (int)Math.ceil((double)nbDecades/nbValuesMax);
			firstDecade = (int)Math.floor((double)firstDecade/decadeIncrement)*decadeIncrement;
			logger.debug("many decades : decadeIncrement="+decadeIncrement+" firstDecade="+firstDecade);
			List values = new ArrayList();
			List interleaves = new ArrayList();
			
			SortedSet levelSet = new TreeSet(); 
			for(int decade=firstDecade; decade<lastDecade; decade+=decadeIncrement) {
				double ticPosition = JMath.pow10(decade);
				if(min<=ticPosition && ticPosition<=max) {
					levelSet.add( new DoubleValue(ticPosition, unit));
				}
			}
			if(!levelSet.isEmpty() && levelSet.size()<=nbValuesMax) {
				values.add( levelSet);
				// There is a single level here, recorded with interleave 1.
				interleaves.add( new Integer(1));
			}
			return new Graduation( values, interleaves);
			
		} else {
			/* The decade goes from 10^x to 10^(x+1) or equivalently from 1.0e(x) to 1.0e(x+1)
			 * Possible graduations on a decade :
			 * -nbPerDecadeMultiplier = 1, 10, 100, 1000, etc
			 * -nbPerDecade = { 1, 2, 4}
			 */
			int detail = 0; // nb of subdivisions per decade : detail = {0,1,2} <=> nbPerDecade = {1,2,4}
			int[] nbPerDecade = { 1, 2, 4};
			int nbPerDecadeMultiplier = 1;
			
			List values = new ArrayList();
			List interleaves = new ArrayList();
			
			int iLevel = 0;
			int nbValuesPreviousLevel = 0;
			boolean end = false;
			do {
				SortedSet levelSet = new TreeSet(); 
	            logger.debug("iteration #"+iLevel+" perDecade="+nbPerDecade[detail]+"*"+nbPerDecadeMultiplier);
				for(int decade = firstDecade; decade<lastDecade; ++decade) {
					// Tic i of a decade lies at 10^decade*i*multiplier. Two per decade gives
					// multiplier 5 and tics at 1 and 5 times 10^decade. Four gives 2.5 and tics at
					// 1, 2.5, 5 and 7.5. With nbPerDecadeMultiplier 10 and one per decade, the
					// tics run from 1 to 9 times.
					double multiplier = 10./(nbPerDecade[detail]*nbPerDecadeMultiplier);
					int from; int to;
					// We have to restrict interval to range min-max:
					if( decade==firstDecade) from = (int)Math.floor(min/( JMath.pow10(decade)*multiplier));
					else from = 0;
					// In the first and last decade, from and to are the tic indices around min and
					// max; tics outside the range are dropped below.
					if(decade==lastDecade-1) to = (int)Math.ceil(max/(JMath.pow10(decade)*multiplier));
					else to = nbPerDecade[detail]*nbPerDecadeMultiplier;
					logger.debug("  decade="+decade+" from="+from+" to="+to+" multiplier="+multiplier);

					StringBuffer sbDebug = new StringBuffer();
					for(int i=from; i<to; i++) {
						double ticPosition;
						// i=0 would give 0, so the start of the decade, 10^decade, is used
						// instead.
						if(i==0) {
							ticPosition = JMath.pow10(decade);
						} else {
							ticPosition = JMath.pow10(decade)*i*multiplier;
						}
						if(min<=ticPosition && ticPosition<=max) {
							levelSet.add( new DoubleValue(ticPosition, unit));
			                sbDebug.append(ticPosition).append("  ");
						}
					}
					logger.debug("    "+sbDebug);					
				}
				logger.debug("  level size="+levelSet.size());

				// A level is kept only if it holds more values than the last kept level. Example
				// [1,100], nbValuesMax 10: {1,10}, then {1,5,10,50}, then eight values at 2.5
				// spacing; the next level has 18 values and ends the loop.
				if(!levelSet.isEmpty() 
				 	&&levelSet.size()<=nbValuesMax
					&&levelSet.size()>nbValuesPreviousLevel /*skip levels adding no new values*/ ) { 
					// The recorded interleave is nbPerDecade[detail] alone, without
					// nbPerDecadeMultiplier.
					values.add( levelSet);
					interleaves.add( new Integer(nbPerDecade[detail]));
					// This tracks the last kept level, not the last one tried.
					nbValuesPreviousLevel = levelSet.size();
				}
				// Modify parameters to prepare next iteration :
				detail++;
				if(detail>=nbPerDecade.length) {
					detail = 0;
					nbPerDecadeMultiplier *= 10;
					// Stopping once the multiplier reaches 1e8 bounds the loop when no level ever
					// exceeds nbValuesMax.
					if(nbPerDecadeMultiplier>=100000000) end = true; // avoid infinite loop 
				}
				iLevel++;
				end = end || (levelSet.size()>nbValuesMax);
			} while(!end);
			return new Graduation( values, interleaves);

		}
	}

}
