package de.elvetor.gui.controller.base;

import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;

/**
 * Controls sharing one model.
 */
public interface ControllerGroup {

  /**
   * Returns the controller with the given ID in this group or, failing that, in its dialog.
   */
  public Controller getController( QName id );

  public Model getModel();
}
