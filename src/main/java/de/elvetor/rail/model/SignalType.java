/*
 * Names the signal kinds light and semaphore by their strings; fromString walks values() in
 * declaration order and returns the first exact match or null, so "LIGHT" or null yields null.
 */
package de.elvetor.rail.model;

/**
 * Kind of signal: light signal or semaphore.
 */
public enum SignalType {

  light("light"),
  semaphore("semaphore");

  private String value;

  SignalType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public static SignalType fromString(String stringValue) {
    if (stringValue == null) {
      return null;
    } else {
      for (SignalType entry : SignalType.values()) {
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
