package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;

/**
 * Configuration of a measurement section bounded by a start and an end message id.
 */
public class MeasureCfg extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  // Properties
  public static final QName ID_ENDMSGID = NAMESPACE.getQName("endMsgID");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_STARTMSGID = NAMESPACE.getQName("startMsgID");

	// Standard constructor
	public MeasureCfg() {
		super(null, PiRailTrackFactory.MEASURECFG_TYPE, null, null, null);
	}

	public MeasureCfg(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, PiRailTrackFactory.MEASURECFG_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected MeasureCfg(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, type, attributeValues, anyAttribs, childNodes);
	}

  public String getName() {
    return (String) get(ID_NAME);
  }

  public void setName(String name) {
    set(ID_NAME, name);
  }

  public QName getStartMsgID() {
    return (QName) get(ID_STARTMSGID);
  }

  public void setStartMsgID(QName startMsgID) {
    set(ID_STARTMSGID, startMsgID);
  }

  public QName getEndMsgID() {
    return (QName) get(ID_ENDMSGID);
  }

  public void setEndMsgID(QName endMsgID) {
    set(ID_ENDMSGID, endMsgID);
  }

  /**
   * Not a model attribute, so it is 0 until setDistance is called.
   */
  private int distance;

  /**
   * Is setting the measurement distance for this measurement section. This is a transient attribute.
   * @param distance distance of the section
   */
  public void setDistance(int distance) {
    this.distance = distance;
  }

  /**
   * Returns the measurement distance set by setDistance()
   * @return the measurement distance
   */
  public int getDistance() {
    return distance;
  }


  /**
   * Returns the character code of the third char, not a digit value. Example: name "ab1" gives 49,
   * not 1. It returns 0 for a null id or a name shorter than 3 chars.
   */
  public int getStartMsgIndex() {
    QName startMsgID = getStartMsgID();
    if (startMsgID != null) {
      String name = startMsgID.getName();
      if (name.length()>=3) {
        // the 3rd char of the message name defines the index
        return (int) name.charAt(2);
      }
    }
    return 0;
  }

  /**
   * Same rule as getStartMsgIndex, applied to endMsgID.
   */
  public int getEndMsgIndex() {
    QName endMsgID = getEndMsgID();
    if (endMsgID != null) {
      String name = endMsgID.getName();
      if (name.length()>=3) {
        // the 3rd char of the message name defines the index
        return (int) name.charAt(2);
      }
    }
    return 0;
  }

  /**
   * Checks the name of a measuring section. The name must be 1 to 25 chars long
   * and may only consist of letters, numbers, minus and underscore.
   * @param name the complete QName-String to be checked
   * @return null if ok or an error-message
   */
  public static String checkID (String name) {
    // Same rules as PanelCfg.checkID, only the messages differ. A name of 25 chars passes and one
    // of 26 fails.
    int i;
    char ch;

    if (Helper.isNullOrEmpty(name)) {
      return "Ein Messstreckenname muss mindestens 1 Zeichen lang sein!";
    }
    if (name.length() > PiRailFactory.ID_MAX_LEN) {
      return "Ein Messstreckenname darf maximal 25 Zeichen lang sein";
    }

    // Then check all characters
    for (i=0;i<name.length();i++) {
      ch = name.charAt(i);
      // Only ASCII ranges pass. A space or a letter such as 'ä' returns the localized
      // invalidCharName message.
      if (!(((ch >= '0') && (ch <= '9')) ||
          ((ch >= 'A') && (ch <= 'Z')) ||
          ((ch >= 'a') && (ch <= 'z')) ||
          (ch == '_') ||
          (ch == '-'))) {
        return SystemManager.getInstance().getLocalizedMessage("invalidCharName", null, null);
      }
    }
    return null;
  }

}
