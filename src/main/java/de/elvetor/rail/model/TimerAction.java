/*
 * Models a timer as an Action: its type and msInterval are plain attributes and onState is a
 * single child script, each reached through the base class's get, set and setChild with the QNames
 * below. Action's poll-interval hooks are mapped onto msInterval, so reading or writing the poll
 * interval is the same as reading or writing msInterval. For display, the label joins the glossary
 * text for "timer" with the id name, and the values string shows the interval.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;

/**
 * Action fired by a timer every msInterval ms. It holds at most one onState script.
 */
public class TimerAction extends Action {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_MSINTERVAL = NAMESPACE.getQName( "msInterval" );
  public static final QName ID_ONSTATE = NAMESPACE.getQName( "onState" );
  public static final QName ID_TYPE = NAMESPACE.getQName( "type" );

  public TimerAction( Key id ) {
    super( id, PiRailFactory.TIMERACTION_TYPE, null, null, null );
  }

  public TimerAction( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.TIMERACTION_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected TimerAction( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public TimerType getType() {
    return (TimerType) get( ID_TYPE );
  }

  public void setType( TimerType type ) {
    set( ID_TYPE, type );
  }

  public Integer getMsInterval() {
    return (Integer) get( ID_MSINTERVAL );
  }

  public void setMsInterval( Integer msInterval ) {
    set( ID_MSINTERVAL, msInterval );
  }

  public StateScript getOnState() {
    // Passing null as the key fetches the onState child without naming one, since there is at most
    // one.
    return (StateScript) get( ID_ONSTATE, null );
  }

  public void setOnState( StateScript onState ) {
    // Stored with setChild rather than set, because onState is a child node, not an attribute.
    setChild( ID_ONSTATE, onState );
  }

  /**
   * The poll interval of a timer is its msInterval.
   */
  @Override
  protected void setPollInterval( Integer value ) {
    setMsInterval( value );
  }

  @Override
  public Integer getPollInterval() {
    return getMsInterval();
  }

  @Override
  protected String getLabel() {
    String typeStr = SystemManager.getInstance().getGlossaryString( "timer" );
    // E.g. glossary text "Timer" and id name "t1" give "Timer: t1"; getId() must not be null.
    return typeStr+": "+getId().getName();
  }

  /**
   * The interval, e.g. "500 ms", or "? ms" when unset.
   */
  @Override
  protected String getValuesString() {
    Integer msInterval = getMsInterval();
    return (msInterval == null ? "?" : msInterval.toString())+" ms";
  }

  @Override
  protected QName getTypeImage() {
    return null;
  }

  @Override
  public ValueType getValueType() {
    return ValueType.enumVal;
  }
}
