/*
 * Models one railway device as a tree node: persistent attributes and the address, config and
 * state child nodes are read and written through the SequenceModel accessors, while transient
 * attributes are computed from fields. fireEvent runs after every attribute change and derives
 * follow-up values: a new config sets the name and device state, a new lastMsgReceived updates the
 * reception statistics, and a new firmware version recomputes the firmware colour. Incoming state
 * messages are buffered by setStateMsg under a lock and applied later by processStateMsg.
 * processStateMsg ends by setting lastMsgReceived, which feeds those statistics. getWifiState and
 * refreshWlanIcon turn the time since the last message and the reported signal level into a
 * WifiState and an icon. Failed config loads push the next retry time out with a doubling delay.
 */
package de.elvetor.rail.railway;

import de.elvetor.gui.component.base.ComponentColor;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.Binary;
import de.elvetor.models.types.simple.BooleanType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.comm.WifiState;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.Csv;
import de.elvetor.rail.model.Data;
import de.elvetor.rail.model.ExtCfg;
import de.elvetor.rail.model.State;
import de.elvetor.rail.track.PanelCfg;
import de.elvetor.rail.track.TrackCfg;
import de.elvetor.system.base.SystemManager;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Hashtable;

import z21Drive.Z21;

/**
 * Abstract: subclasses must implement updateConfig, and override getLastMsgIndex if their messages
 * carry sequence numbers, because the statistics in fireEvent rely on it.
 */
public abstract class RailDevice extends SequenceModel {

  /**
   * QNames from this namespace identify both the stored attributes and the child relations, and
   * fireEvent compares them by reference.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_ADDRESS = NAMESPACE.getQName("address");
  public static final QName ID_COMMTYPE = NAMESPACE.getQName("commType");
  public static final QName ID_CONFIG = NAMESPACE.getQName("config");
  public static final QName ID_DEVICETYPE = NAMESPACE.getQName("deviceType");
  public static final QName ID_FIRMWARESKETCH = NAMESPACE.getQName("firmwareSketch");
  public static final QName ID_FIRMWAREVERSION = NAMESPACE.getQName("firmwareVersion");
  public static final QName ID_ICON = NAMESPACE.getQName("icon");
  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_LASTMSGRECEIVED = NAMESPACE.getQName("lastMsgReceived");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_STATE = NAMESPACE.getQName("state");
  public static final QName ID_TEMPWIFI = NAMESPACE.getQName("tempWifi");
  public static final QName ID_WLANICON = NAMESPACE.getQName("wlanicon");

  /**
   * Creates the node with the railway device type and no attribute values, extra attributes or
   * children.
   */
  public RailDevice(Key id) {
    super(id, RailwayFactory.RAILDEVICE_TYPE, null, null, null);
  }

  public RailDevice(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.RAILDEVICE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets subclasses supply their own complex type instead of the railway device type.
   */
  protected RailDevice(Key id, ComplexType complexType, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, complexType, attributeValues, anyAttribs, childNodes);
  }

  public QName getId() {
    return (QName)get(ID_ID);
  }

  public QName getName() {
    return (QName)get(ID_NAME);
  }

  public void setName(QName name) {
    set(ID_NAME, name);
  }

  public String getDeviceType() {
    return (String)get(ID_DEVICETYPE);
  }

  public void setDeviceType(String deviceType) {
    set(ID_DEVICETYPE, deviceType);
  }

  public CommType getCommType() {
    return (CommType)get(ID_COMMTYPE);
  }

  public void setCommType(CommType commType) {
    set(ID_COMMTYPE, commType);
  }

  public String getFirmwareSketch() {
    return (String)get(ID_FIRMWARESKETCH);
  }

  public void setFirmwareSketch(String firmwareSketch) {
    set(ID_FIRMWARESKETCH, firmwareSketch);
  }

  public String getFirmwareVersion() {
    return (String)get(ID_FIRMWAREVERSION);
  }

  public void setFirmwareVersion(String firmwareVersion) {
    set(ID_FIRMWAREVERSION, firmwareVersion);
  }

  public Long getLastMsgReceived() {
    return (Long)get(ID_LASTMSGRECEIVED);
  }

  public void setLastMsgReceived(Long lastMsgReceived) {
    set(ID_LASTMSGRECEIVED, lastMsgReceived);
  }

  public QName getWlanicon() {
    return (QName)get(ID_WLANICON);
  }

  public void setWlanicon(QName wlanicon) {
    set(ID_WLANICON, wlanicon);
  }

  public Binary getIcon() {
    return (Binary)get(ID_ICON);
  }

  public void setIcon(Binary icon) {
    set(ID_ICON, icon);
  }

  public Boolean getTempWifi() {
    return (Boolean)get(ID_TEMPWIFI);
  }

  public void setTempWifi(Boolean tempWifi) {
    set(ID_TEMPWIFI, tempWifi);
  }

  /**
   * Address, config and state are child nodes, so their setters use setChild rather than set.
   */
  public RailDeviceAddress getAddress() {
    return (RailDeviceAddress)get(ID_ADDRESS, null);
  }

  public void setAddress(RailDeviceAddress address) {
    setChild(ID_ADDRESS, address);
  }

  public Cfg getConfig() {
    return (Cfg)get(ID_CONFIG, null);
  }

  public void setConfig(Cfg config) {
    setChild(ID_CONFIG, config);
  }

  public State getState() {
    return (State)get(ID_STATE, null);
  }

  public void setState(State state) {
    setChild(ID_STATE, state);
  }

  /**
   * Icon resource names built by refreshWlanIcon live in this namespace.
   */
  public static final Namespace NAMESPACE_GUI = Namespace.getInstance("de.elvetor.gui");

  /**
   * Last value computed by getWifiState; refreshWlanIcon reads it before recomputing to detect a
   * change, and it starts as red so that a first green result counts as a change.
   */
  private WifiState state = WifiState.red;
  private boolean xmlProtocol = false;

  // transient attributes
  public static final QName ID_DISPLAYNAME = NAMESPACE.getQName("displayname");
  /**
   * Transient attributes are never stored; transientGet computes each one from the fields below.
   */
  public static final QName ID_NUM_MSG_RECV = NAMESPACE.getQName("numMsgRecv");
  public static final QName ID_NUM_MSG_MISS = NAMESPACE.getQName("numMsgMiss");
  public static final QName ID_AVG_RECV_INTERVAL = NAMESPACE.getQName("avgRecvInterval");
  public static final QName ID_MAX_RECV_INTERVAL = NAMESPACE.getQName("maxRecvInterval");
  public static final QName ID_NUM_REBOOT = NAMESPACE.getQName("numReboot");
  public static final QName ID_TYPE = NAMESPACE.getQName("type");
  public static final QName ID_HAS_RAILWAY = NAMESPACE.getQName("hasRailway");
  public static final QName ID_PANEL_ID = NAMESPACE.getQName("panelID");
  public static final QName ID_AP_MAC = NAMESPACE.getQName("apMac");
  public static final QName ID_DEVICE_HEAP = NAMESPACE.getQName("deviceHeap");
  public static final QName ID_DEVICE_STATE = NAMESPACE.getQName("deviceState");
  public static final QName ID_STATE_COLOR = NAMESPACE.getQName("stateColor");
  public static final QName ID_FW_COLOR = NAMESPACE.getQName("fwColor");


  /**
   * Built once by transientType and shared by every instance of every subclass, since the field is
   * static.
   */
  public static ComplexType TRANSIENT_TYPE;

  /**
   * Signal thresholds in dB used by getWifiState: at or below -80 is bad, at or below -70 ok, at
   * or below -67 good, anything higher is top.
   */
  public static final int WIFI_DB_GOOD = -67;
  public static final int WIFI_DB_OK = -70;
  public static final int WIFI_DB_BAD = -80;

  /**
   * Compared with the reported firmware version by String.compareTo, so the comparison is
   * character by character, not numeric.
   */
  public static final String MIN_FW_CTC5 = "20260930";

  /**
   * -1 means no message has been received yet; fireEvent sets the first value once and updates the
   * previous one on every message.
   */
  private long firstMsgReceivedMillis = -1;
  private long prevMsgReceivedMillis = -1;
  private long lastMsgSendTimeMillis = -1;

  /**
   * Message index bookkeeping for fireEvent; total counts the indices spanned since the first
   * message, and prevTotal carries the totals of earlier runs across each detected reboot.
   */
  private int prevMsgReceivedIndex = -1;  // prev index
  private int firstMsgIndex = -1;         // first index after reboot
  private int numMsgRecv = 0;             // total number of received messages
  private int total = 0;
  private int prevTotal = 0;

  /**
   * -1 until the statistics are first computed.
   */
  private long avgRecvInterval = -1;  // in millis
  private long maxRecvInterval = -1;  // time to receive two valid messages in succession
  private int numReboot = 0;          // number of detected reboots as derived from message index numbers
  private int numMsgMissed = 0;       // total number of missed (= not received) messages

  /**
   * Set true when a config arrives, and false again on a detected reboot or a failed config load.
   */
  protected boolean configValid = false;
  /**
   * Retry delay in ms, doubled after each failure while below 60000: successive waits are 10000,
   * 20000, 40000, 80000, then 80000 from then on.
   */
  protected long configRetryDelay = 10000;
  protected long configLoadRetryTime = 0;
  protected boolean trackCfgFailed = false;
  protected TrackCfg trackCfg;

  /**
   * Pending state message written by setStateMsg and taken by processStateMsg, both under the lock
   * on stateMsgMonitor.
   */
  protected State stateMsg = null;
  protected final String stateMsgMonitor = "X";
  private DataListener dataListener = null;
  private Z21 z21 = null;
  private String z21Error = null;
  private RailDevice configDevice = null;

  /**
   * Status text and colour shown for the device; only setDeviceState changes them, firing change
   * events.
   */
  private String deviceState = "Loading module configuration...";
  private QName stateColor = ComponentColor.DARKYELLOW;
  private QName fwColor = ComponentColor.GRAY;
  public final HashMap<QName, RailAction> actionMap = new HashMap<>();

  @Override
  protected void initTransient() {
    // call super
    super.initTransient();
  }

  /**
   * The attribute order here defines the transient indexes that transientGet resolves through
   * getAttributeName; the type extends the superclass transient type, so unknown indexes fall
   * through to it.
   */
  public ComplexType transientType() {
    if (TRANSIENT_TYPE == null) {
      DefaultComplexType complexType = new DefaultComplexType(NAMESPACE.getQName("RailDevice_Transient"), RailDevice.class.getName(), 0, super.transientType());
      TRANSIENT_TYPE = complexType;

      complexType.addAttributeType(ID_DISPLAYNAME, StringType.getDefString());
      complexType.addAttributeType(ID_NUM_MSG_RECV, IntegerType.getDefInt());
      complexType.addAttributeType(ID_NUM_MSG_MISS, IntegerType.getDefInt());
      complexType.addAttributeType(ID_AVG_RECV_INTERVAL, IntegerType.getDefLong());
      complexType.addAttributeType(ID_MAX_RECV_INTERVAL, IntegerType.getDefLong());
      complexType.addAttributeType(ID_NUM_REBOOT, IntegerType.getDefLong());
      complexType.addAttributeType(ID_TYPE, StringType.getDefString());
      complexType.addAttributeType(ID_HAS_RAILWAY, BooleanType.getDefault());
      complexType.addAttributeType(ID_PANEL_ID, QNameType.getQName());
      complexType.addAttributeType(ID_AP_MAC, StringType.getDefString());
      complexType.addAttributeType(ID_DEVICE_HEAP, StringType.getDefString());
      complexType.addAttributeType(ID_DEVICE_STATE, StringType.getDefString());
      complexType.addAttributeType(ID_STATE_COLOR, QNameType.getQName());
      complexType.addAttributeType(ID_FW_COLOR, QNameType.getQName());
    }
    return TRANSIENT_TYPE;
  }

  /**
   * Calls super first so ordinary listeners see the change, then reacts to the specific attribute;
   * each branch matches attrID by reference.
   */
  @Override
  protected void fireEvent(int eventID, Object source, QName attrID, Object oldValue, Object newValue) {
    super.fireEvent(eventID, source, attrID, oldValue, newValue);
    // A new or removed config makes the name follow the config id, or null, and announces the
    // display name, which depends on it.
    if (attrID == ID_CONFIG) {
      configValid = true;
      Cfg cfg = getConfig();
      if (cfg == null) {
        setName(null);
      } else {
        setName(cfg.getId());
      }
      setDeviceState("cfg loaded", ComponentColor.LIGHTGREEN);
      super.fireDataChanged(ID_DISPLAYNAME, null, getDisplayName());
    } else if (attrID == ID_ID) {
      super.fireDataChanged(ID_DISPLAYNAME, null, getDisplayName());
    } else if ((source != this) && (attrID == State.ID_APMAC)) {
      fireDataChanged(ID_AP_MAC, null, getState().getApMAC());
    } else if ((source != this) && (attrID == State.ID_HEAP)) {
      fireDataChanged(ID_DEVICE_HEAP, null, getState().getHeap());
    } else if (attrID == RailDevice.ID_LASTMSGRECEIVED) {
      long lastRecvMillis = getLastMsgReceivedLong();
      int lastMsgIndex = getLastMsgIndex();
      // The first timestamp is kept for good and is the base of the average interval.
      if (firstMsgReceivedMillis < 0) {
        firstMsgReceivedMillis = lastRecvMillis;
      }
      // The gap counts toward the maximum only when the new index lies beyond firstMsgIndex, so an
      // index that fell back to or below it does not set the maximum.
      if (prevMsgReceivedMillis >= 0) {
        long delta = lastRecvMillis - prevMsgReceivedMillis;
        if ((maxRecvInterval < delta) && (firstMsgIndex < lastMsgIndex)) {
          long old = maxRecvInterval;
          maxRecvInterval = delta;
          super.fireDataChanged(ID_MAX_RECV_INTERVAL, old, maxRecvInterval);
        }
      }
      prevMsgReceivedMillis = lastRecvMillis;
      // First message: its index becomes the base and the missed count starts at zero.
      if (firstMsgIndex < 0) {
        firstMsgIndex = lastMsgIndex;
        numMsgMissed = 0;
      } else if (prevMsgReceivedIndex > lastMsgIndex) {
        prevTotal += total;
        firstMsgIndex = lastMsgIndex;
        configValid = false;
        numReboot++;
        super.fireDataChanged(ID_NUM_REBOOT, numReboot-1, numReboot);
        setDeviceState("Device rebooted", ComponentColor.DARKYELLOW);
      } else if (lastMsgIndex > prevMsgReceivedIndex) {
        numMsgMissed += lastMsgIndex - 1 - prevMsgReceivedIndex;
      }
      prevMsgReceivedIndex = lastMsgIndex;
      int old = numMsgRecv;
      long oldAvg = avgRecvInterval;
      numMsgRecv++;
      // Indices spanned in this run plus all earlier runs; base 0 and last index 9 with no reboot
      // give 10.
      total = getLastMsgIndex() - firstMsgIndex + 1 + prevTotal;
      // Mean spacing since the very first message, divided by the gaps between the messages
      // received. For example, 4 messages with the last one 3000 ms after the first give 1000.
      avgRecvInterval = (numMsgRecv > 1) ? (getLastMsgReceivedLong() - firstMsgReceivedMillis) / (numMsgRecv - 1) : 0;

      super.fireDataChanged(ID_NUM_MSG_RECV, old, numMsgRecv);
      super.fireDataChanged(ID_NUM_MSG_MISS, null, getNumMsgMiss());
      super.fireDataChanged(ID_AVG_RECV_INTERVAL, oldAvg, avgRecvInterval);
    } else if (attrID == ID_WLANICON) {
      PiRail.getInstance().getModelRailway().updateWlanIcon(this);
    } else if (attrID == ID_FIRMWAREVERSION) {
      String fwVersion = getFirmwareVersion();
      String firmwareSketch = getFirmwareSketch();
      if ((fwVersion == null) || (firmwareSketch == null)) {
        fwColor = ComponentColor.GRAY;
      } else {
        String includedFw = SystemManager.getInstance().getProperty("application.firmware", null);
        if ((MIN_FW_CTC5.compareTo(fwVersion) > 0) && (!firmwareSketch.contains("ESP82"))) {
          fwColor = ComponentColor.ORANGE;
        } else if (includedFw == null) {
          fwColor = ComponentColor.GRAY;
        } else {
          if ((includedFw.compareTo(fwVersion) > 0) && (!firmwareSketch.contains("ESP82"))) {
            fwColor = ComponentColor.DARKYELLOW;
          } else {
            fwColor = ComponentColor.TRANSPARENT;
          }
        }
      }
      super.fireDataChanged(ID_FW_COLOR, null, fwColor);
    }
  }

  /**
   * Falls back from the config id to the device's own id, then to the address text, then to an
   * empty string; the QName cases return only the local name.
   */
  public String getDisplayName() {
    QName name = null;
    Cfg config = getConfig();
    if (config != null) {
      name = config.getId();
    }
    if (name == null) {
      name = getId();
    }
    if (name == null) {
      RailDeviceAddress addr = getAddress();
      if (addr == null) {
        return "";
      } else {
        return addr.toString();
      }
    } else {
      return name.getName();
    }
  }

  public boolean isConfigValid() {
    return configValid;
  }

  /**
   * Schedules the next attempt after the current delay before doubling it, so
   * getNextConfigLoadTime reflects the delay used by this failure.
   */
  public void configLoadError() {
    configValid = false;
    configLoadRetryTime = System.currentTimeMillis() + configRetryDelay;
    if (configRetryDelay < 60000) {
      configRetryDelay *= 2;
    }
    setDeviceState("Config load failed", ComponentColor.RED);
  }

  /**
   * Shares the retry time and delay with configLoadError but leaves configValid untouched and
   * shows a less severe colour.
   */
  public void trackCfgLoadError() {
    trackCfgFailed = true;
    configLoadRetryTime = System.currentTimeMillis() + configRetryDelay;
    if (configRetryDelay < 60000) {
      configRetryDelay *= 2;
    }
    setDeviceState("TrackCfg load failed", ComponentColor.DARKYELLOW);
  }

  public long getNextConfigLoadTime() {
    return configLoadRetryTime;
  }

  public boolean trackCfgFailed() {
    return trackCfgFailed;
  }

  /**
   * The base class has no message index; with -1 for every message, fireEvent never counts missed
   * messages, reboots or a maximum interval.
   */
  protected int getLastMsgIndex() {
    return -1; /*not supported*/
  }

  public int getNumMsgRecv() {
    return numMsgRecv;
  }

  public int getNumMsgMiss() {
    return numMsgMissed;
  }

  public long getAvgRecvInterval() {
    return avgRecvInterval;
  }

  public long getMaxRecvInterval() {
    return maxRecvInterval;
  }

  public int getNumReboot() {
    return numReboot;
  }

  /**
   * Name of the runtime subclass, so it tells device kinds apart.
   */
  public String getType() {
    return getClass().getSimpleName();
  }

  public String getDeviceState() {
    return deviceState;
  }

  public QName getStateColor() {
    return stateColor;
  }

  public QName getFwColor() {
    return fwColor;
  }

  /**
   * Maps the index back to its attribute name and computes the value; hasRailway is true only when
   * a track config with a railroad config is set.
   */
  @Override
  public Object transientGet(int transientIndex) {
    QName attrID = transientType().getAttributeName(transientIndex);
    if (attrID == ID_DISPLAYNAME) {
      return getDisplayName();
    } else if (attrID == ID_NUM_MSG_RECV){
      return getNumMsgRecv();
    } else if (attrID == ID_NUM_MSG_MISS){
      return getNumMsgMiss();
    } else if (attrID == ID_AVG_RECV_INTERVAL){
      return getAvgRecvInterval();
    } else if (attrID == ID_MAX_RECV_INTERVAL){
      return getMaxRecvInterval();
    } else if (attrID == ID_NUM_REBOOT){
      return getNumReboot();
    } else if (attrID == ID_TYPE){
      return getType();
    } else if (attrID == ID_HAS_RAILWAY){
      if (trackCfg == null) {
        return Boolean.FALSE;
      } else {
        return trackCfg.getRailroadCfg() != null;
      }
    } else if (attrID == ID_PANEL_ID){
      return getPanelID();
    } else if (attrID == ID_AP_MAC) {
      State state = getState();
      if (state == null) {
        return null;
      } else {
        return state.getApMAC();
      }
    } else if (attrID == ID_DEVICE_STATE) {
      return getDeviceState();
    } else if (attrID == ID_STATE_COLOR) {
      return getStateColor();
    } else if (attrID == ID_FW_COLOR) {
      return getFwColor();
    } else if (attrID == ID_DEVICE_HEAP) {
      State state = getState();
      if (state == null) {
        return null;
      } else {
        return state.getHeap();
      }
    } else {
      return super.transientGet(transientIndex);
    }
  }

  /**
   * Every transient attribute is derived, so writes are rejected with a RuntimeException.
   */
  @Override
  public void transientSet(int transientIndex, Object value) {
    throw new RuntimeException("Transient readonly");
  }

  /**
   * With no message yet this returns the current time itself, large enough for getWifiState to
   * report red.
   */
  public long millisSinceLastMsg() {
    Long lastMsg = getLastMsgReceived();
    if (lastMsg == null) {
      return System.currentTimeMillis();
    } else {
      return System.currentTimeMillis() - getLastMsgReceivedLong();
    }
  }

  /**
   * Below 3000 ms the state is green, refined by the signal level only when it lies strictly
   * between -100 and 0 dB; for example, 1500 ms and -72 dB give green_ok. Below 10000 ms it is
   * yellow, otherwise red. The result is also stored in the state field.
   */
  public WifiState getWifiState() {
    long millisSinceLastMsg = millisSinceLastMsg();
    if (millisSinceLastMsg < 3000) {
      // valid message received lately
      state = WifiState.green;
      State deviceState = getState();
      if (deviceState != null) {
        int db = deviceState.getDBInt();
        if ((db > -100) && (db < 0)) {
          if (db <= RailDevice.WIFI_DB_BAD) {
            state = WifiState.green_bad;
          } else if (db <= RailDevice.WIFI_DB_OK) {
            state = WifiState.green_ok;
          } else if (db <= RailDevice.WIFI_DB_GOOD) {
            state = WifiState.green_good;
          } else {
            state = WifiState.green_top;
          }
        }
      }
    } else if (millisSinceLastMsg < 10000) {
      // last message received within the last 10 sec
      state = WifiState.yellow;
    } else {
      // No msg received for 10 sec -> fatal error
      state = WifiState.red;
    }
    return state;
  }

  /**
   * The old value must be read before getWifiState overwrites the field; the switch then reads the
   * updated field, equal to newState.
   */
  public void refreshWlanIcon() {
    WifiState oldState = state;

    WifiState newState = getWifiState();
    if (oldState != newState) {
      QName icon;
      switch (state) {
        case green:
          icon = NAMESPACE_GUI.getQName("icons/wifi/wlan_connected_green_black.png");
          break;
        case green_bad:
          icon = NAMESPACE_GUI.getQName("icons/wifi/wlan_connected_green_bad.png");
          break;
        case green_ok:
          icon = NAMESPACE_GUI.getQName("icons/wifi/wlan_connected_green_ok.png");
          break;
        case green_good:
          icon = NAMESPACE_GUI.getQName("icons/wifi/wlan_connected_green_good.png");
          break;
        case green_top:
          icon = NAMESPACE_GUI.getQName("icons/wifi/wlan_connected_green_top.png");
          break;
        case yellow:
          icon = NAMESPACE_GUI.getQName("icons/wifi/wlan_connecting_yellow_black.png");
          break;
        default:
          icon = NAMESPACE_GUI.getQName("icons/wifi/wlan_disconnected_red_black.png");
          break;
      }
      // Setting the icon fires the wlanicon event, which fireEvent passes to the model railway.
      setWlanicon(icon);
      if (newState == WifiState.red) {
        Logger.info("Lost WiFi connection to " + this.getDisplayName());
      }
    }

    // The data listener hears the state on every call, changed or not.
    DataListener dataListener = getDataListener();
    if (dataListener != null) {
      dataListener.processWifiState(newState);
    }
  }

  /**
   * A message with the same number as the pending one has clones of its children merged into it;
   * any other number replaces the pending message.
   */
  public void setStateMsg(State state) {
    synchronized (stateMsgMonitor) {
      if ((this.stateMsg != null) && (this.stateMsg.getNumInt() == state.getNumInt())) {
        // add ActionStates to this state
        ModelIterator childIter = state.iterator(null, null);
        while (childIter.hasNext()) {
          Model child = childIter.next();
          this.stateMsg.add(child.getParentRelationID(), child.clone(null, true, false));
        }
      } else {
        this.stateMsg = state;
      }
    }
  }

  /**
   * The pending message is taken and cleared under the lock, then processed outside it so
   * setStateMsg can keep buffering.
   */
  public void processStateMsg() {
    State stateMsg;
    synchronized (stateMsgMonitor) {
      stateMsg = this.stateMsg;
      this.stateMsg = null;
    }
    if (stateMsg != null) {
      State towerState = getState();
      // The first state is cloned to become the child; later ones are merged into it with
      // updateFrom.
      if (towerState == null) {
        towerState = (State)stateMsg.clone(null, true, false);
        setState(towerState);
      } else {
        towerState.updateFrom(stateMsg);
      }
      ModelRailway modelRailway = PiRail.getInstance().getModelRailway();
      // Each action state goes to the RailAction registered for this device id and the action id,
      // together with the message's receive time.
      for (ActionState actionState : stateMsg.actIter()) {
        RailAction railAction = modelRailway.getRailAction(this.getId(), actionState.getId());
        if (railAction != null) {
          railAction.processState(actionState, stateMsg.getReceiveTime());
        }
      }
      DataListener dataListener = getDataListener();
      if (dataListener != null) {
        dataListener.processState(stateMsg);
      }
      // Set last, so the reception statistics in fireEvent run after the state has been applied.
      setLastMsgReceived(stateMsg.getReceiveTime());
    }
  }

  /**
   * Hook with no behaviour here; subclasses may override it.
   */
  protected void setLastEvent(ActionState actState, long receiveTime) {
    // Overwritten in subclass, if required
  }

  public boolean isXmlProtocol() {
    return xmlProtocol;
  }

  public void setXmlProtocol(boolean xmlProtocol) {
    this.xmlProtocol = xmlProtocol;
  }

  public abstract void updateConfig(Cfg cfg);

  public DataListener getDataListener() {
    return dataListener;
  }

  public void setDataListener(DataListener dataListener) {
    this.dataListener = dataListener;
  }

  /**
   * Data with an id goes to the matching RailAction; CSV rows then go to the listener in order
   * until the first empty one, which ends the method.
   */
  public void processData(Data data) {
    if (data.getId() != null) {
      RailAction railAction = PiRail.getInstance().getModelRailway().getRailAction(this.getId(), data.getId());
      if (railAction != null) {
        railAction.processData(data);
      }
    }
    if (dataListener != null) {
      for (Csv csv : data.csvIter()) {
        if (csv.isEmpty()) {
          return;
        }
        dataListener.processData(csv);
      }
    }
  }

  /**
   * Null when no track config or no panel config is set.
   */
  public QName getPanelID() {
    if (trackCfg == null) {
      return null;
    } else {
      PanelCfg panelCfg = trackCfg.getPanelCfg();
      if (panelCfg == null) {
        return null;
      } else {
        return panelCfg.getId();
      }
    }
  }

  /**
   * Clears the failure flag and announces the new panel id and device state.
   */
  public void setTrackCfg(TrackCfg trackCfg) {
    this.trackCfg = trackCfg;
    trackCfgFailed = false;
    fireDataChanged(ID_PANEL_ID, null, getPanelID());
    setDeviceState("cfg, trackCfg loaded", ComponentColor.LIGHTGREEN);
  }

  public TrackCfg getTrackCfg() {
    return trackCfg;
  }

  /**
   * Creates the Z21 connection on first use from the config's external config port. Once an error
   * text is recorded, no further attempt is made and null is returned, with getZ21Error giving the
   * reason. A config must be set, since getConfig() is dereferenced directly.
   */
  public Z21 getZ21() {
    if ((z21 == null) && (z21Error == null)) {
      ExtCfg z21Cfg = getConfig().getExtCfg(null);
      if (z21Cfg == null) {
        z21Error = "RailDevice has no extCfg for Z21";
      } else {
        QName port = z21Cfg.getPort();
        if (port == null) {
          z21Error = "Z21 cfg has no port (IP Address))";
        } else {
          try {
            InetAddress z21Addr = InetAddress.getByName(port.getName());
            z21 = new Z21(z21Addr);
          } catch (Exception e) {
            z21Error = "RailDevice ID is not a valid Z21 IP-Address: " + port.getName();
          }
        }
      }
    }
    return z21;
  }

  public String getZ21Error() {
    return z21Error;
  }

  @Override
  public String toString() {
    return getDeviceType() + "@" + getAddress();
  }

  public void setConfigDevice(RailDevice railDevice) {
    configDevice = railDevice;
  }

  public RailDevice getConfigDevice() {
    return configDevice;
  }

  /**
   * A missing timestamp reads as 0.
   */
  public long getLastMsgReceivedLong() {
    Long lastMsgRec = getLastMsgReceived();
    if (lastMsgRec == null) {
      return 0;
    } else {
      return lastMsgRec;
    }
  }

  public long getLastMsgSendTimeMillis() {
    return lastMsgSendTimeMillis;
  }

  /**
   * Records only the time a command was sent.
   */
  public void setCmdSent(Cmd cmd) {
    lastMsgSendTimeMillis = System.currentTimeMillis();
  }

  /**
   * An unset flag counts as false.
   */
  public boolean hasTempWifi() {
    Boolean tempWifi = getTempWifi();
    if (tempWifi == null) {
      return false;
    } else {
      return tempWifi.booleanValue();
    }
  }

  /**
   * Null text becomes empty. Each event fires only on a real change, and the colour is compared by
   * reference.
   */
  public void setDeviceState(String newState, QName stateColor) {
    if (newState == null) {
      newState = "";
    }
    String old = deviceState;
    if (!old.equals(newState)) {
      deviceState = newState;
      fireDataChanged(ID_DEVICE_STATE, old, newState);
    }
    QName oldColor = this.stateColor;
    if (oldColor != stateColor) {
      this.stateColor = stateColor;
      fireDataChanged(ID_STATE_COLOR, oldColor, stateColor);
    }
  }
}
