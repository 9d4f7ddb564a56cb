package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Periodic status message of a device: its identity and firmware, the motor states (sp), the
 * action states (act) and the line information (ln). A state may arrive split over several
 * datagrams that share the same num.
 */
public class State extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ACT = NAMESPACE.getQName( "act" );
  public static final QName ID_APMAC = NAMESPACE.getQName( "apMAC" );
  public static final QName ID_CFG = NAMESPACE.getQName( "cfg" );
  public static final QName ID_DB = NAMESPACE.getQName( "dB" );
  public static final QName ID_FW = NAMESPACE.getQName( "fw" );
  public static final QName ID_HEAP = NAMESPACE.getQName( "heap" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_LN = NAMESPACE.getQName( "ln" );
  public static final QName ID_LOCKER = NAMESPACE.getQName( "locker" );
  public static final QName ID_MS = NAMESPACE.getQName( "ms" );
  public static final QName ID_NUM = NAMESPACE.getQName( "num" );
  public static final QName ID_SP = NAMESPACE.getQName( "sp" );
  public static final QName ID_TYPE = NAMESPACE.getQName( "type" );
  public static final QName ID_VER = NAMESPACE.getQName( "ver" );
  public static final QName ID_XSD = NAMESPACE.getQName( "xsd" );

  private final Collection<MotorState> sps = new ModelCollection<>( ID_SP, this );
  private final Collection<ActionState> acts = new ModelCollection<>( ID_ACT, this );

  public State() {
    super( null, PiRailFactory.STATE_TYPE, null, null, null );
  }

  public State( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.STATE_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected State( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getId() {
    return (QName) get( ID_ID );
  }

  public void setId( QName id ) {
    set( ID_ID, id );
  }

  public DeviceType getType() {
    return (DeviceType) get( ID_TYPE );
  }

  public void setType( DeviceType type ) {
    set( ID_TYPE, type );
  }

  public Integer getCfg() {
    return (Integer) get( ID_CFG );
  }

  public void setCfg( Integer cfg ) {
    set( ID_CFG, cfg );
  }

  public Long getMs() {
    return (Long) get( ID_MS );
  }

  public void setMs( Long ms ) {
    set( ID_MS, ms );
  }

  public Integer getNum() {
    return (Integer) get( ID_NUM );
  }

  public void setNum( Integer num ) {
    set( ID_NUM, num );
  }

  public Integer getHeap() {
    return (Integer) get( ID_HEAP );
  }

  public void setHeap( Integer heap ) {
    set( ID_HEAP, heap );
  }

  public String getFw() {
    return (String) get( ID_FW );
  }

  public void setFw( String fw ) {
    set( ID_FW, fw );
  }

  public String getVer() {
    return (String) get( ID_VER );
  }

  public void setVer( String ver ) {
    set( ID_VER, ver );
  }

  public Integer getXsd() {
    return (Integer) get( ID_XSD );
  }

  public void setXsd( Integer xsd ) {
    set( ID_XSD, xsd );
  }

  public QName getLocker() {
    return (QName) get( ID_LOCKER );
  }

  public void setLocker( QName locker ) {
    set( ID_LOCKER, locker );
  }

  public Integer getDB() {
    return (Integer) get( ID_DB );
  }

  public void setDB( Integer dB ) {
    set( ID_DB, dB );
  }

  public String getApMAC() {
    return (String) get( ID_APMAC );
  }

  public void setApMAC( String apMAC ) {
    set( ID_APMAC, apMAC );
  }

  public MotorState getSp( Key id ) {
    return (MotorState) get( ID_SP, id );
  }

  public void addSp( MotorState dataValue ) {
    add( ID_SP, dataValue );
  }

  public void removeSp( MotorState dataValue ) {
    remove( ID_SP, dataValue );
  }

  public ModelIterator<MotorState> spIter() {
    return iterator( ID_SP, null );
  }

  public int spCount() {
    return childCount( ID_SP );
  }

  public Collection<MotorState> getSps() {
    return sps;
  }

  public ActionState getAct( Key id ) {
    return (ActionState) get( ID_ACT, id );
  }

  public void addAct( ActionState dataValue ) {
    add( ID_ACT, dataValue );
  }

  public void removeAct( ActionState dataValue ) {
    remove( ID_ACT, dataValue );
  }

  public ModelIterator<ActionState> actIter() {
    return iterator( ID_ACT, null );
  }

  public int actCount() {
    return childCount( ID_ACT );
  }

  public Collection<ActionState> getActs() {
    return acts;
  }

  public Ln getLn() {
    return (Ln) get( ID_LN, null );
  }

  public void setLn( Ln ln ) {
    setChild( ID_LN, ln );
  }

  /**
   * Local time (System.currentTimeMillis()) at which this message was received. It is not part of
   * the XML; the receiver sets it on arrival. 0 until set.
   */
  private long receiveTime = 0;

  public long getReceiveTime() {
    return receiveTime;
  }

  public void setReceiveTime( long receiveTime ) {
    this.receiveTime = receiveTime;
  }

  /**
   * A missing num reads as 0.
   */
  public int getNumInt() {
    Integer num = getNum();
    if (num == null) {
      return 0;
    } else {
      return num;
    }
  }

  /**
   * The WiFi signal strength in dBm. A missing value reads as 0, which callers treat as unknown.
   */
  public int getDBInt() {
    Integer db = getDB();
    if (db == null) {
      return 0;
    } else {
      return db;
    }
  }

  /**
   * Merges a newly received message into this kept state. The attributes are taken over from
   * newState, including unset ones. Motor and action states are matched by id and updated in place,
   * so their instances stay the same; ones not known yet are added as copies. A missing ln leaves
   * the kept one as it is. Each changed value fires its change event, which bubbles up to the
   * owning device. States missing from newState are kept, since a state may be split over several
   * messages.
   */
  public void updateFrom( State newState ) {
    copyAttributes( newState, this );
    for (MotorState newMotorState : newState.spIter()) {
      MotorState motorState = getSp( newMotorState.getId() );
      if (motorState == null) {
        addSp( (MotorState) newMotorState.clone( null, true, false ) );
      } else {
        copyAttributes( newMotorState, motorState );
      }
    }
    for (ActionState newActionState : newState.actIter()) {
      ActionState actionState = getAct( newActionState.getId() );
      if (actionState == null) {
        addAct( (ActionState) newActionState.clone( null, true, false ) );
      } else {
        copyAttributes( newActionState, actionState );
      }
    }
    Ln newLn = newState.getLn();
    if (newLn != null) {
      Ln ln = getLn();
      if (ln == null) {
        setLn( (Ln) newLn.clone( null, true, false ) );
      } else {
        copyAttributes( newLn, ln );
      }
    }
    this.receiveTime = newState.receiveTime;
  }

  /**
   * Sets every non-key attribute of target's type to the value source has for it. set fires an
   * event only for a value that changed.
   */
  private static void copyAttributes( Model source, Model target ) {
    ComplexType type = (ComplexType) target.type();
    for (int i = type.keyAttributeCount(); i < type.attributeCount(); i++) {
      QName attrName = type.getAttributeName( i );
      target.set( attrName, source.get( attrName ) );
    }
  }
}
