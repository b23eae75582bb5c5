/*
 * Converts one parsed Nubase line into a chart state. It stores the half-life in seconds, the mass
 * excess and the spin as nullable values, the parity, a decay type code, the ENSDF archival year,
 * and the line's original text fields for use in labels. The constructor does all conversion up
 * front. getChartStrings later builds display lines from the stored strings and decay modes and
 * caches them. The cache field is transient, so a deserialized instance rebuilds it on the first
 * call.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;
import janus.format.endf.data.decay.DecayConstants;
import janus.format.nubase.data.NubaseDecayMode;
import janus.format.nubase.data.NubaseDecayModes;
import janus.format.nubase.data.NubaseLine;

import java.util.ArrayList;
import java.util.List;

public class NubaseMiniMaterialState extends MiniMaterialState implements
    DecayConstants {

  // Constants

  public static final long serialVersionUID = 5350643909130537284L;

  // Instance members

  private Double massExcess;
  private Double halfLife;
  private int parity; // 1 for +1, -1 for -1;
  private Double spin;
  private int mainDecayType;
  private int ensdfArchivalYear;

  private String strHalfLife;
  private String strHalfLifeUnit;
  private String strHalfLifeUncertainty;
  private String strMassExcess;
  private String strMassExcessUncertainty;
  private String strExcitationEnergy;
  private String strExcitationEnergyUncertainty;
  private String strSpinParity;
  private NubaseDecayModes nubaseDecayModes;
  private transient String[] chartStrings;

  // Constructors

  public NubaseMiniMaterialState(ChartableMaterialId materialId,
                                 NubaseLine nubaseLine) {
    super(materialId, true);
    // NaN from the line becomes null, so callers test for null rather than NaN. The same rule
    // applies to the half-life and spin below.
    if (Double.isNaN(nubaseLine.getMassExcess().getValue()))
      this.massExcess = null;
    else
      this.massExcess = new Double(nubaseLine.getMassExcess().getValue());

    // Stable nuclides get positive infinity. Otherwise the half-life is the value times the unit's
    // seconds factor, so 2.5 with a factor of 60 gives 150.0 seconds.
    if (nubaseLine.getHalfLife().isStable()) {
      this.halfLife = new Double(Double.POSITIVE_INFINITY);
    } else {
      double tHalfLife = nubaseLine.getHalfLife().getValue()
                         * nubaseLine.getHalfLifeUnit().getSecondsValue();
      if (Double.isNaN(tHalfLife))
        this.halfLife = null;
      else
        this.halfLife = new Double(tHalfLife);
    }
    this.parity = nubaseLine.getSpinParity().getParity();
    if (Double.isNaN(nubaseLine.getSpinParity().getSpinDouble()))
      this.spin = null;
    else
      this.spin = new Double(nubaseLine.getSpinParity().getSpinDouble());
    this.nubaseDecayModes = nubaseLine.getDecayModes();

    // Map the main Nubase decay code to a decay type
    if (nubaseLine.getHalfLife().isStable()) {
      // Stability overrides any listed decay mode and yields code 9.
      this.mainDecayType = 9;
    } else {
      NubaseDecayMode decayMode = nubaseLine.getDecayModes().getMainDecayMode();
      if (decayMode != null) {
        String decayCode = decayMode.getNubaseDecayCodeStr();
        // Only the leading characters of the main mode's code are tested, and case-sensitively. A
        // code of B-=100 gives 1, IT gives 3, and any unmatched prefix gives 8.
        if (decayCode.startsWith("A"))
          this.mainDecayType = 4;
        else if (decayCode.startsWith("EC"))
          this.mainDecayType = 2;
        else if (decayCode.startsWith("B+"))
          this.mainDecayType = 2;
        else if (decayCode.startsWith("2B+"))
          this.mainDecayType = 2;
        else if (decayCode.startsWith("B-"))
          this.mainDecayType = 1;
        else if (decayCode.startsWith("2B-"))
          this.mainDecayType = 1;
        else if (decayCode.startsWith("p"))
          this.mainDecayType = 7;
        else if (decayCode.startsWith("2p"))
          this.mainDecayType = 7;
        else if (decayCode.startsWith("3p"))
          this.mainDecayType = 7;
        else if (decayCode.startsWith("4p"))
          this.mainDecayType = 7;
        else if (decayCode.startsWith("n"))
          this.mainDecayType = 5;
        else if (decayCode.startsWith("2n"))
          this.mainDecayType = 5;
        else if (decayCode.startsWith("3n"))
          this.mainDecayType = 5;
        else if (decayCode.startsWith("4n"))
          this.mainDecayType = 5;
        else if (decayCode.startsWith("4n"))
          this.mainDecayType = 5;
        else if (decayCode.startsWith("IT"))
          this.mainDecayType = 3;
        else if (decayCode.startsWith("SF"))
          this.mainDecayType = 6;
        else
          this.mainDecayType = 8;
      } else {
        // A line with no main decay mode also gets 8, the same code as an unrecognised one.
        this.mainDecayType = 8;
      }
    }

    // -1 stands for a missing archival year.
    if (nubaseLine.getENSDFArchivalYear().isEmpty())
      ensdfArchivalYear = -1;
    else
      this.ensdfArchivalYear = nubaseLine.getENSDFArchivalYear().getYear();

    // Initialize string members

    this.strHalfLife = nubaseLine.getHalfLife().getNubaseString();
    this.strHalfLifeUnit = nubaseLine.getHalfLifeUnit().getNubaseString();
    this.strHalfLifeUncertainty = nubaseLine.getHalfLifeUncertainty()
      .getNubaseString();
    this.strMassExcess = nubaseLine.getMassExcess().getNubaseString();
    this.strMassExcessUncertainty = nubaseLine.getMassExcessUncertainty()
      .getNubaseString();
    this.strExcitationEnergy = nubaseLine.getExcitationEnergy()
      .getNubaseString();
    this.strExcitationEnergyUncertainty = nubaseLine
      .getExcitationEnergyUncertainty().getNubaseString();
    this.strSpinParity = nubaseLine.getSpinParity().getNubaseString();

  }

  // Methods

  /*
   *
   * @see janus.database.minimaterials.MiniMaterialState#getChartStrings()
   */

  public String[] getChartStrings() {
    // The array is built on the first call only. Later calls return the same array instance, so
    // all callers share it.
    if (this.chartStrings == null) {
      List chartStringsList = new ArrayList();
      StringBuffer buffer = new StringBuffer();
      if (this.strHalfLife.length() > 0) {
        // stbl in any letter case prints Stable plus any uncertainty, and a p-unst value is copied
        // unchanged. Any other half-life is followed by its unit with every u turned into the
        // Greek mu, so 12.3 with unit us becomes 12.3 μs. The spin-parity string then follows
        // after a space.
        if (this.strHalfLife.equalsIgnoreCase("stbl")) {
          buffer.append("Stable");
          if (this.strHalfLifeUncertainty.length() > 0)
            buffer.append(" ").append(this.strHalfLifeUncertainty);
        } else if (this.strHalfLife.startsWith("p-unst")) {
          buffer.append(this.strHalfLife);
        } else {
          buffer.append(this.strHalfLife);
          buffer.append(" ");
          buffer.append(this.strHalfLifeUnit.replace('u', '\u03BC'));
        }
      }
      if (this.strSpinParity.length() > 0) {
        if (buffer.length() > 0)
          buffer.append(" ");
        buffer.append(this.strSpinParity);
      }
      // The first line is added even when it is empty, which keeps the excitation or mass line at
      // index 1.
      chartStringsList.add(buffer.toString());
      buffer = new StringBuffer();
      // Excitation energy takes precedence over mass excess, so at most one of them is shown.
      if (this.strExcitationEnergy.length() > 0) {
        // The non-exist marker is printed without the Eex= prefix.
        if (!this.strExcitationEnergy.equals("non-exist"))
          buffer.append("Eex=");
        buffer.append(this.strExcitationEnergy);
        // The uncertainty is appended only if the line stays under 15 characters. Eex=1234.5 has
        // 10, so an uncertainty of 7 gives 14 and is shown as Eex=1234.5 (7), while 0.7 would give
        // 16 and is dropped.
        if (this.strExcitationEnergyUncertainty != null
            && buffer.length() + 3 + this.strExcitationEnergyUncertainty.length() < 15) {
          buffer.append(" (");
          buffer.append(this.strExcitationEnergyUncertainty);
          buffer.append(")");
        }
      } else if (this.strMassExcess.length() > 0) {
        buffer.append("\u0394=")
          .append(this.strMassExcess);
        // Unlike the excitation line, the mass-excess uncertainty is appended without any length
        // limit.
        if (this.strMassExcessUncertainty != null) {
          buffer.append(" (");
          buffer.append(this.strMassExcessUncertainty);
          buffer.append(")");
        }
      }
      chartStringsList.add(buffer.toString());

      // Add nubase decay modes

      NubaseDecayMode[] modes = nubaseDecayModes.getModes();
      // One extra line is added per decay mode, so the array has two entries plus one for each
      // mode.
      for (int i = 0; i < modes.length; i++) {
        chartStringsList.add(modes[i].toUnicodeShortString());
      }

      this.chartStrings = (String[]) chartStringsList.toArray(new String[0]);
    }

    return this.chartStrings;
  }

  public int getEnsdfArchivalYear() {
    return ensdfArchivalYear;
  }

  public Double getHalfLife() {
    return halfLife;
  }

  public int getMainDecayType() {
    return mainDecayType;
  }

  public Double getMassExcess() {
    return massExcess;
  }

  public int getParity() {
    return parity;
  }

  public Double getSpin() {
    return spin;
  }

}
