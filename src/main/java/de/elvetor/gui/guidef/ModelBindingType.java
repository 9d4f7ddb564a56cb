package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Binds a group or module to a child model reached through a relation.
 */
public class ModelBindingType extends BindingBaseType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_RELATIONID = NAMESPACE.getQName("relationID");

  /**
   * Creates a new ModelBindingType instance with the given attributes and children.
   */
  public ModelBindingType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.MODELBINDINGTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getRelationID() {
    return (QName) get(ID_RELATIONID);
  }
}
