/*
 * Abstract base for IO connection nodes such as InPin, holding an id, an ioID and an integer size
 * as model attributes read by qualified name. Only ioID and size have setters here, and subclasses
 * pass their own complex type through the protected constructor.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public abstract class IoConn extends SequenceModel {
	
	public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	public static final QName ID_ID = NAMESPACE.getQName("id");
	public static final QName ID_IOID = NAMESPACE.getQName("ioID");
	public static final QName ID_SIZE = NAMESPACE.getQName("size");

	public IoConn(Key _key) {
		super(_key, PiRailFactory.IOCONN_TYPE, null, null, null);
	}

	public IoConn(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes){
		super(key, PiRailFactory.IOCONN_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected IoConn(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes){
		super(key, type, attributeValues, anyAttribs, childNodes);
	}
	
	public QName getId() {
		return (QName)get(ID_ID);
	}
	
	public QName getIoID() {
		return (QName)get(ID_IOID);
	}

	public void setIoID(final QName _ioID) {
		set(ID_IOID,_ioID);
	}

	public Integer getSize() {
		return (Integer)get(ID_SIZE);
	}
	
	public void setSize(final Integer _size) {
		set(ID_SIZE,_size);
	}

	/**
	 * Reports that the node takes no text content, only attributes and children.
	 */
	@Override
	public boolean isContentAllowed() {
		return false;
	}

	/**
	 * Casts the parent to ItemConn; a parent of another type raises ClassCastException, and a null
	 * parent stays null.
	 */
	public ItemConn getItemConn() {
		return (ItemConn) getParent(false);
	}
}
