/*
 * A two-dimensional point with optional Integer x and y attributes. The int helpers treat a
 * missing coordinate as 0.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class Point extends SequenceModel {

	public final static Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	public final static QName ID_X = NAMESPACE.getQName("x");
	public final static QName ID_Y = NAMESPACE.getQName("y");

	/**
	 * Creates an unkeyed, empty point. Both coordinates stay null until they are set.
	 */
	public Point() {
		super(null, PiRailFactory.POINT_TYPE, null, null, null);
	}

	public Point(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, PiRailFactory.POINT_TYPE, attributeValues, anyAttribs, childNodes);
	}

    protected Point(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
        super(key, type, attributeValues, anyAttribs, childNodes);
    }

	public Integer getX() {
		return (Integer) get(ID_X);
	}

	public void setX( Integer value ) {
    	set(ID_X, value);
	}

	public Integer getY() {
		return (Integer) get(ID_Y);
	}

	public void setY( Integer value ) {
    	set(ID_Y, value);
	}

    /**
     * Both coordinates are autoboxed into the Integer attributes.
     */
    public Point(int x, int y) {
        this();
        setX(x);
        setY(y);
    }

    public boolean isContentAllowed() {
        return false;
    }



    /**
     * An unset x reads as 0, so a point with no coordinates behaves like the origin.
     */
    public int getXInt() {
        Integer value = getX();
        if (value == null) {
            return 0;
        } else {
            return value;
        }
    }
    /**
     * Same null-to-0 rule as getXInt, applied to y.
     */
    public int getYInt() {
        Integer value = getY();
        if (value == null) {
            return 0;
        } else {
            return value;
        }
    }

}
