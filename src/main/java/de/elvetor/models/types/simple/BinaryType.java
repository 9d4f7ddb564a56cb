package de.elvetor.models.types.simple;

import java.util.Arrays;
import java.util.Base64;

/**
 * Binary values (Binary) with a Base64 text form.
 */
public class BinaryType extends AbstractSimpleType {

  public static final BinaryType base64Binary = new BinaryType();

  private BinaryType() {
    super( NAMESPACE.getQName( "base64Binary" ), Binary.class );
  }

  /**
   * Returns the standard Base64 form (with '=' padding, no line breaks) of the first len bytes.
   */
  public static byte[] encodeBase64( byte[] data, int len ) {
    return Base64.getEncoder().encode( Arrays.copyOf( data, len ) );
  }

  public Object parse( String text ) {
    return (text == null) ? null : new Binary( Base64.getDecoder().decode( text.trim() ) );
  }

  public String format( Object value ) {
    return (value == null) ? null : new String( encodeBase64( ((Binary) value).getData(), ((Binary) value).getData().length ) );
  }
}
