package janus.format.x4c.data;

import janus.database.CompoundMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;

/**
 * Data structure that represents a line in X4 files.
 */
public class X4C_Line{

    //Constants
	public static final int 	REF_FRAME_NULL 			= 0;
    /**
     * Reference frame codes. They are used as switch case labels in the property editor, so they
     * must stay distinct compile-time constants.
     */
    public static final int 	REF_FRAME_LAB 			= 1;
    public static final int 	REF_FRAME_CM  			= 2;
    public static final int 	SECONDARY_ENERGY 		= 1;
    public static final int 	ENERGY_LEVEL 			= 2;
    public static final int 	Q_VALUE 				= 3;
    public static final int		EXCITATION_ENERGY		= 4;
    
    public String WS;
    public float E;
    public float deltaE;
    public float E2;
    public float deltaE2;
    public float Ang;
    public float deltaAng;
    public float S;
    public float deltaS;
	public int Z;
	public int A;         

    
	public String compositeCode;
    
    /** description for the experimentator */
    public String lab; 
    /** Year of the reference */
    public int year;
    /** is the cross section are relative to a monitoring cross section */
    public boolean relativeCrossSection;
    /** is the cross section could be interpreted as a ratio  */
    public boolean crossSectionRatio;    
    /** Give the exforFunction referential for the angle : REF_FRAME_* */
    public int angleReferenceFrame;
    /** gives the definition of the E or Eprime values */
    public int EMode;
	/** gives the definition of the E2 values */
	
    public int E2Mode;
    /** determine whether the E stand for a up or down value */
    public int E2Sense; 

    /** If true, it stand for a spectrum in the primary energy axis */
    public boolean energySpectrum;
    /** If true, one of the value could not be translated in 
     * JANIS X4B format */
    public boolean notAllColumnsConverted; 

    /** reactionString */
    public X4C_ReactionString reaction;

    public X4C_Line() {
        super();
    }
    
    /**
     * return a materialId according to the informations stored on the line.
     * @return a materialId united to this X4line.
     */
    public MaterialId getMaterialId(){
    	
    	// A composite code wins over A, and A == 0 gives a natural material. Otherwise A - Z is
    	// passed: Z=26, A=56 passes 26 and 30.
    	if (this.compositeCode != null)
    		return new CompoundMaterialId(this.Z, this.compositeCode);
    	
   		else if (this.A == 0)
    		return new NaturalMaterialId(this.Z);
    	
   		else
    		return  new IsotopeMaterialId(this.Z, this.A - this.Z, 0);
    		
    	
    }

    
    /**
     * Count all Value column wich is not set to Double.NaN
     */
    public int getVariableNumber(){
        // Only E, E2 and Ang are counted, and NaN marks an absent column. S and the deltas never
        // count, so the result is between 0 and 3.
        int result = 0;
        
        if (! Double.isNaN(E))
        	result++;
        if (! Double.isNaN(E2))
        	result++;
        if (! Double.isNaN(Ang))
        	result++;
        
		return result;	
    }   
    
    /**
     * A fixed text that never reflects the line's values.
     */
    public String toString(){
        return "X4Line";
    }
}
