/*
 * Turns the chosen config model into XML on the calling thread, then sends it to the device from a
 * new thread and shows a localized message with the outcome. The event ID picks both the model and
 * the file name. The XML text is built before the thread starts.
 */
package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editcfg.SaveCfgOperation;
import de.elvetor.rail.client.uiModels.EditCfgUI;
import de.elvetor.rail.comm.ConfigLoader;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.util.Properties;

/**
 * Uploads the edited ioCfg.xml (event uploadIoCfg) or cfg.xml (any other event) to the device, in
 * the background, and tells the result. The device reboots after the upload.
 */
public class UploadCfg extends SaveCfgOperation<EditCfgDelegate> {

  public static final QName UPLOAD_IOCFG = NAMESPACE.getQName("uploadIoCfg");

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    EditCfgUI uiModel = delegate.getUiModel();
    // QNames are interned, so comparing by identity selects the IoCfg only for uploadIoCfg; every
    // other event uploads cfg.xml.
    boolean ioCfg = (eventID == UPLOAD_IOCFG);
    Model cfg = ioCfg ? uiModel.getIoCfg() : uiModel.getCfg();
    // Nothing is uploaded while the file is not loaded (or the device has none).
    if (cfg != null) {
      String fileName = ioCfg ? "ioCfg.xml" : "cfg.xml";
      StringBuilder xml = new XmlWriter(null, false).writeXML(cfg, ioCfg ? PiRailFactory.ID_IOCFG : PiRailFactory.ID_CFG, true);
      Thread upload = new Thread(() -> {
        Properties params = new Properties();
        params.put("fileName", fileName);
        params.put("deviceName", uiModel.getDeviceName());
        String text;
        try {
          int rc = ConfigLoader.doUpload(uiModel.getInetAddress(), xml, fileName);
          // The status is stored under error before it is checked, so the error text can show, for
          // example, "HTTP 404". Any 2xx code, such as 200, selects uploadCfgOK_TXT; a code below
          // 200 or from 300 up selects the error text.
          params.put("error", "HTTP " + rc);
          text = SystemManager.getInstance().getLocalizedMessage(((rc < 200) || (rc >= 300)) ? "uploadCfgError_TXT" : "uploadCfgOK_TXT", null, params);
        } catch (Exception ex) {
          Logger.error("Error uploading " + fileName, ex);
          // Properties rejects null values, so String.valueOf turns a missing exception message
          // into the text "null" instead of failing here.
          params.put("error", String.valueOf(ex.getMessage()));
          text = SystemManager.getInstance().getLocalizedMessage("uploadCfgError_TXT", null, params);
        }
        // The result is shown from the upload thread, after a success and after a failure.
        showMessage(sourceCtrl, SystemManager.getInstance().getLocalizedMessage("uploadCfg_H", null, null), text);
      }, "UploadCfg");
      upload.start();
    }
  }
}
