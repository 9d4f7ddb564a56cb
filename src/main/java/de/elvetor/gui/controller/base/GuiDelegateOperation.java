/*
 * Adapts GuiOperation so that a subclass receives its dialog's delegate, already cast to T, along
 * with the event ID, the source controller and the data context.
 */
package de.elvetor.gui.controller.base;

import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

/**
 * An operation working on the delegate of its dialog.
 */
public abstract class GuiDelegateOperation<T extends DialogControllerDelegate> extends GuiOperation {

  public GuiDelegateOperation() {
  }

  public final void execute( QName eventID, Controller sourceCtrl, Model dataContext ) throws ServiceException {
    // The cast is unchecked, so a delegate of another type fails with a ClassCastException only
    // when the subclass's execute is entered.
    execute( eventID, (T) sourceCtrl.getDialogController().getDelegate(), sourceCtrl, dataContext );
  }

  protected abstract void execute( QName eventID, T delegate, Controller sourceCtrl, Model dataContext ) throws ServiceException;
}
