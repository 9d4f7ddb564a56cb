package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * The layout of a panel.
 */
public class Layout extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_TYPEID = NAMESPACE.getQName("typeID");

  /**
   * Creates a new Layout instance with the given attributes and children.
   */
  public Layout(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.LAYOUT_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getTypeID() {
    return (QName) get(ID_TYPEID);
  }
}
