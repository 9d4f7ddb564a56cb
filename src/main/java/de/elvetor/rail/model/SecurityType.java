/*
 * Names the three protected areas by their strings; toString returns the same string fromString
 * matches, so toString then fromString gives back each constant, while null or any unmatched text,
 * such as "Config", gives null.
 */
package de.elvetor.rail.model;

/**
 * Access area protected by a code: IO configuration, configuration or control.
 */
public enum SecurityType {

  ioCfg("ioCfg"),
  config("config"),
  control("control");

  private String value;

  SecurityType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public static SecurityType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (SecurityType entry : SecurityType.values()) {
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
