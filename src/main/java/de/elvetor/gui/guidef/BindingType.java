/*
 * Reads a binding element. The constructor fixes its type to ControllerFactory.BINDINGTYPE_TYPE,
 * and each getter returns one attribute, looked up by its ID_ name and cast to the declared type.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Binds a service operation to a dialog.
 */
public class BindingType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * These are the lookup keys for the getters. Operation, dialogDef and part are read as QNames,
   * while action and itemPath are read as plain Strings.
   */
  public static final QName ID_ACTION = NAMESPACE.getQName("action");
  public static final QName ID_DIALOGDEF = NAMESPACE.getQName("dialogDef");
  public static final QName ID_ITEMPATH = NAMESPACE.getQName("itemPath");
  public static final QName ID_OPERATION = NAMESPACE.getQName("operation");
  public static final QName ID_PART = NAMESPACE.getQName("part");

  /**
   * Creates a new BindingType instance with the given attributes and children.
   */
  public BindingType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.BINDINGTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getOperation() {
    return (QName) get(ID_OPERATION);
  }

  public QName getDialogDef() {
    return (QName) get(ID_DIALOGDEF);
  }

  public QName getPart() {
    return (QName) get(ID_PART);
  }

  /**
   * Here the action is plain String text, whereas ActionDef and OperationType describe actions as
   * whole elements.
   */
  public String getAction() {
    return (String) get(ID_ACTION);
  }

  public String getItemPath() {
    return (String) get(ID_ITEMPATH);
  }
}
