package janus.format.gendf.data;

import janus.data.DataId;
import janus.data.DataNode;
import janus.data.DataNodeId;
import janus.database.BaseException;
import janus.database.DataBlock;
import janus.database.gendf.TemperatureId;
import janus.db.JanisIdSet;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.DoubleRange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This builder is similar to GENDF_Builder. It is used at a higher level.
 * Additionally to that builder, it organise the data with regards to
 * temperature and sigma0. The results of temperatures are read with the
 * method getResult().
 */
public class GENDF_Builder2 {
	
	/**
	 * We keep in this class only one flux for a couple
	 * (temperature,sigma0). We take care to keep the flux on
	 * the bigger energy range (the other ones are omitted).
	 */
	private static boolean KEEP_ONE_FLUX = false;

  /**
   * Key for fluxMap. Equality is an exact == on both doubles; the hash adds the standard Double
   * hashes of temperature and sigma0.
   */
  private static class TemperatureSigma0Key {
    private double temperature;
    private double sigma0;
    
    public TemperatureSigma0Key(double temperature, double sigma0) {
			this.temperature = temperature;
			this.sigma0      = sigma0;
    }
    
    public double getTemperature() {
    	return temperature;
    }

    public double getSigma0() {
    	return sigma0;
    }

    public int hashCode() {
    	long v;
    	int result=0;
    	v = Double.doubleToLongBits(temperature);
    	result += (int)(v ^ (v>>>32));
    	v = Double.doubleToLongBits(sigma0);
    	result += (int)(v ^ (v>>>32));
    	return(result);
    }
    
    public boolean equals(Object o) {
      TemperatureSigma0Key other = (TemperatureSigma0Key)o;
      return(temperature==other.temperature && sigma0==other.sigma0);
    }
  }

	/* Maps each temperature id to its data block, which holds the
	 * dilution datanodes */
	private Map temperaturesMap;

	/* An hashmap that must contain only the longest flux */
	private Map fluxMap;

	private GENDF_GroupsData groupsData;

  /**
   * Constructor for the builder.
   * @param groupsData the associated GENDF groups data (used to build the
   * real data).
   */
  public GENDF_Builder2(GENDF_GroupsData groupsData) {
    this.groupsData = groupsData;
		this.temperaturesMap = new HashMap();
		this.fluxMap = new HashMap();
	}
  
  /**
   * Add a complete raw section to the builder. This method can be called
   * many times on the same builder. The results contains all raw sections
   * added.
   */
	public void addRawSection(
			GENDF_RawSection rawSection,
			int MT,
			double TEMPIN)
			throws BaseException
	{
		ENDF_CONT cont = rawSection.getCONT();
		int NPREAC = (int)cont.getC1();
		int JPREAC = (int)cont.getC2();
		int NL = cont.getL1();
		int NZ = cont.getL2();
		int NSIGZ = (int)cont.getN1();
		int NUNR = (int)cont.getN2();
		double[][] As = rawSection.getAs();
		int[] IGs = rawSection.getIGs();
		int nbNonZeroGroups = As.length;
    double TEMP = rawSection.getTEMP();
    int NG2 = rawSection.getNG2();
    int IG2LO = rawSection.getIG2L0();

		/* If the last record is non zero, there is a problem,
		 * because we don't known if Ng2 should be the last group
		 * or the last group plus one. For instance: with records
		 * IG = 336, 338, 339, 340, 341, 342, 343, 344,
		 *    Ng2 can be one group bigger (if Ig2lo=336),
		 *    or two groups bigger (if Ig2lo=335).
		 * We determine the value of Ng2 looking at the last records. */

		int nbGroupsToKeep;

		// At least one record is expected; with none, IGs[-1] throws. A last record that directly
		// follows the previous group is kept, otherwise dropped. Example: IGs 338, 339, 340 keeps
		// three; IGs 336, 338, 340 keeps two.
		if (nbNonZeroGroups == 1) {
			nbGroupsToKeep = 1;
		} else if (IGs[nbNonZeroGroups-1] == IGs[nbNonZeroGroups-2]+1) {
			nbGroupsToKeep = nbNonZeroGroups;
		} else {
			nbGroupsToKeep = nbNonZeroGroups-1;
		}

		// Each sigma0 and Legendre order pair yields one section and one flux. The sigma0 values
		// are looked up in groupsData by index.
		for (int iSigma0=0;iSigma0<NZ;iSigma0++) {
			double sigma0 = groupsData.getSigma0(iSigma0);
      for (int iLegendre=0;iLegendre<NL;iLegendre++) {
        ENDF_CONT dummyCont = 
          new ENDF_CONT(
            0.0,
            0.0,
            0,
            0,
            1,
            nbGroupsToKeep+1);
        ENDF_TAB1 tab1Sigma = new ENDF_TAB1(dummyCont);
        // The kept groups give nbGroupsToKeep+1 points: each group's lower boundary plus the
        // closing upper boundary. Three groups give four points.
        tab1Sigma.addInterpolationRange(nbGroupsToKeep+1,1);
        ENDF_TAB1 tab1Flux = new ENDF_TAB1(dummyCont); 
        tab1Flux.addInterpolationRange(nbGroupsToKeep+1,1);
        GENDF_Section gSection;
        GENDF_Flux gFlux;
        
        int IG=-1;
        double sigma=0;
        double flux=0;
        for (int iGroup=0;iGroup<nbGroupsToKeep;iGroup++) {
        	IG = IGs[iGroup];
          double e = groupsData.getNeutronGroupsBoundaries(IG-1);
          // Same layout as in GENDF_Builder: NL*NZ flux values first, then the cross sections.
          flux  = As[iGroup][iSigma0*NL+iLegendre];
          sigma = As[iGroup][NL*NZ+iSigma0*NL+iLegendre];
          
          tab1Sigma.addData(e, sigma);
          tab1Flux.addData(e, flux);
        }
        if (IG != -1) {
          // Close the last group at its upper boundary with the last values.
          double e = groupsData.getNeutronGroupsBoundaries(IG);
          tab1Sigma.addData(e, sigma);
          tab1Flux.addData(e, flux);
        }
        // Sections and fluxes are filed under TEMPIN, not under the TEMP read from the raw
        // section.
        gSection = new GENDF_Section(MT, iLegendre, NL, TEMPIN, tab1Sigma);

				addSection(
					gSection,
					sigma0,
					TEMPIN
        );

        gFlux = new GENDF_Flux(MT, iLegendre, NL, TEMPIN, tab1Flux);

				addFlux(
					gFlux,
					sigma0,
					TEMPIN
        );
      }
    }
  }

	/**
	 * One data block per TemperatureId. Later raw sections at the same temperature reuse it, so
	 * their data accumulates in one block.
	 */
	private DataBlock getOrCreateTemperatureDatablock(
			double temperature)
	{
		DataBlock result;
		TemperatureId key = new TemperatureId(temperature);
		if (!temperaturesMap.containsKey(key)) {
			result = new DataBlock(key);
			temperaturesMap.put(key,result);
		} else {
			result = (DataBlock)temperaturesMap.get(key);
		}
		return(result);
	}

	/**
	 * One dilution node per sigma0 within a temperature block. A node is found by its id, so later
	 * sections join the existing node.
	 */
	private DataNode getOrCreateDilutionDatanode(
			DataBlock dilution,
			double sigma0)
			throws BaseException
	{
		DataNode result;
		DataNodeId id = new GENDF_DilutionDatanode.Id(sigma0);
		JanisIdSet presentIds = dilution.getDatasIds();
		if (!presentIds.contains(id)) {
			result = new GENDF_DilutionDatanode(sigma0);
			dilution.addData(result);
		} else {
			result = (GENDF_DilutionDatanode)dilution.getData(new DataId[]{id});
		}
		return(result);
	}
	
	private void addSection(
			GENDF_Section gSection,
			double sigma0,
			double temperature)
			throws BaseException
	{
		DataBlock temperatureDatablock;
		DataNode  dilutionDatanode;

		temperatureDatablock = getOrCreateTemperatureDatablock(temperature);

		dilutionDatanode = getOrCreateDilutionDatanode(
				temperatureDatablock,
				sigma0);

		dilutionDatanode.addData(gSection);
	}
	
	private void addFlux(
			GENDF_Flux gFlux,
			double sigma0,
			double temperature)
			throws BaseException
	{
		// With KEEP_ONE_FLUX false, every flux goes straight under its dilution node. Otherwise
		// fluxes wait in fluxMap until getResult.
		if (KEEP_ONE_FLUX) {
			TemperatureSigma0Key key;
			key = new TemperatureSigma0Key(temperature, sigma0);

			if (fluxMap.containsKey(key)) {
				/* We compare the ranges of the fluxes. We take
				 * the fluxes that is in the biggest range of the two. */
				GENDF_Flux otherFlux = (GENDF_Flux)fluxMap.get(key);
				DoubleRange otherRange = otherFlux.getDefinitionRange();
				DoubleRange newRange   = gFlux.getDefinitionRange();
				// Replaces only when the new range extends past the old one at both ends. With
				// equal or partly overlapping ranges the first flux stays.
				if ((newRange.getMin() < otherRange.getMin() && newRange.getMax() > otherRange.getMax())) {
					fluxMap.put(key,gFlux);
				}
			} else {
				fluxMap.put(key,gFlux);
			}
		} else {
			DataBlock temperatureDatablock;
			DataNode dilutionDatanode;

			temperatureDatablock = getOrCreateTemperatureDatablock(temperature);

			dilutionDatanode = getOrCreateDilutionDatanode(
					temperatureDatablock,
					sigma0);

			dilutionDatanode.addData(gFlux);
		}
	}

	/**
	 * Get the result of the builder.
	 */
	public Map getResult() throws BaseException {
		// Fluxes held in fluxMap are attached only here, so this must run after the last
		// addRawSection; a second call repeats the additions.
		if (KEEP_ONE_FLUX) {
			for (Iterator it=fluxMap.keySet().iterator();it.hasNext();) {
				TemperatureSigma0Key key;
				key = (TemperatureSigma0Key)(it.next());
				DataBlock temperatureDatablock;
				DataNode dilutionDatanode;

				temperatureDatablock = getOrCreateTemperatureDatablock(
					key.getTemperature());

				dilutionDatanode = getOrCreateDilutionDatanode(
					temperatureDatablock,
					key.getSigma0());

				GENDF_Flux gFlux = (GENDF_Flux)fluxMap.get(key);

				dilutionDatanode.addData(gFlux);
			}
		}
		// The builder's own map keyed by TemperatureId, not a copy.
		return(temperaturesMap);
	}
}
