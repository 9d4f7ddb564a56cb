/*
 * Extends RangeAction with port, sample and inverted attributes and two child relations, modes and
 * pts. Its value type is fixed to integers. A missing min or max reads as 0. The QName/QName
 * constructor creates an action that is already bound to a port and starts with a direct motor
 * mode.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;

public class MotorAction extends RangeAction {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_PORT = NAMESPACE.getQName( "port" );
  public static final QName ID_SAMPLE = NAMESPACE.getQName( "sample" );
  public static final QName ID_INVERTED = NAMESPACE.getQName( "inverted" );
  public static final QName ID_MODE = NAMESPACE.getQName( "mode" );
  public static final QName ID_PT = NAMESPACE.getQName( "pt" );
  /**
   * Collection views over the mode and pt relations, bound to this action and returned as-is by
   * getModes and getPts.
   */
  private final Collection<MotorMode> modes = new ModelCollection<>( ID_MODE, this);
  private final Collection<Point> pts = new ModelCollection<>( ID_PT, this);

  public MotorAction( Key id ) {
    super( id, PiRailFactory.MOTORACTION_TYPE, null, null, null );
  }

  public MotorAction( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.MOTORACTION_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected MotorAction( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getPort() {
    return (QName) get( ID_PORT );
  }

  public void setPort( QName port ) {
    set( ID_PORT, port );
  }

  public Integer getSample() {
    return (Integer) get( ID_SAMPLE );
  }

  public void setSample( Integer sample ) {
    set( ID_SAMPLE, sample );
  }

  public Boolean getInverted() {
    return (Boolean) get( ID_INVERTED );
  }

  public void setInverted( Boolean inverted ) {
    set( ID_INVERTED, inverted );
  }

  public MotorMode getMode( Key id ) {
    return (MotorMode) get( ID_MODE, id );
  }

  public void addMode( MotorMode dataValue ) {
    add( ID_MODE, dataValue );
  }

  public void removeMode( MotorMode dataValue ) {
    remove( ID_MODE, dataValue );
  }

  public ModelIterator<MotorMode> modeIter() {
    return iterator( ID_MODE, null );
  }

  public int modeCount() {
    return childCount( ID_MODE );
  }

  public Collection<MotorMode> getModes() {
    return modes;
  }

  public Point getPt( Key id ) {
    return (Point) get( ID_PT, id );
  }

  public void addPt( Point dataValue ) {
    add( ID_PT, dataValue );
  }

  public void removePt( Point dataValue ) {
    remove( ID_PT, dataValue );
  }

  public ModelIterator<Point> ptIter() {
    return iterator( ID_PT, null );
  }

  public int ptCount() {
    return childCount( ID_PT );
  }

  public Collection<Point> getPts() {
    return pts;
  }

  public static final QName ID_SENDCSV = NAMESPACE.getQName( "sendCSV" );

  public MotorAction( QName id, QName portID ) {
    // Chains to the key constructor first, so the MOTORACTION type is in place before the port is
    // set and the default mode is added.
    this( id );
    setPort( portID );

    // Adds a direct-mode MotorMode, so getMoMode can find that mode on a newly built action
    // without further setup.
    addMode( new MotorMode( MotorMode.MOTOR_MODE_DIRECT ) );
  }

  @Override
  public ValueType getValueType() {
    // Always reports intVal, whatever the attributes or modes hold.
    return ValueType.intVal;
  }

  /**
   * Linear scan of the modes, returning the first whose char value equals tag, or null if none
   * matches.
   */
  public MotorMode getMoMode( char tag ) {
    for (MotorMode currentModel : modeIter()) {
      if (currentModel.getCharValue() == tag) {
        return currentModel;
      }
    }
    return null;
  }

  @Override
  public int getMinValInt() {
    // A null minimum reads as 0; for example, an unset min and a max of 100 give the range 0 to
    // 100.
    Integer min = getMinVal();
    return min == null ? 0 : min;
  }

  @Override
  public int getMaxValInt() {
    // A null maximum also reads as 0, so with both unset the range collapses to 0 to 0.
    Integer max = getMaxVal();
    return max == null ? 0 : max;
  }
}
