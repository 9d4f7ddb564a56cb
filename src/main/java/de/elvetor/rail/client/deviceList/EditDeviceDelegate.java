package de.elvetor.rail.client.deviceList;

import de.elvetor.rail.client.editcfg.AbstractEditConfig;

/**
 * Delegate of the device edit dialogs (edit_loco for locos, edit_device for the other devices).
 */
public class EditDeviceDelegate extends AbstractEditConfig {
}
