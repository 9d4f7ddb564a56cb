/*
 * Opens the edit_loco child dialog for a locomotive. When the data context is a Locomotive, its
 * id, display name, network address and device type are packed into an EditCfgParamList and passed
 * to the dialog under the localized title editLocoEdit_H. The dialog is opened through the
 * inherited openChildDialog with the source controller.
 */
package de.elvetor.rail.client.editLoco;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.guidef.ControllerBuilder;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editcfg.EditCfgParamList;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.net.InetAddress;

public class EditLoco extends GuiOperation {

  public EditLoco() {
  }

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    // Any other data context is ignored, so the operation does nothing when no locomotive is
    // bound.
    if (dataContext instanceof Locomotive) {
      Locomotive selectedLoco = (Locomotive) dataContext;
      InetAddress ipAddress = selectedLoco.getAddress().getInetAddress();
      EditCfgParamList parameterList = new EditCfgParamList(selectedLoco.getId(), selectedLoco.getDisplayName(), ipAddress, selectedLoco.getDeviceType());
      String title =  SystemManager.getInstance().getLocalizedMessage( "editLocoEdit_H", null,null);
      openChildDialog(sourceCtrl, ControllerBuilder.NAMESPACE.getQName("edit_loco"), title, parameterList);
    }
  }
}
