/*
 * Runs a rail action's script on its own thread. The constructor records the triggering action and
 * value, reads the function type, and starts a thread whose run calls the action's execute with
 * this runner. Scripts come back through execScript, which reserves a target block under a lock
 * ID, sends any position schedule to the locomotive in the start block, and then executes each
 * command through execCmd. Call commands go through callRemote, which either runs a device-less
 * action again with this runner, limited by MAX_STACK_DEPTH, or sends the value to a device and
 * polls until the target matches. The fields lockID, functionType, currentLoco and endBlock are
 * shared across this nested execution.
 */
package de.elvetor.rail.comm;

import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.CallCmd;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.Command;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.FunctionType;
import de.elvetor.rail.model.IfCmd;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.MsgState;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.model.State;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.model.ValueType;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.rail.railway.RailAction;
import de.elvetor.rail.railway.RailBlock;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.railway.RailFunction;

public class ScriptRunner implements Runnable {
  /**
   * Local calls at a depth above this return false instead of executing, so a call at depth 11
   * fails.
   */
  private static final int MAX_STACK_DEPTH = 10;
  /**
   * Shared by all runners; each constructor takes the current value and increments it, so the
   * first runner's thread is named Script_EX0_ followed by the lock ID.
   */
  private static int exeCounter = 0;

  private RailAction mainAction;
  private char mainValue;
  private int mainIntValue;
  private QName mainSenderID;


  /**
   * Lock ID under which values are sent to devices; execScript saves it on entry and restores it
   * on every exit, so a nested script's lock applies only while that script runs.
   */
  private QName lockID;
  private RailAction lockAction = null;
  /**
   * With Job, lock acquisition, failing local calls and start-block waits retry every second
   * instead of failing; the value is set once, from the main action's type.
   */
  private FunctionType functionType = FunctionType.Switch;
  /**
   * Set by processPosIDs when a schedule is sent: the locomotive found in the start block, and the
   * block holding the last position.
   */
  private Locomotive currentLoco;
  private RailBlock endBlock;

  public ScriptRunner(RailAction action, char value, int intValue, QName senderID) {
    this.mainAction = action;
    this.mainValue = value;
    this.mainIntValue = intValue;
    this.mainSenderID = senderID;

    // Left null, so the applyLock call below takes its else branch and only copies the current
    // lockID, still null here, into the field.
    StateScript stateScript = null;
    if (action instanceof RailFunction) {
      EnumAction enumAction = (EnumAction) action.getAction();
      functionType = enumAction.getType();
    }

    applyLock(action, stateScript, lockID, 0);

    String scriptID = "EX"+exeCounter++;
    // Started last, after every field is assigned, so run sees the values set above.
    Thread scriptThread = new Thread(this, "Script_"+scriptID+"_"+lockID);
    scriptThread.start();
  }

  /**
   * Reserves a script's target block and adopts a new lock ID, but only when no lock is held, the
   * action is a RailFunction and a script is given; otherwise it just stores the given lockID.
   * Returns false only when the reservation is refused.
   */
  private boolean applyLock(RailAction action, StateScript stateScript, QName lockID, int stackDepth) {
    if ((lockID == null) && (action instanceof RailFunction) && (stateScript != null)) {
      EnumAction enumAction = (EnumAction) action.getAction();
      if ((enumAction.getStartPos() != null) && (stateScript.getEndPos() != null)) {
        QName startID = enumAction.getStartPos().getPosID();
        QName endID = stateScript.getEndPos();
        if ((startID != null) && (endID != null)) {
          // The ID joins the start and end position names, so start A and end B give A~B in the
          // factory namespace.
          lockID = PiRailFactory.NAMESPACE.getQName(startID.getName() + "~" + endID.getName());

          ModelRailway modelRailway = PiRail.getInstance().getModelRailway();
          RailBlock targetBlock = modelRailway.getOrCreateBlock(endID);
          // A refused reservation leaves the fields untouched; Job callers retry, other callers
          // abort the script.
          if ((lockID != null) && !targetBlock.reserveFor(lockID, stackDepth)) {
            ActionLogger.logScript(ActionLogType.SCRIPT_LOCK, stackDepth, action, null, stateScript.getValueChar(), 0, lockID, "Cannot execute Script: Target Block "+endID.getName()+" is locked");
            return false;
          }

          this.lockID = lockID;
          this.lockAction = action;
          action.setLockID(lockID);
        }
      }
    } else {
      this.lockID = lockID;
    }
    return true;
  }

  /**
   * Walks forward from the given command through its following siblings and returns the block
   * where the first called RailFunction with a start block begins, or null when none of the
   * remaining commands yields one.
   */
  private RailBlock getNextStartBlock(Model command, int stackDepth) {
    ModelRailway modelRailway = PiRail.getInstance().getModelRailway();
    Model cmd = command;
    while (cmd != null) {
      if (cmd instanceof CallCmd) {
        CallCmd callCmd = (CallCmd) cmd;
        RailAction nextAction = modelRailway.getRailAction(null, callCmd.getActionID());
        if (nextAction instanceof RailFunction) {
          QName startID = ((RailFunction) nextAction).getStartBlock();
          if (startID != null) {
            ActionLogger.log(stackDepth, "Next startBlock=" + startID.getName());
            return modelRailway.getOrCreateBlock(startID);
          }
        }
      }
      cmd = cmd.nextSibling(null);
    }
    return null;
  }

  @Override
  public void run() {
    int stackDepth = 0;
    try {
      ActionLogger.logScript(ActionLogType.SCRIPT_START, stackDepth, mainAction, null, mainValue, mainIntValue, mainSenderID, null);
      mainAction.execute(this, mainValue, mainIntValue, stackDepth);
    } catch (Exception ex) {
      ActionLogger.error(stackDepth, "Error running script", ex);
    }
  }

  /**
   * Collects every 'on' message with a position into one schedule that first sets the loco's
   * autodrive action to 'A'. The start block is the first position or called function's start, and
   * the end block is the last position or call end block. Returns false only when a schedule is
   * needed but no locomotive stands in the start block; a script without positions returns true
   * and leaves currentLoco and endBlock unchanged.
   */
  private boolean processPosIDs(StateScript stateScript, int stackDepth) {
    PiRail piRail = PiRail.getInstance();

    Cmd schedule = null;
    QName startBlockID = null;
    QName endBlockID = null;

    for (Object obj : stateScript.iterator(null, null)) {
      Command command = (Command) obj;
      QName id = command.getParentRelationID();
      if (id == StateScript.ID_ON) {
        MsgState msgState = (MsgState) command;
        QName posID = msgState.getPos();
        if (posID != null) {
          if (schedule == null) {
            schedule = new Cmd();
            SetCmd setCmd = new SetCmd(Locomotive.ACTION_ID_AUTODRIVE, "A", -1);
            schedule.setSet(setCmd);
          }
          if (startBlockID == null) startBlockID = posID;
          // The position is passed as both IDs, and the command and its distance are copied from
          // the script entry.
          schedule.addMsg(new MsgState(posID, posID, null, msgState.getCmd(), msgState.getCmdDistInt()));
          // Later entries overwrite this, so the last position or call end block wins.
          endBlockID = posID;
        }
      } else if (id == StateScript.ID_CALL) {
        CallCmd call = (CallCmd) command;
        ModelRailway modelRailway = piRail.getModelRailway();
        RailAction railAction = modelRailway.getRailAction(null, call.getActionID());
        if (railAction instanceof RailFunction) {
          RailFunction railFunction = (RailFunction) railAction;
          if (startBlockID == null) startBlockID = railFunction.getStartBlock();
          QName callEndBlockID = railFunction.getEndBlock(call.getChar());
          if (callEndBlockID != null) endBlockID = callEndBlockID;
        }
      }
    }

    if (schedule != null) { // a schedule is to be sent
      ModelRailway modelRailway = piRail.getModelRailway();
      RailBlock startBlock = modelRailway.getOrCreateBlock(startBlockID);
      Locomotive loco = startBlock.getCurrentLoco();
      if (loco == null) {
        ActionLogger.log(stackDepth, "Cannot send schedule, no locomotive in " + startBlock);
        endBlock = null;
        return false;
      }

      piRail.sendCmd(loco, schedule);
      currentLoco = loco;

      endBlock = modelRailway.getOrCreateBlock(endBlockID);
      ActionLogger.log(stackDepth, "Sent schedule to loco " + currentLoco.getDisplayName() + ", target is " + endBlock);
      return true;
    } else {
      return true;
    }

  }

  /**
   * Executes a script's commands in order under its lock and returns true only when all succeed.
   * The outer lockID is restored before every return, so a nested script does not leave its lock
   * on the caller.
   */
  public boolean execScript(RailAction action, StateScript stateScript, int stackDepth) throws InterruptedException {
    ActionLogger.logScript(ActionLogType.SCRIPT_START, stackDepth, action, null, stateScript.getValueChar(), 0, null, null);
    QName oldLockID = lockID;
    RailBlock prevStartBlock = null;
    RailBlock startBlock = null;

    boolean locked;
    if (functionType == FunctionType.Job) {
      // For jobs, the first start block is found before locking; the first command waits for a
      // locomotive in it.
      startBlock = getNextStartBlock(stateScript.get(null, null), stackDepth);
      prevStartBlock = startBlock;
      // A job retries the reservation once a second until it succeeds; other types give up after
      // one try.
      do {
        locked = applyLock(action, stateScript, lockID, stackDepth);
        if (!locked) {
          Thread.sleep(1000); // wait and try later
        }
      } while (!locked);
    } else {
      locked = applyLock(action, stateScript, lockID, stackDepth);
    }
    if (locked) {
      // A schedule that cannot be sent aborts before any command runs.
      if (!processPosIDs(stateScript, stackDepth+1)) {
        lockID = oldLockID;
        ActionLogger.logScript(ActionLogType.SCRIPT_ABORT, stackDepth, action, null, stateScript.getValueChar(), 0, lockID, null);
        return false;
      }
      // Each pass moves prevStartBlock on to the block found in the previous pass, then looks
      // ahead from the current command. The wait below therefore uses the start block found from
      // the previous command, or from the first command on the first pass; if that first lookahead
      // found none, jobs never wait.
      for (Object cmdObj : stateScript.iterator(null, null)) {
        if (functionType == FunctionType.Job) {
          if (prevStartBlock != null) {
            if (startBlock != prevStartBlock) {
              prevStartBlock = startBlock;
            }
          }
          startBlock = getNextStartBlock((Model) cmdObj, stackDepth);
          if (prevStartBlock != null) {
            boolean msgWritten = false;
            // Polls once a second with no time limit, logging the wait only on the first pass.
            while (prevStartBlock.getCurrentLoco() == null) {
              if (!msgWritten) {
                ActionLogger.logScript(ActionLogType.SCRIPT_WAIT, stackDepth, action, null, stateScript.getValueChar(), 0, null, "Waiting for loco to arrive at block "+prevStartBlock.getId().getName());
                msgWritten = true;
              }
              Thread.sleep(1000);
            }
          }
        }
        // Entries that are not commands are skipped.
        if (cmdObj instanceof Command) {
          Command cmd = (Command) cmdObj;
          if (!execCmd(action, cmd, stackDepth+1)) {
            lockID = oldLockID;
            ActionLogger.logScript(ActionLogType.SCRIPT_ABORT, stackDepth, action, null, stateScript.getValueChar(), 0, null, null);
            return false;
          }
        }
      }
      lockID = oldLockID;
      ActionLogger.logScript(ActionLogType.SCRIPT_DONE, stackDepth, action, null, stateScript.getValueChar(), 0, null, null);
      return true;
    } else {
      lockID = oldLockID;
      ActionLogger.logScript(ActionLogType.SCRIPT_ABORT, stackDepth, action, null, stateScript.getValueChar(), 0, null, null);
      return false;
    }
  }

  /**
   * Executes a called action with the given value: actions without a device run locally through
   * execute, while device actions get the value sent and are polled until the reported target
   * matches.
   */
  private boolean callRemote(RailAction action, Command cmd, char value, int intValue, int stackDepth) throws InterruptedException {
    RailDevice device = action.getRailDevice();
    if (device == null) {
      // local call
      if (stackDepth > MAX_STACK_DEPTH) {
        ActionLogger.error(stackDepth, "StackDepth exceeded max="+MAX_STACK_DEPTH, null);
        return false;
      }
      // A failing local call is retried every second only for jobs, and only while the main action
      // still shows its triggering value.
      do {
        boolean success = action.execute(this, value, intValue, stackDepth+1); // executing local action
        if (success) {
          // OK
          return true;
        } else if (functionType != FunctionType.Job) {
          // repeat only when running as job
          return false;
        }
        Thread.sleep(1000); // wait and try later
      } while (mainAction.isActiveValue(mainValue)); // repeat only while main action is still active
      return false;
    } else {
      // Up to 25 lock requests 200 ms apart, about 5 seconds, until the device has a state and the
      // action reports this runner's lock ID, compared by reference.
      int retry = 25;
      State state = device.getState();
      if (lockID != null) {
        // request lock on the called action before sending the value
        while (!(state != null && lockID == action.getLockID())) {
          PiRail.getInstance().sendLockCommand(action, lockID, true);
          Thread.sleep(200);
          state = device.getState();
          retry--;
          if (retry <= 0) {
            return false;
          }
        }
      }
      retry = 25; // 5 sec max
      boolean ok;
      do {
        // The value is resent on each pass; after 200 ms the target char and int are compared,
        // with '?' skipping the char check. For example, 'G' with 0 passes only when the target is
        // 'G' and 0.
        action.setValue(value, intValue, lockID);

        Thread.sleep(200);
        ok = true;
        ActionState actionState = action.getActionState();
        if ((value != '?') && (value != actionState.getTgtChar())) {
          ok = false;
        }
        if (intValue != actionState.getTgtInt()) {
          ok = false;
        }
        if (!ok) {
          WifiState wifiState = device.getWifiState();
          // A red Wi-Fi state ends the retries at once; any other state logs a repeat and tries
          // again until 25 passes run out.
          if (wifiState == WifiState.red) {
            ActionLogger.logScript(ActionLogType.SCRIPT_OFFLINE, stackDepth, action, cmd, value, intValue, null, "Device "+device.getDisplayName()+" is offline");
            return false;
          }
          ActionLogger.logScript(ActionLogType.SCRIPT_REPEAT, stackDepth, action, cmd, value, intValue, null, null);
        }
        retry--;
        if (!ok && (retry <= 0)) {
          return false;
        }
      } while (!ok);
      return true;
    }
  }

  /**
   * Reads the value to test from the item's parameter with the If's ID, or else from the current
   * state of the rail action with that ID. It then compares by the If's char: '=' or 0 test int
   * equality, '!' inequality, '<' and '>' compare the read int with the If's int, and any other
   * char must equal the read char. For example, '<' with 5 is true for a read int of 3. A missing
   * ID, parameter and action, rail action or state gives false.
   */
  private boolean checkIf(IfCmd ifCmd, ItemConn itemConn, int stackDepth) {
    char checkChar;
    int checkInt;

    QName paramID = ifCmd.getId();
    if (paramID == null) return false;
    Param param = itemConn.getParam(paramID);
    if (param == null) {
      Action action = itemConn.getAction(paramID);
      if (action == null) {
        return false;
      }

      PiRail piRail = PiRail.getInstance();
      ModelRailway modelRailway = piRail.getModelRailway();
      RailAction railAction = modelRailway.getRailAction(null, paramID);
      if (railAction == null) return false;

      ActionState actionState = railAction.getActionState();
      if (actionState == null) return false;

      checkChar = actionState.getCurChar();
      checkInt = actionState.getCurInt();
    } else {
      checkChar = param.getChar();
      checkInt = param.getInt();
    }
    char value = ifCmd.getChar();
    int intVal = ifCmd.getInt();
    if ((value == '=') || (value == 0)) {
      return intVal == checkInt;
    } else if (value == '!') {
      return intVal != checkInt;
    } else if (value == '<') {
      return checkInt < intVal;
    } else if (value == '>') {
      return checkInt > intVal;
    } else {
      return value == checkChar;
    }
  }

  /**
   * Runs one script command and returns whether the script may continue. Sets write a parameter of
   * this action's item, Ifs run their children when checkIf holds, and messages succeed with
   * nothing to do. An unknown command, a missing called action, or a call while this action has no
   * state returns false.
   */
  private boolean execCmd(RailAction action, Command cmd, int stackDepth) throws InterruptedException {
    ActionState actionState = action.getActionState();
    // Without an action state the log shows ' ' and 0, as for other entries with no state.
    char tgtChar = (actionState == null) ? ' ' : actionState.getTgtChar();
    int tgtInt = (actionState == null) ? 0 : actionState.getTgtInt();
    ActionLogger.logScript(ActionLogType.SCRIPT_CMD, stackDepth, action, cmd, tgtChar, tgtInt, null, null);
    if (cmd instanceof CallCmd) {
      CallCmd callCmd = (CallCmd) cmd;
      QName actionID = callCmd.getActionID();
      PiRail piRail = PiRail.getInstance();
      ModelRailway modelRailway = piRail.getModelRailway();
      RailAction callAction = modelRailway.getRailAction(null, actionID);
      if (callAction == null) {
        ActionLogger.logScript(ActionLogType.ERROR, stackDepth, callAction, callCmd, callCmd.getChar(), callCmd.getInt(), null, "action not found, id="+actionID);
      } else {
        if (actionState != null) {
          char val = actionState.getCurChar();
          // '$' forwards this action's target; '?' forwards '?' with the current int, so
          // callRemote skips the char check; any other char sends the call's own values.
          if (val == '$') {
            // let command call device function with same pos as target pos of current action
            return callRemote(callAction, cmd, actionState.getTgtChar(), actionState.getTgtInt(), stackDepth);
          } else if (val == '?') {
            // let command call device function with current pos as pos
            return callRemote(callAction, cmd, '?', actionState.getCurInt(), stackDepth);
          }
          return callRemote(callAction, cmd, callCmd.getChar(), callCmd.getInt(), stackDepth);
        }
      }
    } else if (cmd instanceof SetCmd) {
      SetCmd setCmd = (SetCmd) cmd;
      QName paramID = setCmd.getId();
      ItemConn itemConn = action.getAction().getItemConn();

      Param param = itemConn.getParam(paramID);
      if (param == null) {
        ActionLogger.logScript(ActionLogType.ERROR, stackDepth, action, cmd, tgtChar, tgtInt, null, "param not found, id="+paramID);
        return false;
      } else {
        if (actionState != null) {
          String val = setCmd.getValue();
          // '?' copies this action's target into the parameter, as an int for int parameters; any
          // other value is stored as text.
          if ("?".equals(val)) {
            if (param.getType() == ValueType.intVal) {
              param.setIntVal(actionState.getTgtI());
            } else {
              param.setValue(actionState.getTgt());
            }
            return true;
          } else {
            param.setValue(val);
            return true;
          }
        } else {
          // Without an action state, the Set's own int or text is used, chosen by the parameter's
          // type.
          if (param.getType() == ValueType.intVal) {
            param.setIntVal(setCmd.getIntVal());
          } else {
            param.setValue(setCmd.getValue());
          }
          return true;
        }
      }
    } else if (cmd instanceof IfCmd) {
      IfCmd ifCmd = (IfCmd) cmd;

      ItemConn itemConn = action.getAction().getItemConn();
      if (checkIf(ifCmd, itemConn, stackDepth)) {
        for (Object subCmd : ifCmd.iterator(null, null)) {
          if (subCmd instanceof Command) {
            // Child commands run one level deeper; the first failure aborts the If and, through
            // its false result, the enclosing script.
            if (!execCmd(action, (Command) subCmd, stackDepth+1)) {
              ActionLogger.logScript(ActionLogType.SCRIPT_ABORT, stackDepth, action, (Command) subCmd, tgtChar, tgtInt, null, null);
              return false;
            }
          }
        }
      }
      return true;
    } else if (cmd instanceof MsgState) {
      return true; // nothing to execute for messages
    } else {
      ActionLogger.logScript(ActionLogType.ERROR, stackDepth, action, cmd, tgtChar, tgtInt, null, "Unsupported command: "+cmd.getClass());
    }
    return false;
  }
}
