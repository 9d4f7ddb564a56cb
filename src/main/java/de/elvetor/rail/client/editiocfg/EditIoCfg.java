package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editcfg.EditCfgParamList;
import de.elvetor.rail.client.uiModels.EditCfgUI;
import de.elvetor.system.base.SystemManager;

/**
 * Opens the I/O configuration dialog (edit_iocfg) for the device shown in a device edit dialog.
 */
public class EditIoCfg extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) {
    if (dataContext instanceof EditCfgUI) {
      EditCfgUI uiModel = (EditCfgUI) dataContext;
      // The edit dialog's model does not hold the device type; the I/O dialog does not need it.
      EditCfgParamList params = new EditCfgParamList(uiModel.getDeviceID(), uiModel.getDeviceName(), uiModel.getInetAddress(), null);
      String title = SystemManager.getInstance().getLocalizedMessage("editIoCfg_H", null, null);
      openChildDialog(sourceCtrl, NAMESPACE.getQName("edit_iocfg"), title, params);
    }
  }
}
