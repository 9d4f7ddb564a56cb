/*
 * Keeps the model of one sensor action in step with the state messages its device sends. init
 * copies the configured input mode into type. processState compares each incoming source ID and
 * state char with the last ones seen. Only on a difference does it update read, num, receiveTime
 * and the last change time, and report the state to the model railway. Set commands go out through
 * PiRail and do not touch the local attributes.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.simple.DateObject;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.InModeType;
import de.elvetor.rail.model.SensorAction;

import java.util.Hashtable;

/**
 * Sensor action, e.g. an RFID or IR reader. The source ID of its state is the ID last read; read
 * holds its name and num counts the reads.
 */
public class RailSensor extends RailAction {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_AGO = NAMESPACE.getQName("ago");
  public static final QName ID_NUM = NAMESPACE.getQName("num");
  public static final QName ID_READ = NAMESPACE.getQName("read");
  public static final QName ID_RECEIVETIME = NAMESPACE.getQName("receiveTime");
  public static final QName ID_TYPE = NAMESPACE.getQName("type");


  //**** CodeGen: start of public interface

  public RailSensor(Key id) {
    super(id, RailwayFactory.RAILSENSOR_TYPE, null, null, null);
  }

  public RailSensor(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.RAILSENSOR_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Protected so that subclasses such as RailBlock can pass their own complex type while keeping
   * the sensor's attributes.
   */
  protected RailSensor(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public Integer getNum() {
    return (Integer) get(ID_NUM);
  }

  public void setNum(Integer num) {
    set(ID_NUM, num);
  }

  public String getType() {
    return (String) get(ID_TYPE);
  }

  public void setType(String type) {
    set(ID_TYPE, type);
  }

  public String getRead() {
    return (String) get(ID_READ);
  }

  public void setRead(String read) {
    set(ID_READ, read);
  }

  public Integer getAgo() {
    return (Integer) get(ID_AGO);
  }

  public void setAgo(Integer ago) {
    set(ID_AGO, ago);
  }

  public DateObject getReceiveTime() {
    return (DateObject) get(ID_RECEIVETIME);
  }

  public void setReceiveTime(DateObject receiveTime) {
    set(ID_RECEIVETIME, receiveTime);
  }
  //**** CodeGen: end of generated code

  private QName lastSrcID = null;
  /**
   * Starts as char 0, so the first state message with any other char counts as a change, even when
   * its source ID is null.
   */
  private char lastChar = 0;

  public RailSensor(SensorAction config, RailDevice railDevice) {
    // The key is created from the config ID first; init then needs the fully built model to copy
    // the config into it.
    this(config.getId());
    init(config, railDevice);
  }

  @Override
  protected void init(Action actionCfg, RailDevice railDevice) {
    super.init(actionCfg, railDevice);
    // Precondition: actionCfg must be a SensorAction, or the cast throws ClassCastException.
    InModeType type = ((SensorAction) actionCfg).getType();
    // A config without input mode clears type instead of storing the text "null".
    setType((type == null) ? null : type.toString());
  }

  public QName getLastSrcID() {
    return lastSrcID;
  }

  /**
   * A new source ID or state char counts as a change: it updates read, num and receiveTime and
   * calls stateChanged.
   */
  @Override
  public void processState(ActionState actionState, long receiveTime) {
    // The latest state is stored, and pending unlocks are checked, on every message, before the
    // change test below.
    this.actionState = actionState;
    checkPendingUnlock(this.getLockID());

    QName srcID = actionState.getSrcID();
    char curChar = actionState.getCurChar();
    // Source IDs are compared by reference, so an equal name held in a different QName object
    // counts as a new source.
    if ((srcID != lastSrcID) || (curChar != lastChar)) {
      if (srcID != lastSrcID) {
        lastSrcID = srcID;
        if (srcID == null) {
          // A null source clears read but leaves num unchanged.
          setRead(null);
        }
        else {
          setRead(srcID.getName());
          Integer num = getNum();
          // num counts only changes to a new non-null source: null becomes 1 and 4 becomes 5. A
          // char change with the same source does not count.
          setNum((num == null) ? 1 : num + 1);
        }
      }
      lastChar = curChar;
      // Both times are set from the receive time passed in, not the current clock.
      setReceiveTime(new DateObject(receiveTime));
      setLastChange(receiveTime);
      PiRail.getInstance().getModelRailway().stateChanged(this, actionState);
    }
  }

  @Override
  public void setValue(char newValue, int newIntValue, QName lockID) {
    // Does not change the local state; that changes only when a later state message is passed to
    // processState.
    PiRail.getInstance().sendSetCommand(this, newValue, newIntValue, lockID);
  }

  @Override
  public int stateCount() {
    // A sensor offers no selectable states, so no icon states and no action to invoke.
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
}
