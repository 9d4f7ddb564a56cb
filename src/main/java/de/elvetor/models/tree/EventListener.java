package de.elvetor.models.tree;

import de.elvetor.qnames.QName;

/**
 * <p>Title: PI-Framework</p>
 *
 * <p>Description: Definition of event listener that should be implemented by all data model class</p>
 *
 */

public interface EventListener {

  /**
   * Values passed as id to eventOccured. AbstractModel sends DATA_CHANGED from setContent, while
   * fireDataAdded and fireDataRemoved send the other two ids.
   */
  public static final int ID_MODEL_DATA_CHANGED = 0; // change of attr / child key
  public static final int ID_MODEL_DATA_ADDED = 1;
  public static final int ID_MODEL_DATA_REMOVED = 2;

  /**
   * eventOccured has to be implemented by all listeners. eventObj, elementID, oldValue and value
   * contain informations about the occured data event.<br/><br/>
   * id is the event ID, see related Event objects.<br/><br/>
   *
   * @param eventSender the event sender
   * @param id the event id
   * @param eventObj event object
   * @param elementID the Name attribute/relation ID causing the event
   * @param oldValue the old data value
   * @param newValue the new data value
   */
  public void eventOccured( EventSender eventSender, int id, Object eventObj, QName elementID, Object oldValue, Object newValue );

}
