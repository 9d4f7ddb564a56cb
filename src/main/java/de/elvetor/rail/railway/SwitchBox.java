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

  public SwitchBox(Key id, Object[] attributeNames, Hashtable<QName, Object> anyAttribs, ChildList childNames) {
    super(id, RailwayFactory.SWITCHBOX_TYPE, attributeNames, anyAttribs, childNames);
  }

  protected SwitchBox(Key id, ComplexType type, Object[] attributeNames, Hashtable<QName, Object> anyAttribs, ChildList childNames) {
    super(id, type, attributeNames, anyAttribs, childNames);
  }

  public SwitchBox(QName deviceId, InetAddress deviceAddr, String deviceType) {
    this(deviceId);
    this.setAddress(new RailDeviceAddress(deviceAddr));
    setDeviceType(deviceType);
  }

  /**
   * Like Locomotive, a config with the version of the current one is skipped; configValid is set
   * either way.
   */
  @Override
  public void updateConfig(Cfg cfg) {
    configValid = true;
    Cfg oldCfg = getConfig();
    if ((oldCfg != null) && (oldCfg.getVersionInt() == cfg.getVersionInt())) {
      return;
    }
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
