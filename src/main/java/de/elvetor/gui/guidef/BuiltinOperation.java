package de.elvetor.gui.guidef;

/**
 * Operations a control can run without an operation class: confirm, cancel or close the dialog.
 */
public enum BuiltinOperation {

  ok("ok"),
  cancel("cancel"),
  close("close");

  private String value;

  BuiltinOperation(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static BuiltinOperation fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (BuiltinOperation entry : BuiltinOperation.values()) {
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
