/*
 * Configuration of one port: an id, a type, and child lists of param and portPin entries. At
 * runtime it can be linked to a connected Port (through setConnectedPort) and to a Cfg (through
 * setCfg). From those links it derives the transient kind, product, productPin, action and label
 * values. It also derives a virtual portExtensions relation that lists the Cfg's extCfg entries
 * whose port attribute equals this id. Changes to the connection fire change events for the
 * derived values, while refreshExt announces changes to the extensions.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.AttributeFilter;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.system.base.SystemManager;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Configuration of a port with its parameters and pins.
 */
public class PortCfg extends SequenceModel {

	public final static Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	/**
	 * The attribute and relation keys used by the getters, setters and child accessors below.
	 */
	public final static QName ID_ID = NAMESPACE.getQName("id");
	public final static QName ID_PARAM = NAMESPACE.getQName("param");
	public final static QName ID_PORTPIN = NAMESPACE.getQName("portPin");
	public final static QName ID_TYPE = NAMESPACE.getQName("type");

	public PortCfg(Key id) {
		super(id, PiRailFactory.PORTCFG_TYPE, null, null, null);
	}

	public PortCfg(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, PiRailFactory.PORTCFG_TYPE, attributeValues, anyAttribs, childNodes);
	}

    protected PortCfg(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
        super(key, type, attributeValues, anyAttribs, childNodes);
    }

	public QName getId() {
		return (QName) get(ID_ID);
	}

	public PortType getType() {
		return (PortType) get(ID_TYPE);
	}

	public void setType( PortType value ) {
    	set(ID_TYPE, value);
	}

	public Param getParam( Key id ) {
		return (Param) get(ID_PARAM, id);
	}

	public void addParam( Param value ) {
		add(ID_PARAM, value);
	}

    public void removeParam( Param value ) {
		remove(ID_PARAM, value);
	}

	public ModelIterator<Param> paramIter() {
		return iterator(ID_PARAM, null);
	}

	public int paramCount() {
		return childCount(ID_PARAM);
	}

    /**
     * Collection view over the param relation, created once per instance.
     */
    private final Collection<Param> params = new ModelCollection<Param>(ID_PARAM, this);

	public Collection<Param> getParams() {
		return params;
	}

	public PortPin getPortPin( Key id ) {
		return (PortPin) get(ID_PORTPIN, id);
	}

	public void addPortPin( PortPin value ) {
		add(ID_PORTPIN, value);
	}

    public void removePortPin( PortPin value ) {
		remove(ID_PORTPIN, value);
	}

	public ModelIterator<PortPin> portPinIter() {
		return iterator(ID_PORTPIN, null);
	}

	public int portPinCount() {
		return childCount(ID_PORTPIN);
	}

    private final Collection<PortPin> portPins = new ModelCollection<PortPin>(ID_PORTPIN, this);

	public Collection<PortPin> getPortPins() {
		return portPins;
	}

    //------------------- Transient part for treetable display extra column, node expansion -----------------
    public static final QName ID_KIND = NAMESPACE.getQName("kind");
    /**
     * Derived names that appear only in the transient type, never in stored data.
     */
    public static final QName ID_PRODUCT = NAMESPACE.getQName("product");
    public static final QName ID_PRODUCT_PIN = NAMESPACE.getQName("productPin");
    public static final QName ID_ACTION = NAMESPACE.getQName("action");
    public static final QName ID_LABEL = NAMESPACE.getQName("label");
    public static final QName ID_PORT_EXTENSIONS = NAMESPACE.getQName("portExtensions");
    public static ComplexType TRANSIENT_TYPE;
    /**
     * Null means the port is open. It is changed only through setConnectedPort, which announces
     * the change.
     */
    private Port connectedPort = null;
    /**
     * While this is null, the portExtensions relation iterates nothing.
     */
    private Cfg cfg = null;
    /**
     * Built in initTransient and used to pick this port's entries out of the Cfg.
     */
    private Filter portIDFilter;

    /**
     * The filter captures the id value current at this call, so it matches extCfg entries whose
     * port equals that id. It is built before the superclass initialisation runs.
     */
    protected void initTransient() {
        portIDFilter = new AttributeFilter(ExtCfg.ID_PORT, true, getId());
        super.initTransient();
    }

    /**
     * Built lazily and shared by all instances. Besides five attributes, it declares
     * portExtensions as a relation to ExtCfg with 0 to Integer.MAX_VALUE children.
     */
    public ComplexType transientType() {
        if (TRANSIENT_TYPE == null) {
            DefaultComplexType type = new DefaultComplexType(NAMESPACE.getQName("PortCfg_Transient"), PortCfg.class.getName(), 0);
            TRANSIENT_TYPE = type;
            type.addAttributeType(ID_KIND, StringType.getDefString());
            type.addAttributeType(ID_PRODUCT, QNameType.getQName());
            type.addAttributeType(ID_PRODUCT_PIN, QNameType.getQName()
            );
            type.addAttributeType(ID_ACTION, StringType.getDefString());
            type.addAttributeType(ID_LABEL, StringType.getDefString());
            type.addRelation(ID_PORT_EXTENSIONS, PiRailFactory.EXTCFG_TYPE, 0, Integer.MAX_VALUE);
        }
        return TRANSIENT_TYPE;
    }

    /**
     * The product pin is simply the connected port's id, or null when no port is connected.
     */
    private QName getProductPin(Port port) {
        if (port == null) {
            return null;
        } else {
            return port.getId();
        }
    }

    /**
     * The product is the id of the port's parent. The parent must be an ItemConn or the cast
     * throws ClassCastException. A missing port or parent gives null.
     */
    private QName getProduct(Port port) {
        if (port == null) {
            return null;
        } else {
            ItemConn itemConn = (ItemConn) port.getParent(false);
            if (itemConn == null) {
                return null;
            } else {
                return itemConn.getId();
            }
        }
    }

    public Object transientGet(int transientIndex) {
        QName attributeName = transientType().getAttributeName(transientIndex);
        // kind is the constant "Port". action is the localized attach label while no port is
        // connected and the detach label once one is.
        if (attributeName == ID_KIND) {
            return "Port";
        } else if (attributeName == ID_PRODUCT) {
            return getProduct(connectedPort);
        } else if (attributeName == ID_PRODUCT_PIN) {
            return getProductPin(connectedPort);
        } else if (attributeName == ID_ACTION) {
            if (connectedPort == null) {
                return SystemManager.getInstance().getLocalizedMessage("attach_BTN", null, null);
            } else {
                return SystemManager.getInstance().getLocalizedMessage("detach_BTN", null, null);
            }
        }  else if (attributeName == ID_LABEL) {
            return getLabel();
        }
        return super.transientGet(transientIndex);
    }

    /**
     * portExtensions ignores the filter passed in and always applies portIDFilter to the Cfg's
     * extCfg children. Other relations go to the superclass.
     */
    public ModelIterator transientChildIter(QName relationName, Filter filter) {
        if (relationName == ID_PORT_EXTENSIONS) {
            if (cfg == null) {
                return ModelIteratorChildList.EMPTY_ITER;
            } else {
                return cfg.iterator(Cfg.ID_EXTCFG, portIDFilter);
            }
        } else {
            return super.transientChildIter(relationName, filter);
        }
    }

    /**
     * Fires no event. refreshExt announces a change to the extensions separately.
     */
    public void setCfg(Cfg cfg) {
        this.cfg = cfg;
    }

    public Port getConnectedPort() {
        return connectedPort;
    }

    /**
     * Setting the same port again fires nothing. Otherwise it fires changes for product and
     * productPin (the old and new ids), for action (the ports themselves as values) and for label
     * (with null as the old value).
     */
    public void setConnectedPort(Port connectedPort) {
        Port oldPort = this.connectedPort;
        this.connectedPort = connectedPort;
        if (oldPort != connectedPort) {
            fireDataChanged(ID_PRODUCT, getProduct(oldPort), getProduct(connectedPort));
            fireDataChanged(ID_PRODUCT_PIN, getProductPin(oldPort), getProductPin(connectedPort));
            fireDataChanged(ID_ACTION, oldPort, connectedPort);
            fireDataChanged(ID_LABEL, null, getLabel());
        }
    }

    /**
     * Sends a change with null old and new values, so listeners have to re-read the extensions
     * relation.
     */
    public void refreshExt() {
        fireDataChanged(ID_PORT_EXTENSIONS, null, null);
    }

    /**
     * With any extensions present, the label has no connection part. Otherwise it ends with the
     * localized open word, or with product.pin, for example "loco1.A" when a port "A" under parent
     * "loco1" is connected. A connected port must have a parent, or getProduct returns null and
     * getName throws.
     */
    public String getLabel() {
        String typeStr;
        typeStr = SystemManager.getInstance().getGlossaryString("pin");
        if (transientChildIter(ID_PORT_EXTENSIONS, null).hasNext()) {
            return typeStr + " "+getId().getName()+" ("+getType()+")";
        } else if (connectedPort == null) {
            return typeStr+" "+getId().getName()+" ("+getType()+") <--> "+SystemManager.getInstance().getGlossaryString("pinOPEN");
        } else {
            return typeStr+" "+getId().getName()+" ("+getType()+") <--> "+getProduct(connectedPort).getName()+"."+getProductPin(connectedPort).getName();
        }
    }

    @Override
    public String toString() {
        // Prefixes the label with "PortCfg ", so it carries the same id and SystemManager
        // requirements as getLabel.
        return "PortCfg "+getLabel();
    }

}
