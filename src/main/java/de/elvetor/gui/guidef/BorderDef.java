/*
 * Reads a border element. The constructor fixes its type to ControllerFactory.BORDERDEF_TYPE. The
 * getters return the border's ID, type, value and four inset sides, each looked up by its ID_ name
 * and cast.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * The border of a panel and its insets.
 */
public class BorderDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_BOTTOM = NAMESPACE.getQName("bottom");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_LEFT = NAMESPACE.getQName("left");
  public static final QName ID_RIGHT = NAMESPACE.getQName("right");
  public static final QName ID_TOP = NAMESPACE.getQName("top");
  public static final QName ID_TYPE = NAMESPACE.getQName("type");
  public static final QName ID_VALUE = NAMESPACE.getQName("value");

  /**
   * Creates a new BorderDef instance with the given attributes and children.
   */
  public BorderDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.BORDERDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  /**
   * The border type is a QName while its value is free text. This class does not interpret the
   * value in any way.
   */
  public QName getType() {
    return (QName) get(ID_TYPE);
  }

  public String getValue() {
    return (String) get(ID_VALUE);
  }

  /**
   * Each side is a separate Integer with no default here. If get returns null for a side, a caller
   * that unboxes it without checking gets a NullPointerException.
   */
  public Integer getTop() {
    return (Integer) get(ID_TOP);
  }

  public Integer getLeft() {
    return (Integer) get(ID_LEFT);
  }

  public Integer getRight() {
    return (Integer) get(ID_RIGHT);
  }

  public Integer getBottom() {
    return (Integer) get(ID_BOTTOM);
  }
}
