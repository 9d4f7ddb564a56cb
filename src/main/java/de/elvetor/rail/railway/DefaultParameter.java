/*
 * Node with one name attribute, ID_NAME, and no typed accessors; its value is read through the
 * base class with that QName.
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
 * A named default parameter of a ParameterSelection.
 */
public class DefaultParameter extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_NAME = NAMESPACE.getQName("name");

  // Standard constructor
  public DefaultParameter() {
    // Passes null for key, attribute values, extra attributes and children.
    super(null, RailwayFactory.DEFAULTPARAMETER_TYPE, null, null, null);
  }

  public DefaultParameter(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.DEFAULTPARAMETER_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass pass its own ComplexType.
   */
  protected DefaultParameter(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Overrides the base answer with false: this node allows no content.
   */
  public boolean isContentAllowed() {
    return false;
  }
}
