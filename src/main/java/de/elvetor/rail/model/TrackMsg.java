/*
 * Models a track message action with a command string and an integer distance, both read and
 * written through the inherited attribute store under the QNames below. Null-tolerant accessors
 * turn missing values into a blank character or zero. The label and values text come from the
 * inherited track position, and fall back to the node's own id when no position id is set.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;

public class TrackMsg extends Action {

    public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

    public static final QName ID_CMD = NAMESPACE.getQName("cmd");
    public static final QName ID_CMDDIST = NAMESPACE.getQName("cmdDist");


    public TrackMsg(Key id) {
        super(id, PiRailFactory.TRACKMSG_TYPE, null, null, null);
    }

    public TrackMsg(Key id, Object[] attrValueArray, Hashtable<QName, Object> extensionList, ChildList childList) {
        super(id, PiRailFactory.TRACKMSG_TYPE, attrValueArray, extensionList, childList);
    }

    protected TrackMsg(Key id, ComplexType type, Object[] attrValueArray, Hashtable<QName, Object> extensionList, ChildList childList) {
        super(id, type, attrValueArray, extensionList, childList);
    }

    public String getCmd() {
        return (String) get(ID_CMD);
    }

    public void setCmd(String value) {
        set(ID_CMD, value);
    }

    public Integer getCmdDist() {
        return (Integer) get(ID_CMDDIST);
    }

    public void setCmdDist(Integer value) {
        set(ID_CMDDIST, value);
    }

    @Override
    public boolean isContentAllowed() {
        return false;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.enumVal;
    }

    /**
     * Only the first character of the command is used, so "xyz" gives 'x'. A null or empty command
     * yields a space, so callers can compare the result without a null check.
     */
    public char getCmdChar() {
        String cmd = getCmd();
        if (Helper.isNullOrEmpty(cmd)) {
            return ' ';
        } else {
            return cmd.charAt(0);
        }
    }

    /**
     * An unset distance reads as 0 rather than null.
     */
    public int getCmdDistInt() {
        Integer cmdDist = getCmdDist();
        if (cmdDist == null) {
            return 0;
        } else {
            return cmdDist;
        }
    }

    @Override
    protected String getLabel() {
        // Uses the position id of the attached track position as the name when there is one. If
        // either the position or its id is missing, the message's own id name is used instead.
        TrackPos trackPos = getTrackPos();
        String typeStr = SystemManager.getInstance().getGlossaryString( "balise" );
        if (trackPos != null) {
            QName posID = trackPos.getPosID();
            if (posID != null) {
                return typeStr+": "+posID.getName();
            }
        }
        return typeStr+": "+getId().getName();
    }

    @Override
    protected String getValuesString() {
        // Three cases: no position gives "Pos: undefined", a position without an id prints "null"
        // for the name, and any position appends its coordinates. Those coordinates show -1 for an
        // unset x or y.
        StringBuilder stringBuilder = new StringBuilder("Pos: ");
        TrackPos trackPos = getTrackPos();
        if (trackPos == null) {
            stringBuilder.append("undefined");
        } else {
            QName posID = trackPos.getPosID();
            if (posID == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(posID.getName());
            }
            stringBuilder.append(" (").append(trackPos.getXInt()).append(",").append(trackPos.getYInt()).append(")");
        }

        return stringBuilder.toString();
    }

    @Override
    protected QName getTypeImage() {
        return null;
    }
}
