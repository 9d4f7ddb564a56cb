/*
 * Model element for a named section assembled from track parts, holding the positions of its
 * connectors; it has no behaviour beyond the generated constructors.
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
 * A named track section built of track parts, with the positions of its connectors (anschluesse).
 */
public class TrackSection extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_ANSCHLUESSE = NAMESPACE.getQName("anschluesse");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  /**
   * Relation name under which the section's track parts are held.
   */
  public static final QName ID_TRACKPART = NAMESPACE.getQName("trackPart");

  // Standard constructor
  public TrackSection() {
    // Builds a section with no key and no name, parts or connectors.
    super(null, RailwayFactory.TRACKSECTION_TYPE, null, null, null);
  }

  public TrackSection(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    // The type is fixed to the track section type; the given attribute values and child nodes are
    // passed on unchanged.
    super(id, RailwayFactory.TRACKSECTION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Protected so that subclasses can supply their own complex type.
   */
  protected TrackSection(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }
}
