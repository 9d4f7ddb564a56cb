package de.elvetor.gui.guidef;

/**
 * How many entries of a list can be selected: none, one or several.
 */
public enum SelectionType {

  none("none"),
  single("single"),
  multiple("multiple");

  private String value;

  SelectionType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static SelectionType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (SelectionType entry : SelectionType.values()) {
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
