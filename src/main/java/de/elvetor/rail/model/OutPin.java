/*
 * An output pin whose type, mode and pulse are stored as attributes keyed by QNames from one
 * namespace and read and written through the inherited get and set. Its value type is derived from
 * the mode, so code that reads a pin's value can tell colour values from plain integers.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Defines an output pin with type, mode and pulse.
 */
public class OutPin extends IoConn {

	/**
	 * The ID_ constants below are looked up in this namespace, and each one is the attribute key
	 * used by the matching getter and setter.
	 */
	public final static Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	public final static QName ID_MODE = NAMESPACE.getQName("mode");
	public final static QName ID_PULSE = NAMESPACE.getQName("pulse");
	public final static QName ID_TYPE = NAMESPACE.getQName("type");

	public OutPin(Key id) {
		// Creates an empty pin of the OUTPIN_TYPE model type, with no attribute values, extra
		// attributes or children.
		super(id, PiRailFactory.OUTPIN_TYPE, null, null, null);
	}

	public OutPin(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, PiRailFactory.OUTPIN_TYPE, attributeValues, anyAttribs, childNodes);
	}

    /**
     * Lets a subclass supply its own complex type instead of OUTPIN_TYPE.
     */
    protected OutPin(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
        super(key, type, attributeValues, anyAttribs, childNodes);
    }

	public OutType getType() {
		return (OutType) get(ID_TYPE);
	}

	public void setType( OutType value ) {
    	set(ID_TYPE, value);
	}

	public OutMode getMode() {
		return (OutMode) get(ID_MODE);
	}

	public void setMode( OutMode value ) {
    	set(ID_MODE, value);
	}

	public Integer getPulse() {
		return (Integer) get(ID_PULSE);
	}

	public void setPulse( Integer value ) {
    	set(ID_PULSE, value);
	}

    public ValueType getValueType() {
        OutMode outMode = getMode();
        // GRB and RGB map to rgbVal. Every other mode, and an unset (null) mode, falls through to
        // intVal.
        if ((outMode == OutMode.GRB) || (outMode == OutMode.RGB)) {
            return ValueType.rgbVal;
        } else {
            return ValueType.intVal;
        }
    }
}
