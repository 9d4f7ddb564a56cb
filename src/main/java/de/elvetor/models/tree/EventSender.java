/*
 * Keeps the listeners of one source object and calls each of them in turn for every event, passing
 * this sender, the event id and the old and new values.
 */
package de.elvetor.models.tree;

import de.elvetor.qnames.QName;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers model events to listeners. Listeners may be added or removed while an event is
 * delivered.
 */
public class EventSender {

  /**
   * Is only handed out through getSource; the listeners are given this sender, not the source
   * object itself.
   */
  private final Object source;
  private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

  public EventSender( Object source ) {
    this.source = source;
  }

  public Object getSource() {
    return source;
  }

  public void addListener( EventListener listener ) {
    // Uses addIfAbsent, so registering the same listener twice still delivers each event to it
    // once.
    listeners.addIfAbsent( listener );
  }

  public void removeListener( EventListener listener ) {
    listeners.remove( listener );
  }

  public void fireEvent( int id, Object eventObj, QName elementID, Object oldValue, Object newValue ) {
    // Iterates the copy-on-write snapshot taken when the loop starts: a listener added during
    // delivery misses this event, and one removed during delivery still gets it. An exception
    // thrown by a listener stops delivery to the listeners after it.
    for (EventListener listener : listeners) {
      listener.eventOccured( this, id, eventObj, elementID, oldValue, newValue );
    }
  }
}
