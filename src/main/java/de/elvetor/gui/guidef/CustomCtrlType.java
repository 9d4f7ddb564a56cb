package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a control implemented by the class named in classname, with its own bindings and
 * operations.
 */
public class CustomCtrlType extends CtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ACTION = NAMESPACE.getQName("action");
  public static final QName ID_BINDING = NAMESPACE.getQName("binding");
  public static final QName ID_COMPID = NAMESPACE.getQName("compID");

  /**
   * Creates a new CustomCtrlType instance with the given attributes and children.
   */
  public CustomCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.CUSTOMCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getCompID() {
    return (QName) get(ID_COMPID);
  }

  public ModelIterator<BindingBaseType> bindingIter() {
    return iterator(ID_BINDING, null);
  }

  public ModelIterator<OperationType> actionIter() {
    return iterator(ID_ACTION, null);
  }
}
