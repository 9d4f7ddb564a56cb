/*
 * Node whose attributes and children are reached only through the base class's generic get and set
 * with the QNames below; it defines no typed accessors.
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
 * A catalog extension, keyed by its QName id: name, port mode, localized names, its extension
 * configuration and the products that fit it.
 */
public class Extension extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_EXTCFG = NAMESPACE.getQName("extCfg");
  /**
   * ID_ID names an attribute; it is separate from the Key argument taken by the constructors.
   */
  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_LOCALNAME = NAMESPACE.getQName("localName");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_PRODUCT = NAMESPACE.getQName("product");
  public static final QName ID_TYPE = NAMESPACE.getQName("type");

  // Standard constructor
  public Extension(Key id) {
    // Takes a key and passes null for attribute values, extra attributes and children.
    super(id, RailwayFactory.EXTENSION_TYPE, null, null, null);
  }

  public Extension(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.EXTENSION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass pass its own ComplexType instead of EXTENSION_TYPE.
   */
  protected Extension(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }
}
