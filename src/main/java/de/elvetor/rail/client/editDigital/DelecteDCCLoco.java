package de.elvetor.rail.client.editDigital;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

/**
 * Operation that receives the EditDigitalDelegate alongside the source controller and data
 * context.
 */
public class DelecteDCCLoco extends GuiDelegateOperation<EditDigitalDelegate> {

  @Override
  protected void execute(QName eventID, EditDigitalDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    throw new RuntimeException("TODO");
  }
}
