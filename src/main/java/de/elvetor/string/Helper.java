/*
 * Static null-tolerant checks for strings and Booleans; the private constructor keeps the class
 * from being instantiated.
 */
package de.elvetor.string;

public class Helper {

  private Helper() {
  }

  public static boolean isNullOrEmpty(String str) {
    return (str == null) || (str.length() == 0);
  }

  /**
   * Null gives false.
   */
  public static boolean getBoolean(Boolean value) {
    return (value != null) && value.booleanValue();
  }
}
