package de.elvetor.rail.railway;

import de.elvetor.rail.model.ActionState;

/**
 * Told by ModelRailway.stateChanged about every changed action, after the triggers were checked.
 */
public interface ModelRailwayListener {

  public void stateChanged(RailAction changedAction, ActionState newState);

}
