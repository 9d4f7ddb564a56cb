/*
 * Maps the pin roles input and output to their strings; fromString compares case-sensitively
 * against each constant's value and returns null for null or unmatched text, e.g. "Input" gives
 * null.
 */
package de.elvetor.rail.model;

/**
 * Role of a pin within a port: input or output.
 */
public enum PortPinType {

  input("input"),
  output("output");

  private String value;

  PortPinType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public static PortPinType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (PortPinType entry : PortPinType.values()) {
        if (entry.value.equals(stringValue)) {
          return entry;
        }
      }
    }
    return null;
  }

  public String toString() {
    return this.value;
  }

}
