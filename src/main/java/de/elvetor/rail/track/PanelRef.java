/*
 * Model element placing one panel, named by refID, at an x/y position inside a section of the
 * track model. It keeps only attributes and refuses text content.
 */
package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Places the panel refID in a section at x/y. The panel id is the key.
 */
public class PanelRef extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  // Properties
  public static final QName ID_REFID = NAMESPACE.getQName("refID");
  /**
   * x and y are Integer objects, so they read as null until set.
   */
  public static final QName ID_X = NAMESPACE.getQName("x");
  public static final QName ID_Y = NAMESPACE.getQName("y");

  // Standard constructor
  public PanelRef(Key id) {
    // The key given here is the panel id; it is passed through as the model key.
    super(id, PiRailTrackFactory.PANELREF_TYPE, null, null, null);
  }

  public PanelRef(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, PiRailTrackFactory.PANELREF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected PanelRef(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * There is no setter for refID; it comes in through the constructor with attribute values or
   * through the generic set.
   */
  public QName getRefID() {
    return (QName) get(ID_REFID);
  }

  /**
   * May return null when no x was given; callers must check before unboxing.
   */
  public Integer getX() {
    return (Integer) get(ID_X);
  }

  public void setX(Integer x) {
    set(ID_X, x);
  }

  public Integer getY() {
    return (Integer) get(ID_Y);
  }

  public void setY(Integer y) {
    set(ID_Y, y);
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }
}
