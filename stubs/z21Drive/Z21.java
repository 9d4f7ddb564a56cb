// Stands in for the outside Z21 library (z21Drive), which no package registry serves.
package z21Drive;

import java.net.InetAddress;

/**
 * Connection to the Z21 central at the given address.
 */
public class Z21 {

  public Z21(InetAddress address) {
  }
}
