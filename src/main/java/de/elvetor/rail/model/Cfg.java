/*
 * Holds a device configuration as a tree of child relations, each named by one of the QName
 * constants below and reached through the inherited get, add, remove, iterator and childCount
 * calls. Every relation gets the same set of accessors plus a live view field built once at
 * construction. Typed getters look up one child by key within one relation, while getAction and
 * the FunctionType overload of getFunc walk the children and test each one, so their cost grows
 * with the size of the configuration.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * Configuration of a device (cfg.xml): its extensions, item connections and actions (timers,
 * motors, functions, ranges, sensors, triggers and track messages). Changes below it bubble up as
 * events, which the item connections listen to.
 */
public class Cfg extends SequenceModel {

  /**
   * Uses the same schema namespace URI as Cmd and CallCmd.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  /**
   * The id, version and kind names are single values read with get(name); the others name
   * repeatable child relations read with get(name, key).
   */
  public static final QName ID_EXTCFG = NAMESPACE.getQName( "extCfg" );
  public static final QName ID_FUNC = NAMESPACE.getQName( "func" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_ITEMCONN = NAMESPACE.getQName( "itemConn" );
  public static final QName ID_KIND = NAMESPACE.getQName( "kind" );
  public static final QName ID_MOTOR = NAMESPACE.getQName( "motor" );
  public static final QName ID_RANGE = NAMESPACE.getQName( "range" );
  public static final QName ID_SENSOR = NAMESPACE.getQName( "sensor" );
  public static final QName ID_TIMER = NAMESPACE.getQName( "timer" );
  /**
   * Registered by PiRailFactory's second static block as PiRailFactory.ID_TRACKMSG, the same QName.
   */
  public static final QName ID_TRACKMSG = NAMESPACE.getQName( "trackMsg" );
  public static final QName ID_TRIGGER = NAMESPACE.getQName( "trigger" );
  public static final QName ID_VERSION = NAMESPACE.getQName( "version" );

  /**
   * Live views over the child relations. Functions are offered as a List, all others as a
   * Collection.
   */
  private final Collection<ExtCfg> extCfgs = new ModelCollection<>( ID_EXTCFG, this );
  private final Collection<ItemConn> itemConns = new ModelCollection<>( ID_ITEMCONN, this );
  private final Collection<TimerAction> timers = new ModelCollection<>( ID_TIMER, this );
  private final Collection<MotorAction> motors = new ModelCollection<>( ID_MOTOR, this );
  /**
   * funcList is the only ModelList, so functions can also be reached by index, while the other
   * relations offer only Collection views.
   */
  private final List<EnumAction> funcList = new ModelList<>( ID_FUNC, this );
  private final Collection<RangeAction> ranges = new ModelCollection<>( ID_RANGE, this );
  private final Collection<SensorAction> sensors = new ModelCollection<>( ID_SENSOR, this );
  private final Collection<TriggerAction> triggers = new ModelCollection<>( ID_TRIGGER, this );
  private final Collection<TrackMsg> trackMsgs = new ModelCollection<>( ID_TRACKMSG, this );

  /**
   * Creates an empty configuration whose type is fixed to CFG_TYPE.
   */
  public Cfg() {
    super( null, PiRailFactory.CFG_TYPE, null, null, null );
  }

  /**
   * Builds a configuration from given attribute values, extra attributes and child nodes, with the
   * type still fixed to CFG_TYPE.
   */
  public Cfg( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.CFG_TYPE, attributeValues, anyAttributes, childNodes );
  }

  /**
   * Lets subclasses supply their own complex type.
   */
  protected Cfg( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getId() {
    return (QName) get( ID_ID );
  }

  public void setId( QName id ) {
    set( ID_ID, id );
  }

  public Integer getVersion() {
    return (Integer) get( ID_VERSION );
  }

  public void setVersion( Integer version ) {
    set( ID_VERSION, version );
  }

  public DeviceKind getKind() {
    return (DeviceKind) get( ID_KIND );
  }

  public void setKind( DeviceKind kind ) {
    set( ID_KIND, kind );
  }

  /**
   * The lookup is limited to the extCfg relation, so a child of another relation with the same key
   * is not found here.
   */
  public ExtCfg getExtCfg( Key id ) {
    return (ExtCfg) get( ID_EXTCFG, id );
  }

  /**
   * Adds through the inherited model, the same child relation that the getExtCfgs view shows.
   */
  public void addExtCfg( ExtCfg dataValue ) {
    add( ID_EXTCFG, dataValue );
  }

  public void removeExtCfg( ExtCfg dataValue ) {
    remove( ID_EXTCFG, dataValue );
  }

  /**
   * Passing the relation name limits the walk to extensions; getAction passes null to walk every
   * relation at once.
   */
  public ModelIterator<ExtCfg> extCfgIter() {
    return iterator( ID_EXTCFG, null );
  }

  public int extCfgCount() {
    return childCount( ID_EXTCFG );
  }

  /**
   * Returns the view field itself, not a new collection, so it shows the same children as
   * extCfgIter at any later time.
   */
  public Collection<ExtCfg> getExtCfgs() {
    return extCfgs;
  }

  public ItemConn getItemConn( Key id ) {
    return (ItemConn) get( ID_ITEMCONN, id );
  }

  public void addItemConn( ItemConn dataValue ) {
    add( ID_ITEMCONN, dataValue );
  }

  public void removeItemConn( ItemConn dataValue ) {
    remove( ID_ITEMCONN, dataValue );
  }

  public ModelIterator<ItemConn> itemConnIter() {
    return iterator( ID_ITEMCONN, null );
  }

  public int itemConnCount() {
    return childCount( ID_ITEMCONN );
  }

  public Collection<ItemConn> getItemConns() {
    return itemConns;
  }

  public TimerAction getTimer( Key id ) {
    return (TimerAction) get( ID_TIMER, id );
  }

  public void addTimer( TimerAction dataValue ) {
    add( ID_TIMER, dataValue );
  }

  public void removeTimer( TimerAction dataValue ) {
    remove( ID_TIMER, dataValue );
  }

  public ModelIterator<TimerAction> timerIter() {
    return iterator( ID_TIMER, null );
  }

  public int timerCount() {
    return childCount( ID_TIMER );
  }

  public Collection<TimerAction> getTimers() {
    return timers;
  }

  public MotorAction getMotor( Key id ) {
    return (MotorAction) get( ID_MOTOR, id );
  }

  public void addMotor( MotorAction dataValue ) {
    add( ID_MOTOR, dataValue );
  }

  public void removeMotor( MotorAction dataValue ) {
    remove( ID_MOTOR, dataValue );
  }

  public ModelIterator<MotorAction> motorIter() {
    return iterator( ID_MOTOR, null );
  }

  public int motorCount() {
    return childCount( ID_MOTOR );
  }

  public Collection<MotorAction> getMotors() {
    return motors;
  }

  /**
   * Keyed lookup; the overload taking a FunctionType finds a function by its type instead.
   */
  public EnumAction getFunc( Key id ) {
    return (EnumAction) get( ID_FUNC, id );
  }

  public void addFunc( EnumAction dataValue ) {
    add( ID_FUNC, dataValue );
  }

  public void removeFunc( EnumAction dataValue ) {
    remove( ID_FUNC, dataValue );
  }

  public ModelIterator<EnumAction> funcIter() {
    return iterator( ID_FUNC, null );
  }

  public int funcCount() {
    return childCount( ID_FUNC );
  }

  public List<EnumAction> getFuncList() {
    return funcList;
  }

  public RangeAction getRange( Key id ) {
    return (RangeAction) get( ID_RANGE, id );
  }

  public void addRange( RangeAction dataValue ) {
    add( ID_RANGE, dataValue );
  }

  public void removeRange( RangeAction dataValue ) {
    remove( ID_RANGE, dataValue );
  }

  public ModelIterator<RangeAction> rangeIter() {
    return iterator( ID_RANGE, null );
  }

  public int rangeCount() {
    return childCount( ID_RANGE );
  }

  public Collection<RangeAction> getRanges() {
    return ranges;
  }

  public SensorAction getSensor( Key id ) {
    return (SensorAction) get( ID_SENSOR, id );
  }

  public void addSensor( SensorAction dataValue ) {
    add( ID_SENSOR, dataValue );
  }

  public void removeSensor( SensorAction dataValue ) {
    remove( ID_SENSOR, dataValue );
  }

  public ModelIterator<SensorAction> sensorIter() {
    return iterator( ID_SENSOR, null );
  }

  public int sensorCount() {
    return childCount( ID_SENSOR );
  }

  public Collection<SensorAction> getSensors() {
    return sensors;
  }

  public TriggerAction getTrigger( Key id ) {
    return (TriggerAction) get( ID_TRIGGER, id );
  }

  public void addTrigger( TriggerAction dataValue ) {
    add( ID_TRIGGER, dataValue );
  }

  public void removeTrigger( TriggerAction dataValue ) {
    remove( ID_TRIGGER, dataValue );
  }

  public ModelIterator<TriggerAction> triggerIter() {
    return iterator( ID_TRIGGER, null );
  }

  public int triggerCount() {
    return childCount( ID_TRIGGER );
  }

  public Collection<TriggerAction> getTriggers() {
    return triggers;
  }

  public TrackMsg getTrackMsg( Key id ) {
    return (TrackMsg) get( ID_TRACKMSG, id );
  }

  public void addTrackMsg( TrackMsg dataValue ) {
    add( ID_TRACKMSG, dataValue );
  }

  public void removeTrackMsg( TrackMsg dataValue ) {
    remove( ID_TRACKMSG, dataValue );
  }

  public ModelIterator<TrackMsg> trackMsgIter() {
    return iterator( ID_TRACKMSG, null );
  }

  public int trackMsgCount() {
    return childCount( ID_TRACKMSG );
  }

  public Collection<TrackMsg> getTrackMsgs() {
    return trackMsgs;
  }

  /**
   * A missing version reads as 0.
   */
  public int getVersionInt() {
    // Example: a configuration without a version yields 0, and one with version 7 yields 7, so
    // callers can compare versions without a null check.
    Integer version = getVersion();
    if (version == null) {
      return 0;
    } else {
      return version;
    }
  }

  /**
   * Searches the actions of every relation, in child order, for the id. Ids are compared by
   * reference. Returns null when none matches.
   */
  public Action getAction( QName id ) {
    // iterator(null, null) yields the children of all relations; any child that is not an Action
    // is skipped by the test below.
    for (Object child : iterator( null, null )) {
      // With reference equality, a QName that has the same name but is a different object does not
      // match; if ids repeat, the first match in child order wins.
      if ((child instanceof Action) && (((Action) child).getId() == id)) {
        return (Action) child;
      }
    }
    return null;
  }

  /**
   * Returns the first function of the given type, or null when there is none.
   */
  public EnumAction getFunc( FunctionType type ) {
    // Walks only the func relation in child order and compares types with ==, so a null type
    // matches the first function that has no type.
    for (EnumAction func : funcIter()) {
      if (func.getType() == type) {
        return func;
      }
    }
    return null;
  }
}
