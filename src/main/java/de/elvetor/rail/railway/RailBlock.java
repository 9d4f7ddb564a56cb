package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.ActionLogger;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.SensorAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * A track block. It holds at most one loco, the wagons left in it and the actions placed in it,
 * and it can be reserved for one lock (a path "start~end" ending here) at a time.
 */
public class RailBlock extends RailSensor {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");
  public static final QName ID_STATE = NAMESPACE.getQName("state");
  public static final QName ID_WAGON = NAMESPACE.getQName("wagon");
  public static final QName ID_WAGONREAD = NAMESPACE.getQName("wagonRead");

  private final Collection<Wagon> wagons = new ModelCollection<>(ID_WAGON, this);


  //**** CodeGen: start of public interface

  public RailBlock(Key id) {
    super(id, RailwayFactory.RAILBLOCK_TYPE, null, null, null);
  }

  public RailBlock(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailwayFactory.RAILBLOCK_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected RailBlock(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public String getState() {
    return (String) get(ID_STATE);
  }

  public void setState(String state) {
    set(ID_STATE, state);
  }

  public Wagon getWagon(Key wagonID) {
    return (Wagon) get(ID_WAGON, wagonID);
  }

  public void addWagon(Wagon wagon) {
    add(ID_WAGON, wagon);
  }

  public void removeWagon(Wagon wagon) {
    remove(ID_WAGON, wagon);
  }

  public ModelIterator<Wagon> wagonIter() {
    return iterator(ID_WAGON, null);
  }

  public int wagonCount() {
    return childCount(ID_WAGON);
  }

  public Collection<Wagon> getWagons() {
    return wagons;
  }
  //**** CodeGen: end of generated code

  private final List<RailAction> partList = new ArrayList<>();
  private final Object reserveMonitor = new Object();
  private Locomotive currentLoco = null;
  private QName reservedLockID = null;

  public RailBlock(SensorAction config, RailDevice railDevice) {
    this(config.getId());
    init(config, railDevice);
  }

  /**
   * Registers an action whose track position lies in this block.
   */
  public void addPart(RailAction railAction) {
    synchronized (partList) {
      if (!partList.contains(railAction)) {
        partList.add(railAction);
      }
    }
  }

  /**
   * The state char the block's sensor reports is kept in state.
   */
  @Override
  public void processState(ActionState actionState, long receiveTime) {
    setState(actionState.getCur());
    super.processState(actionState, receiveTime);
  }

  public Locomotive getCurrentLoco() {
    return currentLoco;
  }

  /**
   * The loco is now in this block; locks waiting for its arrival here ("~" + block name) are
   * released.
   */
  public void entered(Locomotive loco, long receiveTime) {
    currentLoco = loco;
    setLastChange(receiveTime);
    ActionLogger.logState(this, "Loco " + loco.getDisplayName() + " entered");
    PiRail.getInstance().getModelRailway().locoArrived(loco, getId());
  }

  public void left(Locomotive loco) {
    if (currentLoco == loco) {
      currentLoco = null;
      setLastChange(System.currentTimeMillis());
    }
  }

  public void left(Wagon wagon) {
    if (wagon.getParent(false) == this) {
      removeWagon(wagon);
    }
  }

  /**
   * The wagon was uncoupled in this block and stays here.
   */
  public void disconnected(Wagon wagon) {
    Model parent = wagon.getParent(false);
    if (parent != this) {
      if (parent != null) {
        parent.remove(wagon.getParentRelationID(), wagon);
      }
      addWagon(wagon);
    }
    wagon.setLastBlock(this, System.currentTimeMillis());
  }

  /**
   * Returns false if the block is already reserved for another lock. The reservation ends when a
   * lock release for this block arrives (doUnlock).
   */
  public boolean reserveFor(QName lockID, int stackDepth) {
    synchronized (reserveMonitor) {
      if ((reservedLockID != null) && (reservedLockID != lockID)) {
        return false;
      }
      reservedLockID = lockID;
    }
    ActionLogger.log(stackDepth, "Block " + getId().getName() + " reserved for " + lockID.getName());
    return true;
  }

  @Override
  public void doUnlock(PiRail piRail, String specificLockName) throws InterruptedException {
    synchronized (reserveMonitor) {
      if ((reservedLockID != null) && reservedLockID.getName().endsWith(specificLockName)) {
        reservedLockID = null;
      }
    }
    super.doUnlock(piRail, specificLockName);
  }
}
