package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Root element holding a list of column definitions.
 */
public class ColumnTypeKeyDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_COLUMN = NAMESPACE.getQName("column");

  /**
   * Creates a new ColumnTypeKeyDef instance with the given attributes and children.
   */
  public ColumnTypeKeyDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.COLUMNTYPEKEYDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public ModelIterator<ColumnType> columnIter() {
    return iterator(ID_COLUMN, null);
  }
}
