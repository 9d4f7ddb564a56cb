package de.elvetor.gui.view.figure;

import de.elvetor.gui.component.base.ComponentBitmap;
import de.elvetor.rect.SimpleRect;

/**
 * A bitmap drawn into the given bounds of its parent figure.
 */
public class BitmapPI {

  private final CombinedFigure parent;
  private final SimpleRect bounds;
  private final ComponentBitmap bitmap;
  private final ShapeStyle style;

  public BitmapPI(CombinedFigure parent, SimpleRect bounds, ComponentBitmap bitmap, ShapeStyle style) {
    this.parent = parent;
    this.bounds = bounds;
    this.bitmap = bitmap;
    this.style = style;
  }
}
