package de.elvetor.gui.controller.base;

import de.elvetor.gui.guidef.NodeType;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.gui.view.base.TreeViewPI;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.binding.ModelBinding;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.qnames.QName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the group's model as the root of a tree. The children of a model are those in the
 * relations of the node types for its type (a node type without type applies to all models), in
 * document order; the
 * root's children are those of the tree binding's relation, if there is one. A double click runs
 * the node action with the node's model as data context.
 */
public class DefaultTreeController extends AbstractController implements TreeController {

  private final List<NodeType> nodeTypes = new ArrayList<>();
  private TreeViewPI view;
  private ModelBinding treeBinding;
  private boolean showRootNode;
  private Model root;

  public void addNodeType( NodeType nodeType ) {
    nodeTypes.add( nodeType );
  }

  public void init( QName id, MutableControllerGroup ctrlGroup, TreeViewPI view, Binding valueBinding, ModelBinding treeBinding,
                    GuiOperation nodeAction, boolean readOnly, boolean lazyLoading, boolean showRootNode ) {
    init( id, ctrlGroup );
    this.view = view;
    this.treeBinding = treeBinding;
    this.showRootNode = showRootNode;
    view.setOnSelect( this::selectionChanged );
    view.setOnDoubleClick( () -> {
      TreeNodePI node = view.getSelectedNode();
      runOperation( nodeAction, (node == null) ? null : node.getNodeModel() );
    } );
  }

  private List<NodeType> nodeTypesOf( Model model ) {
    List<NodeType> result = new ArrayList<>();
    for (NodeType nodeType : nodeTypes) {
      if ((nodeType.getModelTypeID() == null) || (nodeType.getModelTypeID() == model.type().name())) {
        result.add( nodeType );
      }
    }
    return result;
  }

  private List<Model> children( Model model ) {
    if ((model == root) && (treeBinding != null)) {
      return treeBinding.getChildren( model );
    }
    List<Model> result = new ArrayList<>();
    for (NodeType nodeType : nodeTypesOf( model )) {
      if (nodeType.getRelationID() != null) {
        for (ModelIterator iter = model.iterator( nodeType.getRelationID(), null ); iter.hasNext(); ) {
          result.add( iter.next() );
        }
      }
    }
    result.sort( Comparator.comparingInt( child -> model.indexOfChild( null, child ) ) );
    return result;
  }

  private String text( Model model ) {
    for (NodeType nodeType : nodeTypesOf( model )) {
      if (nodeType.getValueID() != null) {
        Object value = model.get( nodeType.getValueID() );
        return (value == null) ? "" : value.toString();
      }
    }
    return model.toString();
  }

  public void refresh() {
    Model model = getModel();
    if (model != root) {
      root = model;
      view.setRoot( model, showRootNode, this::children, this::text );
    }
    else {
      view.refresh();
    }
  }

  public TreeNodePI getSelectedNode() {
    return view.getSelectedNode();
  }
}
