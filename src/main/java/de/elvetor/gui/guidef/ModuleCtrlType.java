package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A module placed into a container component: its module group class, the module ID and the
 * model it is bound to.
 */
public class ModuleCtrlType extends CtrlContainerType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_CONTAINERCOMPID = NAMESPACE.getQName("containerCompID");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_MODELBINDING = NAMESPACE.getQName("modelBinding");
  public static final QName ID_MODULEID = NAMESPACE.getQName("moduleID");
  public static final QName ID_NAMESPACE = NAMESPACE.getQName("namespace");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");

  /**
   * Creates a new ModuleCtrlType instance with the given attributes and children.
   */
  public ModuleCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.MODULECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  public QName getContainerCompID() {
    return (QName) get(ID_CONTAINERCOMPID);
  }

  public String getNamespace() {
    return (String) get(ID_NAMESPACE);
  }

  public QName getModuleID() {
    return (QName) get(ID_MODULEID);
  }

  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  public ModelBindingType getModelBinding() {
    return (ModelBindingType) get(ID_MODELBINDING, null);
  }
}
