/*
 * Lists the drive kinds a device can have, and each constant carries the exact text used to read
 * and write it.
 */
package de.elvetor.rail.model;

public enum DeviceKind {

  other("other"),
  steam("steam"),
  diesel("diesel"),
  electric("electric"),
  hydrogen("hydrogen"),
  battery("battery");

  private String value;

  DeviceKind(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Case-sensitive match on the stored text: "Steam", null and unknown strings all give null.
   */
  public static DeviceKind fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (DeviceKind entry : DeviceKind.values()) {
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
