/*
 * Typed view over a tree-model node describing one wagon. Id, name, icon, length and tag position
 * are read and written by QName through the inherited get and set, and the enclosing Depot is
 * reached through the parent node. checkIconName validates an icon name on its own, returning an
 * error text or null.
 */
package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;

public class WagonCfg extends SequenceModel {

	public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");
	public static final QName ID_ICON = NAMESPACE.getQName("icon");
	public static final QName ID_ID = NAMESPACE.getQName("id");
	public static final QName ID_LEN = NAMESPACE.getQName("len");
	public static final QName ID_NAME = NAMESPACE.getQName("name");
	public static final QName ID_TAGPOS = NAMESPACE.getQName("tagPos");

	// maximum length of an icon name
	public static final int ICON_NAME_MAX_LEN = 30;

	public WagonCfg(Key id) {
		super(id, PiRailTrackFactory.WAGONCFG_TYPE, null, null, null);
	}

	public WagonCfg(Key key, Object[] attributeValues, Hashtable<QName,Object> anyAttribs, ChildList childNodes) {
		super(key, PiRailTrackFactory.WAGONCFG_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected WagonCfg(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName,Object> anyAttribs, ChildList childNodes) {
		super(key, type, attributeValues, anyAttribs, childNodes);
	}

	public QName getId() {
		return (QName) get(ID_ID);
	}

	public String getName() {
		return (String) get(ID_NAME);
	}

	public void setName(String name) {
		set(ID_NAME, name);
	}

	public QName getIcon() {
		return (QName) get(ID_ICON);
	}

	public void setIcon(QName icon) {
		set(ID_ICON, icon);
	}

	public Integer getLen() {
		return (Integer) get(ID_LEN);
	}

	public void setLen(Integer len) {
		set(ID_LEN, len);
	}

	public Integer getTagPos() {
		return (Integer) get(ID_TAGPOS);
	}

	public void setTagPos(Integer tagPos) {
		set(ID_TAGPOS, tagPos);
	}

	public Depot getDepot() {
		// The cast throws ClassCastException if the parent node is not a Depot.
		return (Depot) getParent(true);
	}

	/**
	 * Returns null when value passes and otherwise the message for the first rule it breaks: null
	 * or empty, longer than ICON_NAME_MAX_LEN, then the first disallowed character. For example,
	 * "wagon_2.png" with 11 characters passes, any 31-character name gets the length message, and
	 * "Lok 1" stops at the space.
	 */
	public static String checkIconName(String value) {
		// Checked first so that the length and character checks never run on null.
		if (Helper.isNullOrEmpty(value)) {
			return "Ein Icon-Name muss mindestens 1 Zeichen lang sein!";
		}
		if (value.length() > ICON_NAME_MAX_LEN) {
			return "Ein Icon-Name darf maximal " + ICON_NAME_MAX_LEN + " Zeichen lang sein";
		} else {
			for (int i = 0; i < value.length(); i++) {
				char ch = value.charAt(i);
				// all ASCII digits, letters, _, - and . (we do not allow unicode letters)
				boolean ok = (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch == '_') || (ch == '-') || (ch == '.');
				// Unlike the two fixed texts above, this message is looked up through
				// SystemManager under the key invalidCharIconName.
				if (!ok) return SystemManager.getInstance().getLocalizedMessage("invalidCharIconName", null, null);
			}
		}
		return null;
	}

}
