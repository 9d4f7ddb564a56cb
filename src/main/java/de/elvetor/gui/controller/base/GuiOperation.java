package de.elvetor.gui.controller.base;

import de.elvetor.models.tree.Model;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;
import de.elvetor.service.base.ServiceException;

/**
 * An operation run by a control (its event ID is the control's ID). The result of every question,
 * input box, file chooser or child dialog it opens comes back to its dialogClosed.
 */
public abstract class GuiOperation {

  public static final Namespace NAMESPACE = Namespace.getInstance( "de.elvetor.gui" );

  public GuiOperation() {
  }

  public abstract void execute( QName eventID, Controller sourceCtrl, Model dataContext ) throws ServiceException;

  /**
   * Receives the result of a question, input box, file chooser or child dialog opened by this
   * operation. Does nothing by default.
   */
  public void dialogClosed( DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList ) throws Exception {
  }

  protected void openChildDialog( Controller sourceCtrl, QName dialogID, String title, ParameterList params ) {
    DialogController dlgCtrl = sourceCtrl.getDialogController();
    dlgCtrl.activate( this );
    dlgCtrl.openChildDialog( dialogID, title, params );
  }

  protected void showInput( Controller sourceCtrl, String title, String text, String defaultValue, String btnOk, String btnCancel ) {
    DialogController dlgCtrl = sourceCtrl.getDialogController();
    dlgCtrl.activate( this );
    dlgCtrl.showInput( title, text, defaultValue, btnOk, btnCancel );
  }

  protected void showQuestion( Controller sourceCtrl, String title, String text, String btnYes, String btnNo, String btnCancel ) {
    DialogController dlgCtrl = sourceCtrl.getDialogController();
    dlgCtrl.activate( this );
    dlgCtrl.showQuestion( title, text, btnYes, btnNo, btnCancel );
  }

  /**
   * Shows a message box; may be called from any thread.
   */
  public static void showMessage( Controller sourceCtrl, String title, String text ) {
    sourceCtrl.getDialogController().showMessage( title, text );
  }
}
