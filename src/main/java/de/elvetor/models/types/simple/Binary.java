/*
 * Wraps a byte array and compares by content: two Binary objects holding equal bytes are equal and
 * hash alike.
 */
package de.elvetor.models.types.simple;

/**
 * Binary data.
 */
public class Binary {

  private final byte[] data;

  public Binary( byte[] data ) {
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }

  public boolean equals( Object other ) {
    return (other instanceof Binary) && java.util.Arrays.equals( data, ((Binary) other).data );
  }

  public int hashCode() {
    return java.util.Arrays.hashCode( data );
  }
}
