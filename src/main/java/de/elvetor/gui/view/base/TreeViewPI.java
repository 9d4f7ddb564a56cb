package de.elvetor.gui.view.base;

import de.elvetor.models.tree.Model;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A tree of models.
 */
public interface TreeViewPI {

  /**
   * Shows root (hidden unless showRoot) with the children and texts the functions give.
   */
  public void setRoot( Model root, boolean showRoot, Function<Model, List<Model>> children, Function<Model, String> text );

  /**
   * Shows the current children and texts again, keeping the selection.
   */
  public void refresh();

  public TreeNodePI getSelectedNode();

  public void select( Model model );

  public void setOnSelect( Consumer<Model> onSelect );

  public void setOnDoubleClick( Runnable action );
}
