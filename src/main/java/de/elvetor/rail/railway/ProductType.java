/*
 * Defines a fixed set of product kinds, each holding a string equal to its constant's name, and
 * converts between that string and the constant through getValue, toString and fromString.
 */
package de.elvetor.rail.railway;

public enum ProductType {

  Block( "Block" ),
  Entkuppeln( "Entkuppeln" ),
  Fahrauftrag( "Fahrauftrag" ),
  Fahrplan( "Fahrplan" ),
  Formsignal( "Formsignal" ),
  Fahrlicht( "Fahrlicht" ),
  IR_Sender( "IR_Sender" ),
  Licht( "Licht" ),
  Lichtsignal( "Lichtsignal" ),
  Motor( "Motor" ),
  Schild( "Schild" ),
  Sensor_Digital( "Sensor_Digital" ),
  Servo( "Servo" ),
  Sound( "Sound" ),
  Status_LED( "Status_LED" ),
  Weiche( "Weiche" ),
  ;

  private String value;

  ProductType( String name ) {
    this.value = name;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Scans all constants for an exact, case-sensitive match, so "Weiche" yields Weiche but "weiche"
   * yields null; a null argument also yields null.
   */
  public static ProductType fromString( String string ) {
    if (string == null) return null;
    for (ProductType entry : values()) {
      if (entry.value.equals( string )) return entry;
    }
    return null;
  }

  @Override
  public String toString() {
    return this.value;
  }

}
