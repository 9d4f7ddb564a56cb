/*
 * Holds a Wi-Fi setup as attributes of the inherited sequence model: network name, password,
 * BSSID, channel, minimum signal level and mode. The mode is kept as its string form and converted
 * to and from WifiMode in the accessors. getMinDBInt supplies a fixed floor when no level is set.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class WifiCfg extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );

  public static final QName ID_BSSID = NAMESPACE.getQName( "bssid" );
  public static final QName ID_CH = NAMESPACE.getQName( "ch" );
  public static final QName ID_MINDB = NAMESPACE.getQName( "minDB" );
  public static final QName ID_MODE = NAMESPACE.getQName( "mode" );
  public static final QName ID_PASS = NAMESPACE.getQName( "pass" );
  public static final QName ID_SSID = NAMESPACE.getQName( "ssid" );

  public WifiCfg() {
    super( null, PiRailFactory.WIFICFG_TYPE, null, null, null);
  }

  public WifiCfg( Key id, Object[] attrValueArray, Hashtable<QName,Object> extensionList, ChildList childList ) {
    super( id, PiRailFactory.WIFICFG_TYPE, attrValueArray, extensionList, childList );
  }

  protected WifiCfg( Key id, ComplexType type, Object[] attrValueArray, Hashtable<QName,Object> extensionList, ChildList childList ) {
    super( id, type, attrValueArray, extensionList, childList );
  }

  public String getSsid() {
    return (String) get(ID_SSID);
  }

  public void setSsid( String value ) {
    set( ID_SSID, value );
  }

  public String getPass() {
    return (String) get(ID_PASS);
  }

  public void setPass( String value ) {
    set( ID_PASS, value );
  }

  public Integer getMinDB() {
    return (Integer) get(ID_MINDB);
  }

  public void setMinDB( Integer value ) {
    set( ID_MINDB, value );
  }

  public Integer getCh() {
    return (Integer) get(ID_CH);
  }

  public void setCh( Integer value ) {
    set( ID_CH, value );
  }

  public String getBssid() {
    return (String) get(ID_BSSID);
  }

  public void setBssid( String value ) {
    set( ID_BSSID, value );
  }

  /**
   * Converts by constant name through valueOf, which works because each WifiMode name equals its
   * string value. Stored text that matches no constant makes valueOf throw
   * IllegalArgumentException instead of returning null.
   */
  public WifiMode getMode() {
    Object value = get(ID_MODE);
    if (value == null) {
      return null;
    } else {
      return WifiMode.valueOf( value.toString() );
    }
  }

  /**
   * Stores the string form, so getMode gets back the same constant; null clears the attribute.
   */
  public void setMode( WifiMode value ) {
    if (value == null) {
      set( ID_MODE, null );
    } else {
      set( ID_MODE, value.toString() );
    }
  }

  @Override
  public boolean isContentAllowed() {
    return false;
  }

  /**
   * An unset minimum reads as -100.
   */
  public int getMinDBInt() {
    Integer minDB = getMinDB();
    if (minDB == null) {
      return -100;
    } else {
      return minDB;
    }
  }

}
