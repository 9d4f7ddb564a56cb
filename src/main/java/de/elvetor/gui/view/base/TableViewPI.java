package de.elvetor.gui.view.base;

import de.elvetor.models.tree.Model;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * A table of models, one per row.
 */
public interface TableViewPI {

  /**
   * Sets the function giving the text of a row's cell (model, column index).
   */
  public void setCellText( BiFunction<Model, Integer, String> cellText );

  /**
   * Shows rows, keeping the selected model selected.
   */
  public void setRows( List<Model> rows );

  public List<Model> getSelectedRows();

  public void select( Model row );

  public void setOnSelect( Consumer<Model> onSelect );

  /**
   * Sets what happens when a row is clicked (clickCount 1) or double clicked (2).
   */
  public void setOnClick( int clickCount, Runnable action );
}
