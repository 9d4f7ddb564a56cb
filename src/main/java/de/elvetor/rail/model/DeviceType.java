/*
 * Names the device categories, each with its serialized text, and groups the z21 variants with
 * their counterparts for the locomotive and switch box checks.
 */
package de.elvetor.rail.model;

public enum DeviceType {

  locomotive("locomotive"),
  switchBox("switchBox"),
  controller("controller"),
  z21_loco("z21_loco"),
  z21_switchbox("z21_switchbox");

  private String value;

  DeviceType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public static DeviceType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (DeviceType entry : DeviceType.values()) {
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

  /**
   * Treats both locomotive and z21_loco as locomotives; null gives false rather than failing.
   */
  public static boolean isLocomotive( DeviceType deviceType ) {
    if (deviceType == null) return false;
    return (deviceType == locomotive) || (deviceType == z21_loco);
  }

  /**
   * Same grouping for switch boxes: switchBox or z21_switchbox counts, and null gives false.
   */
  public static boolean isSwitchBox( DeviceType deviceType ) {
    if (deviceType == null) return false;
    return (deviceType == switchBox) || (deviceType == z21_switchbox);
  }

}
