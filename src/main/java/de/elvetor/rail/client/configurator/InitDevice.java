package de.elvetor.rail.client.configurator;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

/**
 * Operation that receives an InitDeviceDelegate alongside the source controller and data context.
 */
public class InitDevice extends GuiDelegateOperation<InitDeviceDelegate> {

  @Override
  protected void execute(QName eventID, InitDeviceDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    throw new RuntimeException("TODO");
  }
}
