/*
 * Node with no accessors of its own; its position and trackConnector children are reached through
 * the base class's generic methods with ID_POSITION and ID_TRACKCONNECTOR.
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
 * A connector of a track section together with its position: one Position child and one
 * TrackConnector child.
 */
public class ConnectorPosition extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_POSITION = NAMESPACE.getQName("position");
  /**
   * Both QNames come from the railway namespace, not the pi-rail one used by the model package.
   */
  public static final QName ID_TRACKCONNECTOR = NAMESPACE.getQName("trackConnector");

  // Standard constructor
  public ConnectorPosition() {
    // Passes null for key, attribute values, extra attributes and children.
    super(null, RailwayFactory.CONNECTORPOSITION_TYPE, null, null, null);
  }

  public ConnectorPosition(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.CONNECTORPOSITION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass pass its own ComplexType instead of CONNECTORPOSITION_TYPE.
   */
  protected ConnectorPosition(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }
}
