/*
 * Holds one motor command in a SequenceModel of type MOCMD_TYPE with four attributes: motor id,
 * speed, direction and immediate flag. Each getter and setter goes through the inherited get and
 * set under the matching QName, so values live in the model rather than in fields, and a getter
 * returns null for an attribute never set.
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
 * Motor command inside a cmd: the motor id, the target speed, the direction char and whether the
 * speed applies at once. It is not a script Command.
 */
public class MoCmd extends SequenceModel {

  /**
   * Keys for get and set; each attribute is looked up by one of these names.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_DIR = NAMESPACE.getQName( "dir" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_IMMEDIATE = NAMESPACE.getQName( "immediate" );
  public static final QName ID_SPEED = NAMESPACE.getQName( "speed" );

  public MoCmd() {
    super( null, PiRailFactory.MOCMD_TYPE, null, null, null );
  }

  public MoCmd( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.MOCMD_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected MoCmd( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getId() {
    return (QName) get( ID_ID );
  }

  public void setId( QName id ) {
    set( ID_ID, id );
  }

  public Integer getSpeed() {
    return (Integer) get( ID_SPEED );
  }

  public void setSpeed( Integer speed ) {
    set( ID_SPEED, speed );
  }

  public String getDir() {
    return (String) get( ID_DIR );
  }

  public void setDir( String dir ) {
    set( ID_DIR, dir );
  }

  public Boolean getImmediate() {
    return (Boolean) get( ID_IMMEDIATE );
  }

  public void setImmediate( Boolean immediate ) {
    set( ID_IMMEDIATE, immediate );
  }

  /**
   * The direction char is stored as a one-character string, e.g. '+', '-' or 'E'.
   */
  public MoCmd( QName id, int speed, char dir, boolean immediate ) {
    // Chaining to the no-argument constructor fixes the type to MOCMD_TYPE before the setters
    // write.
    this();
    setId( id );
    // speed and immediate are primitives here, so this constructor always sets both attributes.
    setSpeed( speed );
    setDir( "" + dir );
    setImmediate( immediate );
  }

  @Override
  public boolean isContentAllowed() {
    // A motor command carries only attributes, no text content.
    return false;
  }
}
