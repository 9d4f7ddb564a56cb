/*
 * Node for one catalog: a manufacturer value plus extension and product entries, all reached
 * through the base class's generic methods with the QNames below, since it has no typed accessors.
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
 * Catalog of one manufacturer: the extensions and products it offers.
 */
public class ModelRailwayCatalog extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_EXTENSION = NAMESPACE.getQName("extension");
  /**
   * All three QNames are in the railway namespace, like those of Extension and Product.
   */
  public static final QName ID_MANUFACTURER = NAMESPACE.getQName("manufacturer");
  public static final QName ID_PRODUCT = NAMESPACE.getQName("product");

  // Standard constructor
  public ModelRailwayCatalog() {
    // Passes null for key, attribute values, extra attributes and children.
    super(null, RailwayFactory.MODELRAILWAYCATALOG_TYPE, null, null, null);
  }

  public ModelRailwayCatalog(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.MODELRAILWAYCATALOG_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass pass its own ComplexType.
   */
  protected ModelRailwayCatalog(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }
}
