/*
 * Model element for one connection point of a track part, described by type, relative position and
 * angle; it holds data only and refuses text content.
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
 * A connector of a track part: its type, its position relative to the part and its angle.
 */
public class TrackConnector extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_ANGLE = NAMESPACE.getQName("angle");
  /**
   * The X and Y positions are relative to the owning track part, not absolute layout coordinates.
   */
  public static final QName ID_RELATIVEPOSX = NAMESPACE.getQName("relativePosX");
  public static final QName ID_RELATIVEPOSY = NAMESPACE.getQName("relativePosY");
  /**
   * The attribute's local name is typ, so lookups must use this QName.
   */
  public static final QName ID_TYP = NAMESPACE.getQName("typ");

  // Standard constructor
  public TrackConnector() {
    // Builds a connector with no key and all attributes unset.
    super(null, RailwayFactory.TRACKCONNECTOR_TYPE, null, null, null);
  }

  public TrackConnector(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.TRACKCONNECTOR_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Protected so that subclasses can pass their own complex type.
   */
  protected TrackConnector(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Attributes only; no text content.
   */
  public boolean isContentAllowed() {
    return false;
  }
}
