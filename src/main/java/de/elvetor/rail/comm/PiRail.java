package de.elvetor.rail.comm;

import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlReader;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.Data;
import de.elvetor.rail.model.DeviceType;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.LockCmd;
import de.elvetor.rail.model.MoCmd;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.model.State;
import de.elvetor.rail.railway.CommType;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.rail.railway.RailAction;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.railway.RailDeviceAddress;
import de.elvetor.rail.railway.RailRange;
import de.elvetor.rail.railway.RailwayFactory;
import de.elvetor.rail.railway.SwitchBox;
import de.elvetor.rail.railway.UnknownDevice;
import de.elvetor.rail.track.PiRailTrackFactory;
import de.elvetor.rail.track.TrackCfg;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.Consumer;

/**
 * The one instance holding the ModelRailway and sending the railway's commands to the devices.
 * <p>
 * Every command is a Cmd sent through PiRailComm to the device's address: id is the device ID,
 * sender the lock or sender ID given (this client's lock ID if none), and it holds one of
 * set = SetCmd(action ID, value char, int value), lck = LockCmd(ID of the locked action or loco,
 * apply) or mo = MoCmd(motor ID, speed, direction char, immediate). An action without a device
 * (from a track configuration) is not sent anything: it runs locally through a ScriptRunner, and
 * takes or frees a lock itself. A command for a Z21 loco goes to its Z21 through PiRailCommZ21.
 * <p>
 * Receiving: each state a device sends finds its device by State.id (or creates it, of the kind
 * State.type names, at the sender's address) and is handed to the device; a data document goes to
 * the device at the sender's address, other text to an UnknownDevice there. A device whose config
 * is not valid gets its cfg.xml and trackCfg.xml loaded over HTTP. All this, and the periodic
 * tasks, run one after the other on one worker thread; the HTTP loads on a thread of their own.
 */
public class PiRail {

  /** The WiFi state's thresholds are 3 s and 10 s. */
  private static final long WLAN_MILLIS = 1000;
  /**
   * Locomotive.needsSifaPing answers true only more than 1000 ms after its previous call, so it is
   * asked a little less often than that.
   */
  private static final long SIFA_MILLIS = 1100;
  private static final long NETWORK_MILLIS = 5000;

  private static PiRail instance;

  private final ModelRailway modelRailway;
  private final QName myLockID;
  private final PiRailComm piRailComm;
  private final PiRailCommZ21 piRailCommZ21;
  private final ExecutorService worker = Executors.newSingleThreadExecutor(daemon("PiRail-worker"));
  private final ExecutorService loader = Executors.newSingleThreadExecutor(daemon("PiRail-config"));
  /** Devices whose config is being loaded; used on the worker thread only. */
  private final Set<RailDevice> loading = new HashSet<>();
  private String myAddresses = null;
  /** Per device address, where the text of each datagram from it is shown (see setUdpLog). */
  private final Map<InetAddress, Consumer<String>> udpLogs = new ConcurrentHashMap<>();

  /**
   * The first call starts the receive loop and the periodic tasks.
   */
  public static synchronized PiRail getInstance() {
    if (instance == null) {
      instance = new PiRail();
      instance.start();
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

  /**
   * Each second the WiFi state of every device; the SIFA ping, which is also the drive command, to
   * the locos this client holds; every 5 s (and at once) a check whether this computer's addresses
   * changed.
   */
  private void start() {
    piRailComm.startReceiving(this);
    Timer timer = new Timer("PiRail-timer", true);
    timer.schedule(task(() -> onWorker(this::refreshWlanIcons)), WLAN_MILLIS, WLAN_MILLIS);
    timer.schedule(task(() -> onWorker(this::sifaPing)), SIFA_MILLIS, SIFA_MILLIS);
    timer.schedule(task(this::watchNetwork), 0, NETWORK_MILLIS);
  }

  private static ThreadFactory daemon(String name) {
    return runnable -> {
      Thread thread = new Thread(runnable, name);
      thread.setDaemon(true);
      return thread;
    };
  }

  private void onWorker(Runnable runnable) {
    worker.execute(logged(runnable));
  }

  private static Runnable logged(Runnable runnable) {
    return () -> {
      try {
        runnable.run();
      }
      catch (RuntimeException ex) {
        Logger.error("Error in " + Thread.currentThread().getName(), ex);
      }
    };
  }

  private static TimerTask task(Runnable runnable) {
    Runnable loggedRunnable = logged(runnable);
    return new TimerTask() {
      @Override
      public void run() {
        loggedRunnable.run();
      }
    };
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
   * Drives motor at speed in direction dir ('+', '-'; 'E' with speed 0 is the emergency stop).
   */
  public void sendMotorSpeed(RailRange motor, char dir, short speed, boolean immediate) {
    if (motor == null) {
      Logger.warn("sendMotorSpeed without motor");
      return;
    }
    RailDevice railDevice = motor.getRailDevice();
    if (railDevice == null) {
      new ScriptRunner(motor, dir, speed, myLockID);
      return;
    }
    Cmd cmd = newCmd(railDevice, myLockID);
    cmd.setMo(new MoCmd(motor.getId(), speed, dir, immediate));
    ActionLogger.logSendCmd(motor, null, dir, speed, myLockID, "mo");
    send(railDevice, cmd);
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
    if ((railDevice.getCommType() == CommType.Z21) && (railDevice instanceof Locomotive)) {
      Locomotive loco = (Locomotive) railDevice;
      // Each made-up state starts from the one the command before it left, so commands sent back
      // to back (a lock, then a motor command) all take effect.
      onWorker(() -> {
        State state = piRailCommZ21.send(loco, cmd);
        if (state != null) {
          railDevice.setCmdSent(cmd);
          loco.setStateMsg(state);
          loco.processStateMsg();
        }
      });
      return;
    }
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

  //---------- receiving

  /**
   * Hands the text of each datagram received from address to udpLog, on the receive thread; null
   * stops it.
   */
  public void setUdpLog(InetAddress address, Consumer<String> udpLog) {
    if (udpLog == null) {
      udpLogs.remove(address);
    }
    else {
      udpLogs.put(address, udpLog);
    }
  }

  /**
   * Called by the receive loop with each datagram: a state or data document, or other text.
   */
  void received(InetAddress sender, byte[] datagram) {
    long receiveTime = System.currentTimeMillis();
    Consumer<String> udpLog = udpLogs.get(sender);
    if (udpLog != null) {
      udpLog.accept(new String(datagram, StandardCharsets.UTF_8));
    }
    Model model;
    try {
      model = XmlReader.read(datagram);
    }
    catch (IOException ex) {
      String text = new String(datagram, StandardCharsets.UTF_8).trim();
      if (text.startsWith("<")) {
        Logger.warn("Invalid XML from " + sender.getHostAddress() + ": " + ex.getMessage());
      }
      else {
        onWorker(() -> receivedText(sender, text));
      }
      return;
    }
    if (model instanceof State) {
      State state = (State) model;
      state.setReceiveTime(receiveTime);
      onWorker(() -> receivedState(sender, state));
    }
    else if (model instanceof Data) {
      onWorker(() -> receivedData(sender, (Data) model));
    }
    else {
      Logger.debug("Ignored " + model.getParentRelationID() + " from " + sender.getHostAddress());
    }
  }

  private void receivedState(InetAddress sender, State state) {
    QName deviceID = state.getId();
    RailDevice railDevice = (deviceID == null) ? modelRailway.getRailDevice(sender) : modelRailway.getRailDevice(deviceID);
    if (railDevice == null) {
      if (deviceID == null) {
        Logger.warn("Ignored state without id from " + sender.getHostAddress());
        return;
      }
      railDevice = newDevice(deviceID, sender, state.getType());
    }
    else {
      RailDeviceAddress address = railDevice.getAddress();
      if ((address == null) || !sender.equals(address.getInetAddress())) {
        // The device has got another address.
        railDevice.setAddress(new RailDeviceAddress(sender));
        modelRailway.replaceDevice(railDevice.getParentRelationID(), railDevice);
      }
    }
    railDevice.setXmlProtocol(true);
    railDevice.setFirmwareSketch(state.getFw());
    railDevice.setFirmwareVersion(state.getVer());
    railDevice.setStateMsg(state);
    railDevice.processStateMsg();
    if (!railDevice.isConfigValid() && (state.getReceiveTime() >= railDevice.getNextConfigLoadTime()) && loading.add(railDevice)) {
      RailDevice device = railDevice;
      loader.execute(logged(() -> loadConfig(device, sender)));
    }
  }

  private RailDevice newDevice(QName deviceID, InetAddress address, DeviceType type) {
    String typeName = (type == null) ? null : type.getValue();
    RailDevice railDevice;
    QName relationID;
    if (DeviceType.isLocomotive(type)) {
      railDevice = new Locomotive(deviceID, address, typeName);
      relationID = ModelRailway.ID_LOCO;
    }
    else if (DeviceType.isSwitchBox(type)) {
      railDevice = new SwitchBox(deviceID, address, typeName);
      relationID = ModelRailway.ID_SWITCHBOX;
    }
    else {
      railDevice = new UnknownDevice(deviceID, address, typeName);
      relationID = ModelRailway.ID_UNKNOWNDEVICE;
    }
    Logger.info("New device " + deviceID.getName() + " (" + typeName + ") at " + address.getHostAddress());
    modelRailway.replaceDevice(relationID, railDevice);
    return railDevice;
  }

  /**
   * Runs on the loader thread; the results are handed to the device on the worker thread. Without
   * a cfg.xml the trackCfg.xml is not asked for.
   */
  private void loadConfig(RailDevice railDevice, InetAddress address) {
    try {
      Cfg cfg;
      try {
        cfg = load(address, "cfg.xml", Cfg.class);
      }
      catch (IOException ex) {
        Logger.warn("Cannot load cfg.xml of " + railDevice.getDisplayName() + ": " + ex.getMessage());
        onWorker(railDevice::configLoadError);
        return;
      }
      onWorker(() -> updateConfig(railDevice, cfg));
      try {
        TrackCfg trackCfg = load(address, "trackCfg.xml", TrackCfg.class);
        onWorker(() -> modelRailway.processTrackCfg(trackCfg, railDevice));
      }
      catch (IOException ex) {
        Logger.warn("Cannot load trackCfg.xml of " + railDevice.getDisplayName() + ": " + ex.getMessage());
        onWorker(railDevice::trackCfgLoadError);
      }
    }
    finally {
      onWorker(() -> loading.remove(railDevice));
    }
  }

  private static <T extends Model> T load(InetAddress address, String fileName, Class<T> modelClass) throws IOException {
    Model model = ConfigLoader.loadConfig(address, fileName);
    if (!modelClass.isInstance(model)) {
      throw new IOException(fileName + " holds a " + model.getParentRelationID().getName());
    }
    return modelClass.cast(model);
  }

  /**
   * The device's actions that are not in cfg any more are dropped.
   */
  private void updateConfig(RailDevice railDevice, Cfg cfg) {
    railDevice.updateConfig(cfg);
    List<QName> actionIDs = new ArrayList<>();
    for (Object model : cfg.iterator(null, null)) {
      if (model instanceof Action) {
        actionIDs.add(((Action) model).getId());
      }
    }
    modelRailway.updateActions(railDevice, actionIDs);
  }

  private void receivedData(InetAddress sender, Data data) {
    RailDevice railDevice = modelRailway.getRailDevice(sender);
    if (railDevice == null) {
      Logger.debug("Ignored data from unknown device " + sender.getHostAddress());
    }
    else {
      railDevice.processData(data);
    }
  }

  /**
   * Text that is no XML comes from an UnknownDevice, which is created (ID = the sender's address)
   * for an address not known yet.
   */
  private void receivedText(InetAddress sender, String text) {
    RailDevice railDevice = modelRailway.getRailDevice(sender);
    if (railDevice == null) {
      railDevice = newDevice(PiRailFactory.NAMESPACE.getQName(sender.getHostAddress()), sender, null);
    }
    if (railDevice instanceof UnknownDevice) {
      ((UnknownDevice) railDevice).receivedMsg(text);
    }
    else {
      Logger.debug("Ignored text from " + railDevice.getDisplayName() + ": " + text);
    }
  }

  //---------- periodic tasks

  private void refreshWlanIcons() {
    for (Object railDevice : modelRailway.iterator(ModelRailway.ID_ALL_DEVICES, null)) {
      ((RailDevice) railDevice).refreshWlanIcon();
    }
  }

  /**
   * A loco whose target was changed here gets its drive command (target direction and speed) at
   * once; a loco this client holds gets it again once more than a second has passed since the last
   * one. Only locos that talk to this client (their state came as a datagram, or they are driven
   * through a Z21) get commands.
   */
  private void sifaPing() {
    for (Locomotive loco : modelRailway.locoIter()) {
      if (loco.isXmlProtocol() || (loco.getCommType() == CommType.Z21)) {
        if (loco.takePendingTargetSpeed()) {
          // A new target from this client: as for clock direction and auto drive, the lock is
          // requested before the motor command.
          if (!loco.isLocker(myLockID)) {
            sendLockCommand(loco, true);
          }
          sendMotorSpeed(loco.getMainMotor(), loco.getTargetDirChar(), loco.calcTargetSpeed(), false);
        }
        else if (loco.needsSifaPing(myLockID)) {
          sendMotorSpeed(loco.getMainMotor(), loco.getTargetDirChar(), loco.calcTargetSpeed(), false);
        }
      }
    }
  }

  /**
   * Runs on the timer thread, as it only reads the interface list; ipUpdated runs on the worker.
   */
  private void watchNetwork() {
    String addresses = PiRailComm.getMyAddressList().toString();
    if (!addresses.equals(myAddresses)) {
      myAddresses = addresses;
      onWorker(modelRailway::ipUpdated);
    }
  }
}
