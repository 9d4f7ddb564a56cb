/*
 * Triggers the emergency stop of the locomotive given as data context; without a selected
 * locomotive (a null context) the operation does nothing.
 */
package de.elvetor.rail.client.controlFragment;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.service.base.ServiceException;

public class EmergencyStop extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    Locomotive selectedLoco = (Locomotive) dataContext;
    if (selectedLoco != null) {
      selectedLoco.emergencyStop();
    }
  }

}
