/*
 * Opens the system browser on the selected device's index page, whose URL is built from the device
 * address. If the platform reports that the browser could not be opened, a localized message box
 * shows the error together with the attempted URL.
 */
package de.elvetor.rail.client.configurator;

import de.elvetor.gui.component.base.Platform;
import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

public class OpenBrowser extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    RailDevice railDevice = (RailDevice) dataContext;

    String url = "http:/" + railDevice.getAddress() + "/index.html";
    boolean success = Platform.getInstance().openBrowser(url);
    if (!success) {
      String title = SystemManager.getInstance().getLocalizedMessage("openBrowserError_H", null, null);
      String text = SystemManager.getInstance().getLocalizedMessage("openBrowserError_TXT", null, null);
      sourceCtrl.getDialogController().showMessage(title, text + "\n" + url);
    }
  }
}
