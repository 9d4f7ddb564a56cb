package de.elvetor.rail.client.controlFragment;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.railway.RailFunction;
import de.elvetor.service.base.ServiceException;

public class FunctionDetailsDlg extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    // Events on anything other than a RailFunction are ignored.
    if (dataContext instanceof RailFunction) {
      RailFunction model = (RailFunction) dataContext;
      sourceCtrl.getDialogController().showMessage("TODO", "Function details");
    }
  }
}
