/*
 * Describes a call of one service operation. service, operation and messageType are QName
 * attributes, while input and output are repeated PartType children read through iterators. The
 * type keeps no state beyond what the SequenceModel base stores.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Invocation of a service operation with its input and output parts.
 */
public class InvokeType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_INPUT = NAMESPACE.getQName("input");
  public static final QName ID_MESSAGETYPE = NAMESPACE.getQName("messageType");
  public static final QName ID_OPERATION = NAMESPACE.getQName("operation");
  public static final QName ID_OUTPUT = NAMESPACE.getQName("output");
  public static final QName ID_SERVICE = NAMESPACE.getQName("service");

  /**
   * Creates a new InvokeType instance with the given attributes and children.
   */
  public InvokeType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.INVOKETYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getService() {
    return (QName) get(ID_SERVICE);
  }

  public QName getOperation() {
    return (QName) get(ID_OPERATION);
  }

  public QName getMessageType() {
    return (QName) get(ID_MESSAGETYPE);
  }

  /**
   * PartType is fixed only by the declared generic type, so a child of another type shows up as a
   * ClassCastException only where the caller uses the element.
   */
  public ModelIterator<PartType> inputIter() {
    return iterator(ID_INPUT, null);
  }

  public ModelIterator<PartType> outputIter() {
    return iterator(ID_OUTPUT, null);
  }
}
