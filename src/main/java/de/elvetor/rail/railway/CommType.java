package de.elvetor.rail.railway;

/**
 * How the client talks to a device: over the devices' own UDP/XML protocol, or through a Z21
 * central.
 */
public enum CommType {

  PiRail("PiRail"),
  Z21("Z21");

  private String value;

  CommType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static CommType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (CommType entry : CommType.values()) {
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
