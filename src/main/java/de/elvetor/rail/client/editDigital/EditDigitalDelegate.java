package de.elvetor.rail.client.editDigital;

import de.elvetor.rail.client.editcfg.AbstractEditConfig;

/**
 * Delegate of the digital locos dialog (edit_digital): its model is the device's EditCfgUI, whose
 * trackCfg lists the DCC locos as digital configs.
 */
public class EditDigitalDelegate extends AbstractEditConfig {
}
