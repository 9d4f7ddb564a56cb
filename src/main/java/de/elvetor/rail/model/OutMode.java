package de.elvetor.rail.model;

/**
 * Mode of an output pin. RGB and GRB pins carry a colour packed into one int; the other modes
 * carry a plain int.
 */
public enum OutMode {

  Switch("Switch"),
  PWM("PWM"),
  RGB("RGB"),
  GRB("GRB");

  private String value;

  OutMode(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static OutMode fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (OutMode entry : OutMode.values()) {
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
