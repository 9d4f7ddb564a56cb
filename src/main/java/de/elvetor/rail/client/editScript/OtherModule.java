/*
 * Module group that always deactivates with saving and ignores the caller's saveValue flag.
 */
package de.elvetor.rail.client.editScript;

import de.elvetor.gui.controller.base.ModuleGroup;

public class OtherModule extends ModuleGroup {

  @Override
  public void deactivate(boolean saveValue) {
    super.deactivate(true);
  }
}
