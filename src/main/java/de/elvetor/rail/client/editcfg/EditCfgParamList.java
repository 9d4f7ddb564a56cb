/*
 * Carries a device's identity from the code that opens a configuration dialog to that dialog's
 * delegate. All four values are set once in the constructor and only read afterwards.
 */
package de.elvetor.rail.client.editcfg;

import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;

import java.net.InetAddress;

/**
 * The device a configuration dialog edits: its ID, display name, address and device type.
 */
public class EditCfgParamList extends ParameterList {

  private final QName deviceId;
  private final String displayName;
  private final InetAddress inetAddress;
  private final String deviceType;

  /**
   * Callers fill it from a RailDevice: its id, its display name, the InetAddress of its address
   * and its device type.
   */
  public EditCfgParamList(QName deviceId, String displayName, InetAddress inetAddress, String deviceType) {
    this.deviceId = deviceId;
    this.displayName = displayName;
    this.inetAddress = inetAddress;
    this.deviceType = deviceType;
  }

  public QName getDeviceId() {
    return deviceId;
  }

  public String getDisplayName() {
    return displayName;
  }

  public InetAddress getInetAddress() {
    return inetAddress;
  }

  public String getDeviceType() {
    return deviceType;
  }
}
