package janus.math.units;

import janus.math.bd.BigDecimal;

/**
 * This class is the base class for physical values,
 * i.e. numbers associated with a {@link Unit}.
 */
public abstract class Value extends AbstractValue {

  /** Unique ID for serialization purpose */
  public static final long serialVersionUID = 5350643909130537284L;

  /** Unit of the value */
  protected Unit unit;

  /** integer code for double value type */
  protected static final int TYPE_DOUBLE     = 1;

  /** integer code for BigDecimal value type */
  protected static final int TYPE_BIGDECIMAL = 2;

  /** Build a value from a unit */
  protected Value(Unit aUnit) {
    unit = aUnit;
  }

  /** Get the unit of the value */
  public Unit getUnit() {
    return unit;
  }

  /** Get the positive infinity.
   * @param aUnit of the value
   * @return an infinite value in the given unit
   */
  public static Value positiveInfinity(Unit aUnit) {
    // Infinities are always built as DoubleValue, the double-backed type.
    return new DoubleValue(Double.POSITIVE_INFINITY, aUnit);
  }

  /** Get the negative infinity.
   * @param aUnit of the value
   * @return an infinite value in the given unit
   */
  public static Value negativeInfinity(Unit aUnit) {
    return new DoubleValue(Double.NEGATIVE_INFINITY, aUnit);
  }

  /** Check the value is a range.
  * @return true if the object is a range.
  */
  public boolean isRange() {
    return false;
  }

  /** Get the value as a range.
  * @return a new {@link ValueRange} built from this value
  */
  public ValueRange getRange() {
     // The range is built from this single value.
     return new ValueRange(this);
  }

  /** Get the value.
  * @return this instance
  */
  public Value getValue() {
    return this;
  }


  /** Get the sign of the value.
  * @return -1, 0 or +1 depending on value sign
  */
  public abstract int getSign();

  /** Get the absolute value of a number.
  * @return a new value that is the absolute value of the instance
  */
  public abstract Value abs();

  /** Get the type of the number.
  * @return integer code for the type, to be used with
  * {@link #TYPE_DOUBLE} or {@link #TYPE_BIGDECIMAL}
  */
  public abstract int getType();

  /** Convert the number to another unit.
   * @param newUnit new unit
   * @return an equivalent number in the new unit
   */
  public AbstractValue convertTo(Unit newUnit) {
    // Delegates so that subclasses implement only convertToValue, which returns a Value.
    return convertToValue(newUnit);
  }

  /** Convert the number to another unit.
   * @param newUnit new unit
   * @return an equivalent number in the new unit
   */
  public abstract Value convertToValue(Unit newUnit);

  /** Return a bigDecimal value in the specified unit.
   * @param otherUnit unit in which the value must be converted
   * @return a BigDecimal value in the requested unit
   */
  public abstract BigDecimal bigDecimalValue(Unit otherUnit);

  /** Return a double value in the specified unit.
   * @param otherUnit unit in which the value must be converted
   * @return a double value in the requested unit
   */
  public abstract double doubleValue(Unit otherUnit);

  /** Check if value is an infinite.
   * @return true if the value is a positive or negative infinite
   */
  public abstract boolean isInfinite();

  /** Compare two physical values.
   * @param first first value
   * @param second second value
   * @return a negative integer, zero, or a positive integer as this object
   * is less than, equal to, or greater than the specified object.
   */
  public static int compare(Value first, Value second) {
    // Infinities are settled first, so the same-type and BigDecimal paths below only ever see
    // finite values. Both infinite gives 0, 2 or -2, for example +inf against -inf gives 1 - (-1)
    // = 2. A null argument throws NullPointerException here.
    if (first.isInfinite()) {
      if (second.isInfinite()) {
        return first.getSign() - second.getSign();
      }
      return first.getSign();
    } else if (second.isInfinite()) {
      // Negated because a finite first value lies below +inf and above -inf.
      return -second.getSign();
    }

    if (first.getType() == second.getType()) {
      return first.compareToSameType(second);
    }

    // Mixed types are both converted to BigDecimal in the first value's unit. For example, 1 km
    // against 500 m compares 1 with 0.5.
    return first.bigDecimalValue(first.unit).compareTo(second.bigDecimalValue(first.unit));

  }


  /** comparison between values of the same type.
   * <p>
   * This elementary comparing method is run when
   * compare(Value first, Value second) checks
   * both value are finite and have the same type
   * </p>
   * @param other other value to compare instance with
   * @return a negative integer, zero, or a positive integer as this object
   * is less than, equal to, or greater than the specified object.
   */
  protected abstract int compareToSameType(Value other);

  /**
  * Multiply the value by a scalar.
  * @param factor multiplication factor
  * @return value multiplied by factor
  */
  public abstract Value multiply(double factor);

   /**
  * Add a value to the instance.
  * @param other value to add to the instance (can be negative)
  * @return instance + other
  */
  public abstract Value add(Value other);


  /**
  * Subtract a value from the instance.
  * @param other value to subtract to the instance(can be negative)
  * @return instance - other
  */
  public abstract Value subtract(Value other);

  /** Multiply the value by a real coefficient.
  * <p>This methods overrides the AbstractValue scalMult method.<p>
  * @param coef scaling factor
  * @return the product of the instance by the coefficient
  */
  public AbstractValue scalMult(double coef) {
    // Routes the AbstractValue scaling onto this class's multiply, so the result keeps the same
    // unit handling.
    return multiply(coef);
  }




}
