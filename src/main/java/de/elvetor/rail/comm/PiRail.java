package de.elvetor.rail.comm;

import de.elvetor.log.Logger;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.LockCmd;
import de.elvetor.rail.model.MoCmd;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.rail.railway.RailAction;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.railway.RailDeviceAddress;
import de.elvetor.rail.railway.RailRange;
import de.elvetor.rail.railway.RailwayFactory;
import de.elvetor.rail.track.PiRailTrackFactory;

import java.io.IOException;
import java.net.InetAddress;

/**
 * The one instance holding the ModelRailway and sending the railway's commands to the devices.
 * <p>
 * Every command is a Cmd sent through PiRailComm to the device's address: id is the device ID,
 * sender the lock or sender ID given (this client's lock ID if none), and it holds one of
 * set = SetCmd(action ID, value char, int value), lck = LockCmd(ID of the locked action or loco,
 * apply) or mo = MoCmd(motor ID, speed, direction char, immediate). An action without a device
 * (from a track configuration) is not sent anything: it runs locally through a ScriptRunner, and
 * takes or frees a lock itself.
 */
public class PiRail {

  private static PiRail instance;

  private final ModelRailway modelRailway;
  private final QName myLockID;
  private final PiRailComm piRailComm;
  private final PiRailCommZ21 piRailCommZ21;

  public static synchronized PiRail getInstance() {
    if (instance == null) {
      instance = new PiRail();
    }
    return instance;
  }

  private PiRail() {
    // The factories register themselves for their namespaces, so that XmlReader can bind the
    // documents of the devices.
    new PiRailFactory();
    new PiRailTrackFactory();
    new RailwayFactory();
    modelRailway = new ModelRailway();
    String hostName;
    try {
      hostName = InetAddress.getLocalHost().getHostName();
    }
    catch (IOException ex) {
      hostName = "client";
    }
    myLockID = PiRailFactory.NAMESPACE.getQName("PC-" + hostName);
    piRailComm = new PiRailComm();
    piRailCommZ21 = new PiRailCommZ21();
  }

  public ModelRailway getModelRailway() {
    return modelRailway;
  }

  /**
   * This client's ID as lock holder and sender, compared by identity with reported locks.
   */
  public QName getMyLockID() {
    return myLockID;
  }

  public PiRailCommZ21 getPiRailCommZ21() {
    return piRailCommZ21;
  }

  /**
   * Sets action to value (char 0: none) and intValue. lockOrSenderID is the lock the sender holds
   * or the ID of the source of the value.
   */
  public void sendSetCommand(RailAction railAction, char value, int intValue, QName lockOrSenderID) {
    if (railAction == null) {
      Logger.warn("sendSetCommand without action");
      return;
    }
    RailDevice railDevice = railAction.getRailDevice();
    if (railDevice == null) {
      new ScriptRunner(railAction, value, intValue, lockOrSenderID);
      return;
    }
    SetCmd setCmd = new SetCmd(railAction.getId(), (value == 0) ? null : String.valueOf(value), intValue);
    Cmd cmd = newCmd(railDevice, lockOrSenderID);
    cmd.setSet(setCmd);
    ActionLogger.logSendCmd(railAction, setCmd, (value == 0) ? ' ' : value, intValue, cmd.getSender(), null);
    send(railDevice, cmd);
  }

  public void sendRangeCommand(RailRange railRange, int value) {
    RailDevice railDevice = railRange.getRailDevice();
    if (railDevice == null) {
      new ScriptRunner(railRange, (char) 0, value, null);
      return;
    }
    SetCmd setCmd = new SetCmd(railRange.getId(), null, value);
    Cmd cmd = newCmd(railDevice, null);
    cmd.setSet(setCmd);
    ActionLogger.logSendCmd(railRange, setCmd, ' ', value, cmd.getSender(), null);
    send(railDevice, cmd);
  }

  /**
   * Takes (lock true) or frees this client's lock on the loco.
   */
  public void sendLockCommand(Locomotive loco, boolean lock) {
    Cmd cmd = newCmd(loco, myLockID);
    cmd.setLck(new LockCmd(loco.getId(), lock));
    ActionLogger.logSendCmd(loco, null, null, ' ', 0, myLockID, lock ? "lock" : "unlock");
    send(loco, cmd);
  }

  /**
   * Takes (lock true) or frees the lock lockID on the action. A local action refuses a lock held by
   * another and frees only lockID.
   */
  public void sendLockCommand(RailAction railAction, QName lockID, boolean lock) {
    RailDevice railDevice = railAction.getRailDevice();
    if (railDevice == null) {
      QName currentLockID = railAction.getLockID();
      if (lock && (currentLockID == null)) {
        railAction.setLockID(lockID);
      }
      else if (!lock && (currentLockID == lockID)) {
        railAction.setLockID(null);
      }
      return;
    }
    Cmd cmd = newCmd(railDevice, lockID);
    cmd.setLck(new LockCmd(railAction.getId(), lock));
    ActionLogger.logSendCmd(railAction, null, ' ', 0, lockID, lock ? "lock" : "unlock");
    send(railDevice, cmd);
  }

  /**
   * Drives motor at speed in direction cmd ('+', '-'; 'E' with speed 0 is the emergency stop).
   */
  public void sendMotorSpeed(RailRange motor, char cmd, short speed, boolean immediate) {
    if (motor == null) {
      Logger.warn("sendMotorSpeed without motor");
      return;
    }
    RailDevice railDevice = motor.getRailDevice();
    if (railDevice == null) {
      new ScriptRunner(motor, cmd, speed, myLockID);
      return;
    }
    Cmd moCmd = newCmd(railDevice, myLockID);
    moCmd.setMo(new MoCmd(motor.getId(), speed, cmd, immediate));
    ActionLogger.logSendCmd(motor, null, cmd, speed, myLockID, "mo");
    send(railDevice, moCmd);
  }

  public void sendLocoCommand(Locomotive loco, EnumAction action, char value) {
    SetCmd setCmd = new SetCmd(action.getId(), String.valueOf(value), null);
    Cmd cmd = newCmd(loco, null);
    cmd.setSet(setCmd);
    ActionLogger.logSendCmd(loco, action, setCmd, value, 0, cmd.getSender(), null);
    send(loco, cmd);
  }

  /**
   * Sends cmd as it is.
   */
  public void sendCmd(RailDevice railDevice, Cmd cmd) {
    ActionLogger.logSendCmd(railDevice, null, cmd.getSet(), ' ', 0, cmd.getSender(), null);
    send(railDevice, cmd);
  }

  private Cmd newCmd(RailDevice railDevice, QName senderID) {
    Cmd cmd = new Cmd();
    cmd.setId(railDevice.getId());
    cmd.setSender((senderID == null) ? myLockID : senderID);
    return cmd;
  }

  private void send(RailDevice railDevice, Cmd cmd) {
    RailDeviceAddress address = railDevice.getAddress();
    InetAddress inetAddress = (address == null) ? null : address.getInetAddress();
    if (inetAddress == null) {
      Logger.warn("Cannot send to " + railDevice.getDisplayName() + ": no address");
      return;
    }
    try {
      piRailComm.send(inetAddress, cmd);
      railDevice.setCmdSent(cmd);
    }
    catch (IOException ex) {
      Logger.error("Error sending command to " + railDevice.getDisplayName(), ex);
    }
  }
}
