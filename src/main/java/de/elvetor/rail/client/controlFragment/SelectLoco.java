package de.elvetor.rail.client.controlFragment;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.railway.Locomotive;

/**
 * Tells the model railway that the loco clicked in a list is the one to control.
 */
public class SelectLoco extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) {
    if (dataContext instanceof Locomotive) {
      PiRail.getInstance().getModelRailway().locoChanged(sourceCtrl, (Locomotive) dataContext);
    }
  }
}
