/*
 * Gives typed read access to one tree-node definition held as a SequenceModel. The constructor
 * hands key, attribute values, extra attributes and child list to SequenceModel with
 * ControllerFactory.NODE_TYPE. Each getter passes one constant key to get and casts the result:
 * eight return QName and getInputMode returns String. A stored value of any other class fails the
 * cast with ClassCastException.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A tree node type of the older schema.
 */
public class Node extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Every key is built from NAMESPACE, so NAMESPACE must stay declared above these constants;
   * static fields initialise in textual order, and a key placed above it would see null.
   */
  public static final QName ID_COMPID = NAMESPACE.getQName("compID");
  public static final QName ID_EDITFLAGID = NAMESPACE.getQName("editFlagID");
  public static final QName ID_ENABLEDFLAGID = NAMESPACE.getQName("enabledFlagID");
  public static final QName ID_ICONVALUEID = NAMESPACE.getQName("iconValueID");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_INPUTMODE = NAMESPACE.getQName("inputMode");
  public static final QName ID_MODELTYPEID = NAMESPACE.getQName("modelTypeID");
  public static final QName ID_RELATIONID = NAMESPACE.getQName("relationID");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");

  /**
   * Creates a new Node instance with the given attributes and children.
   */
  public Node(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // The complex type is fixed here, so each Node built this way carries NODE_TYPE whatever the
    // caller passes.
    super(key, ControllerFactory.NODE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getCompID() {
    return (QName) get(ID_COMPID);
  }

  public QName getModelTypeID() {
    return (QName) get(ID_MODELTYPEID);
  }

  public QName getValueID() {
    return (QName) get(ID_VALUEID);
  }

  public QName getIconValueID() {
    return (QName) get(ID_ICONVALUEID);
  }

  public QName getEditFlagID() {
    return (QName) get(ID_EDITFLAGID);
  }

  public QName getEnabledFlagID() {
    return (QName) get(ID_ENABLEDFLAGID);
  }

  public QName getRelationID() {
    return (QName) get(ID_RELATIONID);
  }

  public String getInputMode() {
    // This is the only getter cast to String, so inputMode must be stored as text, not as a QName.
    return (String) get(ID_INPUTMODE);
  }
}
