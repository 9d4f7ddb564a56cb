/*
 * Describes a group of controls with typed getters for its ID, class name, component ID and
 * read-only flag, plus the child model binding. All values live in the container base, which the
 * constructor fills using GROUPCTRLTYPE_TYPE.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A group of controls bound to the model reached through modelBinding.
 */
public class GroupCtrlType extends CtrlContainerType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_GROUPCOMPID = NAMESPACE.getQName("groupCompID");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_MODELBINDING = NAMESPACE.getQName("modelBinding");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");

  /**
   * Creates a new GroupCtrlType instance with the given attributes and children.
   */
  public GroupCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.GROUPCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  public QName getGroupCompID() {
    return (QName) get(ID_GROUPCOMPID);
  }

  /**
   * The value is boxed, so unboxing a null into a boolean throws NullPointerException.
   */
  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  /**
   * Read as a child element with the two-argument get and cast to ModelBindingType, whose
   * relationID names the relation that leads to the bound model.
   */
  public ModelBindingType getModelBinding() {
    return (ModelBindingType) get(ID_MODELBINDING, null);
  }
}
