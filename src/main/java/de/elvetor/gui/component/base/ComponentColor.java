package de.elvetor.gui.component.base;

import de.elvetor.qnames.QName;

/**
 * Colour IDs in the GUI namespace. Models hand them out as attribute values; the view maps each
 * ID to its colour.
 */
public class ComponentColor {

  public static final QName DARKYELLOW = GuiBuilder.NAMESPACE.getQName("darkyellow");
  public static final QName GRAY = GuiBuilder.NAMESPACE.getQName("gray");
  public static final QName LIGHTGRAY = GuiBuilder.NAMESPACE.getQName("lightgray");
  public static final QName LIGHTGREEN = GuiBuilder.NAMESPACE.getQName("lightgreen");
  public static final QName ORANGE = GuiBuilder.NAMESPACE.getQName("orange");
  public static final QName RED = GuiBuilder.NAMESPACE.getQName("red");
  public static final QName TRANSPARENT = GuiBuilder.NAMESPACE.getQName("transparent");

}
