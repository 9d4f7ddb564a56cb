/*
 * Backs the RGB picker dialog and previews the chosen colour live on the device. initializeDialog
 * builds a working Param from the passed id and value and resolves the device and its ItemConn. It
 * then collects the out pins that the connection's enum actions set from this parameter. When the
 * dialog shows, a background thread polls the Param and sends a test command per collected pin
 * whenever the value changes. dialogClosing stops that thread and returns the value only on OK.
 */
package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.IfCmd;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.Port;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.model.SetIO;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.service.base.ParameterList;

import java.util.ArrayList;
import java.util.List;

public class SelectParamRgbDelegate implements DialogControllerDelegate<SelectParamValueParams, SelectParamValueParams>, Runnable {

  private RailDevice railDevice;
  private QName portCfgID;
  private Param param;
  /**
   * Written by the dialog thread and read by the preview thread, hence volatile. The loop stops on
   * its next check after this turns false.
   */
  private volatile boolean running = false;
  /**
   * Starts at 0, so the first send happens only once the value differs from 0.
   */
  private int lastValue = 0;
  /**
   * Filled in initializeDialog before the thread starts and only read afterwards. Duplicates are
   * skipped in processSetIO.
   */
  private List<QName> outPinIDList = new ArrayList<>();

  @Override
  public Model initializeDialog(DialogController dlgCtrl, SelectParamValueParams parameterList) throws Exception {
    QName paramID = parameterList.getParamName();
    param = new Param(paramID);
    param.setIntVal(parameterList.getSelectedIntValue());
    railDevice = PiRail.getInstance().getModelRailway().getRailDevice(parameterList.getDeviceId());
    QName itemConnID = parameterList.getItemConnId();
    ItemConn itemConn = railDevice.getConfig().getItemConn(itemConnID);
    Port port = itemConn.getPort(null);
    // Without a port there is no portCfgID and no pins are collected, so the preview thread sends
    // nothing.
    if (port != null) {
      this.portCfgID = port.getIoID();

      ModelIterator actionIter = itemConn.itemActionIter();
      while (actionIter.hasNext()) {
        Action action = (Action) actionIter.next();
        if (action instanceof EnumAction) {
          EnumAction enumAction = (EnumAction) action;
          for (StateScript script : enumAction.onStateIter()) {
            for (SetIO setIO : script.setIOIter()) {
              processSetIO(setIO);
            }
            for (IfCmd ifCmd : script.ifIter()) {
              processIfCmd(ifCmd);
            }
          }
        }
      }
    }
    return param;
  }

  /**
   * Walks nested if blocks depth first so SetIO entries at any depth are found.
   */
  private void processIfCmd(IfCmd ifCmd) {
    for (SetIO setIO : ifCmd.setIOIter()) {
      processSetIO(setIO);
    }
    for (IfCmd childIfCmd : ifCmd.ifIter()) {
      processIfCmd(childIfCmd);
    }
  }

  private void processSetIO(SetIO setIO) {
    // Only SetIO entries whose variable is this parameter's id mark a pin as driven by it.
    if (setIO.getVarID() == param.getId()) {
      if (!outPinIDList.contains(setIO.getPinID())) {
        outPinIDList.add(setIO.getPinID());
      }
    }
  }

  public Param getParam() {
    return param;
  }

  @Override
  public void dialogCreated(DialogController dlgCtrl) {
  }

  @Override
  public void dialogShowing(DialogController dlgCtrl) {
    running = true;
    new Thread(this,"SelectParamRGB").start();
  }

  @Override
  public void dialogBindingsInitialized(DialogController dlgCtrl) {
  }

  @Override
  public void backPressed(DialogController dlgCtrl) {
    dlgCtrl.close(false);
  }

  @Override
  public SelectParamValueParams dialogClosing(DialogController dlgCtrl, boolean ok) {
    running = false;
    if (ok) {
      // On OK only the id and the value are returned. Device and ItemConn ids are passed as null.
      // On cancel an empty result is returned instead.
      return new SelectParamValueParams(param.getId(), param.getIntVal(), null, null);
    }
    return new SelectParamValueParams();
  }

  @Override
  public void dialogClosed(DialogController dlgCtrl, boolean resultOK, ParameterList resultList) {

  }

  @Override
  public void popupClosed(ModuleGroup oldModuleGroup) {

  }

  @Override
  public void run() {
    while (running) {
      try {
        // Polls every 200 ms rather than reacting to changes. Each change sends one SetCmd test
        // per pin, carrying the port config id as id and the pin as variable.
        Thread.sleep(200);
        int rgbVal = param.getInt();
        if (rgbVal != lastValue) {
          lastValue = rgbVal;
          for (QName outPinID : outPinIDList) {
            Cmd cmd = new Cmd();
            SetCmd tstCmd = new SetCmd();
            tstCmd.setId(portCfgID);
            tstCmd.setIntVal(rgbVal);
            tstCmd.setVarID(outPinID);
            cmd.setTst(tstCmd);
            Logger.info("sendTstCmd(" + railDevice.getDisplayName() + ", " + tstCmd.getId().getName() + ", " + tstCmd.getVarID().getName() + ", " + tstCmd.getIntVal() + ")");
            PiRail.getInstance().sendCmd(railDevice, cmd);
          }
        }
      } catch (InterruptedException e) {
        // An interrupt ends the preview loop at once, even while running is still true.
        break;
      }
    }
  }
}
