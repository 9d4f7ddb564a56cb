/*
 * Lists the modes STA and AP; each string value equals its constant name, and fromString returns
 * null for null or unmatched text.
 */
package de.elvetor.rail.model;

public enum WifiMode {

  STA( "STA" ),
  AP( "AP" )
  ;

  private String value;

  WifiMode( String value ) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public static WifiMode fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for( WifiMode entry : WifiMode.values() ) {
        if (entry.value.equals( stringValue )) return entry;
      }
      return null;
    }
  }

  public String toString() {
    return value;
  }
}
