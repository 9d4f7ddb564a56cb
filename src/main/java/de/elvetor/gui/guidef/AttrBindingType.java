package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Binds a control to one attribute of the model found by path.
 */
public class AttrBindingType extends BindingBaseType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ATTRNAME = NAMESPACE.getQName("attrName");

  /**
   * Creates a new AttrBindingType instance with the given attributes and children.
   */
  public AttrBindingType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.ATTRBINDINGTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getAttrName() {
    return (QName) get(ID_ATTRNAME);
  }
}
