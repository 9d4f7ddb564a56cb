/*
 * Invokes one action of the rail action in the data context, chosen by the event ID; other
 * contexts are ignored.
 */
package de.elvetor.rail.client.controlFragment;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.railway.RailAction;
import de.elvetor.service.base.ServiceException;

public class SendFunctionCommand extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    if (dataContext instanceof RailAction) {
      RailAction railAction = (RailAction) dataContext;
      String evName = eventID.getName();
      // The last character of the event name selects the zero-based action index: a name ending in
      // '1' gives 0, and one ending in '3' gives 2.
      int index = evName.charAt(evName.length()-1) - '1';
      railAction.invokeAction(index);
    }
  }
}
