package de.elvetor.gui.component.base;

import de.elvetor.models.types.simple.Binary;

/**
 * Image data together with its size in pixels. It is a Binary, so a device icon attribute can
 * hold one.
 */
public class ComponentBitmap extends Binary {

  private final double width;
  private final double height;

  public ComponentBitmap(byte[] data, double width, double height) {
    super(data);
    this.width = width;
    this.height = height;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }
}
