/*
 * Model node for an input pin that extends IoConn with three attributes read and written by
 * qualified name through the inherited get/set: the input mode as an InModeType, a FireType and an
 * integer poll value. The public constructors pass INPIN_TYPE to the base class so the node is
 * typed as an input pin. The protected constructor lets subclasses supply their own type.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class InPin extends IoConn {
	
	public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	public static final QName ID_FIRE = NAMESPACE.getQName("fire");
	public static final QName ID_POLL = NAMESPACE.getQName("poll");
	public static final QName ID_TYPE = NAMESPACE.getQName("type");
	
	/**
	 * Creates a pin that has only a key; attribute values, extra attributes and children start as
	 * null.
	 */
	public InPin(Key _key) {
		super(_key, PiRailFactory.INPIN_TYPE, null, null, null);
	}

	public InPin(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes){
		super(key, PiRailFactory.INPIN_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected InPin(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes){
		super(key, type, attributeValues, anyAttribs, childNodes);
	}
	
	public InModeType getType() {
		return (InModeType)get(ID_TYPE);
	}
	
	public void setType(final InModeType _type) {
		set(ID_TYPE,_type);
	}
	
	public FireType getFire() {
		return (FireType)get(ID_FIRE);
	}
	
	public void setFire(final FireType _fire) {
		set(ID_FIRE,_fire);
	}

	public Integer getPoll() {
		return (Integer)get(ID_POLL);
	}
	
	public void setPoll(final Integer _poll) {
		set(ID_POLL,_poll);
	}

}
