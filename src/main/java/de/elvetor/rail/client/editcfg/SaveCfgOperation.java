package de.elvetor.rail.client.editcfg;

import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.GuiDelegateOperation;

/**
 * Base of the operations that upload or restore a device's configuration from a dialog with the
 * delegate T.
 */
public abstract class SaveCfgOperation<T extends DialogControllerDelegate> extends GuiDelegateOperation<T> {
}
