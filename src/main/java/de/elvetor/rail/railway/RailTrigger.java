/*
 * Trigger action: state mirrors the string cur value of the device's action state, and onDevice,
 * onAction and onSrcID come from the TriggerAction config. setValue checks whether the requested
 * value differs from the current target or sender. If so, it either runs the trigger's scripts
 * locally through a ScriptRunner, when there is no rail device, or sends a set command. execute
 * applies a value to the action state and runs the state script configured for that character.
 */
package de.elvetor.rail.railway;

import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.comm.ScriptRunner;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.model.TriggerAction;
import de.elvetor.rail.model.ValueType;

import java.util.Hashtable;

public class RailTrigger extends RailAction {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_STATE = NAMESPACE.getQName("state");
  public static final QName ID_TARGET = NAMESPACE.getQName("target");


  //**** CodeGen: start of public interface

  public RailTrigger(Key id) {
    super(id, RailwayFactory.RAILTRIGGER_TYPE, null, null, null);
  }

  public RailTrigger(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.RAILTRIGGER_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected RailTrigger(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public String getState() {
    return (String) get(ID_STATE);
  }

  public void setState(String state) {
    set(ID_STATE, state);
  }

  public String getTarget() {
    return (String) get(ID_TARGET);
  }

  public void setTarget(String target) {
    set(ID_TARGET, target);
  }
  //**** CodeGen: end of generated code

  public RailTrigger(TriggerAction config, RailDevice railDevice) {
    this(config.getId());
    init(config, railDevice);
  }
  
  /**
   * Each of the three getters returns null until an action config is set.
   */
  public QName getOnDevice() {
    if (action == null) {
      return null;
    } else {
      return ((TriggerAction)action).getOnDevice();
    }
  }

  public QName getOnAction() {
    if (action == null) {
      return null;
    } else {
      return ((TriggerAction)action).getOnAction();
    }
  }
  
  public QName getOnSrcID() {
    if (action == null) {
      return null;
    } else {
      return ((TriggerAction)action).getOnSrcID();
    }
  }

  @Override
  public void processState(ActionState actionState, long receiveTime) {
    this.actionState = actionState;
    checkPendingUnlock(this.getLockID());

    String val = actionState.getCur();
    if (val == null) val = "";
    if (!val.equals(this.getState())) {
      this.setState(val);
      PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
    }
  }

  @Override
  public String getCurrentValue() {
    // Returns null before any state arrives. For an intVal trigger it returns curI as text, for
    // example "42"; other types, including a null type, return cur.
    if (actionState == null) {
      return null;
    } else {
      ValueType valueType = ((TriggerAction) action).getType();
      if (valueType == ValueType.intVal) {
        return ""+actionState.getCurI();
      }
    }
    return actionState.getCur();
  }

  @Override
  public void setValue(char newValue, int newIntValue, QName senderID) {
    TriggerAction action;
    ActionState actionState;
    ValueType triggerType;
    boolean changed = false;

    action = (TriggerAction) this.getAction();
    actionState = this.getActionState();
    // Returns silently while the config or the state is missing.
    if ((action == null) || (actionState == null)) {
      return;
    }
    triggerType = action.getType();
    // A null type compares both the char and the int, charVal only the char, and intVal only the
    // int. For example, with type charVal, target 'A', new value 'A', a different int and the same
    // sender, nothing changes and nothing is sent.
    if (((triggerType == null) || (triggerType == ValueType.charVal)) && (actionState.getTgtChar() != newValue)) changed = true;
    if (((triggerType == null) || (triggerType == ValueType.intVal)) && (actionState.getTgtInt() != newIntValue)) changed = true;
    // The sender is compared by reference, so a new sender alone counts as a change even when the
    // values are equal.
    if (senderID != actionState.getSrcID()) changed = true;

    if (changed) {
      // The target attribute stores only the character, as a one-character string.
      setTarget(""+newValue);
      // Without a rail device the trigger is handled locally by constructing a ScriptRunner;
      // otherwise the device receives a set command.
      if (this.getRailDevice() == null) {
        new ScriptRunner(this, newValue, newIntValue, senderID);
      } else {
        PiRail.getInstance().sendSetCommand(this, newValue, newIntValue, senderID);
      }
    }
  }

  @Override
  public int stateCount() {
    return 0;
  }

  @Override
  public QName getIconState(int index, boolean diag) {
    return null;
  }

  @Override
  public QName getTrackPartName() {
    return TrackPart.SENSOR_STRAIGHT;
  }

  @Override
  public void invokeAction(int index) {
  }

  @Override
  public boolean execute(ScriptRunner scriptRunner, char value, int intVal, int stackDepth) throws InterruptedException {
    TriggerAction triggerAction = (TriggerAction) action;
    if (actionState == null) {
      Logger.warn("trigger not init");
      return false;
    }
    // '?' stands for the current character, so it re-applies the current state with the given int.
    if (value == '?') value = actionState.getCurChar();
    if ((actionState.getTgtChar() == value) && (actionState.getTgtInt() == intVal)) {
      // No change -> not execute script
      return false;
    } else {
      // Target and current are both set to the new value, and upd is set to the local time in
      // milliseconds, before the script runs, so the script sees the new state.
      actionState.setTgt(""+value);
      actionState.setTgtI(intVal);
      actionState.setUpd(System.currentTimeMillis());
      actionState.setCur(""+value);
      actionState.setCurI(intVal);

      StateScript stateScript = triggerAction.getStateScript(value);
      // A script runs only if one is configured for this character and the action has an item
      // connection; otherwise the state is updated without running anything.
      if (stateScript != null) {
        ItemConn itemConn = action.getItemConn();
        if (itemConn != null) {
          return scriptRunner.execScript(this, stateScript, stackDepth);
        }
      }
    }
    return false;
  }

}
