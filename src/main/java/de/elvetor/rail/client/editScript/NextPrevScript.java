package de.elvetor.rail.client.editScript;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editiocfg.EditCfgDelegate;
import de.elvetor.service.base.ServiceException;

public class NextPrevScript extends GuiDelegateOperation<EditCfgDelegate> {

  public NextPrevScript() {
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    throw new RuntimeException("TODO");
  }
}
