/*
 * Sends a disconnect command to the locomotive in the data context, towards the front or the back
 * depending on which of its two event IDs triggered it. The command uses the loco config's
 * Disconnect function. Locos without one, a null context and other event IDs send nothing.
 */
package de.elvetor.rail.client.controlFragment;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.FunctionType;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.service.base.ServiceException;

public class LocoDisconnect extends GuiOperation {

  public static final QName OP_DISCONNECT_FRONT = GuiBuilder.NAMESPACE.getQName("disconnectFront");
  public static final QName OP_DISCONNECT_BACK = GuiBuilder.NAMESPACE.getQName("disconnectBack");

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    Locomotive loco = (Locomotive) dataContext;
    if (loco != null) {
      EnumAction enumAction = loco.getConfig().getFunc(FunctionType.Disconnect);
      if (enumAction != null) {
        // Event IDs are compared by reference; front sends the '+' direction and back sends '-'.
        if (eventID == OP_DISCONNECT_FRONT) {
          PiRail.getInstance().sendLocoCommand(loco, enumAction, '+');
        }
        else if (eventID == OP_DISCONNECT_BACK) {
          PiRail.getInstance().sendLocoCommand(loco, enumAction, '-');
        }
      }
    }
  }
}
