package de.elvetor.rail.client.controlFragment;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.models.tree.Model;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.railway.Locomotive;

/**
 * The loco control panel: it registers with the model railway for loco changes and shows the
 * loco it is told about. It shows locos only, so the model of its dialog is not taken over.
 */
public class ControlPanel extends ModuleGroup implements ControlFragmentListener {

  @Override
  public void init(DialogController dialogController, ModuleGroup parentGroup) {
    super.init(dialogController, parentGroup);
    PiRail.getInstance().getModelRailway().setControlFragmentListener(this);
  }

  @Override
  public void locoChanged(Object controlFragment, Locomotive loco) {
    setModel(loco);
  }

  @Override
  public void setModel(Model model) {
    if ((model == null) || (model instanceof Locomotive)) {
      super.setModel(model);
    }
  }
}
