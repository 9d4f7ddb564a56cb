package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Root element holding a list of control definitions.
 */
public class CtrlTypeKeydef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CTRL = NAMESPACE.getQName("ctrl");

  /**
   * Creates a new CtrlTypeKeydef instance with the given attributes and children.
   */
  public CtrlTypeKeydef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.CTRLTYPEKEYDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public ModelIterator<CtrlType> ctrlIter() {
    return iterator(ID_CTRL, null);
  }
}
