/*
 * Names the port kinds digital, analog and serial by their strings; fromString loops over values()
 * with an exact match, so "serial" gives serial while null or "Serial" gives null.
 */
package de.elvetor.rail.model;

/**
 * Kind of port configured on a device.
 */
public enum PortType {

  digital("digital"),
  analog("analog"),
  serial("serial");

  private String value;

  PortType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public static PortType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (PortType entry : PortType.values()) {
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
