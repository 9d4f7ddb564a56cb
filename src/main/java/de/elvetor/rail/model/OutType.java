package de.elvetor.rail.model;

/**
 * Kind of output configured on a pin: switched on/off or pulse-width modulated.
 */
public enum OutType {

  digital("digital"),
  pwm("pwm");

  private String value;

  OutType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static OutType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (OutType entry : OutType.values()) {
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
