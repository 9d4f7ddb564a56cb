/*
 * Keeps a sync command as a SequenceModel node whose five attributes (time, startIP, endIP,
 * msSlotSize, msInterval) are read and written through the base class's generic get and set, keyed
 * by the QNames below. Each getter casts the stored value, so a value stored under time must be a
 * Long and the other four Integers, or the getter throws ClassCastException.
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
 * Synchronisation command inside a cmd: a time, the IP range startIP..endIP, and a slot size and
 * an interval in ms.
 */
public class SyncCmd extends SequenceModel {

  /**
   * Every QName of this node is taken from this one namespace, so an attribute matches only if it
   * is named in it.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ENDIP = NAMESPACE.getQName( "endIP" );
  public static final QName ID_MSINTERVAL = NAMESPACE.getQName( "msInterval" );
  public static final QName ID_MSSLOTSIZE = NAMESPACE.getQName( "msSlotSize" );
  public static final QName ID_STARTIP = NAMESPACE.getQName( "startIP" );
  public static final QName ID_TIME = NAMESPACE.getQName( "time" );

  public SyncCmd() {
    // Passes null for key, attribute values, extra attributes and children, so the node is filled
    // in by its setters.
    super( null, PiRailFactory.SYNCCMD_TYPE, null, null, null );
  }

  public SyncCmd( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.SYNCCMD_TYPE, attributeValues, anyAttributes, childNodes );
  }

  /**
   * Lets a subclass pass its own ComplexType instead of SYNCCMD_TYPE.
   */
  protected SyncCmd( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public Long getTime() {
    return (Long) get( ID_TIME );
  }

  public void setTime( Long time ) {
    set( ID_TIME, time );
  }

  public Integer getStartIP() {
    return (Integer) get( ID_STARTIP );
  }

  public void setStartIP( Integer startIP ) {
    set( ID_STARTIP, startIP );
  }

  public Integer getEndIP() {
    return (Integer) get( ID_ENDIP );
  }

  public void setEndIP( Integer endIP ) {
    set( ID_ENDIP, endIP );
  }

  public Integer getMsSlotSize() {
    return (Integer) get( ID_MSSLOTSIZE );
  }

  public void setMsSlotSize( Integer msSlotSize ) {
    set( ID_MSSLOTSIZE, msSlotSize );
  }

  public Integer getMsInterval() {
    return (Integer) get( ID_MSINTERVAL );
  }

  public void setMsInterval( Integer msInterval ) {
    set( ID_MSINTERVAL, msInterval );
  }

  @Override
  public boolean isContentAllowed() {
    return false;
  }
}
