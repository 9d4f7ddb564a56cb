package de.elvetor.rail.client.editcfg;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.gui.controller.base.TextEditorController;
import de.elvetor.gui.guidef.ControllerBuilder;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.rail.comm.ConfigLoader;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.IoCfg;
import de.elvetor.rail.model.NetCfg;
import de.elvetor.rail.track.TrackCfg;
import de.elvetor.rail.client.uiModels.EditCfgUI;
import de.elvetor.service.base.ParameterList;

/**
 * Base of the delegates of the dialogs editing a device's configuration, opened with the device's
 * EditCfgParamList: unless a subclass builds another, the dialog's model is an EditCfgUI for the
 * device, filled in the background with the device's cfg.xml, ioCfg.xml, netCfg.xml and
 * trackCfg.xml (a file the device lacks stays empty).
 */
public abstract class AbstractEditConfig implements DialogControllerDelegate<EditCfgParamList, ParameterList> {

  private EditCfgUI uiModel;
  private DialogController dlgCtrl;

  @Override
  public Model initializeDialog(DialogController dlgCtrl, EditCfgParamList parameterList) throws Exception {
    this.dlgCtrl = dlgCtrl;
    uiModel = new EditCfgUI(parameterList.getDisplayName(), parameterList.getDeviceId(), parameterList.getInetAddress());
    EditCfgUI model = uiModel;
    Thread loader = new Thread(() -> {
      model.setCfg((Cfg) load(model, "cfg.xml"));
      model.setIoCfg((IoCfg) load(model, "ioCfg.xml"));
      model.setNetCfg((NetCfg) load(model, "netCfg.xml"));
      model.setTrackCfg((TrackCfg) load(model, "trackCfg.xml"));
    }, "EditConfig-load");
    loader.setDaemon(true);
    loader.start();
    return uiModel;
  }

  private static Model load(EditCfgUI model, String fileName) {
    try {
      return ConfigLoader.loadConfig(model.getInetAddress(), fileName);
    }
    catch (Exception ex) {
      Logger.warn("Cannot load " + fileName + " of " + model.getDeviceName() + ": " + ex.getMessage());
      return null;
    }
  }

  public EditCfgUI getUiModel() {
    return uiModel;
  }

  /**
   * Shows the text of each datagram the device sends, one a line, in the dialog's updaterOutput,
   * or stops showing them. May be called from any thread.
   */
  public void showUdpLog(boolean show) {
    if (show) {
      TextEditorController outputCtrl = (TextEditorController) dlgCtrl.getController(ControllerBuilder.NAMESPACE.getQName("updaterOutput"));
      StringBuilder msgBuf = new StringBuilder();
      PiRail.getInstance().setUdpLog(uiModel.getInetAddress(), text -> {
        msgBuf.append(text).append("\n");
        outputCtrl.setValue(msgBuf.toString());
      });
    }
    else {
      PiRail.getInstance().setUdpLog(uiModel.getInetAddress(), null);
    }
  }

  @Override
  public void dialogCreated(DialogController dlgCtrl) {
  }

  @Override
  public void dialogBindingsInitialized(DialogController dlgCtrl) {
  }

  @Override
  public void dialogShowing(DialogController dlgCtrl) {
  }

  @Override
  public void backPressed(DialogController dlgCtrl) {
    dlgCtrl.close(false);
  }

  @Override
  public ParameterList dialogClosing(DialogController dlgCtrl, boolean ok) {
    return null;
  }

  @Override
  public void dialogClosed(DialogController dlgCtrl, boolean resultOK, ParameterList resultList) {
  }

  @Override
  public void popupClosed(ModuleGroup oldModuleGroup) {
  }
}
