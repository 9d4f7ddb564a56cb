/*
 * Node type with no QNames of its own, so only its key, its ComplexType and whatever the base
 * class stores identify it.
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
 * A position on the layout. The schema gives it no attributes or relations of its own.
 */
public class Position extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Standard constructor
  public Position() {
    // Passes null for key, attribute values, extra attributes and children.
    super(null, RailwayFactory.POSITION_TYPE, null, null, null);
  }

  /**
   * Builds the node from the given key, attribute values and children, with POSITION_TYPE.
   */
  public Position(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.POSITION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass pass its own ComplexType instead of POSITION_TYPE.
   */
  protected Position(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }
}
