/*
 * Models one input's settings as an attribute-only node whose values are read and written through
 * the inherited get and set, keyed by the QName constants. Each getter only casts the stored
 * value, so a value of another type there fails with a ClassCastException.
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
 * Configuration of one input, keyed by its id, with its pin and pull-up flag. An unset pin reads
 * as -1, the default registered in PiRailFactory.
 */
public class InCfg extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_PIN = NAMESPACE.getQName( "pin" );
  public static final QName ID_PULLUP = NAMESPACE.getQName( "pullUp" );

  /**
   * Creates the input under the given key with no attribute values passed in.
   */
  public InCfg( Key id ) {
    super( id, PiRailFactory.INCFG_TYPE, null, null, null );
  }

  /**
   * Takes the attribute values as already built, without going through the setters below.
   */
  public InCfg( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.INCFG_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected InCfg( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  /**
   * Read-only here, unlike pin and pullUp, which have setters.
   */
  public QName getId() {
    return (QName) get( ID_ID );
  }

  public Integer getPin() {
    return (Integer) get( ID_PIN );
  }

  public void setPin( Integer pin ) {
    set( ID_PIN, pin );
  }

  public Boolean getPullUp() {
    return (Boolean) get( ID_PULLUP );
  }

  public void setPullUp( Boolean pullUp ) {
    set( ID_PULLUP, pullUp );
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }
}
