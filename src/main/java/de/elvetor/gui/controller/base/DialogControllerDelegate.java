package de.elvetor.gui.controller.base;

import de.elvetor.models.tree.Model;
import de.elvetor.service.base.ParameterList;

/**
 * The dialog-specific logic of a dialog, named by the dialog's definition.
 *
 * @param <P> the parameters the dialog is opened with
 * @param <R> the result the dialog hands to its opener
 */
public interface DialogControllerDelegate<P extends ParameterList, R extends ParameterList> {

  /**
   * Returns the model the dialog shows.
   */
  public Model initializeDialog( DialogController dlgCtrl, P parameterList ) throws Exception;

  public void dialogCreated( DialogController dlgCtrl );

  public void dialogBindingsInitialized( DialogController dlgCtrl );

  public void dialogShowing( DialogController dlgCtrl );

  public void backPressed( DialogController dlgCtrl );

  /**
   * Returns the result handed to the opener of the dialog.
   */
  public R dialogClosing( DialogController dlgCtrl, boolean ok );

  /**
   * Called when a child dialog of this dialog has closed.
   */
  public void dialogClosed( DialogController dlgCtrl, boolean resultOK, ParameterList resultList ) throws Exception;

  public void popupClosed( ModuleGroup oldModuleGroup );
}
