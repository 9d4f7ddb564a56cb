package de.elvetor.rail.device;

import java.net.InetAddress;

/**
 * A configuration file loaded from a device, which remembers the address of the device it came
 * from.
 */
public interface DeviceConfig {

  public InetAddress getDeviceAddress();

  public void setDeviceAddress(InetAddress deviceAddress);

}
