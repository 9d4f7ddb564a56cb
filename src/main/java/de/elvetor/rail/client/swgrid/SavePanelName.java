package de.elvetor.rail.client.swgrid;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

/**
 * event id: notifyPanelName (RailUI)
 *
 */
public class SavePanelName extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    throw new RuntimeException("TODO");
  }

}
