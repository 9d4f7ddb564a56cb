/*
 * Applies a colour theme chosen by the event's name, replacing the dialog component's inline style
 * with a single -fx-base colour.
 */
package de.elvetor.rail.client;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

public class SetTheme extends GuiOperation {

  @Override
  public void execute( final QName eventID, Controller sourceCtrl, final Model dataContext) throws ServiceException {
    // Names must match exactly, case included, and each branch overwrites the whole inline style.
    if (eventID.getName().equals("darkmode")) {
      // JavaFX derives the other control colours from -fx-base, so one value re-tints the dialog.
      sourceCtrl.getDialogController().getDialogComp().setStyle("-fx-base: rgba(60, 60, 60, 255)");
    }else if (eventID.getName().equals("nightmode")) {
      sourceCtrl.getDialogController().getDialogComp().setStyle("-fx-base: rgba(0, 0, 0, 255)");
    }else if (eventID.getName().equals("middlemode")) {
      // A light grey base, fully opaque.
      sourceCtrl.getDialogController().getDialogComp().setStyle("-fx-base: rgba(210, 210, 210, 255)");
    }else {
      // Unknown theme: fall back to the default style
      sourceCtrl.getDialogController().getDialogComp().setStyle("");
    }
  }
}
