package de.elvetor.gui.guidef;

/**
 * The kind of input a control accepts, e.g. to choose the keyboard or to check the text.
 */
public enum InputMode {

  text("text"),
  number("number"),
  integer("integer"),
  date("date"),
  password("password");

  private String value;

  InputMode(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static InputMode fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (InputMode entry : InputMode.values()) {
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
