/*
 * Asks the user for a device address in an input box and then opens the device edit dialog for
 * that address. execute only shows the box with a localized title, text and buttons. The answer
 * arrives later in dialogClosed, which resolves the entered text. It then finds the matching
 * device in the model railway, or registers a placeholder UnknownDevice, and hands the device to
 * EditDeviceDlg.
 */
package de.elvetor.rail.client.configurator;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.controller.base.QuestionBoxResult;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.deviceList.EditDeviceDlg;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.railway.UnknownDevice;
import de.elvetor.service.base.ParameterList;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DirectFlash extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    String title = SystemManager.getInstance().getLocalizedMessage("directFlash_H", null, null);
    String flashMsg = SystemManager.getInstance().getLocalizedMessage("directFlash_TXT", null, null);
    String btnOk = SystemManager.getInstance().getGlossaryString("ok");
    String btnCancel = SystemManager.getInstance().getGlossaryString("cancel");
    // The input box is prefilled with a fixed default address, so the user can confirm it
    // unchanged.
    showInput(sourceCtrl, title, flashMsg, "192.168.4.1", btnOk, btnCancel);
  }

  @Override
  public void dialogClosed(DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList) throws Exception {
    // Results of other types and cancelled boxes are ignored, so nothing happens.
    if (resultList instanceof QuestionBoxResult) {
      QuestionBoxResult result = (QuestionBoxResult) resultList;
      if (resultOK) {
        String ipStr = result.getInputValue();
        InetAddress ip;
        try {
          // getByName accepts a literal address or a host name; if it cannot be resolved, the
          // message is shown and the method returns without touching the model.
          ip = InetAddress.getByName(ipStr);
        } catch (UnknownHostException e) {
          parentDlgCtrl.showMessage("Error", ipStr + ": " + e.getLocalizedMessage());
          return;
        }

        ModelRailway modelRailway = PiRail.getInstance().getModelRailway();
        RailDevice railDevice = modelRailway.getRailDevice(ip);
        // For an address with no known device, a placeholder named after the entered text is put
        // under the unknown-device relation, so the edit dialog still has a device to work on.
        if (railDevice == null) {
          railDevice = new UnknownDevice(NAMESPACE.getQName(ipStr), ip, "Unknown");
          modelRailway.replaceDevice(ModelRailway.ID_UNKNOWNDEVICE, railDevice);
        }

        EditDeviceDlg.showEditDeviceDialog(parentDlgCtrl, railDevice);
      }
    }
  }
}
