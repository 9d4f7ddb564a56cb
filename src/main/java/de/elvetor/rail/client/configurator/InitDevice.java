package de.elvetor.rail.client.configurator;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.ConfigLoader;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.NetCfg;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.net.InetAddress;
import java.util.Properties;

/**
 * Initialises a freshly flashed device: uploads the dialog's NetCfg (new id and WiFi network) as
 * netCfg.xml, then a cfg.xml with the same id, and reports the result in a message box.
 */
public class InitDevice extends GuiDelegateOperation<InitDeviceDelegate> {

  @Override
  protected void execute(QName eventID, InitDeviceDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    NetCfg netCfg = (NetCfg) dataContext;
    Cfg cfg = new Cfg();
    cfg.setId(PiRailFactory.NAMESPACE.getQName(netCfg.getId()));
    StringBuilder netCfgXml = new XmlWriter(null, false).writeXML(netCfg, PiRailFactory.ID_NETCFG, true);
    StringBuilder cfgXml = new XmlWriter(null, false).writeXML(cfg, PiRailFactory.ID_CFG, true);
    InetAddress deviceAddress = delegate.getUiModel().getInetAddress();
    // The uploads run on a new thread; the device reboots after the cfg.xml upload, so it comes
    // last.
    new Thread(() -> {
      Properties props = new Properties();
      props.put("ip", deviceAddress.getHostAddress());
      props.put("id", netCfg.getId());
      String title = SystemManager.getInstance().getLocalizedMessage("initDeviceResult_H", null, null);
      try {
        int rc = ConfigLoader.doUpload(deviceAddress, netCfgXml, "netCfg.xml");
        if ((rc >= 200) && (rc < 300)) {
          rc = ConfigLoader.doUpload(deviceAddress, cfgXml, "cfg.xml");
        }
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
