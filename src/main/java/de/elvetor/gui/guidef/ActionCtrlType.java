package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A keyed action, e.g. the cell action of a column.
 */
public class ActionCtrlType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ACTION = NAMESPACE.getQName("action");
  public static final QName ID_ID = NAMESPACE.getQName("ID");

  /**
   * Creates a new ActionCtrlType instance with the given attributes and children.
   */
  public ActionCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.ACTIONCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public OperationType getAction() {
    return (OperationType) get(ID_ACTION, null);
  }
}
