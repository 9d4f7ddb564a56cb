package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Filter of a lookup: the class of the filter and the data source it reads.
 */
public class FilterDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");

  /**
   * Creates a new FilterDef instance with the given attributes and children.
   */
  public FilterDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.FILTERDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }
}
