/*
 * Lists timer kinds, each with the string that toString returns and fromString maps back to the
 * constant.
 */
package de.elvetor.rail.model;

/**
 * Kind of timer: fires once or repeatedly.
 */
public enum TimerType {

  once("once"),
  cyclic("cyclic");

  private String value;

  TimerType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public static TimerType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (TimerType entry : TimerType.values()) {
        // Case-sensitive; any string not listed yields null, not an exception.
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
