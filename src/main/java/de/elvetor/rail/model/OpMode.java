package de.elvetor.rail.model;

/**
 * Operating mode of a motor, as reported in a motor state. Every mode other than Manual counts as
 * auto-drive.
 */
public enum OpMode {

  Manual("Manual"),
  Drive("Drive"),
  Stop("Stop"),
  Halt("Halt"),
  Waiting("Waiting"),
  Limit("Limit"),
  Reverse("Reverse"),
  Pause("Pause"),
  PauseRev("PauseRev"),
  Continue("Continue");

  private String value;

  OpMode(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static OpMode fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (OpMode entry : OpMode.values()) {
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
