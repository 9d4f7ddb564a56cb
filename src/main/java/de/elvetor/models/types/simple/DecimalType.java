/*
 * Parses with the BigDecimal constructor, which keeps the digits as written: "1.50" keeps scale 2
 * and formats back as "1.50"; invalid text throws NumberFormatException.
 */
package de.elvetor.models.types.simple;

import java.math.BigDecimal;

/**
 * Decimal values (DecimalObject).
 */
public class DecimalType extends AbstractSimpleType {

  private static final DecimalType DEFAULT = new DecimalType();

  private DecimalType() {
    super( NAMESPACE.getQName( "decimal" ), DecimalObject.class );
  }

  public static DecimalType getDefault() {
    return DEFAULT;
  }

  public Object parse( String text ) {
    return (text == null) ? null : new DecimalObject( new BigDecimal( text.trim() ) );
  }
}
