package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Common part of the attribute, model and list bindings: where the bound model is found.
 */
public abstract class BindingBaseType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_MODELTYPEID = NAMESPACE.getQName("modelTypeID");
  public static final QName ID_PATH = NAMESPACE.getQName("path");

  /**
   * Creates a new BindingBaseType with given type. This constructor is for instances of a sub class of BindingBaseType.
   */
  protected BindingBaseType(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public QName getModelTypeID() {
    return (QName) get(ID_MODELTYPEID);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }

  public String getPath() {
    return (String) get(ID_PATH);
  }
}
