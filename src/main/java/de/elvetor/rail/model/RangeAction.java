/*
 * Extends Action with int bounds, a start value and the pin or parameter it drives, all stored as
 * attributes through the inherited get and set under the QName constants. getMinValInt and
 * getMaxValInt turn unset bounds into usable ints. getLabel, getValuesString, getTypeImage and
 * getValueType fill the hooks this class overrides from Action.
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
 * Action whose value is an int between minVal and maxVal, driving the pin pinID or the parameter
 * paramID. default is the value it starts with.
 */
public class RangeAction extends Action {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_DEFAULT = NAMESPACE.getQName( "default" );
  public static final QName ID_MAXVAL = NAMESPACE.getQName( "maxVal" );
  public static final QName ID_MINVAL = NAMESPACE.getQName( "minVal" );
  public static final QName ID_PARAMID = NAMESPACE.getQName( "paramID" );
  public static final QName ID_PINID = NAMESPACE.getQName( "pinID" );

  public RangeAction( Key id ) {
    super( id, PiRailFactory.RANGEACTION_TYPE, null, null, null );
  }

  public RangeAction( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.RANGEACTION_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected RangeAction( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getPinID() {
    return (QName) get( ID_PINID );
  }

  public void setPinID( QName pinID ) {
    set( ID_PINID, pinID );
  }

  public QName getParamID() {
    return (QName) get( ID_PARAMID );
  }

  public void setParamID( QName paramID ) {
    set( ID_PARAMID, paramID );
  }

  public Integer getDefault() {
    return (Integer) get( ID_DEFAULT );
  }

  /**
   * The parameter is named _default because default is a Java keyword.
   */
  public void setDefault( Integer _default ) {
    set( ID_DEFAULT, _default );
  }

  public Integer getMinVal() {
    return (Integer) get( ID_MINVAL );
  }

  public void setMinVal( Integer minVal ) {
    set( ID_MINVAL, minVal );
  }

  public Integer getMaxVal() {
    return (Integer) get( ID_MAXVAL );
  }

  public void setMaxVal( Integer maxVal ) {
    set( ID_MAXVAL, maxVal );
  }

  /**
   * An unset minimum reads as 0.
   */
  public int getMinValInt() {
    Integer min = getMinVal();
    // Unboxing happens only when min is non-null, so an unset value never throws. Example: minVal
    // 10 gives 10, and unset gives 0.
    return min == null ? 0 : min;
  }

  /**
   * An unset maximum is an open upper bound and reads as Integer.MAX_VALUE. MotorAction reads it
   * as 0 instead.
   */
  public int getMaxValInt() {
    Integer max = getMaxVal();
    // Example: maxVal 255 gives 255, and unset gives 2147483647, so any int is at or below it.
    return max == null ? Integer.MAX_VALUE : max;
  }

  @Override
  protected String getLabel() {
    // Example: id "dim" gives "<glossary text for range>: dim"; the name part is the id's local
    // name, without its namespace.
    String typeStr = SystemManager.getInstance().getGlossaryString( "range" );
    return typeStr+": "+getId().getName();
  }

  /**
   * The bounds as "min..max", e.g. "0..255". An unset bound is left empty, e.g. "0..".
   */
  @Override
  protected String getValuesString() {
    Integer min = getMinVal();
    Integer max = getMaxVal();
    // Each bound is checked separately, so both unset give "..", and min unset with max 100 gives
    // "..100".
    return (min == null ? "" : min.toString())+".."+(max == null ? "" : max.toString());
  }

  @Override
  protected QName getTypeImage() {
    return null;
  }

  @Override
  public ValueType getValueType() {
    // Every range action reports intVal, whatever its bounds.
    return ValueType.intVal;
  }
}
