/*
 * Models a command as the attributes id and sender, single-child slots for each part, and a
 * repeatable msg relation, all named by QName constants. Single parts are read with a null key and
 * written with setChild, while messages use keyed get, add and remove. PiRailComm.send writes a
 * Cmd as one XML datagram, and PiRailCommZ21 reads its mo, set and lck parts.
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

import java.util.Collection;
import java.util.Hashtable;

/**
 * Command document sent to a device. It holds at most one each of a motor command (mo), a set
 * command (set), a lock command (lck), a sync command (syn) and a test command (tst), plus any
 * number of messages (msg).
 */
public class Cmd extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_LCK = NAMESPACE.getQName( "lck" );
  public static final QName ID_MO = NAMESPACE.getQName( "mo" );
  public static final QName ID_MSG = NAMESPACE.getQName( "msg" );
  public static final QName ID_SENDER = NAMESPACE.getQName( "sender" );
  public static final QName ID_SET = NAMESPACE.getQName( "set" );
  public static final QName ID_SYN = NAMESPACE.getQName( "syn" );
  public static final QName ID_TST = NAMESPACE.getQName( "tst" );

  /**
   * Live view over the msg children; the single parts have no view field because each slot holds
   * one child.
   */
  private final Collection<MsgState> msgs = new ModelCollection<>( ID_MSG, this );

  public Cmd() {
    super( null, PiRailFactory.CMD_TYPE, null, null, null );
  }

  public Cmd( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.CMD_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected Cmd( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getId() {
    return (QName) get( ID_ID );
  }

  public void setId( QName id ) {
    set( ID_ID, id );
  }

  /**
   * When a lock part has apply set to true, PiRailCommZ21 makes this QName the locker of the state
   * or action; otherwise the locker is cleared to null.
   */
  public QName getSender() {
    return (QName) get( ID_SENDER );
  }

  public void setSender( QName sender ) {
    set( ID_SENDER, sender );
  }

  /**
   * A null key reads the single child of the mo slot; PiRailCommZ21 treats a null result as a
   * command with no motor part.
   */
  public MoCmd getMo() {
    return (MoCmd) get( ID_MO, null );
  }

  /**
   * setChild fills the single mo slot instead of adding a second child.
   */
  public void setMo( MoCmd mo ) {
    setChild( ID_MO, mo );
  }

  public SetCmd getSet() {
    return (SetCmd) get( ID_SET, null );
  }

  public void setSet( SetCmd setCmd ) {
    setChild( ID_SET, setCmd );
  }

  public LockCmd getLck() {
    return (LockCmd) get( ID_LCK, null );
  }

  public void setLck( LockCmd lck ) {
    setChild( ID_LCK, lck );
  }

  public SyncCmd getSyn() {
    return (SyncCmd) get( ID_SYN, null );
  }

  public void setSyn( SyncCmd syn ) {
    setChild( ID_SYN, syn );
  }

  /**
   * The test command has the same type as set.
   */
  public SetCmd getTst() {
    return (SetCmd) get( ID_TST, null );
  }

  /**
   * Writes the tst slot, which is kept apart from set even though both hold a SetCmd.
   */
  public void setTst( SetCmd tst ) {
    setChild( ID_TST, tst );
  }

  public MsgState getMsg( Key id ) {
    return (MsgState) get( ID_MSG, id );
  }

  public void addMsg( MsgState dataValue ) {
    add( ID_MSG, dataValue );
  }

  public void removeMsg( MsgState dataValue ) {
    remove( ID_MSG, dataValue );
  }

  public ModelIterator<MsgState> msgIter() {
    return iterator( ID_MSG, null );
  }

  public int msgCount() {
    return childCount( ID_MSG );
  }

  public Collection<MsgState> getMsgs() {
    return msgs;
  }
}
