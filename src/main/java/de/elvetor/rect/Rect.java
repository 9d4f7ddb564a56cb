/*
 * A Pos with a width and height plus getters for the right and bottom edges.
 */
package de.elvetor.rect;

public interface Rect extends Pos {

  double getWidth();
  double getHeight();

  void setWidth(double w);
  void setHeight(double h);

  void setSize(double w, double h);

  double getRight();
  double getBottom();
}
