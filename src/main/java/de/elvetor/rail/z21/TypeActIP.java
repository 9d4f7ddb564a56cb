/*
 * Mutable holder for a client address and port plus bcFlag, time and adr values.
 */
package de.elvetor.rail.z21;

import java.net.InetAddress;

public class TypeActIP {

  public InetAddress client;
  public int clientPort;
  public int bcFlag;
  public byte time;
  public int adr;

}
