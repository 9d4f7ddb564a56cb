package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * The dialogs bound to the operations of a port type.
 */
public class DialogServiceType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_BINDING = NAMESPACE.getQName("binding");
  public static final QName ID_PORTTYPE = NAMESPACE.getQName("portType");

  /**
   * Creates a new DialogServiceType instance with the given attributes and children.
   */
  public DialogServiceType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.DIALOGSERVICETYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getPortType() {
    return (QName) get(ID_PORTTYPE);
  }

  public ModelIterator<BindingType> bindingIter() {
    return iterator(ID_BINDING, null);
  }
}
