/*
 * Node whose four QNames cover the parameter name, its value, the isNumber flag and the parameter
 * entries under ID_PARAMETER; all are reached through the base class, as it has no typed
 * accessors.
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
 * Selection of a parameter value: parameter name, value, whether the value is a number, and the default parameters to choose from.
 */
public class ParameterSelection extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_ISNUMBER = NAMESPACE.getQName("isNumber");
  public static final QName ID_PARAMETER = NAMESPACE.getQName("parameter");
  public static final QName ID_PARAMNAME = NAMESPACE.getQName("paramName");
  /**
   * The value is looked up with this QName; whether it is a number is kept apart under
   * ID_ISNUMBER.
   */
  public static final QName ID_PARAMVALUE = NAMESPACE.getQName("paramValue");

  // Standard constructor
  public ParameterSelection() {
    // Passes null for key, attribute values, extra attributes and children.
    super(null, RailwayFactory.PARAMETERSELECTION_TYPE, null, null, null);
  }

  public ParameterSelection(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.PARAMETERSELECTION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass pass its own ComplexType.
   */
  protected ParameterSelection(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }
}
