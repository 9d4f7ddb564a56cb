package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.comm.ScriptRunner;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.Data;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.TrackPos;
import de.elvetor.string.Helper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Base of the actions the railway shows and drives: functions, ranges, triggers, timers, sensors,
 * blocks and messages. It joins the configured Action to the device it runs on and keeps the
 * ActionState last reported for it. An action without a device (from a track configuration) runs
 * locally; its state and lock are then kept here.
 */
public abstract class RailAction extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_LASTCHANGE = NAMESPACE.getQName("lastChange");
  public static final QName ID_WLANICON = NAMESPACE.getQName("wlanicon");


  //**** CodeGen: start of public interface

  public RailAction(Key id) {
    super(id, RailwayFactory.RAILACTION_TYPE, null, null, null);
  }

  public RailAction(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.RAILACTION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected RailAction(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public QName getId() {
    return (QName) get(ID_ID);
  }

  public QName getWlanicon() {
    return (QName) get(ID_WLANICON);
  }

  public void setWlanicon(QName wlanicon) {
    set(ID_WLANICON, wlanicon);
  }

  public Long getLastChange() {
    return (Long) get(ID_LASTCHANGE);
  }

  public void setLastChange(Long lastChange) {
    set(ID_LASTCHANGE, lastChange);
  }
  //**** CodeGen: end of generated code

  // transient attributes
  public static final QName ID_LABEL = NAMESPACE.getQName("label");
  public static final QName ID_CURRENT_VALUE = NAMESPACE.getQName("currentValue");
  /**
   * Change event fired when the icon list changed; the list itself comes from getIconList().
   */
  public static final QName ID_ICON_LIST = NAMESPACE.getQName("iconList");
  /**
   * Every subclass with a reported state keeps it in an attribute of this name.
   */
  private static final QName ID_STATE = NAMESPACE.getQName("state");

  public static ComplexType TRANSIENT_TYPE;

  protected Action action;
  protected ActionState actionState;
  protected RailDevice railDevice;

  /**
   * The function buttons (function1 to function3) invoke state indexes 0 to 2, also on an action
   * with fewer states.
   */
  private static final int BUTTON_COUNT = 3;
  /**
   * One icon per state index, as getIconState(index, false) gives it, and at least one per
   * function button (null where there is no state).
   */
  private List<QName> iconList = new ArrayList<>();
  private final Object unlockMonitor = new Object();
  /**
   * Lock whose release doUnlock has requested and not yet seen reported.
   */
  private QName pendingUnlockID = null;

  /**
   * Also called again with a new configuration (or device) for an existing action.
   */
  protected void init(Action actionCfg, RailDevice railDevice) {
    this.action = actionCfg;
    this.railDevice = railDevice;
    updateWlanIcon();
    initIconList();
  }

  @Override
  public ComplexType transientType() {
    if (TRANSIENT_TYPE == null) {
      DefaultComplexType type = new DefaultComplexType(NAMESPACE.getQName("RailAction_Transient"), RailAction.class.getName(), 0, super.transientType());
      type.addAttributeType(ID_LABEL, StringType.getDefString());
      type.addAttributeType(ID_CURRENT_VALUE, StringType.getDefString());
      TRANSIENT_TYPE = type;
    }
    return TRANSIENT_TYPE;
  }

  @Override
  public Object transientGet(int transientIndex) {
    QName attributeName = transientType().getAttributeName(transientIndex);
    if (attributeName == ID_LABEL) {
      return getLabel();
    }
    else if (attributeName == ID_CURRENT_VALUE) {
      return getCurrentValue();
    }
    else {
      return super.transientGet(transientIndex);
    }
  }

  @Override
  protected void fireEvent(int eventID, Object source, QName elementID, Object oldValue, Object newValue) {
    super.fireEvent(eventID, source, elementID, oldValue, newValue);
    if ((source == this) && (elementID == ID_STATE)) {
      setLastChange(System.currentTimeMillis());
      fireDataChanged(ID_CURRENT_VALUE, null, getCurrentValue());
    }
  }

  /**
   * A clone (Locomotive keeps one of each of its functions in its own action list) runs on the same
   * configuration and device and starts from the same reported state.
   */
  @Override
  public Model clone(Key newKey, boolean deep, boolean linked) {
    RailAction clone = (RailAction) super.clone(newKey, deep, linked);
    clone.action = action;
    clone.railDevice = railDevice;
    clone.actionState = actionState;
    clone.initIconList();
    return clone;
  }

  public Action getAction() {
    return action;
  }

  public ActionState getActionState() {
    return actionState;
  }

  public RailDevice getRailDevice() {
    return railDevice;
  }

  public QName getDeviceID() {
    if (railDevice == null) {
      return null;
    }
    return railDevice.getId();
  }

  public TrackPos getTrackPos() {
    if (action == null) {
      return null;
    }
    return action.getTrackPos();
  }

  public ItemConn getItemConn() {
    if (action == null) {
      return null;
    }
    return action.getItemConn();
  }

  //---------------------------------------- locking

  /**
   * The lock holder as last reported for this action, null if it is free.
   */
  public QName getLockID() {
    if (actionState == null) {
      return null;
    }
    return actionState.getLck();
  }

  /**
   * A local action takes the lock (null frees it) at once. For an action on a device the lock is
   * requested from the device, and getLockID changes when the device reports it.
   */
  public void setLockID(QName lockID) {
    if (railDevice == null) {
      if (actionState != null) {
        QName oldLockID = actionState.getLck();
        actionState.setLck(lockID);
        checkPendingUnlock(lockID);
        if (oldLockID != lockID) {
          initIconList();
        }
      }
    }
    else if (lockID == null) {
      QName oldLockID = getLockID();
      if (oldLockID != null) {
        PiRail.getInstance().sendLockCommand(this, oldLockID, false);
      }
    }
    else {
      PiRail.getInstance().sendLockCommand(this, lockID, true);
    }
  }

  /**
   * Called with each reported lock; ends a waiting doUnlock once the lock it releases is gone.
   */
  protected void checkPendingUnlock(QName currentLockID) {
    synchronized (unlockMonitor) {
      if ((pendingUnlockID != null) && (currentLockID != pendingUnlockID)) {
        pendingUnlockID = null;
        unlockMonitor.notifyAll();
      }
    }
  }

  /**
   * Releases the lock if its name ends with specificLockName (lock names are "start~end", so
   * "~B4" releases every lock ending at block B4). The release is repeated every 200 ms until it is
   * reported, for at most 5 s.
   */
  public void doUnlock(PiRail piRail, String specificLockName) throws InterruptedException {
    QName lockID = getLockID();
    if ((lockID != null) && lockID.getName().endsWith(specificLockName)) {
      synchronized (unlockMonitor) {
        pendingUnlockID = lockID;
        for (int retry = 25; (pendingUnlockID != null) && (retry > 0); retry--) {
          piRail.sendLockCommand(this, lockID, false);
          if (pendingUnlockID != null) {
            unlockMonitor.wait(200);
          }
        }
        pendingUnlockID = null;
      }
    }
  }

  //---------------------------------------- state and commands

  /**
   * Runs this action as part of a script. This default takes the value at once, as a device would
   * report it ('?' keeps the current char), and returns false because no script of its own ran.
   */
  public boolean execute(ScriptRunner scriptRunner, char value, int intVal, int stackDepth) throws InterruptedException {
    if (actionState != null) {
      if (value == '?') {
        value = actionState.getCurChar();
      }
      String valueStr = (value == 0) ? null : String.valueOf(value);
      long now = System.currentTimeMillis();
      actionState.setTgt(valueStr);
      actionState.setTgtI(intVal);
      actionState.setCur(valueStr);
      actionState.setCurI(intVal);
      actionState.setUpd(now);
      processState(actionState, now);
    }
    return false;
  }

  /**
   * True if value is the current state char.
   */
  public boolean isActiveValue(char value) {
    return (value != 0) && (value == getCurrentChar());
  }

  /**
   * The first char of getCurrentValue(), 0 if there is none.
   */
  public char getCurrentChar() {
    String value = getCurrentValue();
    if (Helper.isNullOrEmpty(value)) {
      return 0;
    }
    return value.charAt(0);
  }

  public String getCurrentValue() {
    if (actionState == null) {
      return null;
    }
    return actionState.getCur();
  }

  public abstract void processState(ActionState actionState, long receiveTime);

  /**
   * Data messages addressed to this action. Ignored by default.
   */
  public void processData(Data data) {
  }

  public abstract void setValue(char newValue, int newIntValue, QName lockID);

  /**
   * The DCC address from the "dccAddr" param of the item connection, -1 if there is none.
   */
  public int getDCCAddr() {
    ItemConn itemConn = getItemConn();
    if (itemConn != null) {
      Param param = itemConn.getParam(Param.PARAM_DCC_ADDR);
      if (param != null) {
        return param.getInt();
      }
    }
    return -1;
  }

  public abstract int stateCount();

  //---------------------------------------- display

  public abstract QName getIconState(int index, boolean diag);

  public abstract QName getTrackPartName();

  /**
   * The image of the current state on a track panel, null if this action has none.
   */
  public QName getCurrentImageID(boolean diag) {
    return null;
  }

  public abstract void invokeAction(int index);

  protected String getLabel() {
    return getId().getName();
  }

  /**
   * Shows the WiFi icon of the device on this action's row.
   */
  public void updateWlanIcon() {
    if (railDevice == null) {
      setWlanicon(null);
    }
    else {
      setWlanicon(railDevice.getWlanicon());
    }
  }

  protected void initIconList() {
    List<QName> icons = new ArrayList<>();
    int count = Math.max(stateCount(), BUTTON_COUNT);
    for (int i = 0; i < count; i++) {
      icons.add(getIconState(i, false));
    }
    iconList = icons;
    fireIconsChanged();
  }

  /**
   * The icons by state index. Callers may replace single icons and then call fireIconsChanged.
   */
  public List<QName> getIconList() {
    return iconList;
  }

  protected void fireIconsChanged() {
    fireDataChanged(ID_ICON_LIST, null, iconList);
  }
}
