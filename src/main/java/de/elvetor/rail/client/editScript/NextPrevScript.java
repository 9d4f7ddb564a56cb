package de.elvetor.rail.client.editScript;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editiocfg.EditCfgDelegate;
import de.elvetor.rail.model.StateScript;
import de.elvetor.service.base.ServiceException;

/**
 * Steps the script editor (the group of the button) from the state script it shows to the next
 * (event nextScript) or previous (any other event) state script of the same action. At the last or
 * first script it stays.
 */
public class NextPrevScript extends GuiDelegateOperation<EditCfgDelegate> {

  public static final QName NEXT_SCRIPT_BTN = NAMESPACE.getQName("nextScript");

  public NextPrevScript() {
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    MutableControllerGroup scriptEditor = sourceCtrl.getControllerGroup();
    Model script = scriptEditor.getModel();
    if (script instanceof StateScript) {
      Model next;
      if (eventID == NEXT_SCRIPT_BTN) {
        next = script.nextSibling(script.getParentRelationID());
      } else {
        next = script.prevSibling(script.getParentRelationID());
      }
      if (next != null) {
        scriptEditor.setModel(next);
      }
    }
  }
}
