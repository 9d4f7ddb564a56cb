package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Common part of the controls that select from the list given by listBinding.
 */
public abstract class SelectionCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_LISTBINDING = NAMESPACE.getQName("listBinding");

  /**
   * Creates a new SelectionCtrlType with given type. This constructor is for instances of a sub class of SelectionCtrlType.
   */
  protected SelectionCtrlType(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public ListBindingType getListBinding() {
    return (ListBindingType) get(ID_LISTBINDING, null);
  }
}
