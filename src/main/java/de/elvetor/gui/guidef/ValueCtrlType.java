package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.ControllerGroup;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.gui.controller.base.ValueController;
import de.elvetor.gui.view.base.ValueViewPI;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Common part of the controls showing a value bound through attrBinding.
 */
public abstract class ValueCtrlType extends CtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ATTRBINDING = NAMESPACE.getQName("attrBinding");

  /**
   * Creates a new ValueCtrlType with given type. This constructor is for instances of a sub class of ValueCtrlType.
   */
  protected ValueCtrlType(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public AttrBindingType getAttrBinding() {
    return (AttrBindingType) get(ID_ATTRBINDING, null);
  }

  /**
   * Returns the binding to the attribute named by attrBinding, or null without attrBinding.
   */
  public Binding createBinding(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    AttrBindingType attrBinding = getAttrBinding();
    return (attrBinding == null) ? null : new Binding(attrBinding.getAttrName(), attrBinding.getPath());
  }

  /**
   * Creates a ValueController showing the bound attribute in a view of the given kind
   * (ValueViewPI.TEXT, PASSWORD, FLAG or COLOR).
   */
  protected Controller createValueController(ControllerBuilder builder, MutableControllerGroup ctrlGroup, QName compID, int kind) {
    ValueController controller = new ValueController();
    ValueViewPI view = builder.getViewFactory().createValueView((compID == null) ? getID() : compID, ControllerBuilder.getLabel(getID()), kind);
    controller.init(getID(), ctrlGroup, view, createBinding(builder, ctrlGroup), readOnly(), kind);
    initBindings(ctrlGroup, controller);
    return controller;
  }

  /**
   * Binds a value controller's visibility to the boolean attribute named by visibilityAttrBinding.
   */
  @Override
  public void initBindings(ControllerGroup ctrlGroup, Controller controller) {
    AttrBindingType visibility = getVisibilityAttrBinding();
    if ((visibility != null) && (controller instanceof ValueController)) {
      ((ValueController) controller).setVisibility(new Binding(visibility.getAttrName(), visibility.getPath()));
    }
  }
}
