/*
 * Holds a list model whose children sit under the single relation ID_WIFINET. Each lookup, add,
 * remove, iteration and count passes that relation to the inherited SequenceModel child methods,
 * and wifiNets is a ModelCollection built on the same relation and this list.
 */
package de.elvetor.rail.client.uiModels;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;

/**
 * List of WiFi networks, one wifiNet entry each; it may be empty.
 */
public class WifiList extends SequenceModel {

  /**
   * Must equal RailUiFactory.NAMESPACE, or the relation name would not match the one registered
   * on WIFILIST_TYPE.
   */
  public final static Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-ui.xsd");

  /**
   * Relation name used by every accessor below, so all of them address the same set of children.
   */
  public final static QName ID_WIFINET = NAMESPACE.getQName("wifiNet");

  private final Collection<WifiNet> wifiNets = new ModelCollection<>(ID_WIFINET, this);

  /**
   * Starts with no key and no attribute or child values, typed as WIFILIST_TYPE.
   */
  public WifiList() {
    super(null, RailUiFactory.WIFILIST_TYPE, null, null, null);
  }

  public WifiList(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailUiFactory.WIFILIST_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass supply its own ComplexType instead of WIFILIST_TYPE.
   */
  protected WifiList(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Looks the entry up by key within the wifiNet relation and casts the result to WifiNet.
   */
  public WifiNet getWifiNet(Key wifiNetID) {
    return (WifiNet) get(ID_WIFINET, wifiNetID);
  }

  public void addWifiNet(WifiNet wifiNet) {
    add(ID_WIFINET, wifiNet);
  }

  public void removeWifiNet(WifiNet wifiNet) {
    remove(ID_WIFINET, wifiNet);
  }

  public ModelIterator<WifiNet> wifiNetIter() {
    return iterator(ID_WIFINET, null);
  }

  public int wifiNetCount() {
    return childCount(ID_WIFINET);
  }

  /**
   * Returns the same collection object on every call, the one created when this list was
   * constructed.
   */
  public Collection<WifiNet> getWifiNets() {
    return wifiNets;
  }
}
