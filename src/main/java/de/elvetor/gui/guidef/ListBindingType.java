package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.models.binding.ModelBinding;
import de.elvetor.qnames.NamespaceTable;
import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Binds a selection, table or tree control to the children of a relation.
 */
public class ListBindingType extends BindingBaseType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_DISPLAYID = NAMESPACE.getQName("displayID");
  public static final QName ID_DISPLAYPATH = NAMESPACE.getQName("displayPath");
  public static final QName ID_FILTER = NAMESPACE.getQName("filter");
  public static final QName ID_KEYATTRID = NAMESPACE.getQName("keyAttrID");
  public static final QName ID_RELATIONID = NAMESPACE.getQName("relationID");
  public static final QName ID_SELTYPE = NAMESPACE.getQName("selType");

  /**
   * Creates a new ListBindingType instance with the given attributes and children.
   */
  public ListBindingType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.LISTBINDINGTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public SelectionType getSelType() {
    return (SelectionType) get(ID_SELTYPE);
  }

  public QName getRelationID() {
    return (QName) get(ID_RELATIONID);
  }

  public String getDisplayPath() {
    return (String) get(ID_DISPLAYPATH);
  }

  public QName getDisplayID() {
    return (QName) get(ID_DISPLAYID);
  }

  public QName getKeyAttrID() {
    return (QName) get(ID_KEYATTRID);
  }

  public FilterType getFilter() {
    return (FilterType) get(ID_FILTER, null);
  }

  /**
   * Returns the binding to the children of the group's model in relationID.
   */
  public ModelBinding createModelBinding(MutableControllerGroup ctrlGroup, NamespaceTable namespaceTable) {
    return new ModelBinding(getRelationID());
  }
}
