package de.elvetor.rail.railway;

import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.State;

import java.net.InetAddress;
import java.util.Hashtable;

/**
 * A stationary device such as a switch box (signal tower) or an I/O board. All actions of its
 * configuration go into the railway's action groups.
 */
public class SwitchBox extends RailDevice {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  public SwitchBox(Key id) {
    super(id, RailwayFactory.SWITCHBOX_TYPE, null, null, null);
  }

  public SwitchBox(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.SWITCHBOX_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected SwitchBox(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  public SwitchBox(QName deviceId, InetAddress deviceAddr, String deviceType) {
    this(deviceId);
    this.setAddress(new RailDeviceAddress(deviceAddr));
    setDeviceType(deviceType);
  }

  /**
   * The number of the last state message, as Locomotive gives it, so that a reboot (the number
   * starting again) is noticed and the config loaded again.
   */
  @Override
  protected int getLastMsgIndex() {
    State state = getState();
    if (state == null) {
      return -1;
    }
    return (state.getNum() == null) ? 0 : state.getNum();
  }

  /**
   * Unlike Locomotive, a config with the version of the current one is taken too: the client
   * uploads changed configs without changing their version.
   */
  @Override
  public void updateConfig(Cfg cfg) {
    configValid = true;
    setConfig(cfg);

    Logger.debug("Update Config for switch box name=" + getDisplayName() + ", version=" + cfg.getVersion());

    ModelRailway modelRailway = PiRail.getInstance().getModelRailway();
    for (Object model : cfg.iterator(null, null)) {
      if (model instanceof Action) {
        modelRailway.addOrGetAction((Action) model, this);
      }
    }
  }

}
