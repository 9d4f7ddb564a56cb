/*
 * A port node holding type and mode attributes plus two child relations, outPin and inPin. Each
 * relation is reachable by key lookup, add, remove, iterator, count and a collection view bound to
 * the relation name on this node. A static transient type adds a strValue column that shows how
 * many pins the port holds.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Defines a port containing any number of OutPins and InPins.
 */
public class Port extends IoConn {

	public final static Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	public final static QName ID_INPIN = NAMESPACE.getQName("inPin");
	public final static QName ID_MODE = NAMESPACE.getQName("mode");
	public final static QName ID_OUTPIN = NAMESPACE.getQName("outPin");
	public final static QName ID_TYPE = NAMESPACE.getQName("type");

	public Port(Key id) {
		super(id, PiRailFactory.PORT_TYPE, null, null, null);
	}

	public Port(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, PiRailFactory.PORT_TYPE, attributeValues, anyAttribs, childNodes);
	}

    protected Port(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
        super(key, type, attributeValues, anyAttribs, childNodes);
    }

	public PortType getType() {
		return (PortType) get(ID_TYPE);
	}

	public void setType( PortType value ) {
    	set(ID_TYPE, value);
	}

	public PortMode getMode() {
		return (PortMode) get(ID_MODE);
	}

	public void setMode( PortMode value ) {
    	set(ID_MODE, value);
	}

	/**
	 * Looks the pin up by key within the outPin relation only, and casts the result to OutPin.
	 */
	public OutPin getOutPin( Key id ) {
		return (OutPin) get(ID_OUTPIN, id);
	}

	public void addOutPin( OutPin value ) {
		add(ID_OUTPIN, value);
	}

    public void removeOutPin( OutPin value ) {
		remove(ID_OUTPIN, value);
	}

	public ModelIterator<OutPin> outPinIter() {
		return iterator(ID_OUTPIN, null);
	}

	public int outPinCount() {
		return childCount(ID_OUTPIN);
	}

    /**
     * Created once per instance, tied to the outPin relation of this node. getOutPins returns this
     * same object on every call.
     */
    private final Collection<OutPin> outPins = new ModelCollection<OutPin>(ID_OUTPIN, this);

	public Collection<OutPin> getOutPins() {
		return outPins;
	}

	public InPin getInPin( Key id ) {
		return (InPin) get(ID_INPIN, id);
	}

	public void addInPin( InPin value ) {
		add(ID_INPIN, value);
	}

    public void removeInPin( InPin value ) {
		remove(ID_INPIN, value);
	}

	public ModelIterator<InPin> inPinIter() {
		return iterator(ID_INPIN, null);
	}

	public int inPinCount() {
		return childCount(ID_INPIN);
	}

    /**
     * Same arrangement as outPins, but for the inPin relation.
     */
    private final Collection<InPin> inPins = new ModelCollection<InPin>(ID_INPIN, this);

	public Collection<InPin> getInPins() {
		return inPins;
	}

    //------------------- Transient part for treetable display extra column -----------------
    public static final QName ID_STR_VALUE = NAMESPACE.getQName("strValue");

    /**
     * Built once in the static initializer, so every Port shares this type, and transientType
     * never returns null.
     */
    public static final ComplexType TRANSIENT_TYPE;
    static {
        DefaultComplexType type = new DefaultComplexType(NAMESPACE.getQName("Port_Transient"), ItemConn.class.getName(), 0);
        TRANSIENT_TYPE = type;
        type.addAttributeType(ID_STR_VALUE, StringType.getDefString());
    }

    public ComplexType transientType() {
        return TRANSIENT_TYPE ;
    }

    public Object transientGet(int transientIndex) {
        QName attributeName = transientType().getAttributeName(transientIndex);
        // Counts both relations: 2 in-pins and 3 out-pins give "5 Pins". A port with no pins
        // returns null instead of "0 Pins".
        if (attributeName == ID_STR_VALUE) {
            int numChilds = inPinCount()+outPinCount();
            if (numChilds <= 0) {
                return null;
            } else {
                return numChilds+" Pins";
            }
        }
        // Any other index is passed to the superclass.
        return super.transientGet(transientIndex);
    }

}
