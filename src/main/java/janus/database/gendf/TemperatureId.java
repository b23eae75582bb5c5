/*
 * Names a GENDF datablock by the temperature it holds. Datablocks of one material sort by
 * temperature, and their labels are built from the same value.
 */
package janus.database.gendf;

import janus.database.DataBlockId;

/**
 * GENDF datablock: the data of one material at one temperature (K).
 */
public class TemperatureId extends DataBlockId {
    public static final long serialVersionUID = 5350643909130537284L;

    private double temperature;

    public TemperatureId(double temperature) {
        this.temperature = temperature;
    }

    public double getTemperature() {
        return temperature;
    }

    public int getType() {
        return GENDF;
    }

    public int compareToDataBlockId(DataBlockId id) {
        // The cast expects the other id to be a TemperatureId as well. Double.compare gives a
        // total order, for example 293.6 before 600.0.
        return Double.compare(temperature, ((TemperatureId) id).temperature);
    }

    public String toShortString() {
        // The number is printed as Java writes a double, so 293.6 gives "T=293.6K".
        return "T=" + temperature + "K";
    }

    public String toString() {
        return "Temperature " + temperature + " K";
    }
}
