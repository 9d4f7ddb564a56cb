package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.ControllerGroup;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;

import java.util.Hashtable;

/**
 * Common part of all control definitions. The ID is the controller ID and the event ID of its
 * operations.
 */
public abstract class CtrlType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_FORMAT = NAMESPACE.getQName("format");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_INPUTMODE = NAMESPACE.getQName("inputMode");
  public static final QName ID_LABELCOMPID = NAMESPACE.getQName("labelCompID");
  public static final QName ID_NAMESPACE = NAMESPACE.getQName("namespace");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");
  public static final QName ID_VISIBILITYATTRBINDING = NAMESPACE.getQName("visibilityAttrBinding");

  /**
   * Creates a new CtrlType with given type. This constructor is for instances of a sub class of CtrlType.
   */
  protected CtrlType(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getLabelCompID() {
    return (QName) get(ID_LABELCOMPID);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  public InputMode getInputMode() {
    return (InputMode) get(ID_INPUTMODE);
  }

  public String getFormat() {
    return (String) get(ID_FORMAT);
  }

  public String getNamespace() {
    return (String) get(ID_NAMESPACE);
  }

  public AttrBindingType getVisibilityAttrBinding() {
    return (AttrBindingType) get(ID_VISIBILITYATTRBINDING, null);
  }

  /**
   * Converts the nullable Boolean attribute to a primitive through Helper.getBoolean.
   */
  public boolean readOnly() {
    return Helper.getBoolean(this.getReadOnly());
  }

  /**
   * Returns the namespace named by the namespace attribute, or null if it is not set.
   */
  public Namespace namespace() {
    String namespace = this.getNamespace();
    if (Helper.isNullOrEmpty(namespace)) {
      return null;
    }
    return Namespace.getInstance(namespace);
  }

  /**
   * Creates the controller of this control in ctrlGroup, with its view. Control types the
   * builder does not support throw UnsupportedOperationException.
   */
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) throws Exception {
    throw new UnsupportedOperationException("Control type " + type().name() + " is not supported, ID=" + getID());
  }

  /**
   * Empty by default. Subclasses override it to add bindings after the controller's init.
   */
  public void initBindings(ControllerGroup ctrlGroup, Controller controller) {
    // hook for subclasses
  }
}
