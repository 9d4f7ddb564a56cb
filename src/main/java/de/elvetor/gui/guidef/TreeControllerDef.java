/*
 * Holds the settings of a tree controller as a deprecated model object; it builds no controller
 * itself. Plain attributes such as the tree ID, module, data source, model type, value ID, class
 * name and the read-only and lazy-loading flags are read and written with get and set under the
 * QName keys below. Single child elements (node controller, node action, lookup) use get with a
 * null key and setChild. Repeated node children are added, removed, looked up by key, iterated and
 * counted under the node key, and getNodes returns a collection built over the same inherited
 * children list.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Base class for model object TreeControllerDef
 */
@Deprecated
public class TreeControllerDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Each constant is the key for one attribute or child element; all live in the shared
   * de.elvetor.gui namespace, so equal local names in other definitions map to the same QName.
   */
  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_LAZYLOADING = NAMESPACE.getQName("lazyLoading");
  public static final QName ID_LOOKUP = NAMESPACE.getQName("lookup");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_MODELTYPE = NAMESPACE.getQName("modelType");
  public static final QName ID_MODULEID = NAMESPACE.getQName("moduleID");
  public static final QName ID_NODE = NAMESPACE.getQName("node");
  public static final QName ID_NODEACTION = NAMESPACE.getQName("nodeAction");
  public static final QName ID_NODECONTROLLER = NAMESPACE.getQName("nodeController");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");
  public static final QName ID_TREEID = NAMESPACE.getQName("treeID");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");

  /**
   * Field initializers run after the superclass constructor returns, so the inherited children
   * list is already filled from childNodes when this collection is created over it.
   */
  private Collection<Node> nodes = new ModelCollection<>(ID_NODE, children);

  /**
  * Creates a new TreeControllerDef instance.
  */
  public TreeControllerDef(Key id) {
    // Starts with no attribute values, no extra attributes and no child list; values are added
    // later through the setters.
    super(id, ControllerFactory.TREECONTROLLERDEF_TYPE, null, null, null);
  }

  /**
  * Creates a new TreeControllerDef instance with the given attributes and children.
  */
  public TreeControllerDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.TREECONTROLLERDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Creates a new TreeControllerDef with given type. This constructor is for instances of a sub class of TreeControllerDef.
   */
  protected TreeControllerDef(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // Lets a subclass pass its own ComplexType instead of the fixed tree controller type.
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * The ID has a getter but no setter in this class; it is fixed by whatever filled the
   * attributes.
   */
  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getTreeID() {
    return (QName) get(ID_TREEID);
  }

  public void setTreeID(QName treeID) {
    set(ID_TREEID, treeID);
  }

  public QName getModuleID() {
    return (QName) get(ID_MODULEID);
  }

  public void setModuleID(QName moduleID) {
    set(ID_MODULEID, moduleID);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }

  public void setDataSource(QName dataSource) {
    set(ID_DATASOURCE, dataSource);
  }

  public QName getModelType() {
    return (QName) get(ID_MODELTYPE);
  }

  public void setModelType(QName modelType) {
    set(ID_MODELTYPE, modelType);
  }

  public String getModel() {
    return (String) get(ID_MODEL);
  }

  public void setModel(String model) {
    set(ID_MODEL, model);
  }

  public QName getValueID() {
    return (QName) get(ID_VALUEID);
  }

  public void setValueID(QName valueID) {
    set(ID_VALUEID, valueID);
  }

  /**
   * Returns the stored boxed Boolean as it is, without converting it to a primitive.
   */
  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  public void setReadOnly(Boolean readOnly) {
    set(ID_READONLY, readOnly);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  public void setClassname(String classname) {
    set(ID_CLASSNAME, classname);
  }

  public Boolean getLazyLoading() {
    return (Boolean) get(ID_LAZYLOADING);
  }

  public void setLazyLoading(Boolean lazyLoading) {
    set(ID_LAZYLOADING, lazyLoading);
  }

  /**
   * Single-valued children are read with a null key and written with setChild, unlike nodes, which
   * may occur several times and are addressed by their own key.
   */
  public ControllerType getNodeController() {
    return (ControllerType) get(ID_NODECONTROLLER, null);
  }

  public void setNodeController(ControllerType nodeController) {
    setChild(ID_NODECONTROLLER, nodeController);
  }

  public ActionDef getNodeAction() {
    return (ActionDef) get(ID_NODEACTION, null);
  }

  public void setNodeAction(ActionDef nodeAction) {
    setChild(ID_NODEACTION, nodeAction);
  }

  /**
   * Finds one node child by its key among the children stored under the node name.
   */
  public Node getNode(Key nodeID) {
    return (Node) get(ID_NODE, nodeID);
  }

  public void addNode(Node node) {
    add(ID_NODE, node);
  }

  public void removeNode(Node node) {
    remove(ID_NODE, node);
  }

  public ModelIterator<Node> nodeIter() {
    return iterator(ID_NODE, null);
  }

  public int nodeCount() {
    return childCount(ID_NODE);
  }

  /**
   * Returns the collection created at construction, not a new copy on each call.
   */
  public Collection<Node> getNodes() {
    return this.nodes;
  }

  public Lookup getLookup() {
    return (Lookup) get(ID_LOOKUP, null);
  }

  public void setLookup(Lookup lookup) {
    setChild(ID_LOOKUP, lookup);
  }
}
