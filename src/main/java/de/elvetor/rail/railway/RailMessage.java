/*
 * Represents a track message (TrackMsg) in the railway model and keeps it in step with the shared
 * MsgState that the model railway holds for that message. Building it from a TrackMsg runs init,
 * which gets or creates the MsgState, copies the track position and the cmd and cmdDist values
 * into it, and registers this object as its listener. When the MsgState command changes,
 * eventOccured copies the command into the action state and rebuilds the icons; processState does
 * the same whenever a new state arrives. The balise icon is picked from the command character. The
 * user cannot set the value, because setValue always throws.
 */
package de.elvetor.rail.railway;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.EventListener;
import de.elvetor.models.tree.EventSender;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.simple.DateObject;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.MsgState;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.TrackMsg;
import de.elvetor.rail.model.TrackPos;

import java.util.Hashtable;

public class RailMessage extends RailAction implements EventListener {

  /**
   * Namespace shared by the railway classes; the QName constants below are the attribute keys
   * passed to get and set.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_LASTRECEIVEDBY = NAMESPACE.getQName("lastReceivedBy");
  public static final QName ID_LASTRECEIVEDEVICEMS = NAMESPACE.getQName("lastReceiveDeviceMs");
  public static final QName ID_LASTRECEIVETIME = NAMESPACE.getQName("lastReceiveTime");
  public static final QName ID_POSID = NAMESPACE.getQName("posID");


  //**** CodeGen: start of public interface

  public RailMessage(Key id) {
    super(id, RailwayFactory.RAILMESSAGE_TYPE, null, null, null);
  }

  public RailMessage(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.RAILMESSAGE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected RailMessage(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public QName getPosID() {
    return (QName) get(ID_POSID);
  }

  public void setPosID(QName posID) {
    set(ID_POSID, posID);
  }

  public QName getLastReceivedBy() {
    return (QName) get(ID_LASTRECEIVEDBY);
  }

  public void setLastReceivedBy(QName lastReceivedBy) {
    set(ID_LASTRECEIVEDBY, lastReceivedBy);
  }

  public DateObject getLastReceiveTime() {
    return (DateObject) get(ID_LASTRECEIVETIME);
  }

  public void setLastReceiveTime(DateObject lastReceiveTime) {
    set(ID_LASTRECEIVETIME, lastReceiveTime);
  }

  public Long getLastReceiveDeviceMs() {
    return (Long) get(ID_LASTRECEIVEDEVICEMS);
  }

  public void setLastReceiveDeviceMs(Long lastReceiveDeviceMs) {
    set(ID_LASTRECEIVEDEVICEMS, lastReceiveDeviceMs);
  }
  //**** CodeGen: end of generated code

  private MsgState msgState = null;

  /**
   * The message key is taken from the TrackMsg, then init runs; init calls trackMsg.getItemConn()
   * without a null check, so the TrackMsg needs an item connection.
   */
  public RailMessage(TrackMsg trackMsg, RailDevice railDevice) {
    this(trackMsg.getId());
    init(trackMsg, railDevice);
  }

  @Override
  protected void init(Action actionCfg, RailDevice railDevice) {
    super.init(actionCfg, railDevice);
    TrackMsg trackMsg = (TrackMsg) actionCfg;

    // Must be evaluated before msgState is assigned below: it is true only on the first init of
    // this object, so addListener runs once even if init is called again.
    boolean firstInit = msgState == null;
    msgState = PiRail.getInstance().getModelRailway().getOrCreateMsgState(trackMsg);
    TrackPos trackPos = trackMsg.getTrackPos();
    // Without a track position, posID and the MsgState position and distance keep their earlier
    // values.
    if (trackPos != null) {
      this.setPosID(trackPos.getPosID());
      msgState.setPos(trackPos.getPosID());
      msgState.setDist(trackPos.getDist());
    }
    ItemConn itemConn = trackMsg.getItemConn();
    Param param = itemConn.getParam(Param.PARAM_CMD);
    if (param != null) {
      trackMsg.setCmd(param.getValue());
    }
    param = itemConn.getParam(Param.PARAM_CMD_DIST);
    if (param != null) {
      trackMsg.setCmdDist(param.getIntVal());
    }

    msgState.setCmd(trackMsg.getCmd());
    msgState.setCmdDist(trackMsg.getCmdDist());
    if (firstInit) msgState.addListener(this);

    Logger.info("RailMessage "+this.getId().getName()+", posID="+getPosIDStr()+" finished init");
  }

  /**
   * Returns null when no position is set; used in the log lines.
   */
  public String getPosIDStr() {
    QName posID = this.getPosID();
    if (posID == null) {
      return null;
    } else {
      return posID.getName();
    }
  }

  @Override
  protected String getLabel() {
    QName posID = this.getPosID();
    if (posID == null) {
      return this.getId().getName();
    } else {
      return posID.getName();
    }
  }

  /**
   * A negative deviceMillis clears the record only if the same device object (compared with ==) is
   * the last receiver. For example, with A stored, a call for B with -1 changes nothing. A value
   * of zero or more always records the device, its millis and the time. Both branches that change
   * the record notify the model railway.
   */
  public void setLastReceived(QName deviceID, long deviceMillis, DateObject receiveTime) {
    if (deviceMillis < 0) {
      if (getLastReceivedBy() == deviceID) {
        setLastReceivedBy(null);
        setLastReceiveDeviceMs(0L);
        setLastReceiveTime(receiveTime);
        PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
      }
    } else {
      setLastReceivedBy(deviceID);
      setLastReceiveDeviceMs(deviceMillis);
      setLastReceiveTime(receiveTime);
      PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
    }
  }

  @Override
  public QName getTrackPartName() {
    return TrackPart.IR_STRAIGHT;
  }

  @Override
  public QName getCurrentImageID(boolean diag) {
    // Builds the icon file name from the command character: upper-case letters get the colour plus
    // "_R0", lower-case letters the colour plus "_L0", and diag adds "_diag". For example, 'f'
    // gives "Balise_straight_active_green_L0.png". Characters that are not in the switch keep the
    // plain base name.
    StringBuilder iconName = new StringBuilder("Balise_straight_active");
    if (msgState != null) {
      String color = null;
      char stateChar = msgState.getCmdChar();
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

  @Override
  public int stateCount() {
    // Zero icon states, so getIconState returns null and invokeAction does nothing.
    return 0;
  }

  @Override
  public QName getIconState(int index, boolean diag) {
    return null;
  }

  @Override
  public void processState(ActionState actionState, long receiveTime) {
    // Checks pending unlocks with the new state, then overwrites cur and curI of the received
    // state with the MsgState's cmd and cmdDist, if a MsgState exists.
    this.actionState = actionState;
    checkPendingUnlock(this.getLockID());

    if (msgState != null) {
      this.actionState.setCur(msgState.getCmd());
      this.actionState.setCurI(msgState.getCmdDist());
    }
  }

  @Override
  public void setValue(char newValue, int newIntValue, QName lockID) {
    throw new IllegalArgumentException("Cannot set RailMessage's value");
  }

  @Override
  public void invokeAction(int index) {
  }

  @Override
  public void eventOccured(EventSender eventSender, int eventID, Object source, QName modelID, Object oldValue, Object newValue) {
    // Reacts only to cmd events (an identity check on the QName); a change to cmdDist alone does
    // not refresh the icon. The values are read from the msgState field, not from newValue.
    if ((source instanceof  MsgState) && (modelID == MsgState.ID_CMD)) {
      Logger.info("RailMessage "+this.getPosIDStr()+": new cmd="+newValue);
      this.actionState.setCur(msgState.getCmd());
      this.actionState.setCurI(msgState.getCmdDist());
      initIconList();
    }
  }
}
