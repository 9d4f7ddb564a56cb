/*
 * Sends a pin test command to the SwitchBox that is the data context, taking the pin and port from
 * the event name. Any other context, or a null one, does nothing.
 */
package de.elvetor.rail.client.ioboard;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.railway.SwitchBox;
import de.elvetor.service.base.ServiceException;

public class IOAction extends GuiOperation {

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    if (dataContext != null) {
      if (dataContext instanceof SwitchBox) {
        SwitchBox swBox = (SwitchBox) dataContext;
        String evName = eventID.getName();
        // Drops the last two characters, so an event named "12_B" gives pinIndex "12" and the
        // separator before the port is skipped. A name shorter than two characters makes substring
        // throw.
        String pinIndex = evName.substring(0, evName.length()-2);
        // The last character alone is the port: 'B' in that example.
        char portIndex = evName.charAt(evName.length()-1);
        // Switched with a test command naming the port (id) and its pin (varID), as the RGB
        // preview addresses a port's pins.
        Cmd cmd = new Cmd();
        SetCmd tstCmd = new SetCmd();
        tstCmd.setId(PiRailFactory.NAMESPACE.getQName(String.valueOf(portIndex)));
        tstCmd.setVarID(PiRailFactory.NAMESPACE.getQName(pinIndex));
        cmd.setTst(tstCmd);
        PiRail.getInstance().sendCmd(swBox, cmd);
      }
    }
  }

}
