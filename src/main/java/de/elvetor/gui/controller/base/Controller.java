package de.elvetor.gui.controller.base;

import de.elvetor.qnames.QName;

/**
 * A control of a dialog: it shows and edits values of its group's model and runs operations.
 */
public interface Controller {

  public QName getID();

  public DialogController getDialogController();

  public MutableControllerGroup getControllerGroup();
}
