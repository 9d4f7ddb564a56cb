/*
 * Lists function types stored as text equal to their names. EnumAction gives Job, Path and Balise
 * their own labels, and Cross, Left, Right and Three their own icons.
 */
package de.elvetor.rail.model;

public enum FunctionType {

  Pulse("Pulse"),
  Switch("Switch"),
  Toggle("Toggle"),
  Light("Light"),
  Direction("Direction"),
  Mode("Mode"),
  Auto("Auto"),
  Disconnect("Disconnect"),
  Sound("Sound"),
  Balise("Balise"),
  Path("Path"),
  Job("Job"),
  Left("Left"),
  Right("Right"),
  Three("Three"),
  Cross("Cross"),
  Yturn("Yturn"),
  Stop("Stop"),
  Warn("Warn"),
  Sign("Sign");

  private String value;

  FunctionType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Linear, case-sensitive search over all constants; "pulse", null and unknown text return null.
   */
  public static FunctionType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (FunctionType entry : FunctionType.values()) {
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
