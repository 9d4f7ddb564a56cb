package de.elvetor.gui.view.figure;

import java.util.ArrayList;
import java.util.List;

/**
 * A figure made of shapes, drawn in the order they were added.
 */
public class CombinedFigure {

  private final List<BitmapPI> shapes = new ArrayList<>();

  public void addShape(BitmapPI shape) {
    shapes.add(shape);
  }
}
