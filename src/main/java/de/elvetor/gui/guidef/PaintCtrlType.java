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
 * Definition of a drawing area. The builder supports it as a colour control: it shows and sets
 * the bound attribute as an RGB value (Integer 0xRRGGBB).
 */
public class PaintCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_PAINTCOMPID = NAMESPACE.getQName("paintCompID");

  /**
   * Creates a new PaintCtrlType instance with the given attributes and children.
   */
  public PaintCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.PAINTCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getPaintCompID() {
    return (QName) get(ID_PAINTCOMPID);
  }

  @Override
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    return createValueController(builder, ctrlGroup, getPaintCompID(), ValueViewPI.COLOR);
  }
}
