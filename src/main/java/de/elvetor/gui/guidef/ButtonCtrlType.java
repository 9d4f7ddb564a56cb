/*
 * Defines a button control and builds its ButtonController. createController first picks the view
 * component ID. It then asks the builder's view factory for a button view labelled by the control
 * ID and turns the optional action child into a GuiOperation. Last, it attaches the inherited
 * bindings. The component ID and the icon and label attribute bindings are read by the ID_ names.
 */
package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.ButtonController;
import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a button and the operation it runs.
 */
public class ButtonCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ACTION = NAMESPACE.getQName("action");
  public static final QName ID_BUTTONCOMPID = NAMESPACE.getQName("buttonCompID");
  public static final QName ID_ICONATTRBINDING = NAMESPACE.getQName("iconAttrBinding");
  public static final QName ID_LABELATTRBINDING = NAMESPACE.getQName("labelAttrBinding");

  /**
   * Creates a new ButtonCtrlType instance with the given attributes and children.
   */
  public ButtonCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.BUTTONCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getButtonCompID() {
    return (QName) get(ID_BUTTONCOMPID);
  }

  public OperationType getAction() {
    return (OperationType) get(ID_ACTION, null);
  }

  public AttrBindingType getIconAttrBinding() {
    return (AttrBindingType) get(ID_ICONATTRBINDING, null);
  }

  public AttrBindingType getLabelAttrBinding() {
    return (AttrBindingType) get(ID_LABELATTRBINDING, null);
  }

  @Override
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    ButtonController controller = new ButtonController();
    // Falls back to the control ID when no buttonCompID is given. For example, ID save with no
    // buttonCompID makes a view for save. With buttonCompID saveBtn the view is saveBtn, yet the
    // label is still looked up for save.
    QName compID = (getButtonCompID() == null) ? getID() : getButtonCompID();
    OperationType action = getAction();
    // With no action child, the controller receives a null operation rather than a failure here.
    controller.init(getID(), ctrlGroup, builder.getViewFactory().createButtonView(compID, ControllerBuilder.getLabel(getID())),
        (action == null) ? null : action.createGuiOp(getID(), ctrlGroup));
    // Bindings are attached only after init has given the controller its ID, group and view.
    initBindings(ctrlGroup, controller);
    return controller;
  }
}
