package de.elvetor.gui.guidef;

/**
 * How the cells of a table are edited in place: not at all, one cell at a time, or a whole row.
 */
public enum InplaceEdit {

  none("none"),
  cell("cell"),
  row("row");

  private String value;

  InplaceEdit(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static InplaceEdit fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (InplaceEdit entry : InplaceEdit.values()) {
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
