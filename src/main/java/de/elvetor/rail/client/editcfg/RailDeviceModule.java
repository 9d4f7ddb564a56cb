package de.elvetor.rail.client.editcfg;

import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.models.tree.Model;
import de.elvetor.rail.client.uiModels.EditCfgUI;
import de.elvetor.rail.comm.PiRail;

/**
 * A group in a device config dialog whose model is the RailDevice the dialog's EditCfgUI edits,
 * the data context of the operations working on the device (RestoreCfg, OpenCfgDialog).
 */
public class RailDeviceModule extends ModuleGroup {

  @Override
  public void setModel(Model model) {
    if (model instanceof EditCfgUI) {
      model = PiRail.getInstance().getModelRailway().getRailDevice(((EditCfgUI) model).getDeviceID());
    }
    super.setModel(model);
  }
}
