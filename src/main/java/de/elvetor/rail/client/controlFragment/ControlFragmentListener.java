/*
 * Declares a single callback taking an untyped sender and a Locomotive.
 */
package de.elvetor.rail.client.controlFragment;

import de.elvetor.rail.railway.Locomotive;

public interface ControlFragmentListener {

  /**
   * The sender is typed Object, so implementers must cast it themselves.
   */
  public void locoChanged(Object controlFragment, Locomotive loco);

}
