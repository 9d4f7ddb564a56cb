package de.elvetor.gui.controller.base;

import de.elvetor.gui.guidef.NodeType;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.gui.view.base.TreeViewPI;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.binding.ModelBinding;
import de.elvetor.qnames.QName;

/**
 * A tree of models; a TreeCtrlType names the class (default DefaultTreeController).
 */
public interface TreeController extends Controller {

  /**
   * Adds a node definition: which relations of a model of its type are shown as children, and
   * which attribute as text.
   */
  public void addNodeType( NodeType nodeType );

  public void init( QName id, MutableControllerGroup ctrlGroup, TreeViewPI view, Binding valueBinding, ModelBinding treeBinding,
                    GuiOperation nodeAction, boolean readOnly, boolean lazyLoading, boolean showRootNode );

  /**
   * Returns the selected node, or null.
   */
  public TreeNodePI getSelectedNode();
}
