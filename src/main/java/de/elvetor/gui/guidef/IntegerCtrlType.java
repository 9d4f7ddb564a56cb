/*
 * Describes an integer field whose only attribute of its own is the component ID; createController
 * builds its controller through the base type's value-control path.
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
 * Definition of an integer field.
 */
public class IntegerCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_INTEGERCOMPID = NAMESPACE.getQName("integerCompID");

  /**
   * Creates a new IntegerCtrlType instance with the given attributes and children.
   */
  public IntegerCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.INTEGERCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getIntegerCompID() {
    return (QName) get(ID_INTEGERCOMPID);
  }

  @Override
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    // Asks for the TEXT view kind together with the integer component ID; createValueController
    // does the rest of the wiring with the caller's builder and group.
    return createValueController(builder, ctrlGroup, getIntegerCompID(), ValueViewPI.TEXT);
  }
}
