/*
 * Typed view over a tree-model node that holds one track device's configuration. Id and version
 * are read and written by QName through the inherited get and set. The single panel, railroad and
 * action configs are read with a null key and stored with setChild. Timetables and digitals can
 * occur many times and are reached by key, add, remove, iterators, counts and collection views.
 * The device's network address is kept in a plain field outside the model tree, so it is not among
 * the node's attributes or children.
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
import de.elvetor.rail.device.DeviceConfig;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.TrackMsg;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Hashtable;

/**
 * TrackCfg is the config for a PiRailTrack
 */
@SuppressWarnings({"unused", "WeakerAccess", "UnusedReturnValue"})
public class TrackCfg extends SequenceModel implements DeviceConfig {

	public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");
	public static final QName ID_ACTIONCFG = NAMESPACE.getQName("actionCfg");
	public static final QName ID_DIGITAL = NAMESPACE.getQName("digital");
	public static final QName ID_ID = NAMESPACE.getQName("id");
	public static final QName ID_PANELCFG = NAMESPACE.getQName("panelCfg");
	public static final QName ID_RAILROADCFG = NAMESPACE.getQName("railroadCfg");
	public static final QName ID_TIMETABLE = NAMESPACE.getQName("timetable");
	public static final QName ID_VERSION = NAMESPACE.getQName("version");

	// Collection views built with this node and the child name; getTimetables and getDigitals
	// return these same instances on every call.
	private final Collection<Timetable> timetables = new ModelCollection<>(ID_TIMETABLE, this);
	private final Collection<Cfg> digitals = new ModelCollection<>(ID_DIGITAL, this);

	private InetAddress deviceAddress;

    public TrackCfg(Key id) {
		super(id, PiRailTrackFactory.TRACKCFG_TYPE, null, null, null);
    }

    public TrackCfg(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
        super(key, PiRailTrackFactory.TRACKCFG_TYPE, attributeValues, anyAttribs, childNodes);
    }

    protected TrackCfg(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
        super(key, type, attributeValues, anyAttribs, childNodes);
    }

	public QName getId() {
		return (QName) get(ID_ID);
	}

	public Integer getVersion() {
		return (Integer) get(ID_VERSION);
	}

	public void setVersion(Integer version) {
		set(ID_VERSION, version);
	}

	public PanelCfg getPanelCfg() {
		// Passes a null key, unlike getTimetable and getDigital, which pass the caller's key to
		// choose among several children of one name; a stored child of another type makes the cast
		// throw ClassCastException.
		return (PanelCfg) get(ID_PANELCFG, null);
	}

	public void setPanelCfg(PanelCfg panelCfg) {
		// Single-child entries use setChild, while repeated entries such as timetables and
		// digitals go through add.
		setChild(ID_PANELCFG, panelCfg);
	}

	public RailroadCfg getRailroadCfg() {
		return (RailroadCfg) get(ID_RAILROADCFG, null);
	}

	public void setRailroadCfg(RailroadCfg railroadCfg) {
		setChild(ID_RAILROADCFG, railroadCfg);
	}

	public Cfg getActionCfg() {
		return (Cfg) get(ID_ACTIONCFG, null);
	}

	public void setActionCfg(Cfg actionCfg) {
		setChild(ID_ACTIONCFG, actionCfg);
	}

	public Timetable getTimetable(Key timetableID) {
		return (Timetable) get(ID_TIMETABLE, timetableID);
	}

	public void addTimetable(Timetable timetable) {
		add(ID_TIMETABLE, timetable);
	}

	public void removeTimetable(Timetable timetable) {
		remove(ID_TIMETABLE, timetable);
	}

	public ModelIterator<Timetable> timetableIter() {
		return iterator(ID_TIMETABLE, null);
	}

	public int timetableCount() {
		return childCount(ID_TIMETABLE);
	}

	public Collection<Timetable> getTimetables() {
		return timetables;
	}

	public Cfg getDigital(Key digitalID) {
		return (Cfg) get(ID_DIGITAL, digitalID);
	}

	public void addDigital(Cfg digital) {
		add(ID_DIGITAL, digital);
	}

	public void removeDigital(Cfg digital) {
		remove(ID_DIGITAL, digital);
	}

	public ModelIterator<Cfg> digitalIter() {
		return iterator(ID_DIGITAL, null);
	}

	public int digitalCount() {
		return childCount(ID_DIGITAL);
	}

	public Collection<Cfg> getDigitals() {
		return digitals;
	}

	// The QName is passed where the other constructor expects a Key, so the node is built with no
	// attributes or children before the address is set.
	public TrackCfg(QName id, InetAddress deviceAddress) {
		this(id);
		setDeviceAddress(deviceAddress);
	}

	@Override
	public InetAddress getDeviceAddress() {
		return deviceAddress;
	}

	@Override
	public void setDeviceAddress(InetAddress deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	// Walks digitalIter and returns the first digital whose getId() is the same object as id,
	// compared with ==; returns null when none matches or there are no digitals.
	public Cfg findDigital( QName id ) {
		for (Cfg digital : digitalIter()) {
			if (digital.getId() == id) return digital;
		}
		return null;
	}

	// Track messages use the child name defined in PiRailTrackFactory instead of a constant of
	// this class, and only read access is offered here.
	public TrackMsg getTrackMsg(Key trackMsgID) {
		return (TrackMsg) get(PiRailTrackFactory.ID_TRACKMSG, trackMsgID);
	}

	public ModelIterator<TrackMsg> trackMsgIter() {
		return iterator(PiRailTrackFactory.ID_TRACKMSG, null);
	}
}
