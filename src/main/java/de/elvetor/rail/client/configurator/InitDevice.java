package de.elvetor.rail.client.configurator;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.ConfigLoader;
import de.elvetor.rail.model.NetCfg;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.WifiCfg;
import de.elvetor.rail.model.WifiMode;
import de.elvetor.service.base.ServiceException;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.net.InetAddress;
import java.util.Properties;

/**
 * Initialises a freshly flashed device: uploads the dialog's NetCfg (new id and WiFi network, in
 * station mode) as netCfg.xml, after which the device restarts, and reports the result in a
 * message box. Its cfg.xml stays as it is. Without an id nothing is uploaded.
 */
public class InitDevice extends GuiDelegateOperation<InitDeviceDelegate> {

  @Override
  protected void execute(QName eventID, InitDeviceDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    NetCfg netCfg = (NetCfg) dataContext;
    InetAddress deviceAddress = delegate.getUiModel().getInetAddress();
    Properties props = new Properties();
    props.put("ip", deviceAddress.getHostAddress());
    String title = SystemManager.getInstance().getLocalizedMessage("initDeviceResult_H", null, null);
    if (Helper.isNullOrEmpty(netCfg.getId())) {
      showMessage(sourceCtrl, title, SystemManager.getInstance().getLocalizedMessage("initDeviceError_TXT", null, props));
      return;
    }
    props.put("id", netCfg.getId());
    // Set as the constant, as XmlReader stores a read mode: the mode's type takes no text (which
    // setMode would store), and unlike the text default "STA" the constant is written, as in the
    // sample netCfg.xml files.
    netCfg.getWifiCfg(null).set(WifiCfg.ID_MODE, WifiMode.STA);
    StringBuilder netCfgXml = new XmlWriter(null, false).writeXML(netCfg, PiRailFactory.ID_NETCFG, true);
    // The upload runs on a new thread.
    new Thread(() -> {
      try {
        int rc = ConfigLoader.doUpload(deviceAddress, netCfgXml, "netCfg.xml");
        if ((rc >= 200) && (rc < 300)) {
          Logger.info("Initialised device " + netCfg.getId() + " on " + deviceAddress);
          showMessage(sourceCtrl, title, SystemManager.getInstance().getLocalizedMessage("initDeviceSuccess_TXT", null, props));
        }
        else {
          Logger.error("Error initialising device on " + deviceAddress + ", responseCode=" + rc);
          showMessage(sourceCtrl, title, SystemManager.getInstance().getLocalizedMessage("initDeviceError_TXT", null, props) + "\nHTTP rc=" + rc);
        }
      }
      catch (Exception e) {
        Logger.error("Error initialising device on " + deviceAddress, e);
        showMessage(sourceCtrl, title, SystemManager.getInstance().getLocalizedMessage("initDeviceError_TXT", null, props) + "\nException: " + e.getLocalizedMessage());
      }
    }).start();
  }
}
