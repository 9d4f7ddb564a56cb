/*
 * RailFunction models an enum-style railway item (signal, balise, switch, job, path and so on)
 * whose type, state, target, receive time and receiving device are stored as model attributes
 * keyed by the QNames below. Reports from the layout arrive as ActionState objects in
 * processState, which updates the balise message state, the stored state, the lock-driven icons
 * and the target. setValue and invokeAction send commands through PiRail. setValue also remembers
 * an expected target, so processState can resend it while this client holds the lock. Icons,
 * labels and DCC mappings are derived from the StateScript children of the inherited action, which
 * many methods cast to EnumAction, so that action must be an EnumAction.
 */
package de.elvetor.rail.railway;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.simple.DateObject;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.comm.ScriptRunner;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.FunctionType;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.MsgState;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.model.TrackPos;
import de.elvetor.string.Helper;

import java.util.Hashtable;

/**
 * RailFunction is a base class for all enum railway items (signal, function, stop etc.)
 */
public class RailFunction extends RailAction {

  /**
   * All attribute QNames below come from this namespace; the getters and setters read and write
   * the model attributes keyed by them.
   */
  public static final de.elvetor.qnames.Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_RECEIVEDBYID = NAMESPACE.getQName("receivedByID");
  public static final QName ID_RECEIVETIME = NAMESPACE.getQName("receiveTime");
  public static final QName ID_STATE = NAMESPACE.getQName("state");
  public static final QName ID_TARGET = NAMESPACE.getQName("target");
  public static final QName ID_TYPE = NAMESPACE.getQName("type");

  /**
   * Creates an item with no attribute values, extra attributes or children; the config constructor
   * builds on this one.
   */
  public RailFunction(Key id) {
    super(id, RailwayFactory.RAILFUNCTION_TYPE, null, null, null);
  }
  public RailFunction(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.RAILFUNCTION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets subclasses supply their own ComplexType instead of RAILFUNCTION_TYPE.
   */
  protected RailFunction(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public FunctionType getType() {
    return (FunctionType) get(ID_TYPE);
  }
  public void setType(FunctionType value) {
    set(ID_TYPE, value);
  }
  public String getState() {
    return (String) get(ID_STATE);
  }
  public void setState(String value) {
    set(ID_STATE, value);
  }
  public String getTarget() {
    return (String) get(ID_TARGET);
  }
  public void setTarget(String value) {
    set(ID_TARGET, value);
  }
  public DateObject getReceiveTime() {
    return (DateObject) get(ID_RECEIVETIME);
  }
  public void setReceiveTime(DateObject value) {
    set(ID_RECEIVETIME, value);
  }
  public QName getReceivedByID() {
    return (QName) get(ID_RECEIVEDBYID);
  }
  public void setReceivedByID(QName value) {
    set(ID_RECEIVEDBYID, value);
  }


  /**
   * Target character last requested through setValue; 0 means nothing is pending. processState
   * resends it while this client holds the lock and the reported target differs, and otherwise
   * clears it.
   */
  private char expectedTarget = 0;
  /**
   * Filled lazily by getMsgState and cached after that.
   */
  private MsgState msgState = null;

  /**
   * The config id becomes the key and the config's function type is copied before init links the
   * config and device.
   */
  public RailFunction(EnumAction config, RailDevice railDevice) {
    this(config.getId());
    this.setType(config.getType());
    init(config, railDevice);
  }

  protected void init(Action actionCfg, RailDevice railDevice) {
    super.init(actionCfg, railDevice);
  }

  public QName getPosID() {
    TrackPos confPos = getTrackPos();
    if (confPos == null) return null;
    return confPos.getPosID();
  }

  @Override
  protected String getLabel() {
    // Balises are labelled by their track position name when one is configured; all other cases
    // use the inherited label.
    if (getType() == FunctionType.Balise) {
      QName posID = getPosID();
      if (posID != null) {
        return posID.getName();
      }
    }
    return super.getLabel();
  }

  /**
   * Returns the first character of the stored state, or 0 when it is null or empty; for example,
   * "F2" gives 'F'.
   */
  public char getStateChar() {
    String stateID = getState();
    if (Helper.isNullOrEmpty(stateID)) return 0;
    return stateID.charAt(0);
  }

  public String getValue() {
    String value = getTarget();
    if (Helper.isNullOrEmpty(value)) {
      return "?";
    } else {
      return value;
    }
  }

  /**
   * The expected target is stored before sending, so a later report with a different target can
   * trigger a resend in processState.
   */
  public void setValue(char newValue, int newIntState, QName lockID) {
    expectedTarget = newValue;
    PiRail.getInstance().sendSetCommand(this, newValue, newIntState, lockID);
  }

  protected void fireEvent(final int eventID, final Object source, final QName elementID, final Object oldValue, final Object newValue) {
    super.fireEvent(eventID, source, elementID, oldValue, newValue);
    // A change to the state attribute (compared by identity) rebuilds the icon list, so setState
    // calls from processState and execute refresh the icons.
    if (elementID == ID_STATE) {
      this.initIconList();
    }
  }

  /**
   * Returns the current state as string
   * @return current value
   */
  public String getCurrentValue() {
    // With no stored state, the action's default state is used; "?" is returned when there is no
    // action or no default either.
    String stateID = getState();
    if (Helper.isNullOrEmpty(stateID)) {
      EnumAction enumAction = (EnumAction) this.getAction();
      if (enumAction == null) {
        return "?";
      } else {
        stateID = enumAction.getDefault();
        if (Helper.isNullOrEmpty(stateID)) {
          return "?";
        }
      }
    }
    return stateID;
  }

  public String getStateValue() {
    String stateName = getCurrentValue();

    StateScript stateScript = getCurrentState();
    if (stateScript == null) {
      return stateName;
    } else {
      // For example, state "F" with a script whose id name is "free" gives "F - free".
      return stateName + " - " + stateScript.getId().getName();
    }
  }

  /**
   * Matches by the script's configured position (getPosInt), not by iteration order; returns "-"
   * without an action, for a negative index, or when nothing matches.
   */
  public String getStateValue(int index) {
    if (action == null) return "-";
    if (index < 0) return "-";
    for (StateScript state : stateIter()) {
      if (state.getPosInt() == index) {
        return state.getValue();
      }
    }
    return "-";
  }

  public MsgState getMsgState() {
    if (msgState == null) {
      // Gets the shared message state from the model railway on first use; later calls reuse it.
      msgState = PiRail.getInstance().getModelRailway().getOrCreateMsgState(this);
    }
    return msgState;
  }

  public QName getTrackPartName() {
    FunctionType functionType = getType();
    // Light, Sign, Warn and Stop share the LIGHT part; any type not listed falls back to
    // SENSOR_STRAIGHT.
    switch (functionType) {
      case Light:
        return TrackPart.LIGHT;
      case Sign:
        return TrackPart.LIGHT;
      case Warn:
        return TrackPart.LIGHT;
      case Stop:
        return TrackPart.LIGHT;
      case Balise:
        return TrackPart.IR_STRAIGHT;
      case Left:
        return TrackPart.LEFT;
      case Right:
        return TrackPart.RIGHT;
      case Three:
        return TrackPart.THREE;
      case Cross:
        return TrackPart.CROSS;
      default:
        return TrackPart.SENSOR_STRAIGHT;
    }
  }

  /**
   * Returns the icon QName matching <code>stateScript</code>
   * @param stateScript     the state to get the icon for
   * @param activeString      icon variant, e.g. "active", "inactive" or "locked"
   * @param diag              use diagram icons
   * @return icon converted QName
   */
  public QName getImageID(StateScript stateScript, String activeString, boolean diag) {
    EnumAction enumAction = (EnumAction) this.action;
    FunctionType type = enumAction.getType();
    // The path becomes "icons/actions/<iconName>.png", with "_diag" appended to the name for
    // diagram icons. getBitmapOrMissing is given a missing-icon fallback, but its result is
    // discarded and the computed ID is returned.
    String iconName = stateScript.getIconName(type, activeString);
    if (diag) iconName = iconName + "_diag";
    QName imageID = GuiBuilder.NAMESPACE.getQName("icons/actions/" +iconName+".png");
    ModelRailway.getBitmapOrMissing(imageID, GuiBuilder.NAMESPACE.getQName("icons/missing.png"));
    return imageID;
  }

  private String getActiveString(char stateChar) {
    String activeStr;
    // An active value shows as "locked" only when a lock is set, a device is known and that device
    // is not a Locomotive; otherwise it shows "active".
    if (isActiveValue(stateChar)) {
      if ((getLockID() != null) && (railDevice != null) && !(railDevice instanceof Locomotive)) {
        activeStr = "locked";
      } else {
        activeStr = "active";
      }
    } else {
      activeStr = "inactive";
    }
    return activeStr;
  }

  public int stateCount() {
    // Without an action there are no states.
    if (action == null) return 0;
    EnumAction enumAction = (EnumAction) action;
    return enumAction.onStateCount();
  }

  public QName getIconState(int index, boolean diag) {
    // The index is a configured position; returns null when no script has that position.
    StateScript state = getStateScript(index);
    if (state == null) return null;
    char stateChar = state.getValueChar();
    String activeStr = getActiveString(stateChar);
    return getImageID(state, activeStr, diag);
  }

  public QName getCurrentImageID(boolean diag) {
    QName part = getTrackPartName();
    // Balise icons depend on the message command character, not on the state scripts.
    if (part == TrackPart.IR_STRAIGHT) {
      StringBuilder iconName = new StringBuilder("Balise_straight_active");
      MsgState msgState = getMsgState();
      if (msgState != null) {
        String color = null;

        char stateChar = msgState.getCmdChar();
        // Case is ignored when choosing the colour; an unknown character leaves the base name
        // "Balise_straight_active".
        switch (Character.toUpperCase(stateChar)) {
          case 'F':
            color = "green";
            break;
          case 'T':
            color = "red";
            break;
          case 'M':
            color = "orange";
            break;
          case 'W':
            color = "yellow";
            break;
          case 'L':
            color = "yellow";
            break;
          case 'S':
            color = "red";
            break;
          case 'H':
            color = "red";
            break;
          case 'R':
            color = "purple";
            break;
          case 'E':
            color = "red";
            break;
          default:
            break;
        }
        if (color != null) {
          iconName.append("_").append(color);
          // Uppercase commands get "_R" and lowercase ones get "_L". For example, 'm' gives
          // "Balise_straight_active_orange_L0", and with diag "…_L0_diag".
          if (Character.isUpperCase(stateChar)) {
            iconName.append("_R");
          } else {
            iconName.append("_L");
          }
          iconName.append("0");
        }
      }

      if (diag) iconName.append("_diag");
      QName imageID = GuiBuilder.NAMESPACE.getQName("icons/actions/Balise/" +iconName+".png");
      ModelRailway.getBitmapOrMissing(imageID, GuiBuilder.NAMESPACE.getQName("icons/missing.png"));
      return imageID;
    } else {
      String current = getCurrentValue();
      // Other types use the first script whose non-empty value equals the current value; the
      // missing icon is returned when none matches.
      for (StateScript state : stateIter()) {
        String value = state.getValue();
        if (!Helper.isNullOrEmpty(value) && value.equals(current)) {
          char stateChar = value.charAt(0);
          String activeStr = getActiveString(stateChar);
          return getImageID(state, activeStr, diag);
        }
      }
      return GuiBuilder.NAMESPACE.getQName("icons/missing.png");
    }
  }

  public String getNextValue() {
    StateScript nextState = null;
    StateScript currentState = getCurrentState();
    // Cycles through the states: the next ONSTATE sibling, wrapping around to the parent's first
    // ONSTATE child after the last one.
    if (currentState != null) {
      nextState = (StateScript) currentState.nextSibling(EnumAction.ID_ONSTATE);
      if (nextState == null) {
        nextState = (StateScript) currentState.getParent(false).firstChild(EnumAction.ID_ONSTATE);
      }
    }
    if (nextState == null) {
      // With no current state, the lookup for a null state id is used; "-" is returned when that
      // also yields nothing.
      nextState = getStateScript((QName)null);
      if (nextState == null) {
        return "-";
      }
    }
    return nextState.getValue();
  }

  public StateScript getCurrentState() {
    String current = getCurrentValue();
    // Returns the first script whose value equals getCurrentValue(), or null when none matches.
    for (StateScript state : stateIter()) {
      String value = state.getValue();
      if (value.equals(current)) {
        return state;
      }
    }
    return null;
  }

  public ModelIterator<StateScript> stateIter() {
    if (action == null) {
      // Without an action, callers iterate over nothing.
      return ModelIteratorChildList.EMPTY_ITER;
    }
    EnumAction enumAction = (EnumAction) action;
    return enumAction.onStateIter();
  }

  public void setLastReceived(QName deviceID, long millis, DateObject date) {
    // A negative millis value only clears the record when the same device, compared by identity,
    // was the last receiver; the receive time is still set to date, and listeners are notified.
    if (millis < 0) {
      // invalidate last received device
      if (getReceivedByID() == deviceID) {
        setReceivedByID(null);
        setReceiveTime(date);
        PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
      }
    } else {
      setReceivedByID(deviceID);
      setReceiveTime(date);
      PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
    }
  }

  /**
   * Do state cur/new processing
   * @param actionState new state
   */
  public void processState(ActionState actionState, long updTime) {
    // The old lock is captured before actionState is replaced, so a lock change can be detected
    // below.
    QName oldLock = getLockID();
    this.actionState = actionState;

    FunctionType funcType = ((EnumAction) getAction()).getType();
    // For balises, the command and distance are copied into the message state only when the
    // character or the integer differs from the report.
    if (funcType == FunctionType.Balise) {
      MsgState msgState = getMsgState();
      if ((msgState.getCmdChar() != actionState.getCurChar()) || (msgState.getCmdDistInt() != actionState.getCurInt())) {
        msgState.setCmd(actionState.getCur());
        msgState.setCmdDist(actionState.getCurI());
      }
    }

    String val = actionState.getCur();
    // A null current value is stored as "", and getCurrentValue then falls back to the action
    // default.
    if (val == null) {
      val = "";
    }
    if (!val.equals(getState())) {
      setState(val);
      initIconList();
      PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
    }
    QName currentLockID = actionState.getLck();
    // Lock IDs are compared by identity.
    if (oldLock != currentLockID) {
      // does a full "this" update initIconList()
      this.initIconList();
    }
    checkPendingUnlock(currentLockID);

    // For example, if this client sent 'F' and holds the lock but the report says target 'H', 'F'
    // is sent again. Otherwise the reported target is accepted and the pending expectation is
    // cleared.
    if ((currentLockID == PiRail.getInstance().getMyLockID()) && (expectedTarget != 0) && (expectedTarget != actionState.getTgtChar())) {
      // we have a lock on this object and expect a different target state
      setValue(expectedTarget, 0, null);
    } else {
      setTarget(actionState.getTgt());
      expectedTarget = '\0';
    }
  }

  public void invokeAction(int index) {
    // Locked items ignore manual invocation.
    if (getLockID() != null) return;

    // When no script has this position, value is "-", and that character is sent.
    String value = getStateValue(index);
    char stateChar = 0;
    if (!Helper.isNullOrEmpty(value)) {
      stateChar = value.charAt(0);
    }
    // The icon at position index is replaced with an update icon until a report confirms the new
    // state.
    if (actionState != null && !value.equals(actionState.getCur())) {
      // show update icon while state change is pending
      getIconList().remove(index);
      getIconList().add(index, GuiBuilder.NAMESPACE.getQName("icons/update.png"));
      fireIconsChanged();
    }
    PiRail.getInstance().sendSetCommand(this, stateChar, 0, null);
  }

  public void doUnlock(PiRail piRail, String specificLockName) throws InterruptedException {
    QName lockID = getLockID();
    // Only locks whose name ends with specificLockName count. A Stop item in a free state is set
    // to stop while keeping its case, so 'l' becomes 'h', before the inherited unlock runs.
    if ((lockID != null) && lockID.getName().endsWith(specificLockName)) {
      if (getType() == FunctionType.Stop) {
        char cmdChar = this.getCurrentChar();
        if (RailFunction.isSignalFreeState(cmdChar)) {
          // set stop, keeping the case of the current state
          if (Character.isUpperCase(cmdChar)) {
            setValue('H', 0, lockID);
          } else {
            setValue('h', 0, lockID);
          }
        }
      }
    }
    super.doUnlock(piRail, specificLockName);
  }

  /**
   * Fails with a warning when no state has been received yet.
   */
  public boolean execute(ScriptRunner scriptRunner, char value, int intVal, int stackIndex) throws InterruptedException {
    EnumAction enumAction = (EnumAction) action;
    if (actionState == null) {
      Logger.warn("enum not init");
      return false;
    }
    boolean ok = false;
    // '?' means "use the currently reported character".
    if (value == '?') {
      value = actionState.getCurChar();
    }
    StateScript onState = enumAction.getStateScript(value);
    // A value with no script may be a busy character. The first script whose busy character
    // matches sets it as current, processes it and returns true without running a script.
    if (onState == null) {
      onState = enumAction.getOnState(null);
      while (onState != null) {
        if (onState.getBusyChar() == value) {
          actionState.setCur("" + value);
          actionState.setUpd(System.currentTimeMillis());
          processState(actionState, System.currentTimeMillis());
          return true;
        }
        onState = (StateScript) onState.nextSibling(EnumAction.ID_ONSTATE);
      }
    } else {
      ItemConn itemConn = action.getItemConn();
      // With an item connection, the target becomes value and the current state becomes the busy
      // character (or value when the busy character is 0), which is processed before the script
      // runs. State is processed again afterwards in every case.
      if (itemConn != null) {
        actionState.setTgt("" + value);
        actionState.setUpd(System.currentTimeMillis());
        char busyChar = onState.getBusyChar();
        if (busyChar == 0) busyChar = value;
        actionState.setCur("" + busyChar);
        processState(actionState, System.currentTimeMillis());
        ok = scriptRunner.execScript(this, onState, stackIndex);
      }
      processState(actionState, System.currentTimeMillis());
    }
    // Only a successful script run makes the method return true on this path.
    if (this.getType() == FunctionType.Job) {
      // jobs are reset to state "0" after execution
      this.setState("0");
    }
    return ok;
  }

  /**
   * Free states are F, L, M and W in either case.
   */
  public static boolean isSignalFreeState(final char cmdChar) {
    char stateChar = Character.toUpperCase(cmdChar);
    return (stateChar == 'F') || (stateChar == 'L') || (stateChar == 'M') || (stateChar == 'W');
  }

  public void setLockID(QName value) {
    super.setLockID(value);
    // Releasing the lock of a Path item sends '0' with int state -1.
    if ((value == null) && (this.getType() == FunctionType.Path)) {
      setValue('0', -1, null);
    }
  }

  public StateScript getStateScript(QName onstateID) {
    EnumAction enumAction = (EnumAction) action;
    return enumAction.getStateScript(onstateID);
  }

  public StateScript getStateScript(char cmdChar) {
    EnumAction enumAction = (EnumAction) action;
    return enumAction.getStateScript(cmdChar);
  }

  /**
   * Matches on the configured position, whereas getStateScriptAt counts iteration order.
   */
  public StateScript getStateScript(int index) {
    for (StateScript state : stateIter()) {
      if (index == state.getPosInt()) {
        return state;
      }
    }
    return null;
  }

  public QName getStartBlock() {
    EnumAction enumAction = (EnumAction) action;
    TrackPos railPos = enumAction.getStartPos();
    if (railPos == null) return null;
    return railPos.getPosID();
  }

  public QName getEndBlock(char cmdChar) {
    StateScript stateScript = getStateScript(cmdChar);
    if (stateScript == null) return null;
    return stateScript.getEndPos();
  }

  /**
   * On the base address, state false maps to 0 and true maps to 1. On another address, false maps
   * to -1 (no script) and true maps to delta+1. For example, with base 100, address 102 and true
   * give 3, and address 99 and true give 0.
   */
  private int dccAddr2Index(int address, boolean state) {
    int dccAddr = this.getDCCAddr();
    int index = 0;
    int delta = address - dccAddr;
    if (delta == 0) {
      if (state) index++;
    } else {
      if (!state) {
        index = -1;
      } else {
        index = delta + 1;
      }
    }
    return index;
  }

  public void setValueDCC(int address, boolean state) {
    int index = dccAddr2Index(address, state);
    // Index -1, or an index past the last script, yields null, so nothing is sent.
    StateScript stateScript = getStateScriptAt(index);
    if (stateScript != null) {
      setValue(stateScript.getValueChar(), -1, null);
    }
  }

  public boolean getValueDCC(int address) {
    int index = dccAddr2Index(address, true);
    StateScript state = getStateScriptAt(index);
    if (state == null) {
      return false;
    } else {
      // Compares the stored state character with the value character of the script at the index
      // the address maps to with state true.
      return this.getStateChar() == state.getValueChar();
    }
  }

  /**
   * Uses the position in iteration order starting at 0; returns null for negative or out-of-range
   * indexes.
   */
  public StateScript getStateScriptAt(int index) {
    int i = 0;
    for (StateScript state : stateIter()) {
      if (index == i) {
        return state;
      }
      i++;
    }
    return null;
  }

}
