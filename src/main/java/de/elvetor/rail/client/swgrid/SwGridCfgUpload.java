package de.elvetor.rail.client.swgrid;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editcfg.SaveCfgOperation;
import de.elvetor.service.base.ServiceException;

/**
 * event id: uploadCfg (RailUI)
 *
 */
public class SwGridCfgUpload extends SaveCfgOperation<EditSwitchGridDelegate> {
  /** framework calls execute each time we have a click on icon "save grid" */
  @Override
  protected void execute(QName eventID, EditSwitchGridDelegate delegate, Controller source, Model dataContext) throws ServiceException {
    delegate.saveGrid();
  }
}
