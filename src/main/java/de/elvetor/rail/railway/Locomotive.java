/*
 * Models one locomotive as a tree node with action, registered-position and wagon children, plus a
 * set of computed transient attributes that the UI reads and writes through transientGet and
 * transientSet. Device state messages enter through processStateMsg, which merges them into the
 * loco State and hands each motor and action state to its RailAction. Change events from that
 * state tree arrive in fireEvent, which turns them into data-changed notifications for speed,
 * direction, lock and line-speed attributes. updateConfig builds the actions from a device
 * configuration and picks the main motor that most speed, lock and command methods depend on. UI
 * setters for speed, direction and stop only change local fields and raise pendingTargetSpeed,
 * which takePendingTargetSpeed reports once and clears; lock, mode, direction-sense and emergency
 * commands go to the device through the PiRail singleton.
 */
package de.elvetor.rail.railway;

import de.elvetor.gui.component.base.ComponentBitmap;
import de.elvetor.gui.component.base.ComponentColor;
import de.elvetor.gui.view.figure.BitmapPI;
import de.elvetor.gui.view.figure.CombinedFigure;
import de.elvetor.gui.view.figure.ShapeStyle;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.BinaryType;
import de.elvetor.models.types.simple.BooleanType;
import de.elvetor.models.types.simple.DecimalObject;
import de.elvetor.models.types.simple.DecimalType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.ActionLogger;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.FunctionType;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.Ln;
import de.elvetor.rail.model.MotorAction;
import de.elvetor.rail.model.MotorState;
import de.elvetor.rail.model.OpMode;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.RangeAction;
import de.elvetor.rail.model.SensorAction;
import de.elvetor.rail.model.State;
import de.elvetor.rail.model.TimerAction;
import de.elvetor.rail.model.TrackPos;
import de.elvetor.rail.model.TriggerAction;
import de.elvetor.rect.SimpleRect;
import de.elvetor.string.Helper;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class Locomotive extends RailDevice {
  
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  public static final QName ID_ACTION = Locomotive.NAMESPACE.getQName("action");
  public static final QName ID_DIGITALID = Locomotive.NAMESPACE.getQName("digitalID");
  public static final QName ID_LASTRFIDEVENT = Locomotive.NAMESPACE.getQName("lastRfidEvent");
  public static final QName ID_MANUFACTURER = Locomotive.NAMESPACE.getQName("manufacturer");
  public static final QName ID_PARTNUMBER = Locomotive.NAMESPACE.getQName("partnumber");
  public static final QName ID_REGISTEREDPOSITION = Locomotive.NAMESPACE.getQName("registeredPosition");
  public static final QName ID_WAGON = Locomotive.NAMESPACE.getQName("wagon");

  private final List<RailAction> actionList = new ModelList<>(ID_ACTION, this);    
  private final Collection<PositionTime> registeredPositions = new ModelCollection<>(ID_REGISTEREDPOSITION,
      this);
  private final List<Wagon> wagonList = new ModelList<>(ID_WAGON, this);    

  public Locomotive(Key id) {
    super(id, RailwayFactory.LOCOMOTIVE_TYPE, null, null, null);
  }
  
  public Locomotive(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.LOCOMOTIVE_TYPE, attributeValues, anyAttribs,childNodes);
  }        

  protected Locomotive(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Digitale ID des Asset
   */
  public Integer getDigitalID() {
    return (Integer) get(ID_DIGITALID);
  }

  /**
   * Digitale ID des Asset
   */
  public void setDigitalID(Integer digitalID) {
    set(ID_DIGITALID, digitalID);
  }

  /**
   * QName des Herstellers
   */
  public QName getManufacturer() {
    return (QName) get(ID_MANUFACTURER);
  }

  /**
   * QName des Herstellers
   */
  public void setManufacturer(QName manufacturer) {
    set(ID_MANUFACTURER, manufacturer);
  }

  /**
   * Artikelnummer des Herstellers
   */
  public String getPartnumber() {
    return (String) get(ID_PARTNUMBER);
  }

  /**
   * Artikelnummer des Herstellers
   */
  public void setPartnumber(String partnumber) {
    set(ID_PARTNUMBER, partnumber);
  }

  /**
   * RailAction mit der ID actionID
   * @param actionID die ID des gesuchten RailAction
   * @return das RailAction Objekt oder null wenn keines mit der ID existiert
   */
  public RailAction getAction(Key actionID) {
    return (RailAction) get(ID_ACTION, actionID);
  }
          
  /**
   * Fügt action zur Liste der actions hinzu
   * @param action das hinzuzufügende RailAction Objekt
   */
  public void addAction(RailAction action) {
    add(ID_ACTION, action);
  }
          
  /**
   * Entfernt action aus der Liste der actions
   * @param action das zu entfernende RailAction Objekt
   */
  public void removeAction(RailAction action) {
    remove(ID_ACTION, action);
  }
          
  /**
   * Liefert einen Iterator über alle actions
   * @return Iterator über alle actions
   */
  public ModelIterator<RailAction> actionIter() {
    return iterator(ID_ACTION, null);
  }  
          
  public int actionCount() {
    return childCount(ID_ACTION);
  }
          
  /**
   * Liefert die Liste der actions
   * @return Liste der actions
   */
  public List<RailAction> getActionList() {
    return actionList;
  }    

  /**
   * Reads the single child stored under ID_LASTRFIDEVENT, which the address constructor fills with
   * a new RfidEvent.
   */
  public RfidEvent getLastRfidEvent() {
    return (RfidEvent) get(ID_LASTRFIDEVENT, null);
  }

  public void setLastRfidEvent(RfidEvent lastRfidEvent) {
    setChild(ID_LASTRFIDEVENT, lastRfidEvent);
  }
          
  /**
   * PositionTime mit der ID registeredPositionID
   * @param registeredPositionID die ID des gesuchten PositionTime
   * @return das PositionTime Objekt oder null wenn keines mit der ID existiert
   */
  public PositionTime getRegisteredPosition(Key registeredPositionID) {
    return (PositionTime) get(ID_REGISTEREDPOSITION, registeredPositionID);
  }
          
  /**
   * Fügt registeredPosition zur Liste der registeredPositions hinzu
   * @param registeredPosition das hinzuzufügende PositionTime Objekt
   */
  public void addRegisteredPosition(PositionTime registeredPosition) {
    add(ID_REGISTEREDPOSITION, registeredPosition);
  }
          
  /**
   * Entfernt registeredPosition aus der Liste der registeredPositions
   * @param registeredPosition das zu entfernende PositionTime Objekt
   */
  public void removeRegisteredPosition(PositionTime registeredPosition) {
    remove(ID_REGISTEREDPOSITION, registeredPosition);
  }
          
  /**
   * Liefert einen Iterator über alle registeredPositions
   * @return Iterator über alle registeredPositions
   */
  public ModelIterator<PositionTime> registeredPositionIter() {
    return iterator(ID_REGISTEREDPOSITION, null);
  }  
          
  public int registeredPositionCount() {
    return childCount(ID_REGISTEREDPOSITION);
  }
          
  /**
   * Liefert die Liste der registeredPositions
   * @return Liste der registeredPositions
   */
  public Collection<PositionTime> getRegisteredPositions() {
    return registeredPositions;
  }    

  /**
   * Wagon mit der ID wagonID
   * @param wagonID die ID des gesuchten Wagon
   * @return das Wagon Objekt oder null wenn keines mit der ID existiert
   */
  public Wagon getWagon(Key wagonID) {
    return (Wagon) get(ID_WAGON, wagonID);
  }
          
  /**
   * Fügt wagon zur Liste der wagons hinzu
   * @param wagon das hinzuzufügende Wagon Objekt
   */
  public void addWagon(Wagon wagon) {
    add(ID_WAGON, wagon);
  }
          
  /**
   * Entfernt wagon aus der Liste der wagons
   * @param wagon das zu entfernende Wagon Objekt
   */
  public void removeWagon(Wagon wagon) {
    remove(ID_WAGON, wagon);
  }
          
  /**
   * Liefert einen Iterator über alle wagons
   * @return Iterator über alle wagons
   */
  public ModelIterator<Wagon> wagonIter() {
    return iterator(ID_WAGON, null);
  }  
          
  public int wagonCount() {
    return childCount(ID_WAGON);
  }
          
  /**
   * Liefert die Liste der wagons
   * @return Liste der wagons
   */
  public List<Wagon> getWagonList() {
    return wagonList;
  }    

  public static final QName ID_CURRENT_SPEED_PERCENT = NAMESPACE.getQName("currentSpeedPercent");
  public static final QName ID_TARGET_SPEED_PERCENT = NAMESPACE.getQName("targetSpeedPercent");
  public static final QName ID_TARGET_SPEED = NAMESPACE.getQName("targetSpeed");
  public static final QName ID_LINE_SPEED = NAMESPACE.getQName("lineSpeed");
  public static final QName ID_SPEED_LIMIT = NAMESPACE.getQName("speedLimit");
  public static final QName ID_ACCEL = NAMESPACE.getQName("accel");
  public static final QName ID_LAST_EVENT = NAMESPACE.getQName("lastEvent");
  public static final QName ID_EVENT_DIST = NAMESPACE.getQName("eventDist");
  public static final QName STOPPED = NAMESPACE.getQName("stopped");
  public static final QName ID_DRIVING_FWD = NAMESPACE.getQName("drivingFwd");
  public static final QName ID_DRIVING_BWD = NAMESPACE.getQName("drivingBwd");
  public static final QName ID_ICON_LOCK = NAMESPACE.getQName("iconLock");
  public static final QName ID_ICON_PAUSE = NAMESPACE.getQName("iconPause");
  public static final QName ID_ICON_FWD = NAMESPACE.getQName("iconFwd");
  public static final QName ID_ICON_BACK = NAMESPACE.getQName("iconBack");
  public static final QName ID_ICON_CLOCK_DIR = NAMESPACE.getQName("iconClockDir");
  public static final QName ID_ICON_AUTO_DRIVE = NAMESPACE.getQName("iconAutoDrive");
  public static final QName ID_WAGON_IMAGE = NAMESPACE.getQName("wagonImage");

  /**
   * Built lazily by transientType and then shared by every Locomotive instance.
   */
  public static DefaultComplexType TRANSIENT_TYPE;
  public static final QName ACTION_ID_AUTODRIVE = PiRailFactory.NAMESPACE.getQName("AutoDrive");

  /**
   * Function index 0 is reserved for the light.
   */
  private static final int FN_LIGHT = 0;

  /**
   * Set only by updateConfig, from the motor with ID "Motor" or else "Motor1". While it is null,
   * isLocker, isAutoDrive and needsSifaPing return false and getTargetSpeed returns 0.
   */
  private RailRange mainMotor = null;
  /**
   * Name of the source of the last sensor event; "---" means no source is known.
   */
  private String lastEvent = "---";
  /**
   * Block entered by the last event in setLastEvent. It is compared with the next block so that
   * the old one gets left() and the new one gets entered().
   */
  private RailBlock currentBlock = null;
  private TrackPos lastEventPos = null;
  private DecimalObject targetSpeedPercent = DecimalObject.ZERO;
  /**
   * "+" means forward and "-" means backward. It is replaced from the motor state's tgt element in
   * fireEvent and from the UI in setTargetDir.
   */
  private String targetDir = "+";
  private boolean isStopped = true;
  private int lineSp = 0;
  /**
   * '!' marks an unknown clock direction. lineSpeed below always begins with this character, e.g.
   * '!' and 0 give "!0".
   */
  private char clockDir = '!';
  private String lineSpeed = "!0";
  private int eventDist = 0;
  private RailFunction dirFunction = null;
  private Collection<Wagon> wagons = new ModelCollection<>(ID_WAGON, this.children);
  private QName lastSrcID = null;
  /**
   * Current character of the last event's ActionState, or 0 when the event had no source.
   */
  private char lastCmd = 0;
  /**
   * Time of the last motor command, or of the last SIFA ping check. needsSifaPing only answers
   * true when more than 1000 ms have passed since then.
   */
  private long lastMoCmdSendTimeMillis = 0;
  /**
   * Raised by the target speed and direction setters, and read and cleared by
   * takePendingTargetSpeed.
   */
  private boolean pendingTargetSpeed = false;
  /**
   * True only while processStateMsg merges and dispatches one state message.
   */
  private boolean processingLocoState = false;
  /**
   * Icon for the lock and operating state, kept in a field so updateLockStateIcon can fire a
   * change only when it really changes.
   */
  private QName lockStateIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_open.png");

  private CombinedFigure wagonImageData = null;
  private static final double imageHeight = 35;
  private ShapeStyle bitmapStyle = new ShapeStyle(ComponentColor.LIGHTGRAY, null);

  /**
   * Sets up a loco found at a network address, with an empty RFID event so that getLastRfidEvent
   * returns an object from the start.
   */
  public Locomotive(QName id, InetAddress address, String deviceType) {
    this(id);
    this.setAddress(new RailDeviceAddress(address));
    this.setDeviceType(deviceType);
    this.setLastRfidEvent(new RfidEvent());
  }

  @Override
  protected void initTransient() {
    super.initTransient();
  }

  @Override
  public ComplexType transientType() {
    // The type is assigned to TRANSIENT_TYPE before its attributes are added, and it is built only
    // once. The order of addAttributeType calls defines the transient indices that transientGet
    // and transientSet map back to names, so any new attribute needs a matching branch in both
    // methods.
    if (TRANSIENT_TYPE == null) {
      DefaultComplexType type = new DefaultComplexType(NAMESPACE.getQName("Locomotive_Transient"), Locomotive.class.getName(), 0, super.transientType());
      TRANSIENT_TYPE = type;
      //--- Create attributes of transient type
      type.addAttributeType(ID_CURRENT_SPEED_PERCENT, DecimalType.getDefault());
      type.addAttributeType(ID_TARGET_SPEED_PERCENT, DecimalType.getDefault());
      type.addAttributeType(ID_TARGET_SPEED, IntegerType.getDefInt());
      type.addAttributeType(ID_SPEED_LIMIT, IntegerType.getDefInt());
      type.addAttributeType(ID_ACCEL, IntegerType.getDefInt());
      type.addAttributeType(ID_LINE_SPEED, IntegerType.getDefInt());
      type.addAttributeType(ID_LAST_EVENT, StringType.getDefString());
      type.addAttributeType(ID_EVENT_DIST, IntegerType.getDefInt());
      type.addAttributeType(STOPPED, BooleanType.getDefault());
      type.addAttributeType(ID_DRIVING_FWD, BooleanType.getDefault());
      type.addAttributeType(ID_DRIVING_BWD, BooleanType.getDefault());
      type.addAttributeType(ID_ICON_LOCK, QNameType.getQName());
      type.addAttributeType(ID_ICON_PAUSE, QNameType.getQName());
      type.addAttributeType(ID_ICON_FWD, QNameType.getQName());
      type.addAttributeType(ID_ICON_BACK, QNameType.getQName());
      type.addAttributeType(ID_ICON_CLOCK_DIR, QNameType.getQName());
      type.addAttributeType(ID_ICON_AUTO_DRIVE, QNameType.getQName());
      type.addAttributeType(ID_WAGON_IMAGE, BinaryType.base64Binary);
    }
    return TRANSIENT_TYPE;
  }

  @Override
  public Object transientGet(int transientIndex) {
    // Names are compared by reference against the static QName constants. Any index not matched
    // here is passed on to the superclass.
    QName attributeName = transientType().getAttributeName(transientIndex);
    if (attributeName == ID_CURRENT_SPEED_PERCENT) {
      return getCurrentSpeedPercent();
    }
    else if (attributeName == ID_TARGET_SPEED_PERCENT) {
      return getTargetSpeedPercent();
    }
    else if (attributeName == ID_TARGET_SPEED) {
      return getTargetSpeed();
    }
    else if (attributeName == ID_SPEED_LIMIT) {
      return getSpeedLimit();
    }
    else if (attributeName == ID_ACCEL) {
      return getAccel();
    }
    else if (attributeName == ID_LINE_SPEED) {
      return getLineSpeed();
    }
    else if (attributeName == ID_LAST_EVENT) {
      return lastEvent;
    }
    else if (attributeName == ID_EVENT_DIST) {
      return eventDist;
    }
    else if (attributeName == STOPPED) {
      return getStopped();
    }
    else if (attributeName == ID_DRIVING_FWD) {
      // The two driving flags here come only from targetDir. getDrivingFwd and getDrivingBwd also
      // require that the loco is not stopped.
      return "+".equals(getTargetDir());
    }
    else if (attributeName == ID_DRIVING_BWD) {
      return "-".equals(getTargetDir());
    }
    else if (attributeName == ID_ICON_LOCK) {
      return lockStateIcon;
    }
    else if (attributeName == ID_ICON_PAUSE) {
      return getIconPause();
    }
    else if (attributeName == ID_ICON_FWD) {
      return getIconFwd();
    }
    else if (attributeName == ID_ICON_BACK) {
      return getIconBack();
    }
    else if (attributeName == ID_ICON_CLOCK_DIR) {
      return getIconClockDir();
    }
    else if (attributeName == ID_ICON_AUTO_DRIVE) {
      return getIconAutoDrive();
    }
    else if (attributeName == ID_WAGON_IMAGE) {
      return wagonImageData;
    }
    else {
      return super.transientGet(transientIndex);
    }
  }

  private void updateLockStateIcon() {
    // A known operating mode of the main motor chooses the icon. Only when there is no motor
    // state, no mode, or an unlisted mode (e.g. Manual) does the lock owner decide, giving "me",
    // "open" or "other".
    QName oldIcon = lockStateIcon;
    MotorState motorState = getMainMotorState();
    QName newIcon = null;
    if (motorState != null) {
      OpMode opMode = motorState.getOp();
      if (opMode != null) {
        switch (opMode) {
          case Halt:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_halt.png");
            break;
          case Waiting:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_waiting.png");
            break;
          case Limit:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_limit.png");
            break;
          case Stop:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_stop.png");
            break;
          case Reverse:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_reverse.png");
            break;
          case Pause:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_pause.png");
            break;
          case PauseRev:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_pauserev.png");
            break;
          case Continue:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_continue.png");
            break;
          case Drive:
            newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_drive.png");
            break;
          default:
            break;
        }
      }
    }
    if (newIcon == null) {
      QName myLockID = PiRail.getInstance().getMyLockID();
      if (isLocker(myLockID)) {
        newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_me.png");
      }
      else if (isLocker(null)) {
        // isLocker(null) is true when neither the motor nor the loco has a locker, so the loco
        // counts as open.
        newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_open.png");
      }
      else {
        newIcon = NAMESPACE.getQName("icons/actions/Loco/loco_lock_other.png");
      }
    }
    // Reference comparison of the QNames. A change event is fired only when the chosen icon
    // differs from the previous one.
    if (newIcon != oldIcon) {
      lockStateIcon = newIcon;
      fireDataChanged(ID_ICON_LOCK, oldIcon, lockStateIcon);
    }
  }

  private QName getIconPause() {
    if (getStopped()) {
      return NAMESPACE.getQName("icons/actions/Loco/button_stop.png");
    }
    else {
      return NAMESPACE.getQName("icons/actions/Loco/button_play.png");
    }
  }

  private QName getIconBack() {
    if ("-".equals(getTargetDir())) {
      return NAMESPACE.getQName("icons/actions/Loco/loco_backward_on.png");
    }
    else {
      return NAMESPACE.getQName("icons/actions/Loco/loco_backward_off.png");
    }
  }

  private QName getIconFwd() {
    if ("+".equals(getTargetDir())) {
      return NAMESPACE.getQName("icons/actions/Loco/loco_forward_on.png");
    }
    else {
      return NAMESPACE.getQName("icons/actions/Loco/loco_forward_off.png");
    }
  }

  private QName getIconClockDir() {
    char clockDir = getClockDir();
    if ('+' == clockDir) {
      return NAMESPACE.getQName("icons/actions/Loco/locodir_right.png");
    }
    else if ('-' == clockDir) {
      return NAMESPACE.getQName("icons/actions/Loco/locodir_left.png");
    }
    else {
      return NAMESPACE.getQName("icons/actions/Loco/locodir_unknown.png");
    }
  }

  private QName getIconAutoDrive() {
    if (isAutoDrive()) {
      return NAMESPACE.getQName("icons/actions/Loco/auto_drive_active.png");
    }
    else {
      return NAMESPACE.getQName("icons/actions/Loco/auto_drive_manual.png");
    }
  }

  public RailRange getMainMotor() {
    return mainMotor;
  }

  public MotorState getMainMotorState() {
    // Null until updateConfig has found a main motor.
    if (mainMotor == null) {
      return null;
    }
    else {
      return (MotorState) mainMotor.getActionState();
    }
  }

  public short calcTargetSpeed() {
    // Gives tenths of a percent, e.g. 45.5 % gives 455. A stopped loco or a missing percentage
    // always yields 0.
    if ((isStopped) || (targetSpeedPercent == null)) return 0;
    return (short) (targetSpeedPercent.doubleValue() * 10);
  }

  public String getTargetDir() {
    return targetDir;
  }

  public char getTargetDirChar() {
    // Falls back to '+' (forward) for a null or empty direction.
    if (Helper.isNullOrEmpty(targetDir)) {
      return '+';
    }
    else {
      return targetDir.charAt(0);
    }
  }

  @Override
  public void processStateMsg() {
    State locoState;
    State stateMsg;

    // The pending message is taken and cleared under the monitor, so each message is processed
    // once even if a new one is stored in the meantime.
    synchronized (stateMsgMonitor) {
      stateMsg = this.stateMsg;
      this.stateMsg = null;
    }
    if (stateMsg != null) {
      processingLocoState = true;
      // The first message creates the State. Later ones are merged into the same object, so its
      // change events reach fireEvent.
      locoState = getState();
      if (locoState == null) {
        locoState = new State();
        setState(locoState);
      }
      locoState.updateFrom(stateMsg);

      for (MotorState motorState : locoState.spIter()) {
        // Motor states are resolved only through the model railway, by this loco's ID and the
        // motor state's ID.
        RailAction railAction = PiRail.getInstance().getModelRailway().getRailAction(this.getId(), motorState.getId());
        if (railAction != null) {
          railAction.processState(motorState, stateMsg.getReceiveTime());
        }
      }
      for (ActionState actionState : locoState.actIter()) {
        RailAction railAction;
        // The lookup order is the direction function (kept out of the action list), then this
        // loco's own actions, then the model railway's action for this loco.
        if ((dirFunction != null) && (actionState.getId() == dirFunction.getId())) {
          railAction = dirFunction;
        }
        else {
          railAction = this.getAction(actionState.getId());
        }
        if (railAction == null) {
          railAction = PiRail.getInstance().getModelRailway().getRailAction(this.getId(), actionState.getId());
        }
        if (railAction != null) {
          long receiveTime = stateMsg.getReceiveTime();
          railAction.processState(actionState, receiveTime);
          // Sensor states update the last event, position and current block. A Disconnect function
          // in state '+' or '-' uncouples all wagons.
          if (railAction instanceof RailSensor) {
            setLastEvent(actionState, receiveTime);
          }
          else if (railAction instanceof RailFunction) {
            RailFunction railFunction = (RailFunction) railAction;
            if (railFunction.getType() == FunctionType.Disconnect) {
              char stateChar = railFunction.getStateChar();
              if (stateChar == '+') {
                locoDisconnect('+');
              }
              else if (stateChar == '-') {
                locoDisconnect('-');
              }
            }
          }
        }
      }

      DataListener dataListener = this.getDataListener();
      if (dataListener != null) {
        dataListener.processState(stateMsg);
      }
      // Recorded after all dispatching, so the receive time reflects a fully processed message.
      setLastMsgReceived(stateMsg.getReceiveTime());
      processingLocoState = false;
    }
  }

  @Override
  public String toString() {
    return "Loco " + getDisplayName() + " @" + getAddress();
  }

  @Override
  public void updateConfig(Cfg cfg) {
    // Marked valid even when the same version is passed again. A config with the same version
    // number as the stored one changes nothing else.
    configValid = true;
    Cfg oldCfg = getConfig();
    if ((oldCfg != null) && (oldCfg.getVersionInt() == cfg.getVersionInt())) {
      return;
    }
    setConfig(cfg);

    Logger.debug("Update Config for locomotive name=" + getDisplayName() + ", version=" + cfg.getVersion());

    ModelRailway modelRailway = PiRail.getInstance().getModelRailway();
    // mainMotor is not cleared first, so if neither "Motor" nor "Motor1" is in the new config the
    // earlier main motor remains.
    for (MotorAction motorAction : cfg.motorIter()) {
      RailAction motor = modelRailway.addOrGetAction(motorAction, this);
      if (motorAction.getId() == PiRailFactory.NAMESPACE.getQName("Motor")) {
        mainMotor = (RailRange) motor;
      }
    }
    // If there is no motor named "Motor", use the motor named "Motor1" as main motor
    if (mainMotor == null) {
      for (MotorAction motorAction : cfg.motorIter()) {
        RailAction motor = modelRailway.addOrGetAction(motorAction, this);
        if (motorAction.getId() == PiRailFactory.NAMESPACE.getQName("Motor1")) {
          mainMotor = (RailRange) motor;
        }
      }
    }
    for (EnumAction enumAction : cfg.funcIter()) {
      // Functions without a group belong to the loco. New ones go into the shared loco action
      // group, and all but "Motor-Dir" are also cloned into this loco's action list. "Motor-Dir"
      // is kept only in dirFunction, which setTargetDir drives.
      if (enumAction.getGroup() == null) {
        RailFunction railFunction = (RailFunction) getAction(enumAction.getId());
        if (railFunction == null) {
          railFunction = new RailFunction(enumAction, this);
          ActionGroup actionGroup = modelRailway.getOrCreateActionGroup(ModelRailway.GROUP_LOKO);
          actionGroup.addRailAction(railFunction);
          if (railFunction.getId() == PiRailFactory.NAMESPACE.getQName("Motor-Dir")) {
            dirFunction = railFunction;
          }
          else {
            this.addAction((RailAction) railFunction.clone(null, true, false));
          }
        }
        else {
          // A function that already exists is reinitialised from the new config instead of being
          // replaced.
          railFunction.init(enumAction, this);
        }
      }
      else {
        modelRailway.addOrGetAction(enumAction, this);
      }
    }
    for (RangeAction rangeAction : cfg.rangeIter()) {
      // Ranges that belong to a group are skipped here; only ungrouped ranges become loco actions.
      if (rangeAction.getGroup() == null) {
        RailRange railRange = (RailRange) getAction(rangeAction.getId());
        if (railRange == null) {
          railRange = new RailRange(rangeAction, this);
          this.addAction(railRange);
        }
      }
    }
    for (SensorAction sensorAction : cfg.sensorIter()) {
      modelRailway.addOrGetAction(sensorAction, this);
    }
    for (TriggerAction triggerAction : cfg.triggerIter()) {
      modelRailway.addOrGetAction(triggerAction, this);
    }
    for (TimerAction timerAction : cfg.timerIter()) {
      modelRailway.addOrGetAction(timerAction, this);
    }
  }

  /**
   * returns the first action with given function type
   * @param functionType the action type
   * @return the (first) action or null if no such action exists
   */
  public RailFunction getFunction(FunctionType functionType) {
    // Searches only this loco's own action list, so "Motor-Dir" and grouped functions are never
    // found here. getModeFunction does the same search for the Mode type.
    for (RailAction railAction : actionIter()) {
      if (railAction instanceof RailFunction) {
        RailFunction function = (RailFunction) railAction;
        if (function.getType() == functionType) {
          return function;
        }
      }
    }
    return null;
  }

  /**
   * returns the action with given function qName
   * @param id the action qName
   * @return the (first) action or null if no such action exists
   */
  public RailFunction getFunction(QName id) {
    for (RailAction railAction : actionIter()) {
      if (railAction instanceof RailFunction) {
        RailFunction function = (RailFunction) railAction;
        if (function.getId() == id) {
          return function;
        }
      }
    }
    return null;
  }

  private double calcPercent(int value, int min, int max) {
    // min only enters through the difference. getCurrentSpeedPercent passes 0 and the motor's
    // value span, e.g. a value of 50 with a span of 200 gives 25.0.
    return 100.0 * value / (max-min);
  }

  @Override
  protected int getLastMsgIndex() {
    // -1 means no state has been received yet. 0 means a state without a message number.
    State locoState = getState();
    if (locoState == null) {
      return -1;
    }
    else {
      Integer num = locoState.getNum();
      if (num == null) {
        return 0;
      }
      else {
        return num;
      }
    }
  }

  public TrackPos getLastEventPos() {
    return lastEventPos;
  }

  @Override
  protected void fireEvent(int eventID, Object source, QName elementID, Object oldValue, Object newValue) {
    super.fireEvent(eventID, source, elementID, oldValue, newValue);
    // Each change in current speed refreshes the percentage and both direction icons, because they
    // are derived from it.
    if ((elementID == MotorState.ID_CUR) || (elementID == MotorState.ID_CURI)) {
      fireDataChanged(Locomotive.ID_CURRENT_SPEED_PERCENT, null, getCurrentSpeedPercent());
      fireDataChanged(Locomotive.ID_ICON_FWD, null, getIconFwd());
      fireDataChanged(Locomotive.ID_ICON_BACK, null, getIconBack());
    }
    else if ((elementID == State.ID_LOCKER) || (elementID == ActionState.ID_LCK)) {
      QName myLockID = PiRail.getInstance().getMyLockID();
      // A locker that is not this client's lock ID, including no locker at all, forces the local
      // stopped flag on.
      if ((newValue == null) || (newValue != myLockID)) {
        isStopped = true;
        fireDataChanged(Locomotive.STOPPED, Boolean.FALSE, Boolean.TRUE);
        fireDataChanged(Locomotive.ID_ICON_PAUSE, null, getIconPause());
      }
      updateLockStateIcon();
    }
    else if (source == getMainMotorState()) {
      if (elementID == MotorState.ID_LIMIT) {
        fireDataChanged(Locomotive.ID_SPEED_LIMIT, oldValue, newValue);
      }
      else if (elementID == MotorState.ID_TGTI) {
        fireDataChanged(Locomotive.ID_TARGET_SPEED, oldValue, newValue);
      }
      else if (elementID == MotorState.ID_TGT) {
        // The tgt value is taken as the direction string and replaces targetDir directly, without
        // setting pendingTargetSpeed, since it comes from the device.
        if (!targetDir.equals(newValue)) {
          targetDir = (String) newValue;
          fireDataChanged(Locomotive.ID_ICON_BACK, oldValue, newValue);
          fireDataChanged(Locomotive.ID_ICON_FWD, oldValue, newValue);
        }
      }
      else if (elementID == MotorState.ID_ACC) {
        fireDataChanged(Locomotive.ID_ACCEL, oldValue, newValue);
      }
      else if (elementID == MotorState.ID_OP) {
        ActionLogger.logState(this, "Motor-State changed to "+newValue);
        updateLockStateIcon();
        fireDataChanged(Locomotive.ID_ICON_AUTO_DRIVE, null, getIconAutoDrive());
      }
    }
    else if (source instanceof Ln) {
      // Any change in the line element recomputes speed, clock direction and distance from the
      // whole Ln. Missing parts count as 0 or '!', and setLineSpeed fires only for values that
      // changed.
      State locoState = this.getState();
      int lineSp = 0;
      int dist = 0;
      String clkDir = null;
      if (locoState != null) {
        Ln ln = locoState.getLn();
        if (ln != null) {
          lineSp = ln.getSpInt();
          dist = ln.getDistInt();
          String lnClk = ln.getClk();
          if (lnClk != null) {
            clkDir = lnClk;
          }
        }
      }
      if (clkDir == null) {
        clkDir = "!";
      }
      setLineSpeed(lineSp, clkDir.charAt(0), dist);
      if (elementID == Ln.ID_CLK) {
        fireDataChanged(Locomotive.ID_ICON_CLOCK_DIR, null, getIconClockDir());
      }
    }
    else if (elementID == ID_WAGON) {
      updateWagonImageData();
    }
  }

  public void updateWagonImageData() {
    ComponentBitmap bitmapData;
    double posX;
    CombinedFigure oldImage = wagonImageData;

    // The lock object is a static constant, so image rebuilds of all locomotives are serialised on
    // it.
    synchronized (ID_WAGON_IMAGE) {
      bitmapData = (ComponentBitmap) this.getIcon();
      wagonImageData = new CombinedFigure();
      posX = 0;
      if (bitmapData != null) {
        // The loco's own icon comes first, at x = 0, and each wagon image follows to its right in
        // iteration order.
        posX = addToBlockImage(bitmapData, posX);
      }
      for (Wagon wagon : this.wagonIter()) {
        bitmapData = wagon.getWagonImage();
        posX = addToBlockImage(bitmapData, posX);
      }
    }
    fireDataChanged(ID_WAGON_IMAGE, oldImage, wagonImageData);
  }

  private double addToBlockImage(ComponentBitmap locoBitmap, double posX) {
    // Each bitmap is scaled to a height of 35 with its aspect ratio kept, e.g. 200×70 gives factor
    // 0.5, width 100, and the next image starts 100 further right.
    double factor = imageHeight / locoBitmap.getHeight();

    SimpleRect bounds = new SimpleRect(posX, 0, locoBitmap.getWidth() * factor, imageHeight);
    wagonImageData.addShape(new BitmapPI(wagonImageData, bounds, locoBitmap, bitmapStyle));
    posX += bounds.getWidth();
    return posX;
  }

  public int getCurrentSpeed() {
    State locoState = this.getState();
    Cfg cfg = this.getConfig();
    MotorState motorState;
    // Returns 0 when there is no state, no config, no motor state or no current value.
    if ((locoState == null) || (cfg == null)) {
      return 0;
    }
    else {
      motorState = locoState.getSp(null);
      Integer currentSpeed;
      if (motorState == null) {
        currentSpeed = null;
      }
      else {
        currentSpeed = motorState.getCurI();
      }
      if (currentSpeed == null) {
        return 0;
      }
      return currentSpeed;
    }
  }

  public DecimalObject getCurrentSpeedPercent() {
    State locoState = this.getState();
    Cfg cfg = this.getConfig();
    MotorState motorState;
    if ((locoState == null) || (cfg == null)) {
      return DecimalObject.ZERO;
    }
    else {
      motorState = locoState.getSp(null);
      if (motorState == null) return DecimalObject.ZERO;
      int currentSpeed = motorState.getCurInt();
      if (currentSpeed == 0) return DecimalObject.ZERO;
      // Without a main motor the range is taken as 0..100, so the raw value is returned as the
      // percentage.
      if (mainMotor == null) {
        return new DecimalObject(calcPercent(currentSpeed, 0, 100), 0);
      }
      else {
        MotorAction motorAction = (MotorAction) mainMotor.getAction();
        return new DecimalObject(calcPercent(currentSpeed, 0, motorAction.getMaxValInt() - motorAction.getMinValInt()), 0);
      }
    }
  }

  public DecimalObject getTargetSpeedPercent() {
    return targetSpeedPercent;
  }

  public Integer getTargetSpeed() {
    State state = this.getState();
    RailRange mainMotor = this.getMainMotor();
    // Needs both a state and a main motor, and reads the motor state with the main motor's ID.
    // Otherwise it returns 0.
    if ((state != null) && (mainMotor != null)) {
      MotorAction motorAction = (MotorAction) mainMotor.getAction();
      MotorState motorState = state.getSp(motorAction.getId());
      if (motorState != null) {
        return motorState.getTgtI();
      }
    }
    return 0;
  }

  public String getLineSpeed() {
    return lineSpeed;
  }

  public Integer getSpeedLimit() {
    State state = getState();
    if (state != null) {
      MotorState motorState = state.getSp(null);
      if (motorState != null) {
        Integer speedLimit = motorState.getLimit();
        if (speedLimit != null) {
          return speedLimit;
        }
      }
    }
    return 0;
  }

  public int getSpeedLimitInt() {
    return getSpeedLimit();
  }

  public Integer getAccel() {
    State state = getState();
    if (state != null) {
      MotorState motorState = state.getSp(null);
      if (motorState != null) {
        Integer acc = motorState.getAcc();
        if (acc != null) {
          return acc;
        }
      }
    }
    return 0;
  }

  protected void setLineSpeed(int lineSp, char clockDir, int dist) {
    int oldDist;
    String oldLineSpeed = lineSpeed;
    // The string is rebuilt only when speed or clock direction changes, e.g. '-' and -120 give
    // "-120". The sign of the speed is dropped because the direction lives in the first character.
    if ((lineSp != this.lineSp) || (clockDir != this.clockDir) ) {
      this.lineSp = lineSp;
      this.clockDir = clockDir;
      lineSpeed = ""+clockDir+Math.abs(lineSp);
      fireDataChanged(Locomotive.ID_LINE_SPEED, oldLineSpeed, lineSpeed);
      fireDataChanged(Locomotive.ID_ICON_CLOCK_DIR, null, getIconClockDir());
    }
    oldDist = eventDist;
    if (oldDist != dist) {
      eventDist = dist;
      fireDataChanged(Locomotive.ID_EVENT_DIST, oldDist, eventDist);
    }
  }

  /**
   * Setzt lastEvent und aktualisiert damit die letzte Ereignis-Position und den aktuellen Block.
   * @param lastEvent das gemeldete Ereignis oder null
   * @param receiveTime Empfangszeit des Ereignisses
   */
  @Override
  protected void setLastEvent(ActionState lastEvent, long receiveTime) {
    QName srcID;
    String oldEv = this.lastEvent;
    TrackPos oldPos = lastEventPos;
    if (lastEvent == null) {
      // With no event, line speed and distance fall back to unknown and zero, and the source
      // becomes "---".
      setLineSpeed(0, '!', 0);
      this.lastSrcID = null;
      this.lastEvent = "---";
      if (oldEv != null) {
        fireDataChanged(Locomotive.ID_LAST_EVENT, oldEv, this.lastEvent);
      }
    }
    else {
      srcID = lastEvent.getSrcID();
      if (srcID == null) {
        lastSrcID = null;
        this.lastEvent = "---";
        lastCmd = 0;
      }
      else {
        this.lastSrcID = srcID;
        this.lastEvent = srcID.getName();
        lastCmd = lastEvent.getCurChar();
      }

      QName msgID = lastEvent.getSrcID();
      if (msgID != null) {
        // Look for balise, use it to update lastEventPos
        RailAction baliseAction = PiRail.getInstance().getModelRailway().getBalise(msgID);
        if (baliseAction == null) {
          lastEventPos = null;
        }
        else {
          lastEventPos = baliseAction.getTrackPos();
        }

        // Now handle RailBlock entered, left
        RailBlock oldBlock = currentBlock;
        currentBlock = PiRail.getInstance().getModelRailway().getOrCreateBlock(msgID);
        // A block change first calls left() on the old block and then entered() on the new one
        // with the receive time.
        if (oldBlock != currentBlock) {
          if (oldBlock != null) {
            oldBlock.left(this);
          }
          if (currentBlock != null) {
            currentBlock.entered(this, receiveTime);
          }
        }
      }
      // The log entry and event are fired only when the source name or the position object
      // changed.
      if ((!this.lastEvent.equals(oldEv)) || (lastEventPos != oldPos)) {
        ActionLogger.logState(this, "lastEvent="+this.lastEvent+", upd="+lastEvent.getUpd());
        fireDataChanged(Locomotive.ID_LAST_EVENT, oldEv, this.lastEvent);
      }
    }
  }

  /**
   * The argument must not be null. A different value marks the speed as pending for the next send.
   */
  public void setTargetSpeedPercent(DecimalObject targetSpeedPercent) {
    DecimalObject oldValue = this.targetSpeedPercent;
    if (!targetSpeedPercent.equals(oldValue)) {
      this.targetSpeedPercent = targetSpeedPercent;
      this.pendingTargetSpeed = true;
      fireDataChanged(Locomotive.ID_TARGET_SPEED_PERCENT, oldValue, targetSpeedPercent);
    }
  }

  public boolean getDrivingFwd() {
    return "+".equals(this.getTargetDir()) && !isStopped;
  }

  public boolean getDrivingBwd() {
    return "-".equals(this.getTargetDir()) && !isStopped;
  }

  public void setTargetDir(String targetDir) {
    String oldValue = this.getTargetDir();
    boolean oldFwd = "+".equals(oldValue);
    boolean oldBack = "-".equals(oldValue);

    // targetDir must be non-null and non-empty. Only a real change is pushed to the direction
    // function and marks the speed as pending. The icon events below fire on every call.
    if (!targetDir.equals(oldValue)) {
      Logger.info("setTargetDir "+ targetDir);
      this.targetDir = targetDir;
      if (dirFunction != null) {
        dirFunction.setValue(targetDir.charAt(0), 0, null);
      }
      this.pendingTargetSpeed = true;
    }

    boolean drivingFwd = "+".equals(this.getTargetDir());
    if (oldFwd != drivingFwd) {
      fireDataChanged(Locomotive.ID_DRIVING_FWD, oldFwd, drivingFwd);
    }
    boolean drivingBack = "-".equals(this.getTargetDir());
    if (oldBack != drivingBack) {
      fireDataChanged(Locomotive.ID_DRIVING_BWD, oldBack, drivingBack);
    }
    fireDataChanged(Locomotive.ID_ICON_BACK, null, getIconBack());
    fireDataChanged(Locomotive.ID_ICON_FWD, null, getIconFwd());
    fireDataChanged(Locomotive.ID_ICON_PAUSE, null, getIconPause());
  }

  @Override
  public void transientSet(int transientIndex, Object value) {
    QName attributeName = transientType().getAttributeName(transientIndex);
    if (attributeName == ID_CURRENT_SPEED_PERCENT) {
      throw new IllegalArgumentException("Attribute " + ID_CURRENT_SPEED_PERCENT.getName() + " is readOnly");
    }
    else if (attributeName == ID_TARGET_SPEED_PERCENT) {
      if (value instanceof Number) {
        // Plain numbers from the UI are wrapped in a DecimalObject with 0 as its second argument.
        // Anything else must already be a DecimalObject.
        this.setTargetSpeedPercent(new DecimalObject(((Number) value).doubleValue(), 0));
      }
      else {
        this.setTargetSpeedPercent((DecimalObject) value);
      }
    }
    else if (attributeName == STOPPED) {
      // A null value is ignored, and so is a value equal to the current flag.
      if ((value != null) && (isStopped != (Boolean) value)) {
        if (value == null) {
          this.setStopped(true);
        } else {
          this.setStopped((Boolean) value);
        }
      }
    }
    else if (attributeName == ID_DRIVING_FWD) {
      if (value != null) {
        boolean oldValue = "+".equals(this.getTargetDir());
        // Both true and false release the stop. true selects "+" and false selects "-", so
        // unticking forward means driving backward.
        if (oldValue != (Boolean) value) {
          if (value == Boolean.TRUE) {
            this.setStopped(false);
            this.setTargetDir("+");
          }
          else {
            this.setStopped(false);
            this.setTargetDir("-");
          }
        }
      }
    }
    else if (attributeName == ID_DRIVING_BWD) {
      if (value != null) {
        boolean oldValue = "-".equals(this.getTargetDir());
        // Mirrors the forward case: true selects "-" and false selects "+", and both clear the
        // stopped flag.
        if (oldValue != (Boolean) value) {
          if (value == Boolean.TRUE) {
            this.setStopped(false);
            this.setTargetDir("-");
          }
          else {
            this.setStopped(false);
            this.setTargetDir("+");
          }
        }
      }
    }
    else {
      throw new IndexOutOfBoundsException("Transient index out of range, index=" + transientIndex);
    }
  }

  public void setLock(boolean locked) {
    // Only sends the lock request. The lock icon follows once the device reports the new locker
    // through fireEvent.
    Logger.info("Set locked: " + locked);
    PiRail.getInstance().sendLockCommand(this, locked);
  }

  public boolean getStopped() {
    return isStopped;
  }

  public void setStopped(boolean stopped) {
    boolean oldValue = this.isStopped;
    if (oldValue != stopped) {
      Logger.info("Set stopped: "+stopped);
      this.isStopped = stopped;
      fireDataChanged(Locomotive.STOPPED, oldValue, stopped);
      fireDataChanged(Locomotive.ID_ICON_PAUSE, null, getIconPause());
    }
  }

  public RailFunction getModeFunction() {
    for (RailAction railAction : this.actionIter()) {
      if (railAction instanceof RailFunction) {
        RailFunction railFunction = (RailFunction) railAction;
        if (railFunction.getType() == FunctionType.Mode) {
          return railFunction;
        }
      }
    }
    return null;
  }

  public void emergencyStop() {
    // Sends command 'E' with speed 0 to the main motor.
    PiRail.getInstance().sendMotorSpeed(this.getMainMotor(), 'E', (short) 0, true);
  }

  public boolean isLocker(QName lockID) {
    State locoState = this.getState();
    if (locoState != null) {
      QName locoLockID = locoState.getLocker();
      if (mainMotor != null) {
        MotorState motorState = locoState.getSp(mainMotor.getId());
        if (motorState != null) {
          QName motorLock = motorState.getLck();
          // A lock on the main motor wins. Only when the motor has no lock is the loco-wide locker
          // compared. Passing null asks whether the loco is unlocked.
          return (motorLock == lockID) || ((motorLock == null) && (locoLockID == lockID));
        }
      }
    }
    return false;
  }

  /**
   * Stellt sicher, dass ein SIFA Ping nicht zu früh gesendet wird
   * @param cmdSent der gesendete Befehl
   */
  @Override
  public void setCmdSent(Cmd cmdSent) {
    super.setCmdSent(cmdSent);
    if (cmdSent.getMo() != null) {
      // Notes when a command carrying a motor part was sent, so that needsSifaPing waits at least
      // a second after it.
      lastMoCmdSendTimeMillis = this.getLastMsgSendTimeMillis();
    }
  }

  public boolean needsSifaPing(QName myLockID) {
    State locoState = this.getState();
    if (locoState != null) {
      if (mainMotor != null) {
        MotorState motorState = locoState.getSp(mainMotor.getId());
        if (motorState != null) {
          // Answers true only if this client holds the motor lock and more than 1000 ms have
          // passed. Each such check resets the timer, e.g. last send at 5000 and checks at 5800
          // and 6900 give false, then true.
          if (motorState.getLck() == myLockID) {
            long now = System.currentTimeMillis();
            boolean result = now > (lastMoCmdSendTimeMillis+1000);
            lastMoCmdSendTimeMillis = now;
            return result;
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns true once after the target speed or direction was set here, and clears the mark.
   */
  public boolean takePendingTargetSpeed() {
    boolean pending = pendingTargetSpeed;
    pendingTargetSpeed = false;
    return pending;
  }

  public QName getCurrentPosID() {
    // The position comes from the line part of the device state, not from the last sensor event
    // kept in currentBlock.
    State state = this.getState();
    if (state != null) {
      Ln ln = state.getLn();
      if (ln != null) {
        return ln.getPosID();
      }
    }
    return null;
  }

  public char getLastCmd() {
    return lastCmd;
  }

  public RailBlock getCurrentBlock() {
    QName posID = getCurrentPosID();
    if (posID != null) {
      return PiRail.getInstance().getModelRailway().getOrCreateBlock(posID);
    }
    return null;
  }

  public char getClockDir() {
    // Takes the first character of lineSpeed, which setLineSpeed always builds from the clock
    // direction.
    String lineSpeed = getLineSpeed();
    if (Helper.isNullOrEmpty(lineSpeed)) {
      return '!';
    }
    else {
      return lineSpeed.charAt(0);
    }
  }

  public boolean isAutoDrive() {
    State locoState = this.getState();
    if (locoState != null) {
      if (mainMotor != null) {
        MotorState motorState = locoState.getSp(mainMotor.getId());
        if (motorState != null) {
          // Any operating mode other than Manual counts as automatic driving.
          return motorState.getOp() != OpMode.Manual;
        }
      }
    }
    return false;
  }

  public void setClockDir(char clockDir) {
    // The lock is requested before the command. '-' sends 'c', any other character sends 'C', each
    // with value -1.
    PiRail.getInstance().sendLockCommand(this, true);
    if (clockDir == '-') {
      PiRail.getInstance().sendSetCommand(this.getMainMotor(), 'c', -1, null);
    } else {
      PiRail.getInstance().sendSetCommand(this.getMainMotor(), 'C', -1, null);
    }
  }

  public void setAutoDrive(boolean autoDrive) {
    PiRail.getInstance().sendLockCommand(this, true);
    if (autoDrive) {
      // Switching on sends the percentage in tenths even while stopped. Switching off sends
      // calcTargetSpeed, which is 0 when stopped.
      short newSpeed = (short) (targetSpeedPercent.doubleValue() * 10);
      PiRail.getInstance().sendSetCommand(this.getMainMotor(), 'A', newSpeed, null);
    } else {
      PiRail.getInstance().sendSetCommand(this.getMainMotor(), 'a', calcTargetSpeed(), null);
    }
  }

  public int getDCCAddr() {
    RailRange mainMotor = this.getMainMotor();
    ItemConn itemConn;
    if (mainMotor != null) {
      itemConn = mainMotor.getItemConn();
      if (itemConn != null) {
        Param param = itemConn.getParam(Param.PARAM_DCC_ADDR);
        if (param != null) {
          // Reading the address also stores it as the part number.
          this.setPartnumber("" + param.getInt());
          return param.getInt();
        }
      }
    }
    return 0;
  }

  public boolean getDCCFunctionState(int fkt) {
    // The parameter name is "dccF" + number + "+", e.g. function 3 gives "dccF3+". The first enum
    // action whose connection has it decides, by comparing its target character with the
    // parameter's character.
    QName fktParamName = PiRailFactory.NAMESPACE.getQName("dccF"+fkt+'+');
    Cfg cfg = this.getConfig();
    ItemConn itemConn;
    Param fktParam;
    ActionState actionState;
    RailFunction railFunction;
    // Needs a config; getConfig is dereferenced without a check here and in setDCCFunctionState.
    for (EnumAction enumAction : cfg.funcIter()) {
      itemConn = enumAction.getItemConn();
      if (itemConn != null) {
        fktParam = itemConn.getParam(fktParamName);
        if (fktParam != null) {
          char stateChar = fktParam.getChar();
          railFunction = this.getFunction(enumAction.getId());
          if (railFunction != null) {
            actionState = railFunction.getActionState();
            if (actionState != null) {
              return actionState.getTgtChar() == stateChar;
            }
            else {
              return false;
            }
          }
          else {
            return false;
          }
        }
      }
    }
    return false;
  }

  public void setDCCFunctionState(int fkt, boolean on) {
    QName fktParamName;
    if (on) {
      // The suffix selects the on or off parameter, e.g. function 3 off gives "dccF3-".
      fktParamName = PiRailFactory.NAMESPACE.getQName("dccF" + fkt + '+');
    }
    else {
      fktParamName = PiRailFactory.NAMESPACE.getQName("dccF" + fkt + '-');
    }
    Cfg cfg = this.getConfig();
    ItemConn itemConn;
    Param fktParam;
    RailFunction railFunction;
    for (EnumAction enumAction : cfg.funcIter()) {
      itemConn = enumAction.getItemConn();
      if (itemConn != null) {
        fktParam = itemConn.getParam(fktParamName);
        if (fktParam != null) {
          char stateChar = fktParam.getChar();
          railFunction = this.getFunction(enumAction.getId());
          if (railFunction != null) {
            railFunction.setValue(stateChar, 0, null);
            if (railFunction.getActionState() != null) railFunction.getActionState().setTgt(""+stateChar);
          }
          // Stops at the first matching parameter even when the loco has no function with that
          // action's ID.
          return;
        }
      }
    }
  }

  public void wagonRead(RailBlock railBlock, Wagon wagon) {
    Model parent = wagon.getParent(false);
    // A wagon that is already a child of this loco is left alone. Otherwise it is detached from
    // its old parent before it is added here.
    if (parent != this) {
      if (parent != null) {
        parent.remove(wagon.getParentRelationID(), wagon);
      }
      wagonList.add(wagon);
    }
  }

  public void wagonRead(Wagon wagon) {
    Model parent = wagon.getParent(false);
    if (parent != this) {
      if (parent != null) {
        parent.remove(wagon.getParentRelationID(), wagon);
      }
      wagonList.add(wagon);
    }
  }

  private void locoDisconnect(char dirChar) {
    Logger.info("Loco disconnect dir="+dirChar);
    RailBlock currentBlock;
    // Each wagon is removed from this loco and reported as disconnected to the block derived from
    // the current line position, if there is one.
    for (Wagon wagon : this.wagonIter()) {
      this.removeWagon(wagon);
      currentBlock = getCurrentBlock();
      if (currentBlock != null) {
        currentBlock.disconnected(wagon);
      }
    }
  }

}
