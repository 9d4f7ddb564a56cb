package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a date field.
 */
public class DateCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_DATECOMPID = NAMESPACE.getQName("dateCompID");
  /** Also declared by the base type, so its getter is inherited. */
  public static final QName ID_FORMAT = NAMESPACE.getQName("format");

  /**
   * Creates a new DateCtrlType instance with the given attributes and children.
   */
  public DateCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.DATECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getDateCompID() {
    return (QName) get(ID_DATECOMPID);
  }
}
