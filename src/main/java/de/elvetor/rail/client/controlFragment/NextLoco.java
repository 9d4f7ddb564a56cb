/*
 * Switches the controller group to the next locomotive in the model railway, cycling through them.
 * With no current loco it takes the first one, and after the last it wraps around to the first.
 * With no locomotives at all the model stays unchanged.
 */
package de.elvetor.rail.client.controlFragment;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.service.base.ServiceException;

public class NextLoco extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    ModelRailway modelRailway = PiRail.getInstance().getModelRailway();
    Locomotive loco = (Locomotive)dataContext;
    Locomotive nextLoco;
    if (loco == null) {
      nextLoco = (Locomotive) modelRailway.firstChild(ModelRailway.ID_LOCO);
    }
    else {
      nextLoco = (Locomotive) loco.nextSibling(loco.getParentRelationID());
      // For locos A, B and C, the step from C finds no sibling and returns to A.
      if (nextLoco == null) {
        nextLoco = (Locomotive) modelRailway.firstChild(ModelRailway.ID_LOCO);
      }
    }
    if (nextLoco != null) {
      sourceCtrl.getControllerGroup().setModel(nextLoco);
    }
  }
}
