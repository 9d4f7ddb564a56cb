package de.elvetor.rail.client.deviceList;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.rail.client.editcfg.AbstractEditConfig;
import de.elvetor.service.base.ParameterList;

/**
 * Delegate of the device edit dialogs (edit_loco for locos, edit_device for the other devices).
 * While the dialog is open it shows the device's messages in its updaterOutput.
 */
public class EditDeviceDelegate extends AbstractEditConfig {

  @Override
  public void dialogShowing(DialogController dlgCtrl) {
    showUdpLog(true);
  }

  @Override
  public ParameterList dialogClosing(DialogController dlgCtrl, boolean ok) {
    showUdpLog(false);
    return null;
  }
}
