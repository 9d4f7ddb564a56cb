package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A data source of the application: its storage or port type and the path in it.
 */
public class Data extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_NAMESPACE = NAMESPACE.getQName("namespace");
  public static final QName ID_PATH = NAMESPACE.getQName("path");
  public static final QName ID_PORTTYPENAME = NAMESPACE.getQName("portTypeName");
  public static final QName ID_STORAGE = NAMESPACE.getQName("storage");

  /**
   * Creates a new Data instance with the given attributes and children.
   */
  public Data(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.DATA_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getStorage() {
    return (QName) get(ID_STORAGE);
  }

  public QName getPortTypeName() {
    return (QName) get(ID_PORTTYPENAME);
  }

  public String getPath() {
    return (String) get(ID_PATH);
  }

  public String getNamespace() {
    return (String) get(ID_NAMESPACE);
  }
}
