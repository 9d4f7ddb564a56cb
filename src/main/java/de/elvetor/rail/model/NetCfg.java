/*
 * Holds a device's network settings as a model node: a String id attribute plus wifiCfg children.
 * Each is handled through the inherited get, set, add, remove, iterator and childCount calls,
 * keyed by the QName constants. The typed methods only cast or forward and add no checks of their
 * own.
 */
package de.elvetor.rail.model;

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
 * Network configuration of a device (netCfg.xml): at least one wifiCfg. Unlike most ids here, id
 * is a plain String.
 */
public class NetCfg extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_WIFICFG = NAMESPACE.getQName( "wifiCfg" );

  /**
   * Created with the node and tied to the wifiCfg name; getWifiCfgs returns this same object on
   * every call.
   */
  private final Collection<WifiCfg> wifiCfgs = new ModelCollection<>( ID_WIFICFG, this );

  public NetCfg() {
    super( null, PiRailFactory.NETCFG_TYPE, null, null, null );
  }

  public NetCfg( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.NETCFG_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected NetCfg( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  /**
   * The cast expects a String, so a QName stored under id would fail here.
   */
  public String getId() {
    return (String) get( ID_ID );
  }

  public void setId( String id ) {
    set( ID_ID, id );
  }

  /**
   * Finds the wifiCfg child stored under the given key.
   */
  public WifiCfg getWifiCfg( Key id ) {
    return (WifiCfg) get( ID_WIFICFG, id );
  }

  public void addWifiCfg( WifiCfg dataValue ) {
    add( ID_WIFICFG, dataValue );
  }

  public void removeWifiCfg( WifiCfg dataValue ) {
    remove( ID_WIFICFG, dataValue );
  }

  public ModelIterator<WifiCfg> wifiCfgIter() {
    return iterator( ID_WIFICFG, null );
  }

  /**
   * Counts wifiCfg children only.
   */
  public int wifiCfgCount() {
    return childCount( ID_WIFICFG );
  }

  public Collection<WifiCfg> getWifiCfgs() {
    return wifiCfgs;
  }
}
