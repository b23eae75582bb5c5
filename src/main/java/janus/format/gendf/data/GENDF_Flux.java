/*
 * A GENDF_Section for the weighting flux, built from a TAB1 record with the same MT and Legendre
 * keys as a cross section, but with a dimensionless unit. Its nested Id answers isProducer for
 * GENDF_Flux, which lets a lookup keyed on MT and Legendre order tell a flux from a cross section.
 */
package janus.format.gendf.data;

import janus.data.PhysDimension;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.DoubleRange;
import janus.math.units.Unit;

/**
 * Weighting flux of the groups given with a GENDF section (MT, Legendre order), at one
 * temperature and dilution.
 */
public class GENDF_Flux extends GENDF_Section {
  public static final long serialVersionUID = 5350643909130537284L;

  public GENDF_Flux(int MT, int iLegendre, int NL, double TEMPIN, ENDF_TAB1 tab1) {
    super(new Id(MT, iLegendre), Unit.DIMENSIONLESS, MT, iLegendre, NL, TEMPIN, tab1);
  }

  /**
   * Energy range covered by the groups of this flux.
   */
  public DoubleRange getDefinitionRange() {
    // The cast assumes the section's function is an ENDF_Tabulated1.
    return ((ENDF_Tabulated1) function).getXRange();
  }

  protected PhysDimension getPhysDimension() {
    return new PhysDimension("Flux", "flux", yUnit);
  }

  protected String getTitle() {
    return "Multigroup flux";
  }

  public static class Id extends GENDF_Section.Id {
    public static final long serialVersionUID = 5350643909130537284L;

    public Id(int MT, int iLegendre) {
      super(MT, iLegendre);
    }

    public boolean isProducer(Class producerInterface) {
      return producerInterface.isAssignableFrom(GENDF_Flux.class);
    }

    public String toString() {
      // Order 0 adds no suffix: MT 1 prints "Flux MT=1", and Legendre order 2 prints "Flux MT=1
      // P2".
      return "Flux MT=" + MT + (iLegendre > 0 ? " P" + iLegendre : "");
    }
  }
}
