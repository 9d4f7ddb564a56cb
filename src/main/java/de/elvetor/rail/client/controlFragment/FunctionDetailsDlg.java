/*
 * Shows a message box describing a rail function: its id name, type, current state and the list of
 * all its state values. These are filled into a localized text template through named parameters.
 * Contexts that are not a RailFunction are ignored.
 */
package de.elvetor.rail.client.controlFragment;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.railway.RailFunction;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.util.Properties;

public class FunctionDetailsDlg extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    if (dataContext instanceof RailFunction) {
      RailFunction model = (RailFunction) dataContext;
      // The states are the values of the function's state scripts, in their order.
      StringBuilder states = new StringBuilder();
      for (StateScript stateScript : model.stateIter()) {
        // The separator goes before every value except the first, so the states "off" and "on"
        // give "off, on".
        if (states.length() > 0) {
          states.append(", ");
        }
        states.append(stateScript.getValue());
      }
      Properties params = new Properties();
      // The localized text refers to these values by the keys id, type, state and states.
      params.put("id", model.getId().getName());
      params.put("type", String.valueOf(model.getType()));
      params.put("state", model.getStateValue());
      params.put("states", states.toString());
      String title = SystemManager.getInstance().getLocalizedMessage("functionDetails_H", null, null);
      String text = SystemManager.getInstance().getLocalizedMessage("functionDetails_TXT", null, params);
      sourceCtrl.getDialogController().showMessage(title, text);
    }
  }
}
