package de.elvetor.gui.controller.base;

import de.elvetor.models.tree.Model;

/**
 * A control listing models.
 */
public interface ListController extends Controller {

  /**
   * Returns the index-th selected row, or null.
   */
  public Model getSelectedRow( int index );
}
