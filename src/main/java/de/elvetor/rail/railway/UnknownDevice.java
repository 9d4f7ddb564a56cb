package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.Cfg;

import java.net.InetAddress;
import java.util.Hashtable;

/**
 * A RailDevice whose only data of its own is the last message received. Its name is taken from the
 * text before the first colon of that message.
 */
public class UnknownDevice extends RailDevice {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_LASTMSG = NAMESPACE.getQName("lastMsg");

	// Standard constructor
	public UnknownDevice(Key id) {
		super(id, RailwayFactory.UNKNOWNDEVICE_TYPE, null, null, null);
	}

	public UnknownDevice(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, RailwayFactory.UNKNOWNDEVICE_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected UnknownDevice(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, type, attributeValues, anyAttribs, childNodes);
	}

  public String getLastMsg() {
    return (String) get(ID_LASTMSG);
  }

  public void setLastMsg(String lastMsg) {
    set(ID_LASTMSG, lastMsg);
  }

  /**
   * deviceId serves as the model Key. The address and device type are set after the base
   * constructor, which got no attributes.
   */
  public UnknownDevice(QName deviceId, InetAddress deviceAddr, String deviceType) {
    this(deviceId);
    this.setAddress(new RailDeviceAddress(deviceAddr));
    setDeviceType(deviceType);
  }

  /**
   * Is called when a message has been received from the device
   * @param msgStr the received message string
   */
  public void receivedMsg(String msgStr) {
    setLastMsg(msgStr);
    // A null msgStr fails here, after lastMsg has already been stored.
    int pos = msgStr.indexOf(":");
    // The name changes only if at least one character comes before the first colon. Example:
    // "abc:on" sets name abc, while ":on" or "on" leave the name as it is.
    if (pos > 0) {
      setName(NAMESPACE.getQName(msgStr.substring(0, pos)));
    }
  }

  /**
   * Marks the configuration as valid without evaluating the given cfg
   * @param cfg the received configuration (ignored)
   */
  @Override
  public void updateConfig(Cfg cfg) {
    configValid = true;
  }

}
