package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;

import java.util.Hashtable;

/**
 * One timetable entry holding a departure string, a job ID and a job value.
 */
public class Schedule extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  public static final QName ID_DEPARTURE = NAMESPACE.getQName("departure");
  public static final QName ID_JOBID = NAMESPACE.getQName("jobID");
  public static final QName ID_JOBVALUE = NAMESPACE.getQName("jobValue");

  public Schedule() {
    super(null, PiRailTrackFactory.SCHEDULE_TYPE, null, null, null);
  }

  public Schedule(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, PiRailTrackFactory.SCHEDULE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected Schedule(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Getter for attribute departure
   *
   * @return Value of attribute departure
   */
  public String getDeparture(){
    return (String) get( ID_DEPARTURE);
  }

  /**
   * Setter for attribute departure
   *
   * @param departure New value for attribute departure
   */
  public void setDeparture(String departure){
    set( ID_DEPARTURE, departure);
  }

  /**
   * Getter for attribute jobID
   *
   * @return Value of attribute jobID
   */
  public QName getJobID(){
    return (QName) get( ID_JOBID);
  }

  /**
   * Setter for attribute jobID
   *
   * @param jobID New value for attribute jobID
   */
  public void setJobID(QName jobID){
    set( ID_JOBID, jobID);
  }

  /**
   * Getter for attribute jobValue
   *
   * @return Value of attribute jobValue
   */
  public String getJobValue(){
    // jobValue is registered with PiRailFactory.CHAR but is held and returned as a String.
    return (String) get( ID_JOBVALUE);
  }

  /**
   * Setter for attribute jobValue
   *
   * @param jobValue New value for attribute jobValue
   */
  public void setJobValue(String jobValue){
    set( ID_JOBVALUE, jobValue);
  }

  /**
   * Returns '-' when jobValue is null or empty. Otherwise it returns only the first character, so
   * "ab" gives 'a'.
   */
  public char getJobValueChar() {
    String jobValue = getJobValue();
    if (Helper.isNullOrEmpty(jobValue)) {
      return '-';
    } else {
      return jobValue.charAt(0);
    }
  }
}
