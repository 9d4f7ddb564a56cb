package de.elvetor.rail.railway;

import de.elvetor.gui.component.base.ComponentBitmap;
import de.elvetor.gui.component.base.Platform;
import de.elvetor.log.Logger;
import de.elvetor.models.binding.InstanceFilter;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.EventListener;
import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.ModelIteratorCollection;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.controlFragment.ControlFragmentListener;
import de.elvetor.rail.comm.ActionLogger;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.comm.PiRailComm;
import de.elvetor.rail.comm.PiRailCommZ21;
import de.elvetor.rail.comm.ScriptRunner;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.DeviceType;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.FunctionType;
import de.elvetor.rail.model.InModeType;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.Ln;
import de.elvetor.rail.model.MotorAction;
import de.elvetor.rail.model.MotorState;
import de.elvetor.rail.model.MsgState;
import de.elvetor.rail.model.NetCfg;
import de.elvetor.rail.model.OpMode;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.RangeAction;
import de.elvetor.rail.model.SensorAction;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.model.TimerAction;
import de.elvetor.rail.model.TrackMsg;
import de.elvetor.rail.model.TrackPos;
import de.elvetor.rail.model.TriggerAction;
import de.elvetor.rail.model.ValueType;
import de.elvetor.rail.track.Depot;
import de.elvetor.rail.track.PanelCfg;
import de.elvetor.rail.track.PanelRow;
import de.elvetor.rail.track.RailroadCfg;
import de.elvetor.rail.track.Schedule;
import de.elvetor.rail.track.SectionCfg;
import de.elvetor.rail.track.Timetable;
import de.elvetor.rail.track.TrackCfg;
import de.elvetor.rail.track.WagonCfg;
import de.elvetor.string.Helper;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Root of the railway model. It holds devices, actions grouped by name, track configurations,
 * timetables and depots, plus lookup maps and transient state kept outside the tree.
 */
public class ModelRailway extends SequenceModel {

  public static final de.elvetor.qnames.Namespace NAMESPACE = de.elvetor.qnames.Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_ACTIONGROUP = NAMESPACE.getQName("actionGroup");
  public static final QName ID_DEPOT = NAMESPACE.getQName("depot");
  public static final QName ID_LOCO = NAMESPACE.getQName("loco");
  public static final QName ID_MODELDAY = NAMESPACE.getQName("modelDay");
  public static final QName ID_MODELTIME = NAMESPACE.getQName("modelTime");
  public static final QName ID_SWITCHBOX = NAMESPACE.getQName("switchBox");
  public static final QName ID_TIMETABLE = NAMESPACE.getQName("timetable");
  public static final QName ID_TRACKCFG = NAMESPACE.getQName("trackCfg");
  public static final QName ID_UNKNOWNDEVICE = NAMESPACE.getQName("unknownDevice");
  private final Collection<ActionGroup> actionGroups = new ModelCollection<>(ID_ACTIONGROUP, this);
  private final Collection<Locomotive> locos = new ModelCollection<>(ID_LOCO, this);
  private final Collection<SwitchBox> switchBoxs = new ModelCollection<>(ID_SWITCHBOX, this);
  private final Collection<UnknownDevice> unknownDevices = new ModelCollection<>(ID_UNKNOWNDEVICE, this);
  private final Collection<TrackCfg> trackCfgs = new ModelCollection<>(ID_TRACKCFG, this);
  private final Collection<Timetable> timetables = new ModelCollection<>(ID_TIMETABLE, this);
  private final Collection<Depot> depots = new ModelCollection<>(ID_DEPOT, this);

  /**
   * Creates a new empty instance of type ModelRailway with RailwayFactory.MODELRAILWAY_TYPE
   */
  public ModelRailway() {
    super(null, RailwayFactory.MODELRAILWAY_TYPE, null, null, null);
  }

  /**
   * Creates a new instance of type ModelRailway with RailwayFactory.MODELRAILWAY_TYPE
   * @param id the instance's ID
   * @param attributeValues array of all attribute values
   * @param anyAttribs hashtable of all any attribute values. May be null.
   * @param childNodes all child models to be added in this instance
   */
  public ModelRailway(Key id, Object[] attributeValues, Hashtable<QName,Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.MODELRAILWAY_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Creates a new instance of type ModelRailway with the given type
   * @param id the instance's ID
   * @param type this instance's type
   * @param attributeValues array of all attribute values
   * @param anyAttribs hashtable of all any attribute values. May be null.
   * @param childNodes all child models to be added in this instance
   */
  protected ModelRailway(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName,Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Get modelTime child.
   * @return the child's value
   */
  public String getModelTime() {
    return (String) get(ID_MODELTIME);
  }

  /**
   * Set modelTime child.
   * @param modelTime the new value
   */
  public void setModelTime(String modelTime) {
    set(ID_MODELTIME, modelTime);
  }

  /**
   * Get modelDay child.
   * @return the child's value
   */
  public String getModelDay() {
    return (String) get(ID_MODELDAY);
  }

  /**
   * Set modelDay child.
   * @param modelDay the new value
   */
  public void setModelDay(String modelDay) {
    set(ID_MODELDAY, modelDay);
  }

  /**
   * Get actionGroup child with actionGroupID=key.
   * @param actionGroupID the actionGroup's actionGroupID
   * @return the child or null if not found
   */
  public ActionGroup getActionGroup(Key actionGroupID) {
    return (ActionGroup) get(ID_ACTIONGROUP, actionGroupID);
  }

  /** Adds the given actionGroup
   @param actionGroup the new child to add
   */
  public void addActionGroup(ActionGroup actionGroup) {
    add(ID_ACTIONGROUP, actionGroup);
  }

  /** Removes the given actionGroup
   @param actionGroup the child to remove
   */
  public void removeActionGroup(ActionGroup actionGroup) {
    remove(ID_ACTIONGROUP, actionGroup);
  }

  /** Get actionGroup ModelIterator
   @return the actionGroup iterator
   */
  public ModelIterator<ActionGroup> actionGroupIter() {
    return iterator(ID_ACTIONGROUP, null);
  }

  /** Get number of currently set actionGroup children
   @return the number of children
   */
  public int actionGroupCount() {
    return childCount(ID_ACTIONGROUP);
  }

  /** Get the whole actionGroup Collection
   @return the whole actionGroup Collection
   */
  public Collection<ActionGroup> getActionGroups() {
    return actionGroups;
  }

  /**
   * Get loco child with locoID=key.
   * @param locoID the loco's locoID
   * @return the child or null if not found
   */
  public Locomotive getLoco(Key locoID) {
    return (Locomotive) get(ID_LOCO, locoID);
  }

  /** Adds the given loco
   @param loco the new child to add
   */
  public void addLoco(Locomotive loco) {
    add(ID_LOCO, loco);
  }

  /** Removes the given loco
   @param loco the child to remove
   */
  public void removeLoco(Locomotive loco) {
    remove(ID_LOCO, loco);
  }

  /** Get loco ModelIterator
   @return the loco iterator
   */
  public ModelIterator<Locomotive> locoIter() {
    return iterator(ID_LOCO, null);
  }

  /** Get number of currently set loco children
   @return the number of children
   */
  public int locoCount() {
    return childCount(ID_LOCO);
  }

  /** Get the whole loco Collection
   @return the whole loco Collection
   */
  public Collection<Locomotive> getLocos() {
    return locos;
  }

  /**
   * Get switchBox child with switchBoxID=key.
   * @param switchBoxID the switchBox's switchBoxID
   * @return the child or null if not found
   */
  public SwitchBox getSwitchBox(Key switchBoxID) {
    return (SwitchBox) get(ID_SWITCHBOX, switchBoxID);
  }

  /** Adds the given switchBox
   @param switchBox the new child to add
   */
  public void addSwitchBox(SwitchBox switchBox) {
    add(ID_SWITCHBOX, switchBox);
  }

  /** Removes the given switchBox
   @param switchBox the child to remove
   */
  public void removeSwitchBox(SwitchBox switchBox) {
    remove(ID_SWITCHBOX, switchBox);
  }

  /** Get switchBox ModelIterator
   @return the switchBox iterator
   */
  public ModelIterator<SwitchBox> switchBoxIter() {
    return iterator(ID_SWITCHBOX, null);
  }

  /** Get number of currently set switchBox children
   @return the number of children
   */
  public int switchBoxCount() {
    return childCount(ID_SWITCHBOX);
  }

  /** Get the whole switchBox Collection
   @return the whole switchBox Collection
   */
  public Collection<SwitchBox> getSwitchBoxs() {
    return switchBoxs;
  }

  /**
   * Get unknownDevice child with unknownDeviceID=key.
   * @param unknownDeviceID the unknownDevice's unknownDeviceID
   * @return the child or null if not found
   */
  public UnknownDevice getUnknownDevice(Key unknownDeviceID) {
    return (UnknownDevice) get(ID_UNKNOWNDEVICE, unknownDeviceID);
  }

  /** Adds the given unknownDevice
   @param unknownDevice the new child to add
   */
  public void addUnknownDevice(UnknownDevice unknownDevice) {
    add(ID_UNKNOWNDEVICE, unknownDevice);
  }

  /** Removes the given unknownDevice
   @param unknownDevice the child to remove
   */
  public void removeUnknownDevice(UnknownDevice unknownDevice) {
    remove(ID_UNKNOWNDEVICE, unknownDevice);
  }

  /** Get unknownDevice ModelIterator
   @return the unknownDevice iterator
   */
  public ModelIterator<UnknownDevice> unknownDeviceIter() {
    return iterator(ID_UNKNOWNDEVICE, null);
  }

  /** Get number of currently set unknownDevice children
   @return the number of children
   */
  public int unknownDeviceCount() {
    return childCount(ID_UNKNOWNDEVICE);
  }

  /** Get the whole unknownDevice Collection
   @return the whole unknownDevice Collection
   */
  public Collection<UnknownDevice> getUnknownDevices() {
    return unknownDevices;
  }

  /**
   * Get trackCfg child with trackCfgID=key.
   * @param trackCfgID the trackCfg's trackCfgID
   * @return the child or null if not found
   */
  public TrackCfg getTrackCfg(Key trackCfgID) {
    return (TrackCfg) get(ID_TRACKCFG, trackCfgID);
  }

  /** Adds the given trackCfg
   @param trackCfg the new child to add
   */
  public void addTrackCfg(TrackCfg trackCfg) {
    add(ID_TRACKCFG, trackCfg);
  }

  /** Removes the given trackCfg
   @param trackCfg the child to remove
   */
  public void removeTrackCfg(TrackCfg trackCfg) {
    remove(ID_TRACKCFG, trackCfg);
  }

  /** Get trackCfg ModelIterator
   @return the trackCfg iterator
   */
  public ModelIterator<TrackCfg> trackCfgIter() {
    return iterator(ID_TRACKCFG, null);
  }

  /** Get number of currently set trackCfg children
   @return the number of children
   */
  public int trackCfgCount() {
    return childCount(ID_TRACKCFG);
  }

  /** Get the whole trackCfg Collection
   @return the whole trackCfg Collection
   */
  public Collection<TrackCfg> getTrackCfgs() {
    return trackCfgs;
  }

  /**
   * Get timetable child with timetableID=key.
   * @param timetableID the timetable's timetableID
   * @return the child or null if not found
   */
  public Timetable getTimetable(Key timetableID) {
    return (Timetable) get(ID_TIMETABLE, timetableID);
  }

  /** Adds the given timetable
   @param timetable the new child to add
   */
  public void addTimetable(Timetable timetable) {
    add(ID_TIMETABLE, timetable);
  }

  /** Removes the given timetable
   @param timetable the child to remove
   */
  public void removeTimetable(Timetable timetable) {
    remove(ID_TIMETABLE, timetable);
  }

  /** Get timetable ModelIterator
   @return the timetable iterator
   */
  public ModelIterator<Timetable> timetableIter() {
    return iterator(ID_TIMETABLE, null);
  }

  /** Get number of currently set timetable children
   @return the number of children
   */
  public int timetableCount() {
    return childCount(ID_TIMETABLE);
  }

  /** Get the whole timetable Collection
   @return the whole timetable Collection
   */
  public Collection<Timetable> getTimetables() {
    return timetables;
  }

  /**
   * Get depot child with depotID=key.
   * @param depotID the depot's depotID
   * @return the child or null if not found
   */
  public Depot getDepot(Key depotID) {
    return (Depot) get(ID_DEPOT, depotID);
  }

  /** Adds the given depot
   @param depot the new child to add
   */
  public void addDepot(Depot depot) {
    add(ID_DEPOT, depot);
  }

  /** Removes the given depot
   @param depot the child to remove
   */
  public void removeDepot(Depot depot) {
    remove(ID_DEPOT, depot);
  }

  /** Get depot ModelIterator
   @return the depot iterator
   */
  public ModelIterator<Depot> depotIter() {
    return iterator(ID_DEPOT, null);
  }

  /** Get number of currently set depot children
   @return the number of children
   */
  public int depotCount() {
    return childCount(ID_DEPOT);
  }

  /** Get the whole depot Collection
   @return the whole depot Collection
   */
  public Collection<Depot> getDepots() {
    return depots;
  }

  public static final Namespace NAMESPACE_GUI = Namespace.getInstance("de.elvetor.gui");

  /**
   * Group IDs live in the PiRailFactory namespace, not in this model's NAMESPACE.
   */
  public static final QName GROUP_SIGNAL_TOWER = PiRailFactory.NAMESPACE.getQName("SignalTower"); // SwitchBox anzeigen
  public static final QName GROUP_SENSORS = PiRailFactory.NAMESPACE.getQName("Sensor"); // Sensoren anzeigen
  public static final QName GROUP_LOKO = PiRailFactory.NAMESPACE.getQName("Loko");
  public static final QName GROUP_BALISE = PiRailFactory.NAMESPACE.getQName("Balise"); // Balisen anzeigen
  public static final QName GROUP_HIDDEN = PiRailFactory.NAMESPACE.getQName("hidden"); // Hidden anzeigen
  public static final QName GROUP_LIGHT = PiRailFactory.NAMESPACE.getQName("Light");
  public static final QName GROUP_TRIGGER = PiRailFactory.NAMESPACE.getQName("Trigger");
  public static final QName GROUP_BLOCK = PiRailFactory.NAMESPACE.getQName("Block");
  public static final QName GROUP_FAHRSTRASSE = PiRailFactory.NAMESPACE.getQName("Fahrstrasse");
  public static final QName GROUP_FAHRAUFTRAG = PiRailFactory.NAMESPACE.getQName("Fahrauftrag");
  public static final QName GROUP_SCHILD = PiRailFactory.NAMESPACE.getQName("Schild");

  public static final String MASTER = "Master";

  private final List<ModelRailwayListener> railwayListeners = new LinkedList<>();
  private final HashMap<QName, RailDevice> deviceMap = new HashMap<>();
  private final HashMap<InetAddress, RailDevice> deviceAddrMap = new HashMap<>();
  private List<TimerAction> timerActionList = new LinkedList<>();
  private final List<SectionCfg> sectionCfgList = new LinkedList<>();
  private final List<PanelCfg> panelCfgList = new LinkedList<>();
  private final List<MsgState> msgStateList = new ArrayList<>();
  private final HashMap<QName, Wagon> wagonMap = new HashMap<>();
  private NetCfg netCfg = null;
  private Thread timeThread = null;
  private Timetable currentTimetable = null;
  /**
   * Real-time length of one model minute in milliseconds.
   */
  private long oneModelMinute = 3000L;

  public static ItemConn createBaliseItemConn(Cfg baliseActionCfg, EnumAction baliseAction, boolean createTrigger) {
    // Ein Itemkonfigurationsobjekt erstellen und in Actionliste eintragen
    QName msgID = baliseAction.getId();
    // The item connection ID is the message ID with "-conn" appended, so "B7" gives "B7-conn".
    QName itemConnID = msgID.getNamespace().getQName(msgID.getName()+"-conn");
    ItemConn itemConn = new ItemConn(itemConnID);
    itemConn.setProduct(ItemConn.PRODUCT_NFC_BALISE);
    baliseActionCfg.addItemConn(itemConn);
    // Eine Aktionskonfigurationseintrag machen
    baliseAction.setItemID(itemConnID);
    baliseAction.setGroup(ModelRailway.GROUP_BALISE);
    baliseActionCfg.addFunc(baliseAction);
    if (createTrigger) {
      // Einen Trigger anlegen
      QName triggerID = msgID.getNamespace().getQName(msgID.getName()+"-Trigger");
      TriggerAction triggerAction = new TriggerAction(triggerID);
      triggerAction.setGroup(ModelRailway.GROUP_TRIGGER);
      triggerAction.setItemID(itemConnID);
      triggerAction.setType(ValueType.charVal);
      triggerAction.setOnAction(TriggerAction.ON_ACTION_UNDEFINED);
      StateScript onState = new StateScript(PiRailFactory.NAMESPACE.getQName("all"), '*', 0);
      SetCmd setCmd = new SetCmd(Param.PARAM_CMD, "?", null);
      onState.addSet(setCmd);
      triggerAction.addOnState(onState);
      baliseActionCfg.addTrigger(triggerAction);
    }
    return itemConn;
  }

  /** Creates block action for track configuration.
  */
  public static void createBlockItemConn(TrackCfg trackCfg, RailBlock railBlock, SensorAction sensorAction) {
      // Ein Itemkonfigurationsobjekt erstellen und in Actionliste eintragen
    Cfg trackActionCfg = trackCfg.getActionCfg();
    // A TrackCfg without an action configuration gets one named after the track ID with
    // "-Aktionen" appended.
    if (trackActionCfg == null) {
      trackActionCfg = new Cfg();
      QName trackID = trackCfg.getId();
      trackActionCfg.setId(trackID.getNamespace().getQName(trackID.getName()+"-Aktionen"));
      trackCfg.setActionCfg(trackActionCfg);
    }

    QName msgID = railBlock.getId();
    QName itemConnID = msgID.getNamespace().getQName(msgID.getName()+"-conn");
    ItemConn itemConn = new ItemConn(itemConnID);
    itemConn.setProduct(ModelRailway.GROUP_BLOCK);
    trackActionCfg.addItemConn(itemConn);
    // Eine Aktionskonfigurationseintrag machen
    sensorAction.setItemID(itemConnID);
    sensorAction.setGroup(ModelRailway.GROUP_BLOCK);
    sensorAction.setType(InModeType.Block);
    trackActionCfg.addSensor(sensorAction);
  }

  private StateScript getValue(EnumAction signal, String valueId) {
    for (StateScript stateScript : signal.onStateIter()) {
      QName id = stateScript.getId();
      if (id.equals(valueId)) {
        return stateScript;
      }
    }
    return null;
  }

  /** Add/replace given railDevice from the device tree. The device's unique name is used for searching.
   * @param relationID the relation in which the device is replaced
   * @param railDevice the device to add/replace
   */
  public void replaceDevice(QName relationID, RailDevice railDevice) {
    // The deviceMap lock guards both lookup maps and the tree update together, so they stay
    // consistent.
    synchronized (deviceMap) {
      replace(relationID, railDevice);
      deviceMap.put(railDevice.getId(), railDevice);
      RailDeviceAddress addr = railDevice.getAddress();
      // Devices without an address, or whose address has no InetAddress, can only be found by ID.
      if (addr != null) {
        InetAddress inetAddress = addr.getInetAddress();
        if (inetAddress != null) {
          deviceAddrMap.put(inetAddress, railDevice);
        }
      }
    }
  }

  /** Remove given railDevice from the device tree
   * @param railDevice the device to remove
   */
  public void removeDevice(RailDevice railDevice) {
    synchronized (deviceMap) {
      remove(railDevice.getParentRelationID(), railDevice);
      deviceMap.remove(railDevice.getId());
      RailDeviceAddress addr = railDevice.getAddress();
      if (addr != null) {
        InetAddress inetAddress = addr.getInetAddress();
        if (inetAddress != null) {
          deviceAddrMap.remove(inetAddress);
        }
      }
    }
  }

  /** Returns the railDevice with given address or null
   * @param address the railDevice's address
   * @return the railDevice object if found or null
   */
  public RailDevice getRailDevice(InetAddress address) {
    synchronized (deviceMap) {
      return deviceAddrMap.get(address);
    }
  }

  /** Returns the railDevice with given ID or null
   * @param deviceID the railDevice's ID
   * @return the railDevice object if found or null
   */
  public RailDevice getRailDevice(QName deviceID) {
    synchronized (deviceMap) {
      return deviceMap.get(deviceID);
    }
  }

  /** Returns the loco with given ID or null
   * @param deviceID the loco's ID
   * @return the loco object if found or null
   */
  public Locomotive getLoco(QName deviceID) {
    synchronized (deviceMap) {
      RailDevice railDevice = deviceMap.get(deviceID);
      if (railDevice instanceof Locomotive) return (Locomotive) railDevice;
      return null;
    }
  }

  /** Returns the loco with given dccAddr or null if not found */
  public Locomotive getLoco(int dccAddr) {
    // Scans the loco children instead of the device map. The first loco with this address wins.
    for (Locomotive loco = (Locomotive) firstChild(ID_LOCO); loco != null; loco = (Locomotive) loco.nextSibling(ID_LOCO)) {
      if (loco.getDCCAddr() == dccAddr) return loco;
    }
    return null;
  }

  /** Returns the signalTower with given ID or null
   * @param deviceID the signalTower's ID
   * @return the signalTower object if found or null
   */
  public SwitchBox getSignalTower(QName deviceID) {
    synchronized (deviceMap) {
      RailDevice railDevice = deviceMap.get(deviceID);
      if (railDevice instanceof SwitchBox) return (SwitchBox) railDevice;
      return null;
    }
  }

  /** Returns the unknownDevice with given ID or null
   * @param deviceID the unknownDevice's ID
   * @return the unknownDevice object if found or null
   */
  public UnknownDevice getUnknownDevice(QName deviceID) {
    synchronized (deviceMap) {
      RailDevice railDevice = deviceMap.get(deviceID);
      if (railDevice instanceof UnknownDevice) return (UnknownDevice) railDevice;
      return null;
    }
  }

  /** Finds or creates MsgState for given trackMsg
   * @param trackMsg the trackMsg to search for
   * @return the MsgState object for trackMsg
   */
  public MsgState getOrCreateMsgState(TrackMsg trackMsg) {
    synchronized (msgStateList) {
      QName trackMsgId = trackMsg.getId();
      for (MsgState msgState : msgStateList) {
        // IDs are compared by reference, as throughout this class, so a match needs the very same
        // QName instance. An existing entry gets the new trackMsg attached.
        if (trackMsgId == msgState.getId()) {
          msgState.setTrackMsg(trackMsg);
          return msgState;
        }
      }
      MsgState newMsgState = new MsgState(trackMsg);
      msgStateList.add(newMsgState);
      return newMsgState;
    }
  }

  /** Finds or creates MsgState for given railBalise
   * @param balise the RailBalise to search for
   * @return the MsgState object for trackMsg
   */
  public MsgState getOrCreateMsgState(RailFunction balise) {
    synchronized (msgStateList) {
      QName trackMsgId = balise.getId();
      for (MsgState msgState : msgStateList) {
        // An existing state is returned unchanged. Unlike the TrackMsg variant, the balise is not
        // stored in it.
        if (trackMsgId == msgState.getId()) {
          return msgState;
        }
      }
      MsgState newMsgState;
      TrackPos trackPos = balise.getTrackPos();
      if (trackPos == null) {
        // A balise without a track position gets a state with no position, command or distances.
        newMsgState = new MsgState(balise.getId(), null, 0, null, 0);
      }
      else {
        ActionState actionState = balise.getActionState();
        // Without an action state the command defaults to a single blank and the distance to 0.
        String cmd = " ";
        int cmdDist = 0;
        if (actionState != null) {
          cmd = actionState.getCur();
          cmdDist = actionState.getCurInt();
        }
        newMsgState = new MsgState(balise.getId(), trackPos.getPosID(), trackPos.getDist(), cmd, cmdDist);
      }
      msgStateList.add(newMsgState);
      return newMsgState;
    }
  }

  /** Appends a sync iterator for trackMsg-list
   * @param command the command to get
   * @param msgStateIndex start index
   * @param syncMaxMsgState the number of messages to get
   * @return 0 for processed all; >0 index to continue next time
   */
  public int appendMsgStates(Cmd command, int msgStateIndex, int syncMaxMsgState) {
    synchronized (msgStateList) {
      int count = 0;
      for (int i = msgStateIndex; i < msgStateList.size(); i++) {
        // The check comes before the add, so one call appends up to syncMaxMsgState + 1 entries.
        // With msgStateIndex 0, a maximum of 2 and 5 states, entries 0..2 are added and 3 is
        // returned.
        if (count > syncMaxMsgState) {
          return i;
        }
        MsgState clone = (MsgState) msgStateList.get(i).clone(null, true, false);
        command.addMsg(clone);
        count++;
      }
      // A return of 0 means the list end was reached. A positive value is the index the next call
      // must pass as msgStateIndex.
      return 0; // nothing left do process
    }
  }

  /** Returns the SectionCfg with given name or null
   * @param name the SectionCfg's name
   * @return the SectionCfg object if found or null
   */
  public SectionCfg findSectionCfg(String name) {
    synchronized (sectionCfgList) {
      for (SectionCfg sectionCfg : sectionCfgList) {
        if (name.equals(sectionCfg.getName())) return sectionCfg;
      }
      return null;
    }
  }

  ////////// Transient Model data /////////////////////////////////

  // attributes
  public static final QName ID_MY_IP_ADDRS = NAMESPACE.getQName("myIpAddrs");
  public static final QName ID_MY_WIFI = NAMESPACE.getQName("myWiFi");
  public static final QName ID_SYNC_MASTER = NAMESPACE.getQName("syncMaster");

  // children
  public static final QName ID_ALL_DEVICES = NAMESPACE.getQName("allDevices");
  /** Currently selected turnout */
  public static final QName ID_SELECTED_TURNOUT = NAMESPACE.getQName("selectedTurnout");
  public static final QName ID_ALL_SECTIONS = NAMESPACE.getQName("allSections");
  public static final QName ID_ALL_AUTO_ITEMS = NAMESPACE.getQName("allAutoItems");

  public static final ComplexType TRANSIENT_TYPE;

  private Filter railDeviceFilter;

  private String myWiFi;
  private String syncMaster;
  private String myIpAddrs;

  /** Class initialisation, adds children and attributes to TRANSIENT_TYPE.
   */
  static {
    DefaultComplexType type = new DefaultComplexType(NAMESPACE.getQName("Model_Railway_Transient"), ModelRailway.class.getName(), 0);
    TRANSIENT_TYPE = type;
    type.addAttributeType(ID_MY_IP_ADDRS, StringType.getDefString());
    type.addAttributeType(ID_MY_WIFI, StringType.getDefString());
    type.addAttributeType(ID_SYNC_MASTER, StringType.getDefString());

    type.addRelation(ID_ALL_DEVICES, RailwayFactory.RAILDEVICE_TYPE, 0, Integer.MAX_VALUE);
    type.addRelation(ID_SELECTED_TURNOUT, RailwayFactory.RAILFUNCTION_TYPE, 0, 1);
    type.addRelation(ID_ALL_SECTIONS, RailwayFactory.RAILFUNCTION_TYPE, 0, Integer.MAX_VALUE);
  }

  /** Override to initialize your transient children and attributes */
  @Override
  protected void initTransient() {
    super.initTransient();
  }

  @Override
  public ComplexType transientType() {
    return TRANSIENT_TYPE;
  }

  @Override
  public Object transientGet(int transientIndex) {
    QName attributeName = transientType().getAttributeName(transientIndex);
    // add all transient attributes
    if (attributeName == ID_MY_IP_ADDRS) return myIpAddrs;
    if (attributeName == ID_MY_WIFI) return myWiFi;
    if (attributeName == ID_SYNC_MASTER) return syncMaster;
    return super.transientGet(transientIndex);
  }

  @Override
  protected void fireEvent(int eventID, Object source, QName elementID, Object oldValue, Object newValue) {
    super.fireEvent(eventID, source, elementID, oldValue, newValue);
    // Event ID 1 is the only one mirrored into the ID_ALL_DEVICES relation here.
    if ((eventID == EventListener.ID_MODEL_DATA_ADDED) && (newValue instanceof RailDevice)) {
      // Every added RailDevice is announced again as an addition to ID_ALL_DEVICES. Re-announcing
      // an event that is already for ID_ALL_DEVICES would call fireEvent again and again.
      if (elementID != ID_ALL_DEVICES) { // avoid endless loop!
        fireDataAdded(ID_ALL_DEVICES, newValue);
      }
    }
  }

  private Filter getRailDeviceFilter() {
    if (railDeviceFilter == null) {
      railDeviceFilter = new InstanceFilter(RailDevice.class);
    }
    return railDeviceFilter;
  }

  public void ipUpdated() {
    String oldString = myWiFi;
    myWiFi = PiRailComm.getMyWifiSSID();
    fireDataChanged(ID_MY_WIFI, oldString, myWiFi);
    oldString = myIpAddrs;
    StringBuilder builder = new StringBuilder();
    for (InterfaceAddress addr : PiRailComm.getMyAddressList()) {
      // Addresses are joined with " ;  ".
      if (builder.length() > 0) builder.append(" ;  ");
      String addrStr = addr.getAddress().toString();
      if (addrStr.startsWith("/")) addrStr = addrStr.substring(1);
      builder.append(addrStr);
    }
    myIpAddrs = builder.toString();
    fireDataChanged(ID_MY_IP_ADDRS, oldString, myIpAddrs);
  }

  @Override
  public ModelIterator transientChildIter(QName relationName, Filter filter) {
    if (relationName == ID_ALL_DEVICES) {
      // This relation ignores the passed filter and returns every child that is a RailDevice.
      return new ModelIteratorChildList(children, null, getRailDeviceFilter());
    }
    else if (relationName == ID_ALL_SECTIONS) {
      return new ModelIteratorCollection(sectionCfgList, filter);
    }
    else {
      return super.transientChildIter(relationName, filter);
    }
  }

  public void setSyncMaster(String syncMaster) {
    String oldValue = this.syncMaster;
    // The new value must not be null. A change event fires only when the value differs.
    if (!syncMaster.equals(oldValue)) {
      this.syncMaster = syncMaster;
      fireDataChanged(ID_SYNC_MASTER, oldValue, this.syncMaster);
    }
  }

  public ActionGroup getOrCreateActionGroup(QName groupName) {
    synchronized (actionGroups) {
      ActionGroup actionGroup = getActionGroup(groupName);
      if (actionGroup == null) {
        actionGroup = new ActionGroup(groupName);
        addActionGroup(actionGroup);
      }
      return actionGroup;
    }
  }

  public RailBlock getOrCreateBlock(QName posID) {
    synchronized (actionGroups) {
      String posStr = posID.getName();
      QName blockID = null;
      // A two-character position name is itself the block ID. A three-character one names a part
      // of the block given by its first two characters, so "A1b" maps to block "A1". Any other
      // length has no block, and null is returned.
      if (posStr.length() == 2) blockID = posID;
      else if (posStr.length() == 3) blockID = posID.getNamespace().getQName(posStr.substring(0,2));
      if (blockID == null) return null;

      ActionGroup blockGroup = getOrCreateActionGroup(GROUP_BLOCK);
      RailBlock block = (RailBlock) blockGroup.getRailAction(blockID);
      if (block == null) {
        block = new RailBlock(blockID);
        blockGroup.addRailAction(block);
      }
      return block;
    }
  }

  public Wagon getOrCreateWagon(QName wagonID, QName wagonImageID) {
    synchronized (wagonMap) {
      Wagon wagon = wagonMap.get(wagonID);
      if (wagon == null) {
        wagon = new Wagon(wagonID, wagonImageID);
        wagonMap.put(wagon.getId(), wagon);
      }
      return wagon;
    }
  }

  public WagonList getUnassignedWagons() {
    synchronized (wagonMap) {
      WagonList wagonList = new WagonList();
      // Only wagons without a WagonCfg are listed, as clones rather than the stored wagons.
      for (Wagon wagon : wagonMap.values()) {
        if (wagon.getWagonCfg() == null) {
          wagonList.addWagon((Wagon)wagon.clone(null, true, false));
        }
      }
      return wagonList;
    }
  }

  public RailAction addOrGetAction(Action action, RailDevice railDevice) {
    synchronized (actionGroups) {
      QName deviceID;
      if (railDevice == null) deviceID = null;
      else deviceID = railDevice.getId();
      RailAction railAction = getRailAction(deviceID, action.getId());
      if (railAction == null) {
        // RailFunction, RailTrigger, RailRange, RailTimer, RailBlock, RailSensor oder RailMessage anlegen
        if (action instanceof EnumAction) {
          railAction = new RailFunction((EnumAction) action, railDevice);
        }
        else if (action instanceof TriggerAction) {
          railAction = new RailTrigger((TriggerAction) action, railDevice);
        }
        else if (action instanceof RangeAction) {
          railAction = new RailRange((RangeAction) action, railDevice);
        }
        else if (action instanceof TimerAction) {
          railAction = new RailTimer((TimerAction) action, railDevice);
        }
        else if (action instanceof SensorAction) {
          if (((SensorAction) action).getType() == InModeType.Block) {
            railAction = new RailBlock((SensorAction) action, railDevice);
          }
          else {
            railAction = new RailSensor((SensorAction) action, railDevice);
          }
        }
        else if (action instanceof TrackMsg) {
          railAction = new RailMessage((TrackMsg) action, railDevice);
        }
        else {
          Logger.warn("Unknown Action class="+action.getClass());
          return null;
        }

        railAction.updateWlanIcon();

        QName groupName = action.getGroup();
        // Without a group, a loco's actions go to the Loko group and every other device's actions
        // go to the SignalTower group.
        if (groupName == null) {
          if (railDevice instanceof Locomotive) {
            groupName = ModelRailway.GROUP_LOKO;
          } else {
            groupName = GROUP_SIGNAL_TOWER;
          }
        }
        // The Block group holds only RailBlock objects. Other actions that name this group are
        // moved to the hidden group.
        if ((groupName == GROUP_BLOCK) && !(railAction instanceof RailBlock)) {
          groupName = GROUP_HIDDEN;
        }
        ActionGroup group = getOrCreateActionGroup(groupName);
        group.addRailAction(railAction);
      } else {
        // An action ID already owned by another device is rejected with null instead of being
        // re-bound. An action with no device is taken over by the new one.
        if ((railAction.getRailDevice() != null) && (railAction.getRailDevice() != railDevice)) {
          Logger.warn("Duplicate action id=" + action.getId() + " on device=" + railAction.getRailDevice() + " and " + railDevice);
          return null;
        }
        railAction.init(action, railDevice);
      }
      if (railDevice == null) {
        // initState to enable value changes on transient actions, which are not getting updates from device
        ActionState actionState = new ActionState(action.getId());
        railAction.processState(actionState, System.currentTimeMillis());
      }

      // A non-block action with a track position becomes part of the block derived from its
      // position ID. Positions that yield no block ID are skipped.
      if (!(railAction instanceof RailBlock) ){
        // Aktion demnach Block zuweisen
        TrackPos trackPos = railAction.getTrackPos();
        if (trackPos != null) {
          QName posID = trackPos.getPosID();
          if (posID != null) {
            RailBlock block = getOrCreateBlock(posID);
            if (block != null) {
              block.addPart(railAction);
            }
          }
        }
      }
      return railAction;
    }
  }

  public RailAction getBalise(QName msgID) {
    synchronized (actionGroups) {
      for (ActionGroup group = (ActionGroup) firstChild(ID_ACTIONGROUP); group != null; group = (ActionGroup) group.nextSibling(ID_ACTIONGROUP)) {
        for (RailAction action = (RailAction) group.firstChild(ActionGroup.ID_RAILACTION); action != null; action = (RailAction) action.nextSibling(ActionGroup.ID_RAILACTION)) {
          // Messages match by position ID or ID, balise functions by position ID or ID, other
          // functions and timers only by ID.
          if (action instanceof RailMessage) {
            RailMessage railMessage = (RailMessage) action;
            if ((railMessage.getPosID() == msgID) || (railMessage.getId() == msgID)) return railMessage;
          } else if (action instanceof RailFunction) {
            RailFunction railFunction = (RailFunction) action;
            if (((railFunction.getType() == FunctionType.Balise) && (railFunction.getPosID() == msgID)) || (railFunction.getId() == msgID)) return railFunction;
          } else if (action instanceof RailTimer) {
            if (action.getId() == msgID) return action;
          }
        }
      }
      return null;
    }
  }

  public RailAction addOrGetBalise(QName srcID) {
    synchronized (actionGroups) {
      RailAction baliseAction = getBalise(srcID);
      //Aktion nicht gefunden, also neue hinzufügen
      if (baliseAction == null) {
        ActionGroup msgGroup = getOrCreateActionGroup(GROUP_BALISE);
        // Only source IDs longer than three characters create a new balise. Shorter ones return
        // null when no existing action matches.
        if (srcID.getName().length() > 3) {
          EnumAction enumAction = new EnumAction(srcID, FunctionType.Balise);
          baliseAction = new RailFunction(enumAction, null);
          msgGroup.addRailAction(baliseAction);
        }
      }
      return baliseAction;
    }
  }

  public boolean hasNewBalises() {
    synchronized (actionGroups) {
      // This check creates an empty Balise group if none exists yet.
      ActionGroup msgGroup = getOrCreateActionGroup(GROUP_BALISE);
      for (RailAction action = (RailAction) msgGroup.firstChild(ActionGroup.ID_RAILACTION); action != null; action = (RailAction) action.nextSibling(ActionGroup.ID_RAILACTION)) {
        if (action instanceof RailMessage) {
          if (action.getTrackPos() == null) return true;
        }
      }
      return false;
    }
  }

  public List<RailMessage> getNewBalises() {
    ArrayList<RailMessage> msgList = new ArrayList<>();
    synchronized (actionGroups) {
      ActionGroup msgGroup = getOrCreateActionGroup(GROUP_BALISE);
      for (RailAction action = (RailAction) msgGroup.firstChild(ActionGroup.ID_RAILACTION); action != null; action = (RailAction) action.nextSibling(ActionGroup.ID_RAILACTION)) {
        if (action instanceof RailMessage) {
          if (action.getTrackPos() == null) {
            msgList.add((RailMessage) action);
          }
        }
      }
    }
    return msgList;
  }

  public RailAction getRailAction(QName deviceID, QName actionID) {
    RailAction railAction = null;
    // Looks in the device's own action map first. An action found by the full scan is cached there
    // for the next lookup.
    RailDevice railDevice = getRailDevice(deviceID);
    if (railDevice != null) {
      railAction = railDevice.actionMap.get(actionID);
    }
    if (railAction == null) {
      synchronized (actionGroups) {
        for (ActionGroup group = (ActionGroup) firstChild(ID_ACTIONGROUP); group != null; group = (ActionGroup) group.nextSibling(ID_ACTIONGROUP)) {
          for (RailAction action = (RailAction) group.firstChild(ActionGroup.ID_RAILACTION); action != null; action = (RailAction) action.nextSibling(ActionGroup.ID_RAILACTION)) {
            if (action.getId() == actionID) {
              // A null deviceID matches the action on any device. The first match in group order
              // wins.
              if ((deviceID == null) || (action.getDeviceID() == deviceID)) {
                if (railDevice != null) {
                  railDevice.actionMap.put(actionID, action);
                }
                return action;
              }
            }
          }
        }
        return null;
      }
    }
    else {
      return railAction;
    }
  }

  /** Returns action with given DCC-Addr
   * @param dccAddr the DCC-address to get action for
   * @return the action for the given address or null if not found
   */
  public RailAction getRailAction(int dccAddr) {
    synchronized (actionGroups) {
      for (ActionGroup group = (ActionGroup) firstChild(ID_ACTIONGROUP); group != null; group = (ActionGroup) group.nextSibling(ID_ACTIONGROUP)) {
        for (RailAction action = (RailAction) group.firstChild(ActionGroup.ID_RAILACTION); action != null; action = (RailAction) action.nextSibling(ActionGroup.ID_RAILACTION)) {
          int stateCount = action.stateCount();
          // Actions without states, or with a negative DCC address, never match an address.
          if (stateCount > 0) {
            int addr = action.getDCCAddr();
            if (addr >= 0) {
              // Each DCC address covers two states, so an action spans ceil(stateCount / 2)
              // addresses from its base. For example, addr 10 with 4 states covers 10..11, with 3
              // states also 10..11, and with 1 state only 10.
              int maxAddr = addr + (stateCount + 1)/2 - 1;
              if ((dccAddr >= addr) && (dccAddr <= maxAddr)) {
                return action;
              }
            }
          }
        }
      }
      return null;
    }
  }

  public void removeAction(QName deviceID, QName actionID) {
    synchronized (actionGroups) {
      RailAction railAction = getRailAction (deviceID, actionID);
      if (railAction != null) {
        ActionGroup group = (ActionGroup) railAction.getParent(false);
        group.removeRailAction(railAction);
      }
    }
  }

  public void updateActions(RailDevice railDevice, List<QName> deviceActionIDs) {
    synchronized (actionGroups) {
      for (ActionGroup group = (ActionGroup) firstChild(ID_ACTIONGROUP); group != null; group = (ActionGroup) group.nextSibling(ID_ACTIONGROUP)) {
        // The next action is taken before one is removed, as removing it clears its sibling links.
        for (RailAction railAction = (RailAction) group.firstChild(ActionGroup.ID_RAILACTION), next; railAction != null; railAction = next) {
          next = (RailAction) railAction.nextSibling(ActionGroup.ID_RAILACTION);
          // Actions of this device whose IDs are missing from the new list are removed from their
          // groups.
          if (railAction.getRailDevice() == railDevice) {
            if (!deviceActionIDs.contains(railAction.getId())) {
              group.removeRailAction(railAction);
              railDevice.actionMap.remove(railAction.getId());
            }
          }
        }
      }
    }
  }

  public void updateWlanIcon(RailDevice railDevice) {
    for (ActionGroup group = (ActionGroup) firstChild(ID_ACTIONGROUP); group != null; group = (ActionGroup) group.nextSibling(ID_ACTIONGROUP)) {
      for (RailAction railAction = (RailAction) group.firstChild(ActionGroup.ID_RAILACTION); railAction != null; railAction = (RailAction) railAction.nextSibling(ActionGroup.ID_RAILACTION)) {
        if (railAction.getRailDevice() == railDevice) {
          railAction.updateWlanIcon();
        }
      }
    }
  }

  public PanelCfg getPanelCfg(QName panelID, boolean createDummy) {
    synchronized (panelCfgList) {
      for (PanelCfg panelCfg : panelCfgList) {
        if ((panelCfg != null) && (panelCfg.getId() == panelID)) return panelCfg;
      }
      if (createDummy) {
        PanelCfg dummyPanelCfg = new PanelCfg(panelID);
        // A dummy panel gets one "???" row and stays in the list until a real panel with the same
        // ID replaces it.
        dummyPanelCfg.addPanelRow(new PanelRow("???"));
        panelCfgList.add(dummyPanelCfg);
        return dummyPanelCfg;
      }
      else {
        return null;
      }
    }
  }

  public ModelIterator<PanelCfg> allPanelCfgIter(Filter filter) {
    return new ModelIteratorCollection<>(panelCfgList, filter);
  }

  public RailroadCfg getRailroadCfg() {
    synchronized (trackCfgs) {
      for (TrackCfg trackCfg : trackCfgIter()) {
        RailroadCfg railroadCfg = trackCfg.getRailroadCfg();
        if (railroadCfg != null) {
          return railroadCfg;
        }
      }
      return null;
    }
  }

  public void processTrackCfg(TrackCfg trackCfg, RailDevice railDevice) {
      // Gleisdefinition
      Logger.debug("New TrackCfg for devive name="+railDevice.getDisplayName()+", version="+trackCfg.getVersion());
      // A TrackCfg whose ID differs from the device's is stored as a clone under the device ID.
      // This needs the device to have an address.
      if (trackCfg.getId() != railDevice.getId()) {
        trackCfg = (TrackCfg) trackCfg.clone(railDevice.getId(), true, false);
        trackCfg.setDeviceAddress(railDevice.getAddress().getInetAddress());
      }
      // replace keeps a single TrackCfg per ID in the tree.
      replace(ID_TRACKCFG, trackCfg);

    PanelCfg panelCfg = trackCfg.getPanelCfg();
    if (panelCfg != null) {
      synchronized (panelCfgList) {
        // alte Steuerpulte gleichen Namens finden und gegen neues ersetzen
        PanelCfg old = getPanelCfg(panelCfg.getId(), false);
        // Panels are unique by ID. The old one is dropped and the new one is appended at the end.
        if (old != null) {
          panelCfgList.remove(old);
        }
        // new PanelCfg
        panelCfgList.add(panelCfg);
      }
    }

    synchronized (sectionCfgList) {
      RailroadCfg railroadCfg = trackCfg.getRailroadCfg();
      if (railroadCfg != null) {
        // Sections are matched by name. A known name is replaced at its old index so the list
        // order stays stable, and a new name is appended.
        for (SectionCfg sectionCfg : railroadCfg.sectionCfgIter()) {
          SectionCfg oldSectionCfg = findSectionCfg(sectionCfg.getName());
          if (oldSectionCfg == null) {
            sectionCfgList.add(sectionCfg);
            fireDataAdded(ID_ALL_SECTIONS, sectionCfg);
          }
          else {
            int i = sectionCfgList.indexOf(oldSectionCfg);
            sectionCfgList.set(i, sectionCfg);
            fireDataChanged(ID_ALL_SECTIONS, oldSectionCfg, sectionCfg);
          }
        }
      }
    }

    Cfg actionCfg = trackCfg.getActionCfg();
    if (actionCfg != null) {
      // Aktionen installieren
      for (Object model : actionCfg.iterator(null, null)) {
        if (model instanceof Action) {
          // Actions from a track configuration belong to no device. Triggers among them are
          // evaluated at once against the current state of the action they watch.
          RailAction railAction = addOrGetAction((Action) model, null);
          if (railAction instanceof RailTrigger) {
            refreshTrigger((RailTrigger) railAction);
          }
        }
      }

    }

    for (TrackMsg trackMsg : trackCfg.trackMsgIter()) {
      addOrGetAction(trackMsg, null);
    }

    PiRailCommZ21 piRailCommZ21 = PiRail.getInstance().getPiRailCommZ21();
    for (Cfg digitalCfg : trackCfg.digitalIter()) {
      QName digitalCfgId = digitalCfg.getId();
      // Z21 locos are only created for IDs not yet known. An existing loco keeps its state and
      // configuration.
      if (getLoco(digitalCfgId) == null) {
        Locomotive loco = new Locomotive(digitalCfgId);
        loco.setConfigDevice(railDevice);
        de.elvetor.rail.model.State stateMsg = new de.elvetor.rail.model.State();
        stateMsg.setId(digitalCfgId);
        stateMsg.setType(DeviceType.z21_loco);
        // A new Z21 loco starts stopped, with current and target speed 0 and direction "+".
        for (MotorAction motor : digitalCfg.getMotors()) {
          QName motorId = motor.getId();
          MotorState motorState = new MotorState(motorId);
          motorState.setCurI(0);
          motorState.setCur("+");
          motorState.setTgtI(0);
          motorState.setTgt("+");
          motorState.setOp(OpMode.Stop);
          stateMsg.addSp(motorState);
        }
        // All functions start with current and target value "0".
        for (EnumAction action : digitalCfg.getFuncList()) {
          QName actionId = action.getId();
          ActionState actionState = new ActionState(actionId);
          actionState.setCurI(0);
          actionState.setCur("0");
          actionState.setTgtI(0);
          actionState.setTgt("0");
          stateMsg.addAct(actionState);
        }
        Ln ln = new Ln();
        stateMsg.setLn(ln);
        loco.setState(stateMsg);

        loco.updateConfig((Cfg) digitalCfg.clone(null, true, false));
        loco.setCommType(CommType.Z21);
        // The loco goes into the device tree and maps before it is handed to the Z21 connection.
        replaceDevice(ID_LOCO, loco);
        piRailCommZ21.addOrReplaceDevice(loco);
      }
    }

    // Timetables are unique by ID. A copy replaces any older one, so later changes to trackCfg do
    // not reach the stored copy.
    for (Timetable timeTable : trackCfg.timetableIter()) {
      Timetable old = getTimetable(timeTable.getId());
      if (old != null) removeTimetable(old);
      addTimetable((Timetable) timeTable.clone(null, true, false));
    }

    // TrackCfg bei RailDevice eintragen
    railDevice.setTrackCfg(trackCfg);
  }

  public void processDepot(Depot depot, RailDevice railDevice) {
    synchronized (depots) {
      // Depots are unique by name. A new depot replaces the old one and takes the sending device's
      // address.
      Depot oldDepot = getDepot(depot.getName());
      if (oldDepot != null) removeDepot(oldDepot);
      addDepot(depot);
      depot.setDeviceAddress(railDevice.getAddress().getInetAddress());
    }
    synchronized (wagonMap) {
      for (WagonCfg wagonCfg : depot.wagonCfgIter()) {
        // Wagons are created once per ID and then re-initialised from every depot that lists them.
        Wagon wagon = getOrCreateWagon(wagonCfg.getId(), wagonCfg.getIcon());
        wagon.init(wagonCfg);
      }
    }
  }

  /** Checks if a RailTrigger concerns a changed RailAction and fires change event if yes
   * @param railTrigger the trigger to check
   * @param changedAction the action which has changed
   * @param newValue the new value
   * @param newIntValue the new int value
   * @param fromSrcID the source of the new value
   */
  private void checkTrigger(RailTrigger railTrigger, RailAction changedAction, char newValue, int newIntValue, QName fromSrcID) {
    RailDevice changedDevice = changedAction.getRailDevice();
    QName fromDeviceID = changedAction.getDeviceID();
    QName changedActionID = changedAction.getId();
    QName onDeviceID = railTrigger.getOnDevice();
    QName onActionID = railTrigger.getOnAction();
    QName onSrcID = railTrigger.getOnSrcID();
    // A trigger never reacts to changes of actions on its own device.
    if (changedDevice != railTrigger.getRailDevice()) {
      // ON_DEVICE_ANY accepts changes from every device. A null onAction accepts every action of
      // the matching device.
      if ((onDeviceID == TriggerAction.ON_DEVICE_ANY) || (fromDeviceID == onDeviceID)) {
        if ((onActionID==null) || (changedActionID == onActionID)) {
          // Without a source filter the value is passed on with the change's source ID.
          if (onSrcID == null) {
            railTrigger.setValue(newValue, newIntValue, fromSrcID);
          }
          else {
            // With a source filter, a matching source sets the value with the device ID as source.
            // A non-matching change from the device that last set the trigger resets it to 0.
            if (onSrcID == fromSrcID) {
              railTrigger.setValue(newValue, newIntValue, fromDeviceID);
            }
            else if (railTrigger.getActionState().getSrcID() == fromDeviceID) {
              railTrigger.setValue((char) 0, 0, null);
            }
          }
        }
      }
    }
  }

  /** Triggers trigger with current on-state */
  private void refreshTrigger(RailTrigger railTrigger) {
    RailAction onAction = getRailAction(railTrigger.getDeviceID(), railTrigger.getOnAction());
    if (onAction != null) {
      ActionState onActionState = onAction.getActionState();
      if (onActionState != null) {
        checkTrigger(railTrigger, onAction, onActionState.getCurChar(), onActionState.getCurInt(), onActionState.getSrcID());
      }
    }
  }

  public void addRailwayListener(ModelRailwayListener railwayListener) {
    synchronized (railwayListeners) {
      railwayListeners.add(railwayListener);
    }
  }

  public void removeRailwayListener(ModelRailwayListener railwayListener) {
    synchronized (railwayListeners) {
      railwayListeners.remove(railwayListener);
    }
  }

  public void fireStateChangedEvent(RailAction changedAction, ActionState newState) {
    // Listeners are copied under the lock and called outside it. A listener may therefore add or
    // remove listeners during the callback, and slow listeners do not block registration.
    Object[] listenerArr = null;
    synchronized (railwayListeners) {
      if (!railwayListeners.isEmpty()) {
        listenerArr = new Object[railwayListeners.size()];
        railwayListeners.toArray(listenerArr);
      }
    }
    if (listenerArr != null) {
      for (int i = 0; i < listenerArr.length; i++) {
        ModelRailwayListener railwayListener = (ModelRailwayListener) listenerArr[i];
        railwayListener.stateChanged(changedAction, newState);
      }
    }
  }

  public void stateChanged(RailAction changedAction, ActionState newState) {
    // check triggers
    char newValue;
    int newIntValue;
    QName newSrcID;
    // A null state is treated as value 0 with int value -1 and no source.
    if (newState == null) {
      newValue = 0;
      newIntValue = -1;
      newSrcID = null;
    }
    else {
      newValue = newState.getCurChar();
      newIntValue = newState.getCurInt();
      newSrcID = newState.getSrcID();
    }
    ActionLogger.logState(changedAction, newValue, newIntValue, newSrcID);

    // Every trigger is checked before listeners are told, so listeners see triggers already
    // updated.
    for (ActionGroup actionGroup = (ActionGroup) firstChild(ID_ACTIONGROUP); actionGroup != null; actionGroup = (ActionGroup) actionGroup.nextSibling(ID_ACTIONGROUP)) {
      for (RailAction railAction = (RailAction) actionGroup.firstChild(ActionGroup.ID_RAILACTION); railAction != null; railAction = (RailAction) railAction.nextSibling(ActionGroup.ID_RAILACTION)) {
        if (railAction instanceof RailTrigger) {
          checkTrigger((RailTrigger) railAction, changedAction, newValue, newIntValue, newSrcID);
        }
      }
    }

    fireStateChangedEvent(changedAction, newState);
  }


  public NetCfg getNetCfg() {
    return netCfg;
  }

  public void setNetCfg(NetCfg netCfg) {
    this.netCfg = netCfg;
  }

  /** Unlock all actions which are waiting for lockEndString */
  public void unlock(final String lockEndString) {
    // Unlocking runs on its own thread, so the caller returns at once. Errors are only logged.
    Thread unlockThread = new Thread("Unlocker") {
      @Override
      public void run() {
        try {
          PiRail piRail = PiRail.getInstance();
          for (ActionGroup group = (ActionGroup) firstChild(ID_ACTIONGROUP); group != null; group = (ActionGroup) group.nextSibling(ID_ACTIONGROUP)) {
            for (RailAction railAction = (RailAction) group.firstChild(ActionGroup.ID_RAILACTION); railAction != null; railAction = (RailAction) railAction.nextSibling(ActionGroup.ID_RAILACTION)) {
              railAction.doUnlock(piRail, lockEndString);
            }
          }
          ActionLogger.log(0, "Successfully unlocked actions, for lockEndString=" + lockEndString);
        }
        catch (Exception ex) {
          ActionLogger.error(0, "Exception while unlocking actions, str=" + lockEndString, ex);
        }
      }
    };
    unlockThread.start();
  }

  /** Unlocks all actions waiting for the arrival at blockID
   * @param currentLoco the loco which arrives at blockID
   * @param blockID the ID of the arrived block
   */
  public void locoArrived(Locomotive currentLoco, QName blockID) {
    // Lock end strings for block arrival are "~" plus the block name, so block "B1" unlocks
    // actions waiting for "~B1".
    unlock("~" + blockID.getName());
  }

  private void checkTimetable(String modelTime) {
    if (currentTimetable != null) {
      for (Schedule schedule : currentTimetable.scheduleIter()) {
        // Departures must use the same zero-padded "HH:mm" form, because only an exact text match
        // on the current minute starts a job.
        if (modelTime.equals(schedule.getDeparture())) {
          RailAction railAction = getRailAction(null, schedule.getJobID());
          if (railAction != null) {
            new ScriptRunner(railAction, schedule.getJobValueChar(), -1, null);
          }
        }
      }
    }
  }

  public boolean stopStartModelTime(Timetable timeTable) {
    // Toggles the clock. With no thread running it starts one and returns true. Otherwise it
    // interrupts the running thread and returns false.
    if (timeThread == null) {
      // The timetable is only taken when the clock starts. A call that stops the clock ignores its
      // argument.
      currentTimetable = timeTable;
      timeThread = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            String modelTime = getModelTime();
            // A railway without a model time starts at 07:00.
            if (modelTime == null) modelTime = "07:00";
            setModelTime(modelTime);
            while (true) {
              // One model minute passes per oneModelMinute milliseconds of real time, 3000 ms by
              // default, so a model hour takes three real minutes.
              Thread.sleep(oneModelMinute);
              // Read again, so a time the user set meanwhile goes on from there.
              modelTime = getModelTime();
              int hour=6, min=0;
              try {
                // Expects "HH:mm" text. If parsing fails the counter falls back to 06:00, so the
                // next value written is "06:01".
                hour = Integer.parseInt(modelTime.substring(0, 2));
                min = Integer.parseInt(modelTime.substring(3));
              }
              catch (Exception ex) {
                // do nothing
              }

              min++;
              // Rolls over minutes and hours, so "09:59" becomes "10:00" and "23:59" becomes
              // "00:00".
              if (min > 59) {
                min = 0;
                hour++;
              }
              if (hour > 23) hour = 0;
              StringBuilder buf = new StringBuilder();
              // Zero-padding keeps the "HH:mm" form that checkTimetable compares against
              // departures as exact strings.
              if (hour < 10) buf.append('0');
              buf.append(hour).append(':');
              if (min < 10) buf.append('0');
              buf.append(min);
              modelTime = buf.toString();
              setModelTime(modelTime);
              checkTimetable(modelTime);
            }
          }
          catch(InterruptedException ex) {
            // do nothing, we want to stop
          }
        }
      });
      timeThread.start();
      return true;
    } else {
      // Interrupting ends the sleep with InterruptedException, which leaves the loop and ends the
      // thread.
      timeThread.interrupt();
      timeThread = null;
      return false;
    }
  }

  /** Sets a new model time entered by the user
   * @param timeString the new time in format HH:mm
   */
  public void setNewModelTime(String timeString) {
    setModelTime(timeString);
  }

  public static ComponentBitmap getBitmapOrMissing(QName imageID, QName missingID) {
    ComponentBitmap bitmap = Platform.getInstance().getBitmap(imageID);

    // A missing image is replaced by the fallback image, which is also stored in the image cache
    // under the requested ID. Null is returned when both are missing.
    if (bitmap == null) {
      bitmap = Platform.getInstance().getBitmap(missingID);
      if (bitmap != null) {
        Platform.getInstance().addToImageCache(imageID, bitmap);
      }
    }
    return bitmap;
  }

  public Depot findDepot(InetAddress inetAddress) {
    for (Depot depot : depotIter()) {
      if (inetAddress.equals(depot.getDeviceAddress())) {
        return depot;
      }
    }
    return null;
  }

  public void executeScript(StateScript selectedScript) {
    // Script ausführen
    EnumAction enumAction = (EnumAction) selectedScript.getParent(false);
    RailAction action = getRailAction(null, enumAction.getId());
    String value = selectedScript.getValue();
    char charValue = 0;
    // An empty or null script value is sent as character 0.
    if (!Helper.isNullOrEmpty(value)) {
      charValue = value.charAt(0);
    }
    PiRail.getInstance().sendSetCommand(action, charValue, 0, null);
  }

  private ControlFragmentListener controlFragmentListener = null;

  public ControlFragmentListener getControlFragmentListener() {
    return controlFragmentListener;
  }

  public void setControlFragmentListener(ControlFragmentListener controlFragmentListener) {
    this.controlFragmentListener = controlFragmentListener;
  }

  public void locoChanged(Object controlFragment, Locomotive selectedLoco) {
    if (controlFragmentListener != null) {
      controlFragmentListener.locoChanged(controlFragment, selectedLoco);
    }
  }
}
