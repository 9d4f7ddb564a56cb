package de.elvetor.rail.client.uiModels;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.FunctionType;
import de.elvetor.rail.railway.ModelRailwayCatalog;

import java.util.Hashtable;

/**
 * UI model for adding a configuration. It has the attributes id, type, relationName and busAddr in
 * the pi-rail-ui namespace. It has one modelRailwayCatalog child in the railway namespace.
 */
public class AddConfigUI extends SequenceModel {
  /** NAMESPACE mit QName "http://res.pirail.org/pi-rail-ui.xsd" */
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-ui.xsd");

  /** QName {http://res.pirail.org/pi-rail-ui.xsd}busAddr */
  public static final QName ID_BUSADDR = NAMESPACE.getQName("busAddr");
  /** QName {http://res.pirail.org/pi-rail-ui.xsd}id */
  public static final QName ID_ID = NAMESPACE.getQName("id");
  /** QName {http://res.pirail.org/railway.xsd}modelRailwayCatalog */
  public static final QName ID_MODELRAILWAYCATALOG = Namespace.getInstance("http://res.pirail.org/railway.xsd").getQName("modelRailwayCatalog");
  /** QName {http://res.pirail.org/pi-rail-ui.xsd}relationName */
  public static final QName ID_RELATIONNAME = NAMESPACE.getQName("relationName");
  /** QName {http://res.pirail.org/pi-rail-ui.xsd}type */
  public static final QName ID_TYPE = NAMESPACE.getQName("type");

  /**
   * Default constructor
   */
  public AddConfigUI() {
    // Starts with no key and no attribute or child slots filled. The type is always
    // ADDCONFIGUI_TYPE.
    super(null, RailUiFactory.ADDCONFIGUI_TYPE, null, null, null);
  }

  /**
   * Internal constructor for initialising object from XML document
   * @param key the key
   * @param attributeValues the initial attribute values (slots without value are null)
   * @param anyAttribs Map with QName->Object mapping for anyAttribs
   * @param childNodes array of all children (slots without child are null)
   */
  public AddConfigUI(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    // Used when reading from XML. The type is fixed to ADDCONFIGUI_TYPE, whatever the document
    // holds.
    super(key, RailUiFactory.ADDCONFIGUI_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Constructor for creating sub-types
   * @param key the key
   * @param type the tupe of this complex object, at least providing the attribute names
   * @param attributeValues the initial attribute values (slots without value are null)
   * @param anyAttribs Map with QName->Object mapping for anyAttribs
   * @param childNodes array of all children (slots without child are null)
   */
  protected AddConfigUI(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    // Subtypes pass their own type. It must still provide these attribute names, or the accessors
    // below cannot find their slots.
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  /* Typesave accessors for attribute {http://res.pirail.org/pi-rail-ui.xsd}id */

  /**
   * Getter for attribute {http://res.pirail.org/pi-rail-ui.xsd}id
   * @return the value of the attribute id
   */
  public String getId() {
    return (String) get(ID_ID);
  }

  /**
   * Setter for attribute {http://res.pirail.org/pi-rail-ui.xsd}id
   * @param id the new attribute value
   */
  public void setId(String id) {
    set(ID_ID, id);
  }

  /* Typesave accessors for attribute {http://res.pirail.org/pi-rail-ui.xsd}type */

  /**
   * Getter for attribute {http://res.pirail.org/pi-rail-ui.xsd}type
   * @return the value of the attribute type
   */
  public FunctionType getType() {
    // The cast throws ClassCastException if the slot holds anything other than a FunctionType.
    return (FunctionType) get(ID_TYPE);
  }

  /**
   * Setter for attribute {http://res.pirail.org/pi-rail-ui.xsd}type
   * @param type the new attribute value
   */
  public void setType(FunctionType type) {
    set(ID_TYPE, type);
  }

  /* Typesave accessors for attribute {http://res.pirail.org/pi-rail-ui.xsd}relationName */

  /**
   * Getter for attribute {http://res.pirail.org/pi-rail-ui.xsd}relationName
   * @return the value of the attribute relationName
   */
  public QName getRelationName() {
    return (QName) get(ID_RELATIONNAME);
  }

  /**
   * Setter for attribute {http://res.pirail.org/pi-rail-ui.xsd}relationName
   * @param relationName the new attribute value
   */
  public void setRelationName(QName relationName) {
    set(ID_RELATIONNAME, relationName);
  }

  /* Typesave accessors for attribute {http://res.pirail.org/pi-rail-ui.xsd}busAddr */

  /**
   * Getter for attribute {http://res.pirail.org/pi-rail-ui.xsd}busAddr
   * @return the value of the attribute busAddr
   */
  public Integer getBusAddr() {
    // Boxed so the attribute can be absent. Callers that unbox to int must handle null.
    return (Integer) get(ID_BUSADDR);
  }

  /**
   * Setter for attribute {http://res.pirail.org/pi-rail-ui.xsd}busAddr
   * @param busAddr the new attribute value
   */
  public void setBusAddr(Integer busAddr) {
    set(ID_BUSADDR, busAddr);
  }

  /*
   * Typesave accessors for childs [ModelRailwayCatalog]
   */

  /**
   * Get child {http://res.pirail.org/railway.xsd}modelRailwayCatalog
   * @return the object if found or null
   */
  public ModelRailwayCatalog getModelRailwayCatalog() {
    // The child is looked up under the railway namespace, not pi-rail-ui. A catalog stored under
    // another QName is not found.
    return (ModelRailwayCatalog) get(ID_MODELRAILWAYCATALOG, null);
  }

  /**
   * Set child {http://res.pirail.org/railway.xsd}modelRailwayCatalog
   * @param modelRailwayCatalog the new object
   */
  public void setModelRailwayCatalog(ModelRailwayCatalog modelRailwayCatalog) {
    // Uses the same railway-namespace QName as the getter, so the two stay paired.
    setChild(ID_MODELRAILWAYCATALOG, modelRailwayCatalog);
  }
}
