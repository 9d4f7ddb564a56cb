/*
 * Typed read-only view of a comp element: each getter fetches one attribute of the underlying
 * SequenceModel by its QName key and casts it, so a stored value of another class raises
 * ClassCastException.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Connects a component of the older schema to a value of the model.
 */
public class Comp extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Five of these keys are read as QName values, and only model is read as a String, as the
   * getters below show.
   */
  public static final QName ID_COMPID = NAMESPACE.getQName("compID");
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_MODULEID = NAMESPACE.getQName("moduleID");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");

  /**
   * Creates a new Comp instance with the given attributes and children.
   */
  public Comp(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // The element type is fixed to ControllerFactory.COMP_TYPE, and Comp has no constructor taking
    // another type.
    super(key, ControllerFactory.COMP_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getCompID() {
    return (QName) get(ID_COMPID);
  }

  public QName getModuleID() {
    return (QName) get(ID_MODULEID);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }

  public String getModel() {
    return (String) get(ID_MODEL);
  }

  public QName getValueID() {
    return (QName) get(ID_VALUEID);
  }
}
