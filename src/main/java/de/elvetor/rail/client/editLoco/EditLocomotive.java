/*
 * Opens the edit_loco child dialog for a locomotive, like EditLoco, but through the source
 * controller's dialog controller and with the title key editLocomotive_H. The locomotive's id,
 * display name, network address and device type travel to the dialog in an EditCfgParamList. Data
 * contexts that are not a Locomotive are ignored.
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

public class EditLocomotive extends GuiOperation {

  public EditLocomotive() {
  }

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    if (dataContext instanceof Locomotive) {
      Locomotive selectedLoco = (Locomotive) dataContext;
      // getAddress() is dereferenced directly, so a locomotive without an address throws here
      // before any dialog opens.
      InetAddress ipAddress = selectedLoco.getAddress().getInetAddress();
      EditCfgParamList parameterList = new EditCfgParamList(selectedLoco.getId(), selectedLoco.getDisplayName(), ipAddress, selectedLoco.getDeviceType());
      String title =  SystemManager.getInstance().getLocalizedMessage( "editLocomotive_H", null,null);
      sourceCtrl.getDialogController().openChildDialog(ControllerBuilder.NAMESPACE.getQName("edit_loco"), title, parameterList);
    }
  }
}
