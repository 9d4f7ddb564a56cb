/*
 * A named parameter whose value lives in one of two attributes: intVal for the intVal and rgbVal
 * types, or the value string for the other types, such as charVal. It converts between these and a
 * display string in both directions. It also exposes transient attributes (strValue, valueColor,
 * label) for an extra tree-table column. A cached strValue is rebuilt whenever fireEvent reports a
 * change to intVal or value, and checkID validates candidate ids.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;
import java.util.Properties;

public class Param extends SequenceModel {

    public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	public final static QName ID_ID = NAMESPACE.getQName("id");
	public final static QName ID_INTVAL = NAMESPACE.getQName("intVal");
	public final static QName ID_TYPE = NAMESPACE.getQName("type");
	public final static QName ID_VALUE = NAMESPACE.getQName("value");

	public Param(Key id) {
		super(id, PiRailFactory.PARAM_TYPE, null, null, null);
	}

	public Param(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, PiRailFactory.PARAM_TYPE, attributeValues, anyAttribs, childNodes);
	}

    protected Param(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
        super(key, type, attributeValues, anyAttribs, childNodes);
    }

	public QName getId() {
		return (QName) get(ID_ID);
	}

	public ValueType getType() {
		return (ValueType) get(ID_TYPE);
	}

	public void setType( ValueType value ) {
    	set(ID_TYPE, value);
	}

	public String getValue() {
		return (String) get(ID_VALUE);
	}

	public void setValue( String value ) {
    	set(ID_VALUE, value);
	}

	public Integer getIntVal() {
		return (Integer) get(ID_INTVAL);
	}

	public void setIntVal( Integer value ) {
    	set(ID_INTVAL, value);
	}

    public static final QName PARAM_CMD = NAMESPACE.getQName("cmd");
    public static final QName PARAM_CMD_DIST = NAMESPACE.getQName("cmdDist");
    public static final QName PARAM_DCC_ADDR = PiRailFactory.NAMESPACE.getQName("dccAddr");

    /**
     * Create a char type parameter
     */
    public Param( QName id, char value) {
        // The char is stored as a one-character string, for example 'x' becomes "x". The type is
        // set after the value.
        this( id );
        this.setValue(""+value);
        this.setType(ValueType.charVal );
    }

    /**
     * Create an int type parameter
     */
    public Param( QName id, int value) {
        // An int parameter keeps its number in the intVal attribute rather than in the value
        // string.
        this( id );
        this.setIntVal(value);
        this.setType(ValueType.intVal );
    }

    public boolean isContentAllowed() {
        return false;
    }

    //------------------- Transient part for treetable display extra column -----------------
    public static ComplexType TRANSIENT_TYPE;
    /**
     * These names exist only in the transient type built below, not in the stored attributes.
     */
    public static final QName ID_STR_VALUE = NAMESPACE.getQName("strValue");
    public static final QName ID_VALUE_COLOR = NAMESPACE.getQName("valueColor");
    public static final QName ID_LABEL = NAMESPACE.getQName("label");

    /**
     * intVal gives its decimal text, or "" when unset. rgbVal gives hex via getInt, so 16711680
     * becomes "0xff0000" and an unset value becomes "0x0". Any other type copies the raw value,
     * which may be null.
     */
    private void updateStrValue() {
        if (getType() == ValueType.intVal) {
            Integer intVal = getIntVal();
            if (intVal == null) {
                strValue = "";
            } else {
                strValue = intVal.toString();
            }
        } else if (getType() == ValueType.rgbVal) {
            strValue = "0x" + Integer.toHexString(getInt());
        } else {
            strValue = getValue();
        }
    }

    /**
     * Built lazily on first call and stored in a static field, so every Param shares one transient
     * type. The three attributes are added in the order strValue, valueColor, label.
     */
    public ComplexType transientType() {
        if (TRANSIENT_TYPE == null) {
            DefaultComplexType type = new DefaultComplexType(NAMESPACE.getQName("Param_Transient"), Param.class.getName(), 0);
            TRANSIENT_TYPE = type;
            type.addAttributeType(ID_STR_VALUE, StringType.getDefString());
            type.addAttributeType(ID_VALUE_COLOR, StringType.getDefString());
            type.addAttributeType(ID_LABEL, StringType.getDefString());
        }
        return TRANSIENT_TYPE;
    }

    /**
     * Cached display string. Null means not yet computed; transientGet fills it on demand and
     * fireEvent recomputes it.
     */
    private String strValue;

    /**
     * Names are compared with ==, so they must be the same QName instances as the constants above.
     */
    public Object transientGet(int transientIndex) {
        QName attributeName = transientType().getAttributeName(transientIndex);
        if (attributeName == ID_STR_VALUE) {
            if (strValue == null) {
                updateStrValue();
            }
            return strValue;
        } else if (attributeName == ID_VALUE_COLOR) {
            // Only rgb parameters report a colour, the raw intVal, which may be null. All others
            // report -1.
            if (getType() == ValueType.rgbVal) {
                return getIntVal();
            } else {
                return -1;
            }
        } else if (attributeName == ID_LABEL) {
            return getLabel();
        }
        // Indices not handled here are passed to the superclass.
        return super.transientGet(transientIndex);
    }

    /**
     * The superclass handles the event first. Only changes to intVal or value then refresh the
     * cache and announce a strValue change with its old and new text.
     */
    protected void fireEvent( int eventID, Object source, QName elementID, Object oldValue, Object newValue ) {
        super.fireEvent(eventID, source, elementID, oldValue, newValue);

        if ((elementID == ID_INTVAL) || (elementID == ID_VALUE)) {
            String oldVal = strValue;
            updateStrValue();
            fireDataChanged(ID_STR_VALUE, oldVal, strValue);
        }
    }


    /**
     * Differs from the cached strValue in its null handling: an unset int gives "0" rather than
     * "", and an unset string value gives "".
     */
    public String getStringValue() {
        if (getType() == ValueType.intVal) {
            Integer value = getIntVal();
            if (value == null) {
                return "0";
            } else {
                return value.toString();
            }
        } else if (getType() == ValueType.rgbVal) {
           return "0x" + Integer.toHexString(getInt());
        } else {
            String value = getValue();
            if (value == null) {
                return "";
            } else {
                return value;
            }
        }
    }

    /**
     * For int and rgb types, a "0x" prefix selects hex ("0xFF" gives 255), otherwise decimal is
     * parsed. Null input, unparsable text such as "12a", and hex above Integer.MAX_VALUE such as
     * "0xffffffff" all store 0. For other types only the first character is kept ("abc" gives
     * "a"), and null or empty input clears the value.
     */
    public void setStringValue(String strValue) {
        if ((getType() == ValueType.intVal) || (getType() == ValueType.rgbVal)) {
            int value;
            try {
                if (strValue == null) {
                    value = 0;
                } else {
                    if (strValue.startsWith("0x")) {
                        value = Integer.parseInt(strValue.substring(2), 16);
                    } else {
                        value = Integer.parseInt(strValue);
                    }
                }
            } catch (NumberFormatException ex) {
                value = 0;
            }
            setIntVal(value);
        } else {
            if (Helper.isNullOrEmpty(strValue)) {
                setValue(null);
            } else {
                setValue(""+strValue.charAt(0));
            }
        }
    }

    /**
     * Returns the first character of value, or char 0 when value is null or empty.
     */
    public char getChar() {
        String value = getValue();
        if (Helper.isNullOrEmpty(value)) {
            return 0;
        }
        return value.charAt(0);
    }


    /**
     * Maps an unset intVal to 0 so callers can use a primitive int.
     */
    public int getInt() {
        Integer intVal = getIntVal();
        if (intVal == null) {
            return 0;
        }
        return intVal;
    }

    /**
     * Joins the localized word for "parameter", the id name, the type and getStringValue. The id
     * must be set, since getId().getName() is called on it.
     */
    public String getLabel() {
        String typeStr;
        typeStr = SystemManager.getInstance().getGlossaryString("parameter");
        return typeStr+" "+getId().getName()+" ("+getType()+") = "+getStringValue();
    }

    /**
     * Returns null when the id is valid, otherwise a localized message. The id fails when it is
     * null or empty, longer than ID_MAX_LEN (passed as maxLen), or contains any character other
     * than ASCII letters, digits, '_', '-' or '+'. For example, "a b" fails at the space.
     */
    public static String checkID(String value) {
        if (Helper.isNullOrEmpty(value)) {
            return SystemManager.getInstance().getLocalizedMessage("paramTooShort_TXT", null, null);
        }

        int maxLen = PiRailFactory.ID_MAX_LEN;
        if (value.length() > maxLen) {
            Properties params = new Properties();
            params.put("maxLen", Integer.toString(maxLen));
            return SystemManager.getInstance().getLocalizedMessage("paramTooLong_TXT", null, params);
        }

        for (int i = 0; i < value.length(); i++) {
            boolean ok;
            char ch = value.charAt(i);
            ok = ((ch >= '0') && (ch <= '9')) || ((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z')) || (ch == '_') || (ch == '-') || (ch == '+');
            if (!ok) {
                return SystemManager.getInstance().getLocalizedMessage("invalidCharName", null, null);
            }
        }
        return null;
    }

    /**
     * Uses the label, so it needs SystemManager and a set id just like getLabel.
     */
    public String toString() {
        return getLabel();
    }
}
