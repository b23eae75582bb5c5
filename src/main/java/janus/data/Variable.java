/*
 * Defines named physical quantities, each with a key, display symbol, descriptive name and plot
 * ScaleType, as shared constants. Every constant is created through getVariable, which keeps one
 * instance per key in a static map. Identity for equals, hashCode and compareTo rests on the key
 * alone, so constants that share a symbol, such as E and E_CM, stay distinct.
 */
package janus.data;

import janus.view.plot.ScaleType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances are made only inside the class, by getVariable through the private constructor.
 */
public class Variable implements Comparable, Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Constants are created in text order during class initialization; this first call is the one
	 * that creates the registry map.
	 */
	public final static Variable E =
		getVariable("E","E", "Incident Energy", ScaleType.LOG_SCALE);

	public final static Variable E_CM =
		getVariable("E_CM","E", "Incident Energy (C.M. sys)", ScaleType.LOG_SCALE);

	public final static Variable E_PRIME =
		getVariable("E_PRIME", "E'", "Outgoing energy", ScaleType.LOG_SCALE);

	public final static Variable E_PRIME_CM =
		getVariable("E_PRIME_CM", "E'", "Outgoing energy (C.M. sys)", ScaleType.LOG_SCALE);

	public final static Variable ANG =
		getVariable("ANG","Ang", "Angle", ScaleType.LIN_SCALE);

	public final static Variable ANG_CM =
		getVariable("ANG_CM","Ang", "Angle (C.M. sys)", ScaleType.LIN_SCALE);

	public final static Variable MU =
		getVariable("MU","\u03BC", "Cosine of angle", ScaleType.LIN_SCALE);

	public final static Variable MU_CM =
		getVariable("MU_CM","\u03BC", "Cosine of angle (C.M. sys)", ScaleType.LIN_SCALE);

	public final static Variable MASS_OF_PARENT =
		getVariable("MASS_OF_PARENT", "Mass of parent", "Mass of parent", ScaleType.LIN_INT_SCALE);

	public final static Variable MASS_OF_PRODUCT =
		getVariable("MASS_OF_PRODUCT", "Mass of product", "Mass of product", ScaleType.LIN_INT_SCALE);

	public final static Variable CHARGE_OF_PRODUCT =
		getVariable("CHARGE_OF_PRODUCT", "Charge of product", "Charge of product", ScaleType.LIN_INT_SCALE);

	public final static Variable CHAIN_MASS =
		getVariable("CHAIN_MASS", "Chain mass", "Chain mass", ScaleType.LIN_INT_SCALE);

	public final static Variable T =
		getVariable("T", "T", "Temperature", ScaleType.LIN_SCALE);
	
	public final static Variable D =
		getVariable("D", "D", "Average level of spacing", ScaleType.LIN_SCALE);

	public final static Variable ES =
		getVariable("ES", "ES", "Energy", ScaleType.LIN_SCALE);

	public final static Variable E_LEVEL =
		getVariable("E_LEVEL", "Level Energy", "Level Energy", ScaleType.LOG_SCALE);
	
	public final static Variable Q_VALUE =
		getVariable("Q_VALUE", "Q-Value", "Q-Value", ScaleType.LIN_SCALE);

	public final static Variable EXCITATION_E =
		getVariable("EXCITATION_E", "Excit. Energy", "Excitation Energy", ScaleType.LOG_SCALE);

	public final static Variable NORMALISATION_COEFF =
		getVariable("NORMALISATION_COEFF", "Coeff.", "Normalization coeff", ScaleType.LIN_SCALE);

	public final static Variable X =
		getVariable("X", "X", "X", ScaleType.LIN_SCALE);

	private String key;

	private String symbol;

	private String name;

	private ScaleType scaleType;

	/**
	 * Registry from key to Variable; it has no initializer and is created on the first getVariable
	 * call.
	 */
	private static Map variables;

	private Variable(String key, String symbol, String name, ScaleType scaleType) {
		super();
		this.key = key;
		this.symbol = symbol;
		this.name = name;
		this.scaleType = scaleType;
	}

  /**
   * Returns the registered Variable for key, creating and registering it on first use.
   */
  public static Variable getVariable(String key, String symbol, String name, ScaleType scaleType) {
  	if (variables == null) {
  		variables = new HashMap();
  	}

  	// check if variable with same key properties already exist
  	// in this case return
  	if (variables.containsKey(key)) {
  		// An existing key wins: the symbol, name and scaleType passed in are ignored, so
  		// getVariable("E", "x", "y", ScaleType.LIN_SCALE) returns Variable.E unchanged.
  		return (Variable)variables.get(key);
  	}

  	// create new variable
  	Variable newVariable = new Variable(key, symbol, name, scaleType);

  	variables.put(key, newVariable);

    return newVariable;
  }


	/**
	 * Orders by key with String.compareTo, so "E" sorts before "E_CM", which sorts before
	 * "E_PRIME"; passing a non-Variable raises ClassCastException from the cast.
	 */
	public int compareTo(Object o) {
		Variable other = (Variable)o;
		return this.key.compareTo(other.key);
	}

	/**
	 * Two variables are equal when their keys match, whatever their symbol, name or scale; null
	 * and other types give false through instanceof.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Variable)) {
			return false;
		}
		
		Variable other = (Variable)obj;

		return this.key.equals(other.key);
	}

	/**
	 * Hashes the key only, in line with equals, so Variables work as HashMap keys, as in
	 * buildParameters.
	 */
	public int hashCode() {
		return this.key.hashCode();
	}

	public String getName() {
		return name;
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	public String getSymbol() {
		return symbol;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Shows the long name, not the symbol or key.
		return getName();
	}

}
