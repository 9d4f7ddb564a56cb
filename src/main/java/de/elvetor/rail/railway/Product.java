/*
 * Node for a catalog product with nine QNames for its attributes and children; it defines no typed
 * accessors, so each value is read and written through the base class with these QNames.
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
 * A catalog product, keyed by its QName id: name, product type, image, localized names, its item
 * connection, an optional extension configuration, product configurations and product images.
 */
public class Product extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_EXTCFG = NAMESPACE.getQName("extCfg");
  /**
   * ID_ID names an attribute and is separate from the Key argument the constructors take.
   */
  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_IMAGE = NAMESPACE.getQName("image");
  public static final QName ID_ITEMCONN = NAMESPACE.getQName("itemConn");
  /**
   * LocalName children are keyed by locale code, so one product can hold a name per language.
   */
  public static final QName ID_LOCALNAME = NAMESPACE.getQName("localName");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_PRODUCTCFG = NAMESPACE.getQName("productCfg");
  public static final QName ID_PRODUCTIMAGE = NAMESPACE.getQName("productImage");
  public static final QName ID_TYPE = NAMESPACE.getQName("type");

  // Standard constructor
  public Product(Key id) {
    // Takes a key and passes null for attribute values, extra attributes and children.
    super(id, RailwayFactory.PRODUCT_TYPE, null, null, null);
  }

  public Product(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.PRODUCT_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets a subclass pass its own ComplexType instead of PRODUCT_TYPE.
   */
  protected Product(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }
}
