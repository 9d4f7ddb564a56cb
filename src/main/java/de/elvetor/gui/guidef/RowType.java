package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * The row of a table or tree table: its component, colouring and columns.
 */
public class RowType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_COLORCOLUMNID = NAMESPACE.getQName("colorColumnID");
  public static final QName ID_COLUMN = NAMESPACE.getQName("column");
  public static final QName ID_ROWCOLORID = NAMESPACE.getQName("rowColorID");
  public static final QName ID_ROWCOMPID = NAMESPACE.getQName("rowCompID");

  /**
   * Creates a new RowType instance with the given attributes and children.
   */
  public RowType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.ROWTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getRowCompID() {
    return (QName) get(ID_ROWCOMPID);
  }

  public QName getRowColorID() {
    return (QName) get(ID_ROWCOLORID);
  }

  public QName getColorColumnID() {
    return (QName) get(ID_COLORCOLUMNID);
  }

  public ModelIterator<ColumnType> columnIter() {
    return iterator(ID_COLUMN, null);
  }
}
