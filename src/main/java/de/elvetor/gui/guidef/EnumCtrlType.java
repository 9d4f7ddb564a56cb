package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a control choosing one value of an enumeration.
 */
public class EnumCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ENUMCOMPID = NAMESPACE.getQName("enumCompID");
  public static final QName ID_ROWCOMPID = NAMESPACE.getQName("rowCompID");

  /**
   * Creates a new EnumCtrlType instance with the given attributes and children.
   */
  public EnumCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.ENUMCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getEnumCompID() {
    return (QName) get(ID_ENUMCOMPID);
  }

  public QName getRowCompID() {
    return (QName) get(ID_ROWCOMPID);
  }
}
