/*
 * Holds three code strings as attributes of a sequence model node. Each getter casts what get
 * returns for its QName, and each setter writes through the inherited set. The public constructors
 * fix the type to PiRailFactory.SECURITYCFG_TYPE, while the protected one takes the type from its
 * caller so that subclasses can pass their own.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Access codes of a device: one for changing the IO configuration, one for the configuration and
 * one for control. The client holds them only; it checks nothing.
 */
public class SecurityCfg extends SequenceModel {

  /**
   * The three ID_ QNames are made in this namespace and are the only keys the accessors below use.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_CONFIGCODE = NAMESPACE.getQName( "configCode" );
  public static final QName ID_CONTROLCODE = NAMESPACE.getQName( "controlCode" );
  public static final QName ID_IOCFGCODE = NAMESPACE.getQName( "ioCfgCode" );

  public SecurityCfg() {
    super( null, PiRailFactory.SECURITYCFG_TYPE, null, null, null );
  }

  /**
   * Builds a node from already parsed parts (key, attribute values, extra attributes and children)
   * and passes all of them on unchanged to the superclass.
   */
  public SecurityCfg( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.SECURITYCFG_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected SecurityCfg( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public String getIoCfgCode() {
    // A non-String value stored under this name makes the cast throw ClassCastException.
    return (String) get( ID_IOCFGCODE );
  }

  public void setIoCfgCode( String ioCfgCode ) {
    set( ID_IOCFGCODE, ioCfgCode );
  }

  public String getConfigCode() {
    return (String) get( ID_CONFIGCODE );
  }

  public void setConfigCode( String configCode ) {
    set( ID_CONFIGCODE, configCode );
  }

  public String getControlCode() {
    return (String) get( ID_CONTROLCODE );
  }

  public void setControlCode( String controlCode ) {
    set( ID_CONTROLCODE, controlCode );
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }
}
