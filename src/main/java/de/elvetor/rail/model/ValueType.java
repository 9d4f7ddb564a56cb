/*
 * Enumerates value kinds, each tied to a string form; fromString maps that string back and returns
 * null for null or unknown text.
 */
package de.elvetor.rail.model;

public enum ValueType {
  enumVal( "enumVal" ),
  intVal( "intVal" ),
  charVal( "charVal" ),
  rgbVal( "rgbVal" )
  ;

  private String value;

  ValueType( String value ) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public static ValueType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for( ValueType entry : ValueType.values() ) {
        if (entry.value.equals( stringValue )) return entry;
      }
      return null;
    }
  }

  public String toString() {
    return value;
  }

  /**
   * rgbVal counts as an integer value too.
   */
  public boolean isIntValue() {
    return (this == intVal) || (this == rgbVal);
  }

}
