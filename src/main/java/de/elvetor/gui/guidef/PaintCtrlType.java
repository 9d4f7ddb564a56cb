package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a drawing area.
 */
public class PaintCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_PAINTCOMPID = NAMESPACE.getQName("paintCompID");

  /**
   * Creates a new PaintCtrlType instance with the given attributes and children.
   */
  public PaintCtrlType(Key key, Object[] attributeNames, Hashtable anyAttribs, ChildList childNames) {
    super(key, ControllerFactory.PAINTCTRLTYPE_TYPE, attributeNames, anyAttribs, childNames);
  }

  public QName getPaintCompID() {
    return (QName) get(ID_PAINTCOMPID);
  }
}
