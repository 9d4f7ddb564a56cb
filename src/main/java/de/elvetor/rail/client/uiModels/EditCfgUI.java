package de.elvetor.rail.client.uiModels;

import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.ExtCfg;
import de.elvetor.rail.model.InCfg;
import de.elvetor.rail.model.IoCfg;
import de.elvetor.rail.model.NetCfg;
import de.elvetor.rail.model.OutCfg;
import de.elvetor.rail.model.PortCfg;
import de.elvetor.rail.track.TrackCfg;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * UI model for editing one device's configuration. deviceName and deviceAddress are model
 * attributes. deviceId and inetAddress are plain fields outside the model and are not read from or
 * written to XML.
 */
public class EditCfgUI extends SequenceModel {
  /** NAMESPACE mit QName "http://res.pirail.org/pi-rail-ui.xsd" */
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-ui.xsd");

  /** QName {http://res.pirail.org/pi-rail-ui.xsd}cfg */
  public static final QName ID_CFG = NAMESPACE.getQName("cfg");
  /** QName {http://res.pirail.org/pi-rail-ui.xsd}deviceAddress */
  public static final QName ID_DEVICEADDRESS = NAMESPACE.getQName("deviceAddress");
  /** QName {http://res.pirail.org/pi-rail-ui.xsd}deviceName */
  public static final QName ID_DEVICENAME = NAMESPACE.getQName("deviceName");
  /** QName {http://res.pirail.org/pi-rail-ui.xsd}ioCfg */
  public static final QName ID_IOCFG = NAMESPACE.getQName("ioCfg");
  /** QName {http://res.pirail.org/pi-rail-ui.xsd}netCfg */
  public static final QName ID_NETCFG = NAMESPACE.getQName("netCfg");
  /** QName {http://res.pirail.org/pi-rail-ui.xsd}trackCfg */
  public static final QName ID_TRACKCFG = NAMESPACE.getQName("trackCfg");

  /**
   * Set only by the name/ID/address constructor. Otherwise it is null.
   */
  private QName deviceId;
  /**
   * Cache of the resolved device address. When absent, it is filled lazily from deviceAddress.
   */
  private InetAddress inetAddress;

  /**
   * Default constructor
   */
  public EditCfgUI() {
    super(null, RailUiFactory.EDITCFGUI_TYPE, null, null, null);
  }

  /**
   * Internal constructor for initialising object from XML document
   * @param key the key
   * @param attributeValues the initial attribute values (slots without value are null)
   * @param anyAttribs Map with QName->Object mapping for anyAttribs
   * @param childNodes array of all children (slots without child are null)
   */
  public EditCfgUI(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailUiFactory.EDITCFGUI_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Constructor for creating sub-types
   * @param key the key
   * @param type the tupe of this complex object, at least providing the attribute names
   * @param attributeValues the initial attribute values (slots without value are null)
   * @param anyAttribs Map with QName->Object mapping for anyAttribs
   * @param childNodes array of all children (slots without child are null)
   */
  protected EditCfgUI(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  /* Typesave accessors for attribute {http://res.pirail.org/pi-rail-ui.xsd}deviceName */

  /**
   * Getter for attribute {http://res.pirail.org/pi-rail-ui.xsd}deviceName
   * @return the value of the attribute deviceName
   */
  public String getDeviceName() {
    return (String) get(ID_DEVICENAME);
  }

  /**
   * Setter for attribute {http://res.pirail.org/pi-rail-ui.xsd}deviceName
   * @param deviceName the new attribute value
   */
  public void setDeviceName(String deviceName) {
    set(ID_DEVICENAME, deviceName);
  }

  /* Typesave accessors for attribute {http://res.pirail.org/pi-rail-ui.xsd}deviceAddress */

  /**
   * Getter for attribute {http://res.pirail.org/pi-rail-ui.xsd}deviceAddress
   * @return the value of the attribute deviceAddress
   */
  public String getDeviceAddress() {
    return (String) get(ID_DEVICEADDRESS);
  }

  /**
   * Setter for attribute {http://res.pirail.org/pi-rail-ui.xsd}deviceAddress
   * @param deviceAddress the new attribute value
   */
  public void setDeviceAddress(String deviceAddress) {
    set(ID_DEVICEADDRESS, deviceAddress);
  }

  /* Typesave accessors for childs [Cfg, IoCfg, NetCfg, TrackCfg] */

  /**
   * Get child {http://res.pirail.org/pi-rail-ui.xsd}cfg
   * @return the object if found or null
   */
  public Cfg getCfg() {
    return (Cfg) get(ID_CFG, null);
  }

  /**
   * Set child {http://res.pirail.org/pi-rail-ui.xsd}cfg
   * @param cfg the new object
   */
  public void setCfg(Cfg cfg) {
    setChild(ID_CFG, cfg);
  }

  /**
   * Get child {http://res.pirail.org/pi-rail-ui.xsd}ioCfg
   * @return the object if found or null
   */
  public IoCfg getIoCfg() {
    return (IoCfg) get(ID_IOCFG, null);
  }

  /**
   * Set child {http://res.pirail.org/pi-rail-ui.xsd}ioCfg
   * @param ioCfg the new object
   */
  public void setIoCfg(IoCfg ioCfg) {
    setChild(ID_IOCFG, ioCfg);
  }

  /**
   * Get child {http://res.pirail.org/pi-rail-ui.xsd}netCfg
   * @return the object if found or null
   */
  public NetCfg getNetCfg() {
    return (NetCfg) get(ID_NETCFG, null);
  }

  /**
   * Set child {http://res.pirail.org/pi-rail-ui.xsd}netCfg
   * @param netCfg the new object
   */
  public void setNetCfg(NetCfg netCfg) {
    setChild(ID_NETCFG, netCfg);
  }

  /**
   * Get child {http://res.pirail.org/pi-rail-ui.xsd}trackCfg
   * @return the object if found or null
   */
  public TrackCfg getTrackCfg() {
    return (TrackCfg) get(ID_TRACKCFG, null);
  }

  /**
   * Set child {http://res.pirail.org/pi-rail-ui.xsd}trackCfg
   * @param trackCfg the new object
   */
  public void setTrackCfg(TrackCfg trackCfg) {
    setChild(ID_TRACKCFG, trackCfg);
  }

  public EditCfgUI(String name, QName deviceId, InetAddress inetAddress) {
    this();
    setDeviceName(name);
    this.deviceId = deviceId;
    this.inetAddress = inetAddress;
    this.setDeviceAddress(inetAddress.getHostAddress());
  }

  public InetAddress getInetAddress() {
    // Instances built from XML or the default constructor start without an address and resolve it
    // here on first use.
    if (inetAddress == null) {
      try {
        // A literal IP string is parsed without a lookup, while a host name may need DNS. A null
        // deviceAddress yields the loopback address.
        inetAddress = InetAddress.getByName(getDeviceAddress());
      } catch (UnknownHostException e) {
        // On failure the field stays null, so null is returned and the next call tries again.
        Logger.error("Error getting IP address", e);
      }
    }
    return inetAddress;
  }

  /**
   * Null unless the name/ID/address constructor was used.
   */
  public QName getDeviceID() {
    return deviceId;
  }

  /**
   * Search order is the IoCfg's own out pins, then each ExtCfg of the IoCfg, then each ExtCfg of
   * the Cfg. The first match wins, so a duplicated pin ID resolves to the earliest place.
   */
  public OutCfg findOutCfg(QName outPinID) {
    // A null ID returns null without searching.
    if (outPinID == null) return null;
    // look only for OutPins in IoCfg or ExtCfg
    IoCfg ioCfg;
    Cfg cfg;
    OutCfg outCfg;

    ioCfg = getIoCfg();
    if (ioCfg != null) {
      outCfg = ioCfg.getOutCfg(outPinID);
      if (outCfg != null) return outCfg;
      for (ExtCfg extCfg : ioCfg.extCfgIter()) {
        outCfg = extCfg.getOutCfg(outPinID);
        if (outCfg != null) return outCfg;
      }
    }
    // The Cfg is searched only through its ExtCfgs.
    cfg = getCfg();
    if (cfg != null) {
      for (ExtCfg extCfg : cfg.extCfgIter()) {
        outCfg = extCfg.getOutCfg(outPinID);
        if (outCfg != null) return outCfg;
      }
    }
    return null;
  }

  /**
   * Same search order and first-match rule as findOutCfg, applied to input pins.
   */
  public InCfg findInCfg(QName inPinID) {
    if (inPinID == null) return null;
    // look only for InPins in IoCfg or ExtCfg
    IoCfg ioCfg;
    Cfg cfg;
    InCfg inCfg;

    ioCfg = getIoCfg();
    if (ioCfg != null) {
      inCfg = ioCfg.getInCfg(inPinID);
      if (inCfg != null) return inCfg;
      for (ExtCfg extCfg : ioCfg.extCfgIter()) {
        inCfg = extCfg.getInCfg(inPinID);
        if (inCfg != null) return inCfg;
      }
    }
    cfg = getCfg();
    if (cfg != null) {
      for (ExtCfg extCfg : cfg.extCfgIter()) {
        inCfg = extCfg.getInCfg(inPinID);
        if (inCfg != null) return inCfg;
      }
    }
    return null;
  }

  /**
   * Same search order and first-match rule as findOutCfg, applied to ports.
   */
  public PortCfg findPortCfg(QName portID) {
    if (portID == null) return null;
    // look only for Ports in IoCfg or ExtCfg
    IoCfg ioCfg;
    Cfg cfg;
    PortCfg portCfg;

    ioCfg = getIoCfg();
    if (ioCfg != null) {
      portCfg = ioCfg.getPortCfg(portID);
      if (portCfg != null) return portCfg;
      for (ExtCfg extCfg : ioCfg.extCfgIter()) {
        portCfg = extCfg.getPortCfg(portID);
        if (portCfg != null) return portCfg;
      }
    }
    cfg = getCfg();
    if (cfg != null) {
      for (ExtCfg extCfg : cfg.extCfgIter()) {
        portCfg = extCfg.getPortCfg(portID);
        if (portCfg != null) return portCfg;
      }
    }
    return null;
  }
}
