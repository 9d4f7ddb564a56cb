/*
 * Describes one output's settings as an attribute-only node: pin and type are read and set through
 * the inherited get and set under the QName constants, and id can only be read. Each getter casts
 * the stored value to the expected type.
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
 * Configuration of one output, keyed by its id. An unset pin reads as -1, the default registered
 * in PiRailFactory.
 */
public class OutCfg extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_PIN = NAMESPACE.getQName( "pin" );
  public static final QName ID_TYPE = NAMESPACE.getQName( "type" );

  /**
   * Creates the output under the given key with no attribute values passed in.
   */
  public OutCfg( Key id ) {
    super( id, PiRailFactory.OUTCFG_TYPE, null, null, null );
  }

  public OutCfg( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.OUTCFG_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected OutCfg( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  /**
   * No setter for id exists in this class.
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

  /**
   * type holds an OutType value, digital or pwm; OutMode is a separate enum.
   */
  public OutType getType() {
    return (OutType) get( ID_TYPE );
  }

  public void setType( OutType type ) {
    set( ID_TYPE, type );
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }
}
