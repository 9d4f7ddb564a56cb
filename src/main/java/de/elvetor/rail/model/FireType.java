/*
 * Defines four firing modes, each stored as text identical to its constant name, and fromString
 * maps the text back.
 */
package de.elvetor.rail.model;

public enum FireType {

  onFall("onFall"),
  onRise("onRise"),
  onChange("onChange"),
  cyclic("cyclic");

  private String value;

  FireType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Exact, case-sensitive match; null or unknown text yields null.
   */
  public static FireType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (FireType entry : FireType.values()) {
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
