/*
 * Base for positions that creates its event sender only on the first getEventSender call and fires
 * position events only when needed.
 */
package de.elvetor.rect;

public abstract class AbstractPos implements Pos {

  protected PosSizeEventSender eventSender;

  @Override
  public PosSizeEventSender getEventSender() {
    if (eventSender == null) {
      eventSender = new PosSizeEventSender(this);
    }
    return eventSender;
  }

  /**
   * Subclasses call this after storing new coordinates, passing the old ones; nothing fires before
   * a sender was requested, and a move from (1,2) to (1,2) fires nothing.
   */
  protected void firePosChanged(double oldX, double oldY) {
    if (eventSender != null) {
      if ((oldX != getX()) || (oldY != getY())) {
        eventSender.firePosChanged(oldX, oldY);
      }
    }
  }

  public String toString() {
    return "("+getX()+","+getY()+")";
  }
}
