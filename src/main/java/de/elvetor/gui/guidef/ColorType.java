/*
 * Reads a colour element. The constructor fixes its type to ControllerFactory.COLORTYPE_TYPE, and
 * the getters return its ID and channels, each looked up by its ID_ name and cast.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.simple.DecimalObject;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A named colour.
 */
public class ColorType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ALPHA = NAMESPACE.getQName("alpha");
  public static final QName ID_BLUE = NAMESPACE.getQName("blue");
  public static final QName ID_GREEN = NAMESPACE.getQName("green");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_RED = NAMESPACE.getQName("red");

  /**
   * Creates a new ColorType instance with the given attributes and children.
   */
  public ColorType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.COLORTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  /**
   * Red, green and blue are Integers. No range is checked here, so each value is passed on exactly
   * as stored.
   */
  public Integer getRed() {
    return (Integer) get(ID_RED);
  }

  public Integer getGreen() {
    return (Integer) get(ID_GREEN);
  }

  public Integer getBlue() {
    return (Integer) get(ID_BLUE);
  }

  /**
   * Alpha alone is a DecimalObject, so unlike the Integer channels it is not limited to whole
   * numbers.
   */
  public DecimalObject getAlpha() {
    return (DecimalObject) get(ID_ALPHA);
  }
}
