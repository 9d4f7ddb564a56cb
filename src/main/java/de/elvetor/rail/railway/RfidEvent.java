/*
 * Model element for one RFID read event with tag id, reader number and receive time; besides the
 * generated constructors it only forbids text content.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * The last RFID tag read of a locomotive: tag id, number of the reader and time of receipt.
 */
public class RfidEvent extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_READERNUMBER = NAMESPACE.getQName("readerNumber");
  public static final QName ID_RECEIVETIME = NAMESPACE.getQName("receiveTime");

  // Standard constructor
  public RfidEvent() {
    // Builds an event with no key and no attribute values set.
    super(null, RailwayFactory.RFIDEVENT_TYPE, null, null, null);
  }

  public RfidEvent(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    // The type is fixed to the RFID event type; the given values and child nodes are passed on
    // unchanged.
    super(id, RailwayFactory.RFIDEVENT_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Protected so that subclasses can pass their own complex type.
   */
  protected RfidEvent(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Returning false limits the element to attributes, with no text content.
   */
  public boolean isContentAllowed() {
    return false;
  }
}
