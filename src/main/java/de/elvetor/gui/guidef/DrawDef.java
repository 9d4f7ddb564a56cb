package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.simple.DecimalObject;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A panel drawing shapes at the given scale.
 */
public class DrawDef extends PanelType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_HEIGHT = NAMESPACE.getQName("height");
  /** Also declared by the base type, so its getter is inherited. */
  public static final QName ID_LAYOUT = NAMESPACE.getQName("layout");
  public static final QName ID_SCALE = NAMESPACE.getQName("scale");
  /** Also declared by the base type, so its getter is inherited. */
  public static final QName ID_SHAPEDEF = NAMESPACE.getQName("shapeDef");
  public static final QName ID_WIDTH = NAMESPACE.getQName("width");

  /**
   * Creates a new DrawDef instance with the given attributes and children.
   */
  public DrawDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.DRAWDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public Integer getWidth() {
    return (Integer) get(ID_WIDTH);
  }

  public Integer getHeight() {
    return (Integer) get(ID_HEIGHT);
  }

  public DecimalObject getScale() {
    return (DecimalObject) get(ID_SCALE);
  }
}
