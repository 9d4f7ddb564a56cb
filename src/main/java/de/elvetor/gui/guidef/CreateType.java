package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Creates a model of the given type and adds it under the relation.
 */
public class CreateType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_PATH = NAMESPACE.getQName("path");
  public static final QName ID_RELATION = NAMESPACE.getQName("relation");
  public static final QName ID_TYPE = NAMESPACE.getQName("type");

  /**
   * Creates a new CreateType instance with the given attributes and children.
   */
  public CreateType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.CREATETYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getType() {
    return (QName) get(ID_TYPE);
  }

  public String getPath() {
    return (String) get(ID_PATH);
  }

  public QName getRelation() {
    return (QName) get(ID_RELATION);
  }
}
