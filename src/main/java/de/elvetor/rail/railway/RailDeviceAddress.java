package de.elvetor.rail.railway;

import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Network address of a device. The value attribute holds the address text as given by
 * InetAddress.getHostAddress(), e.g. "192.168.1.17"; getInetAddress parses it and keeps the result.
 */
public class RailDeviceAddress extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_VALUE = NAMESPACE.getQName("value");

  // Standard constructor
  public RailDeviceAddress() {
    super(null, RailwayFactory.RAILDEVICEADDRESS_TYPE, null, null, null);
  }

  public RailDeviceAddress(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.RAILDEVICEADDRESS_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected RailDeviceAddress(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  public String getValue() {
    return (String) get(ID_VALUE);
  }

  public void setValue(String value) {
    set(ID_VALUE, value);
  }

  public boolean isContentAllowed() {
    return false;
  }

  /**
   * The last address parsed from (or given for) value. It is used only while its host address
   * text still equals value.
   */
  private InetAddress inetAddress;

  /**
   * A null address gives an address model without value.
   */
  public RailDeviceAddress(InetAddress inetAddress) {
    this();
    if (inetAddress != null) {
      this.inetAddress = inetAddress;
      setValue(inetAddress.getHostAddress());
    }
  }

  /**
   * Returns the address held in value, or null if value is empty or cannot be parsed.
   */
  public InetAddress getInetAddress() {
    String value = getValue();
    if (Helper.isNullOrEmpty(value)) {
      return null;
    }
    InetAddress address = this.inetAddress;
    if ((address == null) || !value.equals(address.getHostAddress())) {
      try {
        address = InetAddress.getByName(value);
      }
      catch (UnknownHostException ex) {
        Logger.warn("Invalid device address '" + value + "'");
        address = null;
      }
      this.inetAddress = address;
    }
    return address;
  }

  /**
   * Gives the form of InetAddress.toString() for an address without host name, "/192.168.1.17";
   * callers build URLs as "http:/" + address. Falls back to the raw value text, or "" without value.
   */
  public String toString() {
    InetAddress address = getInetAddress();
    if (address == null) {
      String value = getValue();
      if (value == null) {
        return "";
      }
      return value;
    }
    return "/" + address.getHostAddress();
  }
}
