/*
 * Parses trimmed boolean text; the inherited format calls toString, so a Boolean is written as
 * "true" or "false".
 */
package de.elvetor.models.types.simple;

import de.elvetor.qnames.QName;

/**
 * Boolean values; the text forms are "true"/"false" and "1"/"0".
 */
public class BooleanType extends AbstractSimpleType {

  private static final BooleanType DEFAULT = new BooleanType( NAMESPACE.getQName( "boolean" ) );

  public BooleanType( QName name ) {
    super( name, Boolean.class );
  }

  public static BooleanType getDefault() {
    return DEFAULT;
  }

  public Object parse( String text ) {
    if (text == null) {
      return null;
    }
    String value = text.trim();
    // Matching is exact and case-sensitive: " 1 " parses to TRUE after trimming, but "TRUE" or
    // "yes" reach the exception.
    if (value.equals( "true" ) || value.equals( "1" )) {
      return Boolean.TRUE;
    }
    if (value.equals( "false" ) || value.equals( "0" )) {
      return Boolean.FALSE;
    }
    throw new IllegalArgumentException( "Invalid boolean '" + text + "'" );
  }
}
