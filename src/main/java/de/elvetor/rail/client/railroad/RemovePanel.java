package de.elvetor.rail.client.railroad;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

/**
 * event id: removePanelCfg (RailUI)
 *
 */
public class RemovePanel extends GuiDelegateOperation<EditRailRoadDelegate> {
  /** framework calls execute each time we have a click on icon "remove panel from section" */
  @Override
  protected void execute(QName eventID, EditRailRoadDelegate delegate, Controller sourceCtrl, Model dataContext)
      throws ServiceException {
    // The delegate decides which panel is removed. The event ID, controller and data context are
    // not read.
    delegate.removePanel();
  }
}
