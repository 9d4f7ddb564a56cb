package de.elvetor.rail.client.railroad;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

/**
 * event id: addPanelCfg (RailUI)
 *
 */
public class AddPanelToSection extends GuiDelegateOperation<EditRailRoadDelegate> {
  /** framework calls execute each time we have a click on icon "add panel to section" */
  @Override
  protected void execute(QName eventID, EditRailRoadDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    // All the work is done by the delegate. The event ID, controller and data context are not
    // read.
    delegate.addPanel();
  }
}
