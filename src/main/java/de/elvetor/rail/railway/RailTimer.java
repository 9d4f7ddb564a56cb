/*
 * Timer action whose state attribute mirrors the string cur value of the device's action state.
 * receivedByID and receiveTime record which device last reported it. Because fireEvent rebuilds
 * the icons whenever state changes, the setState call in processState refreshes the display. The
 * balise icon is picked from the cur character, and setValue forwards the value to the device
 * through PiRail.
 */
package de.elvetor.rail.railway;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.simple.DateObject;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.InModeType;
import de.elvetor.rail.model.TimerAction;

import java.util.Hashtable;

public class RailTimer extends RailAction {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_RECEIVEDBYID = NAMESPACE.getQName("receivedByID");
  public static final QName ID_RECEIVETIME = NAMESPACE.getQName("receiveTime");
  public static final QName ID_STATE = NAMESPACE.getQName("state");
  public static final QName ID_TYPE = NAMESPACE.getQName("type");


  //**** CodeGen: start of public interface

  public RailTimer(Key id) {
    super(id, RailwayFactory.RAILTIMER_TYPE, null, null, null);
  }

  public RailTimer(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.RAILTIMER_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected RailTimer(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public String getState() {
    return (String) get(ID_STATE);
  }

  public void setState(String state) {
    set(ID_STATE, state);
  }

  public DateObject getReceiveTime() {
    return (DateObject) get(ID_RECEIVETIME);
  }

  public void setReceiveTime(DateObject receiveTime) {
    set(ID_RECEIVETIME, receiveTime);
  }

  public QName getReceivedByID() {
    return (QName) get(ID_RECEIVEDBYID);
  }

  public void setReceivedByID(QName receivedByID) {
    set(ID_RECEIVEDBYID, receivedByID);
  }

  public InModeType getType() {
    return (InModeType) get(ID_TYPE);
  }

  public void setType(InModeType type) {
    set(ID_TYPE, type);
  }

  //**** CodeGen: end of generated code

  public RailTimer(TimerAction config, RailDevice railDevice) {
    this(config.getId());
    init(config, railDevice);
  }

  @Override
  protected void fireEvent(int eventID, Object source, QName elementID, Object oldValue, Object newValue) {
    super.fireEvent(eventID, source, elementID, oldValue, newValue);
    if (elementID == ID_STATE) {
      initIconList();
    }
  }

  @Override
  public QName getTrackPartName() {
    return TrackPart.SENSOR_STRAIGHT;
  }

  @Override
  public QName getCurrentImageID(boolean diag) {
    // Same naming scheme as the message balise, but the character comes from the action state. For
    // example, cur 'M' gives "Balise_straight_active_orange_R0.png", and an unknown character
    // keeps the plain base name.
    StringBuilder iconName = new StringBuilder("Balise_straight_active");
    ActionState state = this.getActionState();
    if (state != null) {
      String color = null;
      char stateChar = state.getCurChar();
      switch (Character.toUpperCase(stateChar)) {
        case 'E':
          color = "red";
          break;
        case 'F':
          color = "green";
          break;
        case 'H':
          color = "red";
          break;
        case 'L':
          color = "yellow";
          break;
        case 'M':
          color = "orange";
          break;
        case 'R':
          color = "purple";
          break;
        case 'S':
          color = "red";
          break;
        case 'T':
          color = "red";
          break;
        case 'W':
          color = "yellow";
          break;
      }
      if (color != null) {
        iconName.append("_").append(color);
        if (Character.isUpperCase(stateChar)) {
          iconName.append("_R");
        } else {
          iconName.append("_L");
        }
        iconName.append("0");
      }
    }
    if (diag) iconName.append("_diag");
    QName imageID =  NAMESPACE.getQName("icons/actions/Balise/"+iconName+".png");
    ModelRailway.getBitmapOrMissing(imageID, GuiBuilder.NAMESPACE.getQName("icons/missing.png"));
    return imageID;
  }

  /**
   * A negative deviceMillis clears the receiver only if it is the same device object (compared
   * with ==); a value of zero or more records it. Unlike the message variant, the device
   * milliseconds are not stored.
   */
  public void setLastReceived(QName deviceID, long deviceMillis, DateObject receiveTime) {
    if (deviceMillis < 0) {
      if (getReceivedByID() == deviceID) {
        setReceivedByID(null);
        setReceiveTime(receiveTime);
        PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
      }
    } else {
      setReceivedByID(deviceID);
      setReceiveTime(receiveTime);
      PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
    }
  }

  @Override
  public void processState(ActionState actionState, long receiveTime) {
    this.actionState = actionState;
    checkPendingUnlock(this.getLockID());

    // A null cur becomes "", so state never stays null after processState. The first call with a
    // null cur still sets "" and notifies once.
    String val = actionState.getCur();
    if (val == null) val = "";
    if (!val.equals(this.getState())) {
      this.setState(val);
      PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
    }
  }

  @Override
  public void setValue(char newValue, int newIntValue, QName lockID) {
    // Keeps no local target; the char, int and lock id go straight to the device command.
    PiRail.getInstance().sendSetCommand(this, newValue, newIntValue, lockID);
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
  public void invokeAction(int index) {
  }

}
