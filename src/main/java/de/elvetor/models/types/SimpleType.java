package de.elvetor.models.types;

/**
 * The type of an attribute value or of simple content.
 */
public interface SimpleType extends Type {

  /**
   * Returns 0 if value is valid for this type, otherwise an error code: 1 wrong class, 2 too short,
   * 3 too long.
   */
  public int checkValid( Object value );

  /**
   * Turns the text form of a value (as in an XML attribute) into the value.
   */
  public Object parse( String text );

  /**
   * Returns the text form of value, read back by parse.
   */
  public String format( Object value );
}
