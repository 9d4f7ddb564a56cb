package de.elvetor.rail.client.wifi;

import de.elvetor.rail.client.editcfg.AbstractEditConfig;

/**
 * Delegate of the WiFi dialog (edit_wifi): its model is the device's EditCfgUI, whose netCfg holds
 * the WiFi config shown.
 */
public class EditWifiDelegate extends AbstractEditConfig {
}
