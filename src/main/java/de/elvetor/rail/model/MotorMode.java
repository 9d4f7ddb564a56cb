/*
 * Describes one motor driving mode as a model node. The tuning values (PID factors, minPID, slow,
 * accel, decel, chDirTime, delay, brkFak) are plain Integer attributes read and written through
 * the inherited get and set under the QName constants. The param children are kept under the param
 * name and reached by key, iterator, count or the params collection. getCharValue turns the value
 * attribute into the single char that selects the mode.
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
import de.elvetor.string.Helper;

import java.util.Collection;
import java.util.Hashtable;

/**
 * One driving mode of a motor, keyed by its id and selected by the char in value. It holds the
 * control settings (PID factors, acceleration, deceleration, delays) and params.
 */
public class MotorMode extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ACCEL = NAMESPACE.getQName( "accel" );
  public static final QName ID_BRKFAK = NAMESPACE.getQName( "brkFak" );
  public static final QName ID_CHDIRTIME = NAMESPACE.getQName( "chDirTime" );
  public static final QName ID_DECEL = NAMESPACE.getQName( "decel" );
  public static final QName ID_DELAY = NAMESPACE.getQName( "delay" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_KD = NAMESPACE.getQName( "kD" );
  public static final QName ID_KI = NAMESPACE.getQName( "kI" );
  public static final QName ID_KP = NAMESPACE.getQName( "kP" );
  public static final QName ID_MINPID = NAMESPACE.getQName( "minPID" );
  public static final QName ID_PARAM = NAMESPACE.getQName( "param" );
  public static final QName ID_SLOW = NAMESPACE.getQName( "slow" );
  public static final QName ID_VALUE = NAMESPACE.getQName( "value" );

  /**
   * Bound to this node and the param name when the node is created; getParams returns this same
   * object each time.
   */
  private final Collection<Param> params = new ModelCollection<>( ID_PARAM, this );

  /**
   * No attribute values are passed, so every attribute starts as the node type defines it until a
   * setter is called.
   */
  public MotorMode( Key id ) {
    super( id, PiRailFactory.MOTORMODE_TYPE, null, null, null );
  }

  public MotorMode( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.MOTORMODE_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected MotorMode( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  /**
   * No setId exists in this class, so the id cannot be changed through the typed methods.
   */
  public QName getId() {
    return (QName) get( ID_ID );
  }

  public String getValue() {
    return (String) get( ID_VALUE );
  }

  public void setValue( String value ) {
    set( ID_VALUE, value );
  }

  /**
   * Like the other tuning getters, this only casts; it neither checks a range nor supplies a
   * default of its own.
   */
  public Integer getMinPID() {
    return (Integer) get( ID_MINPID );
  }

  public void setMinPID( Integer minPID ) {
    set( ID_MINPID, minPID );
  }

  public Integer getSlow() {
    return (Integer) get( ID_SLOW );
  }

  public void setSlow( Integer slow ) {
    set( ID_SLOW, slow );
  }

  public Integer getKP() {
    return (Integer) get( ID_KP );
  }

  public void setKP( Integer kP ) {
    set( ID_KP, kP );
  }

  public Integer getKI() {
    return (Integer) get( ID_KI );
  }

  public void setKI( Integer kI ) {
    set( ID_KI, kI );
  }

  public Integer getKD() {
    return (Integer) get( ID_KD );
  }

  public void setKD( Integer kD ) {
    set( ID_KD, kD );
  }

  public Integer getAccel() {
    return (Integer) get( ID_ACCEL );
  }

  public void setAccel( Integer accel ) {
    set( ID_ACCEL, accel );
  }

  public Integer getDecel() {
    return (Integer) get( ID_DECEL );
  }

  public void setDecel( Integer decel ) {
    set( ID_DECEL, decel );
  }

  public Integer getChDirTime() {
    return (Integer) get( ID_CHDIRTIME );
  }

  public void setChDirTime( Integer chDirTime ) {
    set( ID_CHDIRTIME, chDirTime );
  }

  public Integer getDelay() {
    return (Integer) get( ID_DELAY );
  }

  public void setDelay( Integer delay ) {
    set( ID_DELAY, delay );
  }

  public Integer getBrkFak() {
    return (Integer) get( ID_BRKFAK );
  }

  public void setBrkFak( Integer brkFak ) {
    set( ID_BRKFAK, brkFak );
  }

  /**
   * Returns the param child stored under this key among the param children.
   */
  public Param getParam( Key id ) {
    return (Param) get( ID_PARAM, id );
  }

  public void addParam( Param dataValue ) {
    add( ID_PARAM, dataValue );
  }

  public void removeParam( Param dataValue ) {
    remove( ID_PARAM, dataValue );
  }

  public ModelIterator<Param> paramIter() {
    return iterator( ID_PARAM, null );
  }

  /**
   * Counts only children stored under the param name, not attributes.
   */
  public int paramCount() {
    return childCount( ID_PARAM );
  }

  public Collection<Param> getParams() {
    return params;
  }

  /**
   * Id of the mode every new MotorAction starts with.
   */
  public static final QName MOTOR_MODE_DIRECT = NAMESPACE.getQName( "direct" );

  /**
   * Only the first character of value counts. Null or empty gives char 0.
   */
  public char getCharValue() {
    // Reads value once, so the empty check and charAt work on the same string.
    String value = getValue();
    // Catches both null and "" so that charAt is never called on an empty string; either case
    // returns char 0.
    if (Helper.isNullOrEmpty( value )) {
      return 0;
    } else {
      // Any text after the first character is ignored, e.g. "D" and "Drive" both give 'D'.
      return value.charAt( 0 );
    }
  }
}
