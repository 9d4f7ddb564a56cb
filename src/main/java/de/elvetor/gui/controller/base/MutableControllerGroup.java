package de.elvetor.gui.controller.base;

import de.elvetor.models.tree.Model;

/**
 * A controller group whose model and controllers can be set.
 */
public interface MutableControllerGroup extends ControllerGroup {

  public void setModel( Model model );

  public void addController( Controller controller );

  public DialogController getDialogController();
}
