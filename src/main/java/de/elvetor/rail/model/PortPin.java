/*
 * Models a single port pin as an attribute-only node with two values, its role and its number,
 * stored under the QName constants through the inherited get and set. Unlike the input and output
 * configs, it has no id attribute, and the no-argument constructor passes a null key.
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
 * One pin of a port configuration: its role and its pin number. An unset pin reads as -1, the
 * default registered in PiRailFactory.
 */
public class PortPin extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_PIN = NAMESPACE.getQName( "pin" );
  public static final QName ID_TYPE = NAMESPACE.getQName( "type" );

  public PortPin() {
    super( null, PiRailFactory.PORTPIN_TYPE, null, null, null );
  }

  public PortPin( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.PORTPIN_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected PortPin( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  /**
   * The role is a PortPinType value, input or output; the cast fails on anything else stored
   * there.
   */
  public PortPinType getType() {
    return (PortPinType) get( ID_TYPE );
  }

  public void setType( PortPinType type ) {
    set( ID_TYPE, type );
  }

  /**
   * Boxed Integer, cast from the stored value with no range check.
   */
  public Integer getPin() {
    return (Integer) get( ID_PIN );
  }

  public void setPin( Integer pin ) {
    set( ID_PIN, pin );
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }
}
