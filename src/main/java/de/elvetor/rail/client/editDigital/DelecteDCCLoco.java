package de.elvetor.rail.client.editDigital;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.ConfigLoader;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.track.PiRailTrackFactory;
import de.elvetor.rail.track.TrackCfg;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.net.InetAddress;
import java.util.Properties;

/**
 * Removes the DCC loco selected in the dialog from the device's track config and uploads the
 * changed trackCfg.xml; a failed upload is reported in a message box.
 */
public class DelecteDCCLoco extends GuiDelegateOperation<EditDigitalDelegate> {

  @Override
  protected void execute(QName eventID, EditDigitalDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    // The data context is the selected tree node: a DCC loco, or the track config holding them.
    if (dataContext instanceof Cfg) {
      TrackCfg trackCfg = delegate.getUiModel().getTrackCfg();
      trackCfg.removeDigital((Cfg) dataContext);
      StringBuilder xml = new XmlWriter(null, false).writeXML(trackCfg, PiRailTrackFactory.ID_TRACKCFG, true);
      InetAddress deviceAddress = delegate.getUiModel().getInetAddress();
      new Thread(() -> {
        String error;
        try {
          int rc = ConfigLoader.doUpload(deviceAddress, xml, "trackCfg.xml");
          if ((rc >= 200) && (rc < 300)) {
            Logger.info("Deleted DCC loco " + ((Cfg) dataContext).getId() + " on " + deviceAddress);
            return;
          }
          error = "HTTP rc=" + rc;
        }
        catch (Exception e) {
          error = "Exception: " + e.getLocalizedMessage();
        }
        Logger.error("Error uploading trackCfg.xml to " + deviceAddress + ": " + error);
        Properties props = new Properties();
        props.put("ip", deviceAddress.getHostAddress());
        String title = SystemManager.getInstance().getLocalizedMessage("deleteDCCLocoError_H", null, null);
        String msg = SystemManager.getInstance().getLocalizedMessage("deleteDCCLocoError_TXT", null, props);
        showMessage(sourceCtrl, title, msg + "\n" + error);
      }).start();
    }
  }
}
