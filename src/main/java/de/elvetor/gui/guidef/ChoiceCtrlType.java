/*
 * Defines a choice box and builds its ChoiceController. The selected value comes from the
 * inherited createBinding. The offered entries come from the list binding, which is turned into a
 * model binding using this element's namespace table, together with the attribute that keys each
 * entry.
 */
package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.ChoiceController;
import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a choice box.
 */
public class ChoiceCtrlType extends SelectionCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CHOICECOMPID = NAMESPACE.getQName("choiceCompID");
  public static final QName ID_ROWCOMPID = NAMESPACE.getQName("rowCompID");

  /**
   * Creates a new ChoiceCtrlType instance with the given attributes and children.
   */
  public ChoiceCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.CHOICECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getChoiceCompID() {
    return (QName) get(ID_CHOICECOMPID);
  }

  public QName getRowCompID() {
    return (QName) get(ID_ROWCOMPID);
  }

  @Override
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    ChoiceController controller = new ChoiceController();
    // This uses the same fallback as buttons: without a choiceCompID, the view is created for the
    // control ID.
    QName compID = (getChoiceCompID() == null) ? getID() : getChoiceCompID();
    // A list binding is required here. If getListBinding returns null, the call to
    // createModelBinding throws a NullPointerException.
    ListBindingType listBinding = getListBinding();
    controller.init(getID(), ctrlGroup, builder.getViewFactory().createChoiceView(compID, ControllerBuilder.getLabel(getID())),
        createBinding(builder, ctrlGroup), listBinding.createModelBinding(ctrlGroup, namespaceTable()), listBinding.getKeyAttrID(), readOnly());
    // Extra bindings are attached after init, so by then the controller already has its view,
    // value binding and list binding.
    initBindings(ctrlGroup, controller);
    return controller;
  }
}
