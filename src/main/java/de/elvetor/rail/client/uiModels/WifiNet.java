/*
 * Typed model node for one WiFi network, holding SSID, channel, signal and security as attributes
 * in the generic store inherited from SequenceModel. Each getter and setter goes through get and
 * set by QName, using the attribute types that RailUiFactory defines for WIFINET_TYPE.
 */
package de.elvetor.rail.client.uiModels;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class WifiNet extends SequenceModel {

  public final static Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-ui.xsd");
  
  public final static QName ID_CHANNEL = NAMESPACE.getQName("channel");
  public final static QName ID_SECURITY = NAMESPACE.getQName("security");
  public final static QName ID_SIGNAL = NAMESPACE.getQName("signal");
  public final static QName ID_SSID = NAMESPACE.getQName("ssid");

  public WifiNet() {
    super(null,RailUiFactory.WIFINET_TYPE,null,null,null);
  }
  /**
   * Used by RailUiFactory.createInstance; the type is fixed to WIFINET_TYPE whatever the caller's
   * typeDef was.
   */
  public WifiNet(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailUiFactory.WIFINET_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass supply its own complex type, which is needed if it adds attributes beyond the
   * four here.
   */
  protected WifiNet(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public String getSsid() {
    // The cast throws ClassCastException if a value of another class was stored under this key.
    return (String) get(ID_SSID);
  }

  public void setSsid(String newSsid) {
    set(ID_SSID, newSsid);
  }

  public Integer getChannel() {
    return (Integer) get(ID_CHANNEL);
  }

  public void setChannel(Integer newChannel) {
    set(ID_CHANNEL, newChannel);
  }
  public Integer getSignal() {
    return (Integer) get(ID_SIGNAL);
  }

  public void setSignal(Integer newSignal) {
    set(ID_SIGNAL, newSignal);
  }

  public String getSecurity() {
    return (String) get(ID_SECURITY);
  }

  public void setSecurity(String newSecurity) {
    set(ID_SECURITY, newSecurity);
  }
  /**
   * Builds an empty node through the no-argument constructor, then sets only the SSID; channel,
   * signal and security stay unset.
   */
  public WifiNet(String aSsid) {
    this();
    this.setSsid(aSsid);
  }
}
