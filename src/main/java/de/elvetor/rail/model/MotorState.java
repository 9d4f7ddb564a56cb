/*
 * Extends the generic action state with four motor values, each stored as an attribute under its
 * QName and read back by a cast in its getter. The three constructors only pick the node type: the
 * first two fix it to the motor state type, while the protected one lets a subclass pass its own.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * State of one motor. On top of ActionState, where cur and tgt hold the direction ("+" or "-")
 * and curI and tgtI the speed, it carries acceleration, speed limit, average and operating mode.
 */
public class MotorState extends ActionState {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ACC = NAMESPACE.getQName( "acc" );
  public static final QName ID_AVG = NAMESPACE.getQName( "avg" );
  public static final QName ID_LIMIT = NAMESPACE.getQName( "limit" );
  public static final QName ID_OP = NAMESPACE.getQName( "op" );

  public MotorState( Key id ) {
    super( id, PiRailFactory.MOTORSTATE_TYPE, null, null, null );
  }

  public MotorState( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.MOTORSTATE_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected MotorState( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  /**
   * acc, limit and avg are returned as stored; these getters add no default and no range check.
   */
  public Integer getAcc() {
    return (Integer) get( ID_ACC );
  }

  public void setAcc( Integer acc ) {
    set( ID_ACC, acc );
  }

  public Integer getLimit() {
    return (Integer) get( ID_LIMIT );
  }

  public void setLimit( Integer limit ) {
    set( ID_LIMIT, limit );
  }

  public Integer getAvg() {
    return (Integer) get( ID_AVG );
  }

  public void setAvg( Integer avg ) {
    set( ID_AVG, avg );
  }

  /**
   * The op attribute must hold an OpMode value, not its text; a String stored there would fail
   * this cast.
   */
  public OpMode getOp() {
    return (OpMode) get( ID_OP );
  }

  public void setOp( OpMode op ) {
    set( ID_OP, op );
  }
}
