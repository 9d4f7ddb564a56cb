/*
 * Holds a mutable x/y position. setX and setY both go through setPos, which records the old
 * coordinates first and then passes them to firePosChanged, even when nothing changed.
 */
package de.elvetor.rect;

public class SimplePos extends AbstractPos {

  private double x;
  private double y;

  public SimplePos(double x, double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public double getX() {
    return x;
  }

  @Override
  public double getY() {
    return y;
  }

  @Override
  public void setX(double x) {
    setPos(x, this.y);
  }

  @Override
  public void setY(double y) {
    setPos(this.x, y);
  }

  @Override
  public void setPos(double x, double y) {
    double oldX = this.x;
    double oldY = this.y;
    this.x = x;
    this.y = y;
    firePosChanged(oldX, oldY);
  }
}
