package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.gui.view.base.ValueViewPI;
import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a password field and the class that encrypts its value.
 */
public class PasswordCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ENCRYPTOR = NAMESPACE.getQName("encryptor");
  public static final QName ID_PASSWORDCOMPID = NAMESPACE.getQName("passwordCompID");

  /**
   * Creates a new PasswordCtrlType instance with the given attributes and children.
   */
  public PasswordCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.PASSWORDCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getPasswordCompID() {
    return (QName) get(ID_PASSWORDCOMPID);
  }

  public String getEncryptor() {
    return (String) get(ID_ENCRYPTOR);
  }

  @Override
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    return createValueController(builder, ctrlGroup, getPasswordCompID(), ValueViewPI.PASSWORD);
  }
}
