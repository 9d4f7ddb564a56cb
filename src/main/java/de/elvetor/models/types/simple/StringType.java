/*
 * Checks values by class and, for String values, by length; parse returns plain text unchanged and
 * maps text to other value classes through reflection.
 */
package de.elvetor.models.types.simple;

import de.elvetor.qnames.QName;

import java.lang.reflect.Method;

/**
 * Text values, optionally bounded in length. A StringType built with an enum class holds that
 * enum's constants; their text form is turned into the constant by the enum's static fromString.
 */
public class StringType extends AbstractSimpleType {

  /**
   * The shared default accepts any String length from 0 to Integer.MAX_VALUE.
   */
  private static final StringType DEF_STRING = new StringType( NAMESPACE.getQName( "string" ), String.class, 0, Integer.MAX_VALUE );

  private final int minLength;
  private final int maxLength;

  private StringType( QName name, Class valueClass, int minLength, int maxLength ) {
    super( name, valueClass );
    this.minLength = minLength;
    this.maxLength = maxLength;
  }

  public StringType( QName name, StringType baseType, Class enumClass ) {
    // The new type takes baseType's length bounds, but checkValid applies them only to String
    // values, not to instances of enumClass.
    this( name, enumClass, baseType.minLength, baseType.maxLength );
  }

  public StringType( QName name, int minLength, int maxLength ) {
    this( name, String.class, minLength, maxLength );
  }

  public static StringType getDefString() {
    return DEF_STRING;
  }

  public int checkValid( Object value ) {
    int result = super.checkValid( value );
    // Length codes follow only a passing class check: with bounds 2 to 5, "a" gives 2, "abcdef"
    // gives 3 and "abc" gives 0.
    if ((result == 0) && (value instanceof String)) {
      int len = ((String) value).length();
      if (len < minLength) {
        return 2;
      }
      if (len > maxLength) {
        return 3;
      }
    }
    return result;
  }

  public Object parse( String text ) {
    if ((text == null) || (getValueClass() == String.class)) {
      // Plain text is returned untrimmed, so surrounding spaces count toward the length check.
      return text;
    }
    try {
      // getMethod finds only a public fromString taking a String; it is invoked as static with a
      // null target.
      Method fromString = getValueClass().getMethod( "fromString", String.class );
      Object value = fromString.invoke( null, text );
      if (value == null) {
        throw new IllegalArgumentException( "Invalid value '" + text + "' for type " + name() );
      }
      return value;
    }
    catch (ReflectiveOperationException ex) {
      throw new IllegalArgumentException( "Cannot convert '" + text + "' to " + getValueClass().getName(), ex );
    }
  }
}
