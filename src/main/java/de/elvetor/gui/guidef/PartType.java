/*
 * Holds one message part as a SequenceModel with six attributes read by getters: ID, dataSource,
 * variable and controller as QName, path and value as String. The constructor fixes the type to
 * ControllerFactory.PARTTYPE_TYPE; each getter passes its constant key to get and casts, so a
 * stored value of another class raises ClassCastException.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * One part of a service message and where its value comes from.
 */
public class PartType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * All six keys come from NAMESPACE, which must stay declared above them because static fields
   * initialise in order.
   */
  public static final QName ID_CONTROLLER = NAMESPACE.getQName("controller");
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_PATH = NAMESPACE.getQName("path");
  public static final QName ID_VALUE = NAMESPACE.getQName("value");
  public static final QName ID_VARIABLE = NAMESPACE.getQName("variable");

  /**
   * Creates a new PartType instance with the given attributes and children.
   */
  public PartType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.PARTTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }

  /**
   * path is read as plain text, unlike the QName-typed source attributes.
   */
  public String getPath() {
    return (String) get(ID_PATH);
  }

  public String getValue() {
    return (String) get(ID_VALUE);
  }

  public QName getVariable() {
    return (QName) get(ID_VARIABLE);
  }

  public QName getController() {
    return (QName) get(ID_CONTROLLER);
  }
}
