/*
 * Describes a shape as a CompDef with typed getters and one child list. The constructor fixes the
 * type to ControllerFactory.SHAPEDEF_TYPE. The getters read coords as a String, color and
 * selectedColor as QName, and x, y, width and height as Integer, each through get and a cast;
 * paramIter walks the param children as KeyAndValue entries.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A shape on a drawing, with its colours and parameters.
 */
public class ShapeDef extends CompDef {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_COLOR = NAMESPACE.getQName("color");
  public static final QName ID_COORDS = NAMESPACE.getQName("coords");
  public static final QName ID_HEIGHT = NAMESPACE.getQName("height");
  public static final QName ID_PARAM = NAMESPACE.getQName("param");
  public static final QName ID_SELECTEDCOLOR = NAMESPACE.getQName("selectedColor");
  public static final QName ID_WIDTH = NAMESPACE.getQName("width");
  public static final QName ID_X = NAMESPACE.getQName("x");
  public static final QName ID_Y = NAMESPACE.getQName("y");

  /**
   * Creates a new ShapeDef instance with the given attributes and children.
   */
  public ShapeDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.SHAPEDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public String getCoords() {
    return (String) get(ID_COORDS);
  }

  /**
   * The colours are read as QName references, not as numeric colour values.
   */
  public QName getColor() {
    return (QName) get(ID_COLOR);
  }

  public QName getSelectedColor() {
    return (QName) get(ID_SELECTEDCOLOR);
  }

  /**
   * Position and size come back boxed; unboxing a null into int arithmetic throws
   * NullPointerException.
   */
  public Integer getX() {
    return (Integer) get(ID_X);
  }

  public Integer getY() {
    return (Integer) get(ID_Y);
  }

  public Integer getWidth() {
    return (Integer) get(ID_WIDTH);
  }

  public Integer getHeight() {
    return (Integer) get(ID_HEIGHT);
  }

  /**
   * Parameters are child entries, not attributes, so they are walked with iterator rather than
   * read with get.
   */
  public ModelIterator<KeyAndValue> paramIter() {
    return iterator(ID_PARAM, null);
  }
}
