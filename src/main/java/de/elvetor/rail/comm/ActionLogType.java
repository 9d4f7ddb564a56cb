/*
 * Kinds of entries written into the Log-Type column of the action log.
 */
package de.elvetor.rail.comm;

public enum ActionLogType {

  MESSAGE, ERROR, SCRIPT_START, SCRIPT_DONE, SCRIPT_ABORT, SCRIPT_CMD, SCRIPT_REPEAT, SCRIPT_OFFLINE, SCRIPT_LOCK,
  SCRIPT_WAIT, SEND_CMD, STATE_CHANGED;

}
