/*
 * Node pairing a position with a timestamp under ID_POSITION and ID_TIMESTAMP, both reached
 * through the base class since no typed accessors are defined.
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
 * A position registered for a locomotive, with the time stamp of the registration.
 */
public class PositionTime extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_POSITION = NAMESPACE.getQName("position");
  /**
   * Same local name "position" as in ConnectorPosition; both QNames come from the same railway
   * namespace.
   */
  public static final QName ID_TIMESTAMP = NAMESPACE.getQName("timestamp");

  // Standard constructor
  public PositionTime() {
    // Passes null for key, attribute values, extra attributes and children.
    super(null, RailwayFactory.POSITIONTIME_TYPE, null, null, null);
  }

  public PositionTime(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.POSITIONTIME_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass pass its own ComplexType.
   */
  protected PositionTime(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }
}
