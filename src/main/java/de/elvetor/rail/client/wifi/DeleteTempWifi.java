/*
 * GUI operation that removes a temporary network configuration from a device. execute reads the
 * device address from the EditCfgUI model held by the delegate. It then starts a background thread
 * that asks ConfigLoader to delete "/.netCfg.xml" on that device. The outcome is reported in a
 * localized message dialog, so execute returns before the request finishes.
 */
package de.elvetor.rail.client.wifi;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.uiModels.EditCfgUI;
import de.elvetor.rail.comm.ConfigLoader;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.net.InetAddress;
import java.util.Properties;

public class DeleteTempWifi extends GuiDelegateOperation<EditWifiDelegate> {

  @Override
  protected void execute(QName eventID, EditWifiDelegate delegate, Controller sourceCtrl, Model navContext) throws ServiceException {
    EditCfgUI uiModel = delegate.getUiModel();
    InetAddress deviceAddress = uiModel.getInetAddress();
    deleteTempNetCfg(sourceCtrl, deviceAddress);
  }

  private void deleteTempNetCfg(Controller sourceCtrl, InetAddress deviceAddress) {
    // A fresh thread is started for each event and never joined, so two quick clicks send two
    // independent delete requests.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          int rc = ConfigLoader.doDeleteConfig(deviceAddress, "/.netCfg.xml");
          // Only 2xx codes count as success. For example, 204 shows the success text, while 404
          // shows the error text followed by "HTTP rc=404".
          if ((rc >= 200) && (rc < 300)) {
            Logger.info("Successfully deleted temp. WiFi on " + deviceAddress);
            java.util.Properties props = new Properties();
            // The address object itself is stored under "ip", and it fills that placeholder in the
            // localized message text.
            props.put("ip", deviceAddress);
            String title = SystemManager.getInstance().getLocalizedMessage("wifiSetupDeleteSuccess_H", null, null);
            String msg = SystemManager.getInstance().getLocalizedMessage("wifiSetupDeleteSuccess_TXT", null, props);
            GuiOperation.showMessage(sourceCtrl, title, msg);
          } else {
            Logger.error("Error updating netCfg.xml on "+deviceAddress+", responseCode="+rc);
            java.util.Properties props = new Properties();
            props.put("ip", deviceAddress);
            String title = SystemManager.getInstance().getLocalizedMessage("wifiSetupDeleteError_H", null, null);
            String msg = SystemManager.getInstance().getLocalizedMessage("wifiSetupDeleteError_TXT", null, props);
            GuiOperation.showMessage(sourceCtrl, title, msg + "\nHTTP rc=" + rc);
          }
        } catch (Exception e) {
          Logger.error("Error updating netCfg.xml on "+deviceAddress, e);
          java.util.Properties props = new Properties();
          props.put("ip", deviceAddress);
          String title = SystemManager.getInstance().getLocalizedMessage("wifiSetupDeleteError_H", null, null);
          String msg = SystemManager.getInstance().getLocalizedMessage("wifiSetupDeleteError_TXT", null, props);
          GuiOperation.showMessage(sourceCtrl, title, msg + "\nException: " + e.getLocalizedMessage());
        }
      }
    }).start();
  }
}
