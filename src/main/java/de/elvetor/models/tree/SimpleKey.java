package de.elvetor.models.tree;

import de.elvetor.qnames.Key;

/**
 * A key made of a string; keys with the same string are equal.
 */
public class SimpleKey implements Key {

  private final String value;

  public SimpleKey( String value ) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public boolean equals( Object other ) {
    return (other instanceof SimpleKey) && value.equals( ((SimpleKey) other).value );
  }

  public int hashCode() {
    return value.hashCode();
  }

  public String toString() {
    return value;
  }
}
