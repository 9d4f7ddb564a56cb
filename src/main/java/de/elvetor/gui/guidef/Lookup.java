/*
 * Describes the list a selection reads from: ID, selection type, data source, model, relation,
 * value path or ID, key attribute and an optional filter definition, each read by a typed getter
 * from the SequenceModel base. Unlike ListBindingType, selType is returned here as a plain QName
 * and not as a SelectionType.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * The list a controller of the older schema selects from.
 */
public class Lookup extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Both this lookup and its FilterDef child carry a dataSource attribute; they are read
   * separately and nothing here merges them.
   */
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_FILTERDEF = NAMESPACE.getQName("filterDef");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_KEYATTR = NAMESPACE.getQName("keyAttr");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_RELATIONID = NAMESPACE.getQName("relationID");
  public static final QName ID_SELTYPE = NAMESPACE.getQName("selType");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");
  public static final QName ID_VALUEPATH = NAMESPACE.getQName("valuePath");

  /**
   * Creates a new Lookup instance with the given attributes and children.
   */
  public Lookup(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.LOOKUP_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getSelType() {
    return (QName) get(ID_SELTYPE);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }

  public String getModel() {
    return (String) get(ID_MODEL);
  }

  public QName getRelationID() {
    return (QName) get(ID_RELATIONID);
  }

  /**
   * valuePath is a String path while valueID is a QName; both are returned as stored, and neither
   * getter checks which of the two is set.
   */
  public String getValuePath() {
    return (String) get(ID_VALUEPATH);
  }

  public QName getValueID() {
    return (QName) get(ID_VALUEID);
  }

  public QName getKeyAttr() {
    return (QName) get(ID_KEYATTR);
  }

  /**
   * The filter definition is a child element, which is why the two-argument get is used; the cast
   * to FilterDef throws ClassCastException for any other stored type.
   */
  public FilterDef getFilterDef() {
    return (FilterDef) get(ID_FILTERDEF, null);
  }
}
