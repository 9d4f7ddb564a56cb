package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;
import java.util.List;

/**
 * Timetable keyed by its id, with any number of schedule children.
 */
public class Timetable extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_SCHEDULE = NAMESPACE.getQName("schedule");

  private final List<Schedule> scheduleList = new ModelList<Schedule>(Timetable.ID_SCHEDULE, this);

  /**
   * TIMETABLE_TYPE declares a key attribute, so even an otherwise empty timetable is created with
   * a key.
   */
  public Timetable(Key id) {
    super(id, PiRailTrackFactory.TIMETABLE_TYPE, null, null, null);
  }

  public Timetable(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, PiRailTrackFactory.TIMETABLE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected Timetable(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Getter for attribute id
   *
   * @return Value of attribute id
   */
  public QName getId(){
    // id is the key attribute declared at index 0 of TIMETABLE_TYPE.
    return (QName) get( ID_ID);
  }

  public Schedule getSchedule( Key scheduleID) {
    return (Schedule) get( ID_SCHEDULE, scheduleID);
  }

  /**
   * Adds a new child schedule to this object
   *
   * @param schedule New child to be added
   */
  public void addSchedule(Schedule schedule){
    add(ID_SCHEDULE, schedule);
  }

  /**
   * Removes the given child schedule from this object
   *
   * @param schedule Child to be removed
   */
  public void removeSchedule( Schedule schedule){
    remove(ID_SCHEDULE, schedule);
  }

  /**
   * Returns an iterator for all children of relation-type schedule
   *
   * @return Iterator for all schedule-children
   */
  public ModelIterator<Schedule> scheduleIter(){
    return iterator(ID_SCHEDULE, null);
  }

  /**
   * Returns the number of children of relation-type schedule
   *
   * @return child count
   */
  public int scheduleCount(){
    return childCount(ID_SCHEDULE);
  }

  /**
   * Every call returns the same list instance held in the field, not a copy.
   */
  public List<Schedule> getScheduleList() {
    return scheduleList;
  }

  /**
   * Follows the same rules as SectionCfg.checkID: 1 to 25 characters from ASCII letters, digits,
   * '_' and '-'. It returns null when valid. A name that is both too long and contains bad
   * characters reports only the length error.
   */
  public static String checkName(String value) {
    if (Helper.isNullOrEmpty(value)) {
      return "Ein Fahrplanname muss mindestens 1 Zeichen lang sein!";
    }
    if (value.length() > PiRailFactory.NAME_MAX_LEN) {
      return "Ein Fahrplanname darf maximal 25 Zeichen lang sein";
    }

    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      boolean ok = (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch == '_') || (ch == '-');
      if (!ok) {
        return SystemManager.getInstance().getLocalizedMessage("invalidCharName", null, null);
      }
    }
    return null;
  }
}
