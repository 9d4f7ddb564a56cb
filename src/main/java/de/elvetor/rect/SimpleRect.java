/*
 * Adds a mutable width and height to SimplePos. setWidth and setHeight both route through setSize,
 * which stores both values and fires a size event only when eventSender exists and a value
 * differs.
 */
package de.elvetor.rect;

public class SimpleRect extends SimplePos implements Rect {

  private double width;
  private double height;

  public SimpleRect(double x, double y, double width, double height) {
    super(x, y);
    this.width = width;
    this.height = height;
  }

  @Override
  public double getWidth() {
    return width;
  }

  @Override
  public double getHeight() {
    return height;
  }

  @Override
  public void setWidth(double w) {
    setSize(w, this.height);
  }

  @Override
  public void setHeight(double h) {
    setSize(this.width, h);
  }

  @Override
  public void setSize(double w, double h) {
    double oldWidth = this.width;
    double oldHeight = this.height;
    this.width = w;
    this.height = h;
    if ((eventSender != null) && ((oldWidth != w) || (oldHeight != h))) {
      eventSender.fireSizeChanged(oldWidth, oldHeight);
    }
  }

  /**
   * The right edge is x plus width, so x 2 and width 3 give 5; getBottom works the same way with y
   * and height.
   */
  @Override
  public double getRight() {
    return getX() + width;
  }

  @Override
  public double getBottom() {
    return getY() + height;
  }

  public String toString() {
    return "(" + getX() + "," + getY() + "," + width + "x" + height + ")";
  }
}
