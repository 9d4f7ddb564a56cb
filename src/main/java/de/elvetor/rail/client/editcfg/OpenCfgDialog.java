package de.elvetor.rail.client.editcfg;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.service.base.ServiceException;

/**
 * Opens the dialog whose ID is the button's ID as a child, for the device that is the data
 * context.
 */
public class OpenCfgDialog extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    RailDevice railDevice = (RailDevice) dataContext;
    openChildDialog(sourceCtrl, eventID, null, new EditCfgParamList(railDevice.getId(), railDevice.getDisplayName(), railDevice.getAddress().getInetAddress(), railDevice.getDeviceType()));
  }
}
