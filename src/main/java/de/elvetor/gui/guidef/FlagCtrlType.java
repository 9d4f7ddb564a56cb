/*
 * Describes a check-box control. Three getters read its component ID, its tristate flag and its
 * label binding, and createController turns the definition into a controller through the
 * value-control path of the base type.
 */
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
 * Definition of a check box.
 */
public class FlagCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CHECKBOXCOMPID = NAMESPACE.getQName("checkBoxCompID");
  public static final QName ID_LABELATTRBINDING = NAMESPACE.getQName("labelAttrBinding");
  public static final QName ID_TRISTATE = NAMESPACE.getQName("tristate");

  /**
   * Creates a new FlagCtrlType instance with the given attributes and children.
   */
  public FlagCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.FLAGCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getCheckBoxCompID() {
    return (QName) get(ID_CHECKBOXCOMPID);
  }

  public Boolean getTristate() {
    return (Boolean) get(ID_TRISTATE);
  }

  /**
   * The second argument null is the form used here for child elements, while plain attributes are
   * read with the one-argument get.
   */
  public AttrBindingType getLabelAttrBinding() {
    return (AttrBindingType) get(ID_LABELATTRBINDING, null);
  }

  @Override
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    // Passes the check-box component ID and the FLAG view kind; the builder and the group are
    // handed on unchanged from the caller.
    return createValueController(builder, ctrlGroup, getCheckBoxCompID(), ValueViewPI.FLAG);
  }
}
