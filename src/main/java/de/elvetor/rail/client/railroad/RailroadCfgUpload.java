package de.elvetor.rail.client.railroad;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editcfg.SaveCfgOperation;
import de.elvetor.service.base.ServiceException;

/**
 * event id: uploadCfg (RailUI)
 *
 */
public class RailroadCfgUpload extends SaveCfgOperation<EditRailRoadDelegate> {
  /** framework calls execute each time we have a click on icon "save grid" */
  @Override
  protected void execute(QName eventID, EditRailRoadDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    // The delegate writes the grid. Any additional save handling comes from SaveCfgOperation, not
    // from this method.
    delegate.saveGrid();
  }
}
