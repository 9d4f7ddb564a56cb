package de.elvetor.gui.view.figure;

import de.elvetor.qnames.QName;

/**
 * Fill and border colour IDs (see ComponentColor) of a shape; null means none.
 */
public class ShapeStyle {

  private final QName fillColor;
  private final QName borderColor;

  public ShapeStyle(QName fillColor, QName borderColor) {
    this.fillColor = fillColor;
    this.borderColor = borderColor;
  }
}
