/*
 * Describes a single-line text control. createController hands off to
 * ValueCtrlType.createValueController with the kind ValueViewPI.TEXT, which handles the view, the
 * attribute binding, the read-only flag and the visibility binding.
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
 * Definition of a single-line text field.
 */
public class TextCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_TEXTCOMPID = NAMESPACE.getQName("textCompID");

  /**
   * Creates a new TextCtrlType instance with the given attributes and children.
   */
  public TextCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.TEXTCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getTextCompID() {
    return (QName) get(ID_TEXTCOMPID);
  }

  @Override
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    // A null textCompID makes createValueController fall back to getID() as the component ID; with
    // the JavaFX factory, kind TEXT yields a TextField.
    return createValueController(builder, ctrlGroup, getTextCompID(), ValueViewPI.TEXT);
  }
}
