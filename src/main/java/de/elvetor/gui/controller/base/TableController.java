package de.elvetor.gui.controller.base;

import de.elvetor.models.tree.Model;

/**
 * A table of models.
 */
public interface TableController extends ListController {

  public void selectRow( Model row );
}
