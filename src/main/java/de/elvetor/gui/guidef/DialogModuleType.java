package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A module of controls that dialogs can include, keyed by its name.
 */
public class DialogModuleType extends CtrlContainerType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_MODELTYPEID = NAMESPACE.getQName("modelTypeID");
  public static final QName ID_MODULECLASS = NAMESPACE.getQName("moduleClass");
  public static final QName ID_NAME = NAMESPACE.getQName("name");

  /**
   * Creates a new DialogModuleType instance with the given attributes and children.
   */
  public DialogModuleType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.DIALOGMODULETYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getName() {
    return (QName) get(ID_NAME);
  }

  public String getModuleClass() {
    return (String) get(ID_MODULECLASS);
  }

  public QName getModelTypeID() {
    return (QName) get(ID_MODELTYPEID);
  }
}
