/*
 * Two shared instances exist, one per value class; parse picks Integer or Long by the value class
 * of the instance it runs on.
 */
package de.elvetor.models.types.simple;

/**
 * Integer (int) and Long (long) values.
 */
public class IntegerType extends AbstractSimpleType {

  private static final IntegerType DEF_INT = new IntegerType( "int", Integer.class );
  private static final IntegerType DEF_LONG = new IntegerType( "long", Long.class );

  private IntegerType( String name, Class valueClass ) {
    super( NAMESPACE.getQName( name ), valueClass );
  }

  public static IntegerType getDefInt() {
    return DEF_INT;
  }

  public static IntegerType getDefLong() {
    return DEF_LONG;
  }

  public Object parse( String text ) {
    if (text == null) {
      return null;
    }
    // Text out of range throws NumberFormatException: "3000000000" fails for the int type but
    // parses for the long type.
    if (getValueClass() == Long.class) {
      return Long.valueOf( text.trim() );
    }
    return Integer.valueOf( text.trim() );
  }
}
