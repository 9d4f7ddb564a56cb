/*
 * Wraps a BigDecimal whose text form never uses exponent notation.
 */
package de.elvetor.models.types.simple;

import java.math.BigDecimal;

/**
 * A decimal value with a number of fraction digits (scale).
 */
public class DecimalObject {

  public static final DecimalObject ZERO = new DecimalObject( 0, 0 );

  private final BigDecimal value;

  public DecimalObject( double value, int scale ) {
    // BigDecimal.valueOf goes through the double's shortest decimal text, then rounds half up:
    // 2.345 with scale 2 gives 2.35.
    this.value = BigDecimal.valueOf( value ).setScale( scale, java.math.RoundingMode.HALF_UP );
  }

  DecimalObject( BigDecimal value ) {
    this.value = value;
  }

  public double doubleValue() {
    return value.doubleValue();
  }

  public boolean equals( Object other ) {
    // Equality ignores scale, so 1.0 and 1.00 are equal; both hash as the double 1.0.
    return (other instanceof DecimalObject) && (((DecimalObject) other).value.compareTo( value ) == 0);
  }

  public int hashCode() {
    return Double.hashCode( value.doubleValue() );
  }

  public String toString() {
    return value.toPlainString();
  }
}
