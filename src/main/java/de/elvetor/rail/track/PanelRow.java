/*
 * Panel row model node whose only data is the cols text, kept under ID_COLS through the inherited
 * get and set. Each public constructor binds it to the factory's PANELROW_TYPE, while the
 * protected one lets a subclass pass its own type.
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
 * One row of a panel: a string with one char per cell, so its length is the row's column count.
 */
public class PanelRow extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  // Properties
  public static final QName ID_COLS = NAMESPACE.getQName("cols");

  // Standard constructor
  public PanelRow() {
    super(null, PiRailTrackFactory.PANELROW_TYPE, null, null, null);
  }

  public PanelRow(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, PiRailTrackFactory.PANELROW_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected PanelRow(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  public String getCols() {
    // The cast means a non-text value stored under ID_COLS would fail here with a
    // ClassCastException.
    return (String) get(ID_COLS);
  }

  public void setCols(String cols) {
    set(ID_COLS, cols);
  }

  /**
   * Builds an empty row through the standard constructor, then stores cols; for example "ab-"
   * gives a row of three columns.
   */
  public PanelRow(String cols) {
    this();
    setCols(cols);
  }

  /**
   * Returns false, so the row is described only by its cols attribute and holds no text content.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }
}
