package de.elvetor.rail.comm;

import de.elvetor.log.Logger;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.LockCmd;
import de.elvetor.rail.model.MoCmd;
import de.elvetor.rail.model.MotorAction;
import de.elvetor.rail.model.MotorState;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.model.State;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.RailDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import z21Drive.Z21;

/**
 * The Z21 side of the client. It keeps the locos that are driven through a Z21 central (the DCC
 * locos of a track configuration's digital section), by ID, and sends their commands to the Z21
 * named by the ExtCfg port of their config device.
 */
public class PiRailCommZ21 {

  /** Highest DCC speed step (128 steps mode). */
  public static final int DCC_MAX_SPEED = 126;

  private static final Pattern DCC_FUNCTION_PARAM = Pattern.compile("dccF(\\d+)([+-])");

  private final Map<QName, Locomotive> z21Locos = new HashMap<>();

  /**
   * A loco with the ID of a kept one replaces it.
   */
  public void addOrReplaceDevice(Locomotive loco) {
    synchronized (z21Locos) {
      z21Locos.put(loco.getId(), loco);
    }
  }

  /**
   * Sends cmd to loco's Z21: a motor part as DCC speed step (the motor's range scaled to 0..126)
   * and direction, the emergency stop 'E' as speed 0; a set part of a function as the DCC function
   * n whose parameter "dccF<n>+" (on) or "dccF<n>-" (off) of the function's connection holds the
   * value char. A lock part has no Z21 counterpart: the lock is this client's own.
   * <p>
   * The Z21 does not answer with a loco state, so the state the loco has after cmd is returned, to
   * be handed to the loco as a received state; null if there is no Z21 to send to.
   */
  public State send(Locomotive loco, Cmd cmd) {
    RailDevice z21Device = loco.getConfigDevice();
    Z21 z21 = ((z21Device == null) || (z21Device.getConfig() == null)) ? null : z21Device.getZ21();
    if ((z21 == null) || (loco.getState() == null) || (loco.getConfig() == null)) {
      Logger.warn("Cannot send to Z21 loco " + loco.getDisplayName() + ((z21Device == null) ? ": no config device" : ": " + z21Device.getZ21Error()));
      return null;
    }
    int dccAddr = loco.getDCCAddr();
    State state = (State) loco.getState().clone(null, true, false);
    state.setNum(state.getNumInt() + 1);
    state.setReceiveTime(System.currentTimeMillis());
    MoCmd moCmd = cmd.getMo();
    MotorState motorState = (moCmd == null) ? null : state.getSp(moCmd.getId());
    if (motorState != null) {
      String dir = moCmd.getDir();
      int speed = (moCmd.getSpeed() == null) ? 0 : moCmd.getSpeed();
      if (!"+".equals(dir) && !"-".equals(dir)) {
        dir = motorState.getCur();
        speed = 0;
      }
      MotorAction motor = loco.getConfig().getMotor(moCmd.getId());
      int maxSpeed = (motor == null) ? 0 : motor.getMaxValInt();
      int speedStep = (maxSpeed > 0) ? Math.min(DCC_MAX_SPEED, speed * DCC_MAX_SPEED / maxSpeed) : 0;
      z21.setLocoDrive(dccAddr, speedStep, !"-".equals(dir));
      motorState.setTgt(moCmd.getDir());
      motorState.setCur(dir);
      motorState.setTgtI(speed);
      motorState.setCurI(speed);
    }
    SetCmd setCmd = cmd.getSet();
    EnumAction function = (setCmd == null) ? null : loco.getConfig().getFunc(setCmd.getId());
    ActionState actionState = (function == null) ? null : state.getAct(function.getId());
    String value = (setCmd == null) ? null : setCmd.getValue();
    if ((actionState != null) && (value != null) && !value.isEmpty()) {
      Matcher dccFunction = findDccFunction(function, value.charAt(0));
      if (dccFunction == null) {
        Logger.warn("Function " + function.getId().getName() + " of " + loco.getDisplayName() + " has no DCC function for '" + value + "'");
      }
      else {
        z21.setLocoFunction(dccAddr, Integer.parseInt(dccFunction.group(1)), "+".equals(dccFunction.group(2)));
        actionState.setCur(value);
        actionState.setTgt(value);
      }
    }
    LockCmd lockCmd = cmd.getLck();
    if (lockCmd != null) {
      QName locker = Boolean.TRUE.equals(lockCmd.getApply()) ? cmd.getSender() : null;
      if ((lockCmd.getId() == null) || (lockCmd.getId() == loco.getId())) {
        state.setLocker(locker);
        for (MotorState locoMotorState : state.spIter()) {
          locoMotorState.setLck(locker);
        }
      }
      else if (state.getAct(lockCmd.getId()) != null) {
        state.getAct(lockCmd.getId()).setLck(locker);
      }
    }
    return state;
  }

  private static Matcher findDccFunction(EnumAction function, char value) {
    ItemConn itemConn = function.getItemConn();
    if (itemConn != null) {
      for (Param param : itemConn.paramIter()) {
        Matcher matcher = DCC_FUNCTION_PARAM.matcher(param.getId().getName());
        if (matcher.matches() && (param.getChar() == value)) {
          return matcher;
        }
      }
    }
    return null;
  }
}
