/*
 * Mutable 2D position with double x and y and a change-event sender.
 */
package de.elvetor.rect;

public interface Pos {

  double getX();

  double getY();

  void setX(double x);

  void setY(double y);

  void setPos(double x, double y);

  PosSizeEventSender getEventSender();

}
