// Stands in for the outside Z21 library (z21Drive), which no package registry serves.
package z21Drive;

import java.net.InetAddress;

/**
 * Connection to the Z21 central at the given address. This stand-in drives nothing.
 */
public class Z21 {

  public Z21(InetAddress address) {
  }

  /**
   * Sets the DCC loco at address to speedStep (0..126) in direction forward or backward.
   */
  public void setLocoDrive(int address, int speedStep, boolean forward) {
  }

  /**
   * Switches DCC function number function of the loco at address on or off.
   */
  public void setLocoFunction(int address, int function, boolean on) {
  }
}
