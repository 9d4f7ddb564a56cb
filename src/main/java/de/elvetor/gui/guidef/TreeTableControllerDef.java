/*
 * Holds the settings of a tree table controller as a deprecated model object; it builds no
 * controller itself. Attributes such as table ID, module, data source, model type, value ID,
 * selectability, read-only, in-place edit, row color ID, color column ID, class name and lazy
 * loading are read and written with get and set under the QName keys below. Single child elements,
 * namely the three row actions, the lookup, the node controller and the node action, use get with
 * a null key and setChild. Three repeated child kinds, comps, columns and nodes, each support add,
 * remove, keyed lookup, iteration and counting under their own key. Each also has a collection
 * field built over the shared inherited children list.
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
 * Base class for model object TreeTableControllerDef
 */
@Deprecated
public class TreeTableControllerDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Keys for every attribute and child element; all share the de.elvetor.gui namespace, so the
   * same local name, for example node or lazyLoading, yields the same key as in the tree
   * definitions.
   */
  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_COLORCOLUMNID = NAMESPACE.getQName("colorColumnID");
  public static final QName ID_COLUMN = NAMESPACE.getQName("column");
  public static final QName ID_COMP = NAMESPACE.getQName("comp");
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_INPLACEEDIT = NAMESPACE.getQName("inplaceEdit");
  public static final QName ID_LAZYLOADING = NAMESPACE.getQName("lazyLoading");
  public static final QName ID_LOOKUP = NAMESPACE.getQName("lookup");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_MODELTYPE = NAMESPACE.getQName("modelType");
  public static final QName ID_MODULEID = NAMESPACE.getQName("moduleID");
  public static final QName ID_NODE = NAMESPACE.getQName("node");
  public static final QName ID_NODEACTION = NAMESPACE.getQName("nodeAction");
  public static final QName ID_NODECONTROLLER = NAMESPACE.getQName("nodeController");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");
  public static final QName ID_ROWACTION = NAMESPACE.getQName("rowAction");
  public static final QName ID_ROWCOLORID = NAMESPACE.getQName("rowColorID");
  public static final QName ID_ROWDOUBLECLICKACTION = NAMESPACE.getQName("rowDoubleClickAction");
  public static final QName ID_ROWMENUACTION = NAMESPACE.getQName("rowMenuAction");
  public static final QName ID_SELECTABLE = NAMESPACE.getQName("selectable");
  public static final QName ID_TABLEID = NAMESPACE.getQName("tableID");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");
  /**
   * All three collections wrap the single inherited children list, each under a different key.
   * Field initializers run after the superclass constructor, so that list is already filled from
   * childNodes.
   */
  private Collection<Comp> comps = new ModelCollection<>(ID_COMP, children);
  private Collection<Column> columns = new ModelCollection<>(ID_COLUMN, children);
  private Collection<Node> nodes = new ModelCollection<>(ID_NODE, children);


  /**
  * Creates a new TreeTableControllerDef instance.
  */
  public TreeTableControllerDef(Key id) {
    // Starts with no attribute values, extra attributes or child list.
    super(id, ControllerFactory.TREETABLECONTROLLERDEF_TYPE, null, null, null);
  }

  /**
  * Creates a new TreeTableControllerDef instance with the given attributes and children.
  */
  public TreeTableControllerDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // Fills the model from parsed attribute values, extra attributes and child nodes under the
    // fixed tree table type.
    super(key, ControllerFactory.TREETABLECONTROLLERDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Creates a new TreeTableControllerDef with given type. This constructor is for instances of a sub class of TreeTableControllerDef.
   */
  protected TreeTableControllerDef(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // Lets a subclass pass its own ComplexType instead of the fixed tree table type.
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * The ID has a getter but no setter here; it is fixed by whatever filled the attributes.
   */
  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getTableID() {
    return (QName) get(ID_TABLEID);
  }

  public void setTableID(QName tableID) {
    set(ID_TABLEID, tableID);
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
   * Returns the boxed value as stored, with no conversion to a primitive, like the other Boolean
   * getters here.
   */
  public Boolean getSelectable() {
    return (Boolean) get(ID_SELECTABLE);
  }

  public void setSelectable(Boolean selectable) {
    set(ID_SELECTABLE, selectable);
  }

  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  public void setReadOnly(Boolean readOnly) {
    set(ID_READONLY, readOnly);
  }

  /**
   * In-place editing is stored as a QName, not a flag, so it names something rather than switching
   * a feature on or off.
   */
  public QName getInplaceEdit() {
    return (QName) get(ID_INPLACEEDIT);
  }

  public void setInplaceEdit(QName inplaceEdit) {
    set(ID_INPLACEEDIT, inplaceEdit);
  }

  /**
   * Stored as QName references, not colors, for the row color and the color column.
   */
  public QName getRowColorID() {
    return (QName) get(ID_ROWCOLORID);
  }

  public void setRowColorID(QName rowColorID) {
    set(ID_ROWCOLORID, rowColorID);
  }

  public QName getColorColumnID() {
    return (QName) get(ID_COLORCOLUMNID);
  }

  public void setColorColumnID(QName colorColumnID) {
    set(ID_COLORCOLUMNID, colorColumnID);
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
   * Finds one comp child by its key among the children stored under the comp name.
   */
  public Comp getComp(Key compID) {
    return (Comp) get(ID_COMP, compID);
  }

  public void addComp(Comp comp) {
    add(ID_COMP, comp);
  }

  public void removeComp(Comp comp) {
    remove(ID_COMP, comp);
  }

  public ModelIterator<Comp> compIter() {
    return iterator(ID_COMP, null);
  }

  /**
   * Counts only the children stored under the comp key, not the columns or nodes that share the
   * same list.
   */
  public int compCount() {
    return childCount(ID_COMP);
  }

  public Collection<Comp> getComps() {
    return this.comps;
  }

  /**
   * The three row actions are separate single children, each with its own key, so setting one does
   * not affect the others.
   */
  public ActionDef getRowAction() {
    return (ActionDef) get(ID_ROWACTION, null);
  }

  public void setRowAction(ActionDef rowAction) {
    setChild(ID_ROWACTION, rowAction);
  }

  public ActionDef getRowDoubleClickAction() {
    return (ActionDef) get(ID_ROWDOUBLECLICKACTION, null);
  }

  public void setRowDoubleClickAction(ActionDef rowDoubleClickAction) {
    setChild(ID_ROWDOUBLECLICKACTION, rowDoubleClickAction);
  }

  public ActionDef getRowMenuAction() {
    return (ActionDef) get(ID_ROWMENUACTION, null);
  }

  public void setRowMenuAction(ActionDef rowMenuAction) {
    setChild(ID_ROWMENUACTION, rowMenuAction);
  }

  /**
   * Finds one column child by its key; columns sit in the same children list as comps and nodes
   * but under their own key.
   */
  public Column getColumn(Key columnID) {
    return (Column) get(ID_COLUMN, columnID);
  }

  public void addColumn(Column column) {
    add(ID_COLUMN, column);
  }

  public void removeColumn(Column column) {
    remove(ID_COLUMN, column);
  }

  public ModelIterator<Column> columnIter() {
    return iterator(ID_COLUMN, null);
  }

  public int columnCount() {
    return childCount(ID_COLUMN);
  }

  public Collection<Column> getColumns() {
    return this.columns;
  }

  /**
   * Single lookup child, read with a null key because at most one is addressed.
   */
  public Lookup getLookup() {
    return (Lookup) get(ID_LOOKUP, null);
  }

  public void setLookup(Lookup lookup) {
    setChild(ID_LOOKUP, lookup);
  }

  /**
   * Finds one node child by its key.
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

  public Collection<Node> getNodes() {
    return this.nodes;
  }

  /**
   * Typed as ControllerType, the same type the deprecated tree definition uses for its node
   * controller.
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
}
