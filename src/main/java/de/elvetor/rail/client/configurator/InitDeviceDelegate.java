package de.elvetor.rail.client.configurator;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.models.tree.Model;
import de.elvetor.rail.client.editcfg.AbstractEditConfig;
import de.elvetor.rail.client.editcfg.EditCfgParamList;
import de.elvetor.rail.model.NetCfg;
import de.elvetor.rail.model.WifiCfg;

/**
 * Delegate of the dialog initialising a freshly flashed device (init_device). Its model is a new
 * NetCfg with one WifiCfg, which takes the device's new id and its WiFi network.
 */
public class InitDeviceDelegate extends AbstractEditConfig {

  @Override
  public Model initializeDialog(DialogController dlgCtrl, EditCfgParamList parameterList) throws Exception {
    super.initializeDialog(dlgCtrl, parameterList);
    NetCfg netCfg = new NetCfg();
    netCfg.addWifiCfg(new WifiCfg());
    return netCfg;
  }
}
