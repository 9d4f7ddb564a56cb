/*
 * Depot is a model node that groups WagonCfg children under ID_WAGONCFG and carries a QName name.
 * Child access goes through the SequenceModel methods keyed by ID_WAGONCFG, also exposed as a
 * Collection. The network address of the depot's device is a plain field outside the model
 * properties.
 */
package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Hashtable;

public class Depot extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  // Properties
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_WAGONCFG = NAMESPACE.getQName("wagonCfg");

	// Standard constructor
	public Depot(Key id) {
		super(id, PiRailTrackFactory.DEPOT_TYPE, null, null, null);
	}

	public Depot(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, PiRailTrackFactory.DEPOT_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected Depot(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, type, attributeValues, anyAttribs, childNodes);
	}

  /**
   * Only a getter exists here; the name is filled from the constructor's attribute values.
   */
  public QName getName() {
    return (QName) get(ID_NAME);
  }

  public WagonCfg getWagonCfg(Key wagonCfgID) {
    return (WagonCfg) get(ID_WAGONCFG, wagonCfgID);
  }

  public void addWagonCfg(WagonCfg wagonCfg) {
    add(ID_WAGONCFG, wagonCfg);
  }

  public void removeWagonCfg(WagonCfg wagonCfg) {
    remove(ID_WAGONCFG, wagonCfg);
  }

	public ModelIterator<WagonCfg> wagonCfgIter() {
    return iterator(ID_WAGONCFG, null);
	}

	public int wagonCfgCount() {
    return childCount(ID_WAGONCFG);
	}

  /**
   * Created once from ID_WAGONCFG and this node, so it presents this depot's WagonCfg children
   * rather than a copy made at call time.
   */
  private final Collection<WagonCfg> wagonCfgs = new ModelCollection<WagonCfg>(ID_WAGONCFG, this);

  public Collection<WagonCfg> getWagonCfgs() {
    return wagonCfgs;
  }


  /**
   * Not a model property, so it is not set by the constructors' attribute values and stays null
   * until setDeviceAddress is called.
   */
  private InetAddress deviceAddress;

  public InetAddress getDeviceAddress() {
    return deviceAddress;
  }

  public void setDeviceAddress(InetAddress deviceAddress) {
    this.deviceAddress = deviceAddress;
  }
}
