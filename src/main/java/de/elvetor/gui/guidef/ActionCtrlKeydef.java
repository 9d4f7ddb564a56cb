package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Root element holding one action control.
 */
public class ActionCtrlKeydef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ACTIONCTRL = NAMESPACE.getQName("actionCtrl");

  /**
   * Creates a new ActionCtrlKeydef instance with the given attributes and children.
   */
  public ActionCtrlKeydef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.ACTIONCTRLKEYDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public ActionCtrlType getActionCtrl() {
    return (ActionCtrlType) get(ID_ACTIONCTRL, null);
  }
}
