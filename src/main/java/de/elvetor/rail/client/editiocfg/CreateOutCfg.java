package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

public class CreateOutCfg extends GuiDelegateOperation<EditCfgDelegate> {

  public CreateOutCfg() {
    super();
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller source, Model dataContext) throws ServiceException {
    throw new RuntimeException("TODO");
  }

}
