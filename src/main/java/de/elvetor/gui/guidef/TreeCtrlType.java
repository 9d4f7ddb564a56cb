/*
 * Defines a tree controller as a model object and turns it into a working TreeController.
 * createController chooses the controller class and requires a tree view component ID, from which
 * the builder's view factory makes the view. It builds an optional list binding and an optional
 * value binding, registers every node type child, and builds an optional node action. All of these
 * go to the controller's init along with the read-only, lazy-loading and show-root-node flags.
 * Attributes and children are stored under QName keys in the inherited model, and lazyLoading and
 * showRootNode turn the stored boxed flags into primitives for init.
 */
package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.ControllerGroup;
import de.elvetor.gui.controller.base.DefaultTreeController;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.gui.controller.base.TreeController;
import de.elvetor.gui.view.base.TreeViewPI;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.binding.ModelBinding;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Base class for model object TreeCtrlType
 */
public class TreeCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Keys for this definition's own attributes and children; other settings such as class name and
   * binding come from ValueCtrlType.
   */
  public static final QName ID_LAZYLOADING = NAMESPACE.getQName("lazyLoading");
  public static final QName ID_LISTBINDING = NAMESPACE.getQName("listBinding");
  public static final QName ID_NODE = NAMESPACE.getQName("node");
  public static final QName ID_NODEACTION = NAMESPACE.getQName("nodeAction");
  public static final QName ID_NODECONTROLLER = NAMESPACE.getQName("nodeController");

  public static final QName ID_SHOWROOTNODE = NAMESPACE.getQName("showRootNode");

  public static final QName ID_TREEVIEWCOMPID = NAMESPACE.getQName("treeViewCompID");

  /**
   * Built over the inherited children list, which the superclass constructor has already set when
   * this initializer runs.
   */
  private Collection<NodeType> nodes = new ModelCollection<>(ID_NODE, children);

  /**
  * Creates a new TreeCtrlType instance.
  */
  public TreeCtrlType(Key id) {
    // Starts with no attribute values, extra attributes or children.
    super(id, ControllerFactory.TREECTRLTYPE_TYPE, null, null, null);
  }

  /**
  * Creates a new TreeCtrlType instance with the given attributes and children.
  */
  public TreeCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.TREECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Creates a new TreeCtrlType with given type. This constructor is for instances of a sub class of TreeCtrlType.
   */
  protected TreeCtrlType(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // Lets a subclass supply its own ComplexType.
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public QName getTreeViewCompID() {
    return (QName) get(ID_TREEVIEWCOMPID);
  }

  public void setTreeViewCompID(QName treeViewCompID) {
    set(ID_TREEVIEWCOMPID, treeViewCompID);
  }

  public Boolean getLazyLoading() {
    return (Boolean) get(ID_LAZYLOADING);
  }

  public void setLazyLoading(Boolean lazyLoading) {
    set(ID_LAZYLOADING, lazyLoading);
  }

  public Boolean getShowRootNode() {
    return (Boolean) get(ID_SHOWROOTNODE);
  }

  public void setShowRootNode(Boolean showRootNode) {
    set(ID_SHOWROOTNODE, showRootNode);
  }

  /**
   * Single child element describing how the tree's contents are bound; it is read with a null key
   * because at most one is addressed.
   */
  public ListBindingType getListBinding() {
    return (ListBindingType) get(ID_LISTBINDING, null);
  }

  public void setListBinding(ListBindingType listBinding) {
    setChild(ID_LISTBINDING, listBinding);
  }

  public CtrlType getNodeController() {
    return (CtrlType) get(ID_NODECONTROLLER, null);
  }

  public void setNodeController(CtrlType nodeController) {
    setChild(ID_NODECONTROLLER, nodeController);
  }

  public OperationType getNodeAction() {
    return (OperationType) get(ID_NODEACTION, null);
  }

  public void setNodeAction(OperationType nodeAction) {
    setChild(ID_NODEACTION, nodeAction);
  }

  /**
   * Finds one node type child by its key.
   */
  public NodeType getNode(Key nodeID) {
    return (NodeType) get(ID_NODE, nodeID);
  }

  public void addNode(NodeType node) {
    add(ID_NODE, node);
  }

  public void removeNode(NodeType node) {
    remove(ID_NODE, node);
  }

  public ModelIterator<NodeType> nodeIter() {
    return iterator(ID_NODE, null);
  }

  public int nodeCount() {
    return childCount(ID_NODE);
  }

  public Collection<NodeType> getNodes() {
    return this.nodes;
  }

  @Override
  public TreeController createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) throws Exception {
    // Declared as the interface so that a class named in the definition can replace the default.
    TreeController treeController;
    String classname = this.getClassname();
    // A null or empty class name falls back to DefaultTreeController. Any other name must load a
    // TreeController type with a public no-argument constructor.
    if ((classname == null) || (classname.length() == 0)) {
      treeController = new DefaultTreeController();
    }
    else {
      treeController = (TreeController) Class.forName(classname).newInstance();
    }
    QName compID = this.getTreeViewCompID();
    // Checked after instantiation, so a bad class name is reported before a missing component ID.
    if (compID == null) {
      throw new IllegalArgumentException("Tree controller ID=" + this.getID() + ": comp is missing");
    }

    // Only the component ID is given; the two further arguments are passed as null.
    TreeViewPI treeViewPI = builder.getViewFactory().createTreeView(compID, null, null);

    ModelBinding treeBinding = null;
    // Without a list binding child, treeBinding stays null and init receives null for it. The
    // namespace table is passed so the binding can resolve the names it refers to.
    ListBindingType listBinding = this.getListBinding();
    if (listBinding != null) {
      treeBinding = listBinding.createModelBinding(ctrlGroup, namespaceTable());
    }

    Binding binding = null;
    // Unlike the text editor definition, the value binding is created only when a binding
    // attribute is configured; otherwise init gets null.
    if (getAttrBinding() != null) {
      binding = createBinding(builder, ctrlGroup);
    }

    // Node types are registered in child order and before init, so init already sees the full set.
    for (NodeType nodeDef : nodeIter()) {
      treeController.addNodeType(nodeDef);
    }

    GuiOperation nodeAction = null;
    OperationType nodeActionDef = getNodeAction();
    // The node action is optional; when present it is created as a GuiOperation under this
    // controller's ID within the same group.
    if (nodeActionDef != null) {
      nodeAction = nodeActionDef.createGuiOp(getID(), ctrlGroup);
    }

    // init receives the view, both bindings, the node action and three primitive flags derived
    // from the stored Boolean attributes.
    treeController.init(getID(), ctrlGroup, treeViewPI, binding, treeBinding, nodeAction, this.readOnly(), lazyLoading(),
        showRootNode());

    // Runs only after init, so any extra bindings attach to an initialized controller.
    this.initBindings(ctrlGroup, treeController);
    return treeController;
  }

  /**
   * Empty here; subclasses can override it to attach further bindings to the tree controller.
   */
  public void initBindings(ControllerGroup ctrlGroup, TreeController controller) {
    // hook for subclasses
  }

  public boolean lazyLoading() {
    // Converts the boxed lazy-loading attribute into the primitive init expects.
    return Helper.getBoolean(this.getLazyLoading());
  }

  public boolean showRootNode() {
    return Helper.getBoolean(this.getShowRootNode());
  }

}
