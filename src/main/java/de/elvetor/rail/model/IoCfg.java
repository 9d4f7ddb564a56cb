/*
 * Holds an IO configuration as a model node: firmware and version strings, plus four keyed child
 * collections of port, extension, output and input configs, each reached by
 * get/add/remove/iterate/count methods on its element ID. It implements DeviceConfig by keeping
 * the device's network address in a plain field outside the model attributes. A transient type
 * adds a computed label attribute, which transientGet answers from the glossary rather than from
 * stored data.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.device.DeviceConfig;
import de.elvetor.system.base.SystemManager;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Hashtable;

public class IoCfg extends SequenceModel implements DeviceConfig {
	
	public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	public static final QName ID_EXTCFG = NAMESPACE.getQName("extCfg");
	public static final QName ID_FW = NAMESPACE.getQName("fw");
	public static final QName ID_INCFG = NAMESPACE.getQName("inCfg");
	public static final QName ID_OUTCFG = NAMESPACE.getQName("outCfg");
	public static final QName ID_PORTCFG = NAMESPACE.getQName("portCfg");
	public static final QName ID_VERSION = NAMESPACE.getQName("version");

	/**
	 * Collection wrappers, each bound to this node and one child element ID; the getters return
	 * these same instances.
	 */
	private final Collection<PortCfg> portCfgs = new ModelCollection<>(ID_PORTCFG, this);
	private final Collection<ExtCfg> extCfgs = new ModelCollection<>(ID_EXTCFG, this);
	private final Collection<OutCfg> outCfgs = new ModelCollection<>(ID_OUTCFG, this);
	private final Collection<InCfg> inCfgs = new ModelCollection<>(ID_INCFG, this);

	public IoCfg() {
		super(null, PiRailFactory.IOCFG_TYPE, null, null, null);
	}

	public IoCfg(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes){
		super(key, PiRailFactory.IOCFG_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected IoCfg(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes){
		super(key, type, attributeValues, anyAttribs, childNodes);
	}

	public String getFw() {
		return (String)get(ID_FW);
	}

	public void setFw(final String _fw) {
		set(ID_FW,_fw);
	}

	public String getVersion() {
		return (String)get(ID_VERSION);
	}

	public void setVersion(final String _version) {
		set(ID_VERSION,_version);
	}

	public PortCfg getPortCfg(Key _key) {
		return (PortCfg)get(ID_PORTCFG,_key);
	}

	public void addPortCfg(final PortCfg _portCfg) {
		add(ID_PORTCFG,_portCfg);
	}

	public void removePortCfg(final PortCfg _portCfg) {
		remove(ID_PORTCFG,_portCfg);
	}

	public ModelIterator<PortCfg> portCfgIter() {
		return iterator(ID_PORTCFG,null);
	}

	public int portCfgCount() {
		return childCount(ID_PORTCFG);
	}

	public Collection<PortCfg> getPortCfgs() {
		return portCfgs;
	}

	public ExtCfg getExtCfg(Key _key) {
		return (ExtCfg)get(ID_EXTCFG,_key);
	}

	public void addExtCfg(final ExtCfg _extCfg) {
		add(ID_EXTCFG,_extCfg);
	}

	public void removeExtCfg(final ExtCfg _extCfg) {
		remove(ID_EXTCFG,_extCfg);
	}

	public ModelIterator<ExtCfg> extCfgIter() {
		return iterator(ID_EXTCFG,null);
	}

	public int extCfgCount() {
		return childCount(ID_EXTCFG);
	}

	public Collection<ExtCfg> getExtCfgs() {
		return extCfgs;
	}

	public OutCfg getOutCfg(Key _key) {
		return (OutCfg)get(ID_OUTCFG,_key);
	}

	public void addOutCfg(final OutCfg _outCfg) {
		add(ID_OUTCFG,_outCfg);
	}

	public void removeOutCfg(final OutCfg _outCfg) {
		remove(ID_OUTCFG,_outCfg);
	}

	public ModelIterator<OutCfg> outCfgIter() {
		return iterator(ID_OUTCFG,null);
	}

	public int outCfgCount() {
		return childCount(ID_OUTCFG);
	}

	public Collection<OutCfg> getOutCfgs() {
		return outCfgs;
	}

	public InCfg getInCfg(Key _key) {
		return (InCfg)get(ID_INCFG,_key);
	}

	public void addInCfg(final InCfg _inCfg) {
		add(ID_INCFG,_inCfg);
	}

	public void removeInCfg(final InCfg _inCfg) {
		remove(ID_INCFG,_inCfg);
	}

	public ModelIterator<InCfg> inCfgIter() {
		return iterator(ID_INCFG,null);
	}

	public int inCfgCount() {
		return childCount(ID_INCFG);
	}

	public Collection<InCfg> getInCfgs() {
		return inCfgs;
	}

	/**
	 * Name of the computed label attribute; it is declared only in the transient type and is never
	 * among the stored attributes.
	 */
	public static final QName ID_LABEL = NAMESPACE.getQName("label");

	/**
	 * Plain field outside the model attributes, so get by QName never sees it; it is null until
	 * setDeviceAddress is called.
	 */
	private InetAddress deviceAddress;

	@Override
	public InetAddress getDeviceAddress() {
		return deviceAddress;
	}

	@Override
	public void setDeviceAddress(InetAddress deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	@Override
	protected void initTransient() {
		super.initTransient();
	}

	/**
	 * Shared by all instances and built lazily on the first transientType call.
	 */
	public static ComplexType TRANSIENT_TYPE = null;
	/**
	 * Extends the parent's transient type with one string attribute, ID_LABEL. Because the result
	 * is cached in a static field, the parent type seen by the first call is the one every later
	 * instance uses.
	 */
	@Override
	public ComplexType transientType() {
		if (TRANSIENT_TYPE == null) {
			DefaultComplexType dynType = new DefaultComplexType(NAMESPACE.getQName("IoCfg_Transient"), IoCfg.class.getName(), 0, super.transientType());
			TRANSIENT_TYPE = dynType;
			dynType.addAttributeType(ID_LABEL, StringType.getDefString());
		}
		return TRANSIENT_TYPE;
	}

	/**
	 * Maps the index to an attribute name through transientType, so label reads are answered by
	 * getLabel and every other index is passed to the parent.
	 */
	@Override
	public Object transientGet(int transientIndex) {
		QName attributeName = transientType().getAttributeName(transientIndex);
		if (attributeName == ID_LABEL){
			return getLabel();
		}
		else {
			return super.transientGet(transientIndex);
		}
	}

	/**
	 * Looks up the glossary entry "connectors", so every IoCfg shows the same label whatever its
	 * content.
	 */
	public String getLabel() {
		return SystemManager.getInstance().getGlossaryString("connectors");
	}

	/**
	 * Returns "<unknown>" when no firmware string is set, so callers get text instead of null;
	 * getVersionStr does the same for the version.
	 */
	public String getFwStr(){
		String fw = getFw();
		if (fw == null){
			return("<unknown>");
		}
		else {
			return fw;
		}
	}

	public String getVersionStr(){
		String version = getVersion();
		if (version == null){
			return("<unknown>");
		}
		else {
			return version;
		}
	}

}
