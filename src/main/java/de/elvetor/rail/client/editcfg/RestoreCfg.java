/*
 * Restores a rail device's configuration from a backup directory in three steps. execute stores
 * the device and opens a directory chooser. dialogClosed takes the chosen directory and asks for
 * confirmation, listing the directory's files. On a confirming answer it starts a background
 * thread that uploads the files. ioCfg.xml, cfg.xml and trackCfg.xml are reparsed, type-checked
 * and rewritten before upload, with a reboot wait after the first two, while the other entries are
 * uploaded unchanged. Progress goes to the updaterOutput text editor, and the first failure stops
 * the restore.
 */
package de.elvetor.rail.client.editcfg;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.QuestionBoxResult;
import de.elvetor.gui.controller.base.TextEditorController;
import de.elvetor.gui.controller.file.FileChooserParameter;
import de.elvetor.gui.controller.file.FileChooserResult;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlReader;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.ConfigLoader;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.IoCfg;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.track.PiRailTrackFactory;
import de.elvetor.rail.track.TrackCfg;
import de.elvetor.service.base.ParameterList;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.io.File;
import java.net.InetAddress;
import java.util.Properties;

public class RestoreCfg extends SaveCfgOperation {

  /**
   * Device taken from execute and kept across the two dialog callbacks and the restore thread. It
   * is set back to null after the thread ends, after the null-device message and when an unrelated
   * result arrives.
   */
  private RailDevice railDevice;
  private File backupDir;

  @Override
  protected void execute(QName eventID, DialogControllerDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    // Cleared first so that a restore can never run with a directory chosen in an earlier run.
    backupDir = null;
    if (dataContext instanceof RailDevice) {
      this.railDevice = (RailDevice) dataContext;
      // The chooser starts in this program's folder of the PI_AppData storage, in mode openDir.
      String path = SystemManager.getInstance().getStorage("PI_AppData").getPath(SystemManager.getInstance().getProgramName());
      FileChooserParameter params = new FileChooserParameter( path, null, "openDir");
      String title =  SystemManager.getInstance().getLocalizedMessage( "restoreCfgSelectAsset_H", null,null);
      sourceCtrl.getDialogController().showFileChooser(title, params);
    }
  }

  /**
   * Handles the results of both dialogs this operation opens, the file chooser and the question
   * box, and tells them apart by the type of the result list.
   */
  @Override
  public void dialogClosed(DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList) throws Exception {
    String title;
    if (resultList instanceof FileChooserResult) {
      SystemManager sysMan = SystemManager.getInstance();
      if (resultOK) {
        FileChooserResult selectBackupDir = (FileChooserResult) resultList;
        // Without a device from execute there is nothing to restore, so an error message replaces
        // the confirmation question.
        if (railDevice == null) {
          title =  SystemManager.getInstance().getLocalizedMessage( "restoreCfgErrorNull_H", null,null);
          String text =  SystemManager.getInstance().getLocalizedMessage( "restoreCfgErrorNull_TXT", null,null);
          parentDlgCtrl.showMessage(title, text);
          railDevice = null;
        } else {
          String path = selectBackupDir.getFilePath();
          if (path != null) {
            this.backupDir = new File(path);
            StringBuilder fileList = new StringBuilder();
            // Builds a comma-separated list for the question. For example, files cfg.xml and a.bin
            // give "cfg.xml, a.bin".
            for (String filename : backupDir.list()) {
              if (fileList.length() > 0) {
                fileList.append(", ");
              }
              fileList.append(filename);
            }
            Properties params = new Properties();
            params.put("deviceName", railDevice.getDisplayName());
            params.put("fileNames", fileList.toString());
            title =  SystemManager.getInstance().getLocalizedMessage( "restoreCfgAskRestore_H", null,null);
            // The message text is filled from the params deviceName and fileNames.
            String text =  SystemManager.getInstance().getLocalizedMessage( "restoreCfgAskRestore_TXT", null,params);
            String btnYes = sysMan.getGlossaryString("yes");
            String btnNo = sysMan.getGlossaryString("cancel");
            parentDlgCtrl.showQuestion(title, text, btnYes, btnNo, null);
          }
        }
      }
    } else if (resultList instanceof QuestionBoxResult) {
      QuestionBoxResult result = (QuestionBoxResult) resultList;
      title =  SystemManager.getInstance().getLocalizedMessage( "restoreCfgAskRestore_H", null,null);
      // Comparing the title ensures that the answer belongs to the restore question before
      // anything is uploaded.
      if (resultOK && title.equals(result.getTitle())) {
        // Restore runs in background because it waits for device reboots
        Thread t = new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              ((AbstractEditConfig) parentDlgCtrl.getDelegate()).showUdpLog(false);
              doRestoreCfg(railDevice, backupDir, parentDlgCtrl);
            } catch (Exception ex) {
              Logger.error("Error restoring configuration", ex);
            }
            // Runs after both success and failure, so each restore needs a fresh execute.
            railDevice = null;
          }
        });
        t.start();
      }
    } else {
      railDevice = null;
    }
  }

  /**
   * Uploads in a fixed order: ioCfg.xml, then cfg.xml, then trackCfg.xml, then the remaining
   * entries, and each of the first three only if its file exists. A non-2xx HTTP code or a file of
   * the wrong type appends a message and returns, so later files are never sent. For example, a
   * 404 for ioCfg.xml stops the restore before cfg.xml is tried.
   */
  private void doRestoreCfg(RailDevice railDevice, File backupDir, DialogController dlgCtrl) throws Exception {
    InetAddress deviceAddress = railDevice.getAddress().getInetAddress();
    TextEditorController outputCtrl = (TextEditorController) dlgCtrl.getController(NAMESPACE.getQName("updaterOutput"));
    StringBuilder msgBuf = new StringBuilder("Restore Config:\n");
    Logger.info("Restoring config of "+railDevice.getDisplayName()+" from '"+backupDir.getAbsolutePath()+"'");
    // The whole buffer is rewritten to the editor after each step, so the output always shows the
    // full log so far.
    outputCtrl.setValue(msgBuf.toString());
    int rc;
    String errorText;
    File file;
    file = new File(backupDir, "ioCfg.xml");
    if (file.exists()) {
      msgBuf.append("   ").append("ioCfg.xml");
      outputCtrl.setValue(msgBuf.toString());
      Model iocfg = XmlReader.loadData(file.getAbsolutePath());
      // Reparsing checks that the file really holds an IoCfg before it reaches the device. The
      // model is then written back as XML under ID_IOCFG.
      if (iocfg instanceof IoCfg) {
        StringBuilder xml = new XmlWriter(null, false).writeXML(iocfg, PiRailFactory.ID_IOCFG, true);
        rc = ConfigLoader.doUpload(deviceAddress, xml, "ioCfg.xml");
        // Only codes 200 through 299 count as success. For example, 199 or 500 both end the
        // restore here.
        if ((rc < 200) || (rc >= 300)) {
          Logger.warn("Error uploading file "+file.getName());
          msgBuf.append(" - HTTP ERROR ").append(rc).append("\n");
          outputCtrl.setValue(msgBuf.toString());
          return;
        }
        Logger.info("ioCfg.xml upload success");
        msgBuf.append(" - OK - waiting 10s for reboot\n");
        outputCtrl.setValue(msgBuf.toString());
        // The wait is read from the property pirail.rebootWait in milliseconds, with a default of
        // 10000. A non-numeric value makes parseLong throw, which ends the restore in the thread's
        // catch.
        Thread.sleep(Long.parseLong(SystemManager.getInstance().getProperty("pirail.rebootWait", "10000")));
      } else {
        Logger.warn("IO-Config File '" + file.getAbsolutePath() + "' has wrong content: type=" + iocfg.type().name() + ", relation=" + iocfg.getParentRelationID());
        errorText =  SystemManager.getInstance().getLocalizedMessage( "replaceIOConfigErrorFileType_TXT", null,null);
        msgBuf.append(errorText).append("\n");
        outputCtrl.setValue(msgBuf.toString());
        return;
      }
    }

    file = new File(backupDir, "cfg.xml");
    if (file.exists()) {
      msgBuf.append("   ").append("cfg.xml");
      outputCtrl.setValue(msgBuf.toString());
      Model cfg = XmlReader.loadData(file.getAbsolutePath());
      // Uses the same reparse, upload and reboot wait as ioCfg.xml, here for a Cfg model written
      // under ID_CFG.
      if (cfg instanceof Cfg) {
        StringBuilder xml = new XmlWriter(null, false).writeXML(cfg, PiRailFactory.ID_CFG, true);
        rc = ConfigLoader.doUpload(deviceAddress, xml, "cfg.xml");
        if ((rc < 200) || (rc >= 300)) {
          Logger.warn("Error uploading file "+file.getName());
          msgBuf.append(" - HTTP ERROR ").append(rc).append("\n");
          outputCtrl.setValue(msgBuf.toString());
          return;
        }
        Logger.info("cfg.xml upload success");
        msgBuf.append(" - OK - waiting 10s for reboot\n");
        outputCtrl.setValue(msgBuf.toString());
        Thread.sleep(Long.parseLong(SystemManager.getInstance().getProperty("pirail.rebootWait", "10000")));
      } else {
        Logger.warn("Config File '" + file.getAbsolutePath() + "' has wrong content: type=" + cfg.type().name() + ", relation=" + cfg.getParentRelationID());
        errorText =  SystemManager.getInstance().getLocalizedMessage( "resetConfigErrorFileType_TXT", null,null);
        msgBuf.append(errorText).append("\n");
        outputCtrl.setValue(msgBuf.toString());
        return;
      }
    }

    file = new File(backupDir, "trackCfg.xml");
    if (file.exists()) {
      msgBuf.append("   ").append("trackCfg.xml");
      outputCtrl.setValue(msgBuf.toString());
      Model trackCfg = XmlReader.loadData(file.getAbsolutePath());
      // trackCfg.xml is checked and rewritten the same way, under ID_TRACKCFG, but no reboot wait
      // follows its upload.
      if (trackCfg instanceof TrackCfg) {
        StringBuilder xml = new XmlWriter(null, false).writeXML(trackCfg, PiRailTrackFactory.ID_TRACKCFG, true);
        rc = ConfigLoader.doUpload(deviceAddress, xml, "trackCfg.xml");
        if ((rc < 200) || (rc >= 300)) {
          Logger.warn("Error uploading file "+file.getName());
          msgBuf.append(" - HTTP ERROR ").append(rc).append("\n");
          outputCtrl.setValue(msgBuf.toString());
          return;
        }
        Logger.info("trackCfg.xml upload success");
        msgBuf.append(" - OK\n");
        outputCtrl.setValue(msgBuf.toString());
      } else {
        Logger.warn("TrackCfg File '" + file.getAbsolutePath() + "' has wrong content: type=" + trackCfg.type().name() + ", relation=" + trackCfg.getParentRelationID());
        errorText =  SystemManager.getInstance().getLocalizedMessage( "restoreCfgErrorTrackCfgFileType_TXT", null,null);
        msgBuf.append(errorText).append("\n");
        outputCtrl.setValue(msgBuf.toString());
        return;
      }
    }

    // Upload all remaining backup files unchanged
    for (File backupFile : backupDir.listFiles()) {
      // The three XML files were handled above, so they are skipped here. Every other entry of the
      // directory is sent as a raw file under its own name.
      if (!backupFile.getName().equals("ioCfg.xml") && !backupFile.getName().equals("cfg.xml") && !backupFile.getName().equals("trackCfg.xml")) {
        // Unlike the steps above, the output is not refreshed before this upload, so the file name
        // appears together with its result.
        msgBuf.append("   ").append(backupFile.getName());
        rc = ConfigLoader.doUpload(deviceAddress, backupFile, backupFile.getName());
        if ((rc < 200) || (rc >= 300)) {
          Logger.warn("Error uploading file "+backupFile.getName());
          msgBuf.append(" - HTTP ERROR ").append(rc).append("\n");
          outputCtrl.setValue(msgBuf.toString());
          return;
        }
        msgBuf.append(" - OK\n");
        outputCtrl.setValue(msgBuf.toString());
      }
    }
    // Reached only when every upload returned a 2xx code and no file had the wrong type.
    msgBuf.append("Finished config restore\n");
    outputCtrl.setValue(msgBuf.toString());
  }
}
