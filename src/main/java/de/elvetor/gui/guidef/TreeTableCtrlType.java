package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a tree table: a tree control with a table row.
 */
public class TreeTableCtrlType extends TreeCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ROW = NAMESPACE.getQName("row");

  /**
   * Creates a new TreeTableCtrlType instance with the given attributes and children.
   */
  public TreeTableCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.TREETABLECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public RowType getRow() {
    return (RowType) get(ID_ROW, null);
  }
}
