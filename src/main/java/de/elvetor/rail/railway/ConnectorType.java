/*
 * Lists connector kinds, each with the string that toString returns and fromString maps back to
 * the constant.
 */
package de.elvetor.rail.railway;

/**
 * Kind of a track connector (TrackConnector.typ).
 */
public enum ConnectorType {

  male("male"),
  female("female"),
  neutral("neutral");

  private String value;

  ConnectorType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public static ConnectorType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      // Case-sensitive match; null or any unlisted string yields null.
      for (ConnectorType entry : ConnectorType.values()) {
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
