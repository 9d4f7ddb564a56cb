package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * One entry of a string table or a shape parameter: a QName key and its string value.
 */
public class KeyAndValue extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_VALUE = NAMESPACE.getQName("value");

  /**
   * Creates an entry with the given key and value, e.g. for the lists EditConfigUI fills.
   */
  public KeyAndValue(QName id, String value) {
    super(id, ControllerFactory.KEYANDVALUE_TYPE, null, null, null);
    set(ID_VALUE, value);
  }

  /**
   * Creates a new KeyAndValue instance with the given attributes and children.
   */
  public KeyAndValue(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.KEYANDVALUE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public String getValue() {
    return (String) get(ID_VALUE);
  }
}
