package de.elvetor.rail.comm;

/**
 * Connection state of a device, judged by the time since its last message (green below 3 s,
 * yellow below 10 s, red after that). The green_* states grade the signal strength the device
 * reports.
 */
public enum WifiState {

  green("green"),
  green_bad("green_bad"),
  green_ok("green_ok"),
  green_good("green_good"),
  green_top("green_top"),
  yellow("yellow"),
  red("red");

  private String value;

  WifiState(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Returns null for null or unmatched text. Matching is exact and case-sensitive.
   */
  public static WifiState fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (WifiState entry : WifiState.values()) {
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
