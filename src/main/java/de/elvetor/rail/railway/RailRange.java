/*
 * Integer range action: state mirrors the curI value the device reports, and target holds the
 * value last requested. It offers three icons (left, centre, right); invokeAction moves the target
 * in steps of 5 within the RangeAction's min and max, or centres it, and then sends a range
 * command through PiRail. processState notifies the model railway only when the reported value
 * differs from the stored state.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.RangeAction;

import java.util.Hashtable;

public class RailRange extends RailAction {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_STATE = NAMESPACE.getQName("state");
  public static final QName ID_TARGET = NAMESPACE.getQName("target");


  //**** CodeGen: start of public interface

  public RailRange(Key id) {
    super(id, RailwayFactory.RAILRANGE_TYPE, null, null, null);
  }

  public RailRange(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.RAILRANGE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected RailRange(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public Integer getState() {
    return (Integer) get(ID_STATE);
  }

  public void setState(Integer state) {
    set(ID_STATE, state);
  }

  public Integer getTarget() {
    return (Integer) get(ID_TARGET);
  }

  public void setTarget(Integer target) {
    set(ID_TARGET, target);
  }
  //**** CodeGen: end of generated code

  public RailRange(RangeAction config, RailDevice railDevice) {
    this(config.getId());
    init(config, railDevice);
  }

  @Override
  public void processState(ActionState actionState, long receiveTime) {
    this.actionState = actionState;
    checkPendingUnlock(this.getLockID());

    // A null curI counts as 0. A first state of 0 therefore still differs from a null state and
    // causes one notification.
    Integer val = actionState.getCurI();
    if (val == null) val = 0;
    if (!val.equals(this.getState())) {
      this.setState(val);
      PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
    }
  }

  /**
   * Falls back to the current state and stores it as the target, so that later steps start from
   * it. For example, with target null and state 12, the target becomes 12 and 12 is returned. When
   * both are null it returns 0 and stores nothing.
   */
  public int getTargetInt() {
    Integer value = this.getTarget();
    if (value == null) {
      value = this.getState();
      if (value == null) {
        return 0;
      } else {
        // Start the target from the current state
        this.setTarget(value);
      }
    }
    return value;
  }

  @Override
  public String getCurrentValue() {
    Integer value = getState();
    if (value == null) {
      return "0";
    } else {
      return value.toString();
    }
  }

  @Override
  public void setValue(char newValue, int newIntValue, QName lockID) {
    // Uses only newIntValue; newValue and lockID are ignored.
    Integer target = newIntValue;
    this.setTarget(target);
    PiRail.getInstance().sendRangeCommand(this, target.intValue() );
  }

  @Override
  public int stateCount() {
    return 3;
  }

  @Override
  public QName getIconState(int index, boolean diag) {
    switch (index) {
      case 0 : return NAMESPACE.getQName("icons/actions/arrow_left.png");
      case 1 : return NAMESPACE.getQName("icons/actions/icon_adjust.png");
      case 2 : return NAMESPACE.getQName("icons/actions/arrow_right.png");
    }
    return null;
  }

  @Override
  public QName getTrackPartName() {
    return TrackPart.SENSOR_STRAIGHT;
  }

  @Override
  public void invokeAction(int index) {
    // Example of a step: with target 3 and min 0, 3 - 5 = -2 is clamped to 0, stored, and sent.
    if (index == 0) {
      // left
      int value = getTargetInt();
      int min = ((RangeAction) getAction()).getMinValInt();
      value -= 5;
      if (value < min) value = min;
      setTarget(value);
      PiRail.getInstance().sendRangeCommand(this, value);
    }
    else if (index == 1) {
      // centre
      int min = ((RangeAction) getAction()).getMinValInt();
      int max = ((RangeAction) getAction()).getMaxValInt();
      // Integer division rounds down: min 0 and max 255 give 127.
      int value = (min + max) / 2;
      setTarget(value);
      PiRail.getInstance().sendRangeCommand(this, value);
    }
    else if (index == 2) {
      // right
      int value = getTargetInt();
      int max = ((RangeAction) getAction()).getMaxValInt();
      // With target 252 and max 255, 257 is clamped to 255.
      value += 5;
      if (value > max) value = max;
      setTarget(value);
      PiRail.getInstance().sendRangeCommand(this, value);
    }
  }
}
