/*
 * Builds an EditCfgParamList from the device and opens it as a child dialog of the parent. Whether
 * the device is a Locomotive picks both the dialog ID and the key of its localized title.
 */
package de.elvetor.rail.client.deviceList;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.guidef.ControllerBuilder;
import de.elvetor.rail.client.editcfg.EditCfgParamList;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.system.base.SystemManager;

/**
 * Opens the edit dialog that fits a device: edit_loco for a loco, edit_device for any other.
 */
public class EditDeviceDlg {

  public static void showEditDeviceDialog(DialogController parent, RailDevice railDevice) {
    EditCfgParamList params = new EditCfgParamList(railDevice.getId(), railDevice.getDisplayName(), railDevice.getAddress().getInetAddress(), railDevice.getDeviceType());
    boolean loco = railDevice instanceof Locomotive;
    // The message is looked up without arguments, so the title does not name the device.
    String title = SystemManager.getInstance().getLocalizedMessage(loco ? "editLocoEdit_H" : "editDevice_H", null, null);
    parent.openChildDialog(ControllerBuilder.NAMESPACE.getQName(loco ? "edit_loco" : "edit_device"), title, params);
  }
}
