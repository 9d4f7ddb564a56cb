package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.tree.SimpleKey;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.MotorAction;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.RangeAction;
import de.elvetor.rail.model.SensorAction;
import de.elvetor.rail.model.TimerAction;
import de.elvetor.rail.model.TriggerAction;
import de.elvetor.system.base.SystemManager;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Product configuration model: name and description attributes plus keyed child lists for local
 * names, timers, motors, funcs, ranges, triggers and sensors, each held under its own QName from
 * NAMESPACE.
 */
public class ProductCfg extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/railway.xsd" );
  public static final QName ID_DESCRIPTION = NAMESPACE.getQName( "description" );
  public static final QName ID_FUNC = NAMESPACE.getQName( "func" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_LOCALNAME = NAMESPACE.getQName( "localName" );
  public static final QName ID_MOTOR = NAMESPACE.getQName( "motor" );
  public static final QName ID_NAME = NAMESPACE.getQName( "name" );
  public static final QName ID_RANGE = NAMESPACE.getQName( "range" );
  public static final QName ID_SENSOR = NAMESPACE.getQName( "sensor" );
  public static final QName ID_TIMER = NAMESPACE.getQName( "timer" );
  public static final QName ID_TRIGGER = NAMESPACE.getQName( "trigger" );
  /**
   * Each collection is bound to this model under one child QName. The matching get...s() getter
   * returns this same field instance, not a copy.
   */
  private final Collection<LocalName> localNames = new ModelCollection<LocalName>( ID_LOCALNAME, this );
  private final Collection<TimerAction> timers = new ModelCollection<TimerAction>( ID_TIMER, this );
  private final Collection<MotorAction> motors = new ModelCollection<MotorAction>( ID_MOTOR, this );
  private final Collection<EnumAction> funcs = new ModelCollection<EnumAction>( ID_FUNC, this );
  private final Collection<RangeAction> ranges = new ModelCollection<RangeAction>( ID_RANGE, this );
  private final Collection<TriggerAction> triggers = new ModelCollection<TriggerAction>( ID_TRIGGER, this );
  private final Collection<SensorAction> sensors = new ModelCollection<SensorAction>( ID_SENSOR, this );

  /**
   * Creates a configuration that has only its key. No element, attribute or child definitions are
   * passed.
   */
  public ProductCfg( Key id ) {
    super( id, RailwayFactory.PRODUCTCFG_TYPE, null, null, null );
  }

  /**
   * Always uses RailwayFactory.PRODUCTCFG_TYPE as the type.
   */
  public ProductCfg( Key productCfgID, Object[] elemDefArray, Hashtable<QName, Object> attribDefs, ChildList complexElemArray ) {
    super( productCfgID, RailwayFactory.PRODUCTCFG_TYPE, elemDefArray, attribDefs, complexElemArray );
  }

  /**
   * Lets subclasses pass their own ComplexType instead of PRODUCTCFG_TYPE.
   */
  protected ProductCfg( Key productCfgID, ComplexType type, Object[] elemDefArray, Hashtable<QName, Object> attribDefs, ChildList complexElemArray ) {
    super( productCfgID, type, elemDefArray, attribDefs, complexElemArray );
  }

  /**
   * Getter for the attribute id
   * @return the attribute value
   */
  public QName getId() {
    // The id is stored as a QName, while name and description are Strings.
    return (QName) get( ID_ID );
  }

  /**
   * Getter for the attribute name
   * @return the attribute value
   */
  public String getName() {
    return (String) get( ID_NAME );
  }

  /**
   * Setter for the attribute name
   * @param value the attribute value
   */
  public void setName( String value ) {
    set( ID_NAME, value );
  }

  /**
   * Getter for the attribute description
   * @return the attribute value
   */
  public String getDescription() {
    return (String) get( ID_DESCRIPTION );
  }

  /**
   * Setter for the attribute description
   * @param value the attribute value
   */
  public void setDescription( String value ) {
    set( ID_DESCRIPTION, value );
  }

  /**
   * Getter for the complex element LocalName
   * @return the child
   */
  public LocalName getLocalName( Key localNameID ) {
    return (LocalName) get( ID_LOCALNAME, localNameID );
  }

  /**
   * Function to add element LocalName
   * @param localName the child to add
   */
  public void addLocalName( LocalName localName ) {
    add( ID_LOCALNAME, localName );
  }

  /**
   * Function to remove element LocalName
   * @param localName the child to remove
   */
  public void removeLocalName( LocalName localName ) {
    remove( ID_LOCALNAME, localName );
  }

  /**
   * Iterator for complex child elements LocalName
   * @return the iterator
   */
  public ModelIterator<LocalName> localNameIter() {
    return iterator( ID_LOCALNAME, null );
  }

  /**
   * Function to get number of LocalName children
   * @return the number of children
   */
  public int localNameCount( ) {
    return childCount( ID_LOCALNAME );
  }

  /**
   * Getter-Function for multiple LocalName childlist
   * @return the childlist
   */
  public Collection<LocalName> getLocalNames( ) {
    return localNames;
  }

  /**
   * Getter for the complex element Timer
   * @return the child
   */
  public TimerAction getTimer( Key timerID ) {
    return (TimerAction) get( ID_TIMER, timerID );
  }

  /**
   * Function to add element Timer
   * @param timer the child to add
   */
  public void addTimer( TimerAction timer ) {
    add( ID_TIMER, timer );
  }

  /**
   * Function to remove element Timer
   * @param timer the child to remove
   */
  public void removeTimer( TimerAction timer ) {
    remove( ID_TIMER, timer );
  }

  /**
   * Iterator for complex child elements Timer
   * @return the iterator
   */
  public ModelIterator<TimerAction> timerIter() {
    return iterator( ID_TIMER, null );
  }

  /**
   * Function to get number of Timer children
   * @return the number of children
   */
  public int timerCount( ) {
    return childCount( ID_TIMER );
  }

  /**
   * Getter-Function for multiple Timer childlist
   * @return the childlist
   */
  public Collection<TimerAction> getTimers( ) {
    return timers;
  }

  /**
   * Getter for the complex element Motor
   * @return the child
   */
  public MotorAction getMotor( Key motorID ) {
    return (MotorAction) get( ID_MOTOR, motorID );
  }

  /**
   * Function to add element Motor
   * @param motor the child to add
   */
  public void addMotor( MotorAction motor ) {
    add( ID_MOTOR, motor );
  }

  /**
   * Function to remove element Motor
   * @param motor the child to remove
   */
  public void removeMotor( MotorAction motor ) {
    remove( ID_MOTOR, motor );
  }

  /**
   * Iterator for complex child elements Motor
   * @return the iterator
   */
  public ModelIterator<MotorAction> motorIter() {
    return iterator( ID_MOTOR, null );
  }

  /**
   * Function to get number of Motor children
   * @return the number of children
   */
  public int motorCount( ) {
    return childCount( ID_MOTOR );
  }

  /**
   * Getter-Function for multiple Motor childlist
   * @return the childlist
   */
  public Collection<MotorAction> getMotors( ) {
    return motors;
  }

  /**
   * Getter for the complex element Func
   * @return the child
   */
  public EnumAction getFunc( Key funcID ) {
    return (EnumAction) get( ID_FUNC, funcID );
  }

  /**
   * Function to add element Func
   * @param func the child to add
   */
  public void addFunc( EnumAction func ) {
    add( ID_FUNC, func );
  }

  /**
   * Function to remove element Func
   * @param func the child to remove
   */
  public void removeFunc( EnumAction func ) {
    remove( ID_FUNC, func );
  }

  /**
   * Iterator for complex child elements Func
   * @return the iterator
   */
  public ModelIterator<EnumAction> funcIter() {
    return iterator( ID_FUNC, null );
  }

  /**
   * Function to get number of Func children
   * @return the number of children
   */
  public int funcCount( ) {
    return childCount( ID_FUNC );
  }

  /**
   * Getter-Function for multiple Func childlist
   * @return the childlist
   */
  public Collection<EnumAction> getFuncs( ) {
    return funcs;
  }

  /**
   * Getter for the complex element Range
   * @return the child
   */
  public RangeAction getRange( Key rangeID ) {
    return (RangeAction) get( ID_RANGE, rangeID );
  }

  /**
   * Function to add element Range
   * @param range the child to add
   */
  public void addRange( RangeAction range ) {
    add( ID_RANGE, range );
  }

  /**
   * Function to remove element Range
   * @param range the child to remove
   */
  public void removeRange( RangeAction range ) {
    remove( ID_RANGE, range );
  }

  /**
   * Iterator for complex child elements Range
   * @return the iterator
   */
  public ModelIterator<RangeAction> rangeIter() {
    return iterator( ID_RANGE, null );
  }

  /**
   * Function to get number of Range children
   * @return the number of children
   */
  public int rangeCount( ) {
    return childCount( ID_RANGE );
  }

  /**
   * Getter-Function for multiple Range childlist
   * @return the childlist
   */
  public Collection<RangeAction> getRanges( ) {
    return ranges;
  }

  /**
   * Getter for the complex element Trigger
   * @return the child
   */
  public TriggerAction getTrigger( Key triggerID ) {
    return (TriggerAction) get( ID_TRIGGER, triggerID );
  }

  /**
   * Function to add element Trigger
   * @param trigger the child to add
   */
  public void addTrigger( TriggerAction trigger ) {
    add( ID_TRIGGER, trigger );
  }

  /**
   * Function to remove element Trigger
   * @param trigger the child to remove
   */
  public void removeTrigger( TriggerAction trigger ) {
    remove( ID_TRIGGER, trigger );
  }

  /**
   * Iterator for complex child elements Trigger
   * @return the iterator
   */
  public ModelIterator<TriggerAction> triggerIter() {
    return iterator( ID_TRIGGER, null );
  }

  /**
   * Function to get number of Trigger children
   * @return the number of children
   */
  public int triggerCount( ) {
    return childCount( ID_TRIGGER );
  }

  /**
   * Getter-Function for multiple Trigger childlist
   * @return the childlist
   */
  public Collection<TriggerAction> getTriggers( ) {
    return triggers;
  }

  /**
   * Getter for the complex element Sensor
   * @return the child
   */
  public SensorAction getSensor( Key sensorID ) {
    return (SensorAction) get( ID_SENSOR, sensorID );
  }

  /**
   * Function to add element Sensor
   * @param sensor the child to add
   */
  public void addSensor( SensorAction sensor ) {
    add( ID_SENSOR, sensor );
  }

  /**
   * Function to remove element Sensor
   * @param sensor the child to remove
   */
  public void removeSensor( SensorAction sensor ) {
    remove( ID_SENSOR, sensor );
  }

  /**
   * Iterator for complex child elements Sensor
   * @return the iterator
   */
  public ModelIterator<SensorAction> sensorIter() {
    return iterator( ID_SENSOR, null );
  }

  /**
   * Function to get number of Sensor children
   * @return the number of children
   */
  public int sensorCount( ) {
    return childCount( ID_SENSOR );
  }

  /**
   * Getter-Function for multiple Sensor childlist
   * @return the childlist
   */
  public Collection<SensorAction> getSensors( ) {
    return sensors;
  }
  /**
   * These two names come from PiRailFactory.NAMESPACE, not this class's NAMESPACE. They therefore
   * differ from QNames with the same local part taken from NAMESPACE.
   */
  public static final QName ID_IR_BALISE = PiRailFactory.NAMESPACE.getQName( "IR-Balise" );
  public static final QName ID_BLOCK = PiRailFactory.NAMESPACE.getQName( "Block" );

  /**
   * Shared by all instances. It stays null until the first transientType() call builds it.
   */
  public static ComplexType TRANSIENT_TYPE = null;
  public static final QName ID_DISPLAYNAME = NAMESPACE.getQName( "displayName" );

  /**
   * Returns the ComplexType describing this Model's transient attributes
   * @return my transient ComplexType
   */
  @Override
  public ComplexType transientType() {
    if (TRANSIENT_TYPE == null) {
      // Extends the superclass's transient type, so inherited transient attributes stay available
      // and displayName is added on top of them.
      DefaultComplexType defType = new DefaultComplexType(NAMESPACE.getQName( "Product_Transient" ), RailDevice.class.getName(), 0, super.transientType());
      TRANSIENT_TYPE = defType;
      defType.addAttributeType(ID_DISPLAYNAME, StringType.getDefString());
    }
    return TRANSIENT_TYPE;
  }

  /**
   * Get the transient index-th transient value
   * @param transientIndex  index of the transient
   * @return the transient value
   */
  @Override
  public Object transientGet(int transientIndex) {
    // The index is resolved through transientType(), which also builds the type if this is the
    // first use.
    QName transientID = transientType().getAttributeName( transientIndex );
    if (transientID == ID_DISPLAYNAME) {
      // The display name follows the current system locale's language code. For example, a German
      // locale gives "de", and the LocalName keyed "de" is looked up.
      String lang = SystemManager.getInstance().getLocale().getLanguage();
      LocalName localName = getLocalName( new SimpleKey( lang ) );
      // If there is no LocalName for that language, the id QName is returned as the fallback.
      if (localName == null) {
        return getId();
      }
      else {
        return localName.getName();
      }
    }
    else {
      // Any transient attribute other than displayName is handled by the superclass.
      return super.transientGet( transientIndex );
    }
  }

}
