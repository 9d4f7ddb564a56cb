/*
 * Wraps one table controller element of the older controllerDef schema as a SequenceModel node,
 * with its type fixed to ControllerFactory.TABLECONTROLLERDEF_TYPE by the constructor. Every
 * getter looks up its value by one of the QName constants below and casts it. Plain values are
 * read through get(QName), the three row actions and the lookup through get(QName, null), and the
 * repeated comp and column children through iterator(QName, null). The class only reads values and
 * keeps no state beyond what the superclass stores.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A table controller of the older controllerDef schema.
 */
public class TableControllerDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Each constant is the key its getter passes to the superclass, so renaming one changes which
   * stored value that getter finds.
   */
  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_COLORCOLUMNID = NAMESPACE.getQName("colorColumnID");
  public static final QName ID_COLUMN = NAMESPACE.getQName("column");
  public static final QName ID_COMP = NAMESPACE.getQName("comp");
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_INPLACEEDIT = NAMESPACE.getQName("inplaceEdit");
  public static final QName ID_LOOKUP = NAMESPACE.getQName("lookup");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_MODELTYPE = NAMESPACE.getQName("modelType");
  public static final QName ID_MODULEID = NAMESPACE.getQName("moduleID");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");
  public static final QName ID_ROWACTION = NAMESPACE.getQName("rowAction");
  public static final QName ID_ROWCOLORID = NAMESPACE.getQName("rowColorID");
  public static final QName ID_ROWDOUBLECLICKACTION = NAMESPACE.getQName("rowDoubleClickAction");
  public static final QName ID_ROWMENUACTION = NAMESPACE.getQName("rowMenuAction");
  public static final QName ID_SELECTABLE = NAMESPACE.getQName("selectable");
  public static final QName ID_TABLEID = NAMESPACE.getQName("tableID");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");

  /**
   * Creates a new TableControllerDef instance with the given attributes and children.
   */
  public TableControllerDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // The type argument is fixed here, so callers pass only the key, attribute values, extra
    // attributes and children.
    super(key, ControllerFactory.TABLECONTROLLERDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    // The cast throws ClassCastException if the value stored under the key has another class, and
    // the same holds for every getter in this class.
    return (QName) get(ID_ID);
  }

  public QName getTableID() {
    return (QName) get(ID_TABLEID);
  }

  public QName getModuleID() {
    return (QName) get(ID_MODULEID);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }

  public QName getModelType() {
    return (QName) get(ID_MODELTYPE);
  }

  /**
   * Unlike getModelType, the model is read as a String, not as a QName.
   */
  public String getModel() {
    return (String) get(ID_MODEL);
  }

  public QName getValueID() {
    return (QName) get(ID_VALUEID);
  }

  /**
   * The return type is Boolean rather than boolean, so a null value is passed on without being
   * unboxed here.
   */
  public Boolean getSelectable() {
    return (Boolean) get(ID_SELECTABLE);
  }

  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  public QName getInplaceEdit() {
    return (QName) get(ID_INPLACEEDIT);
  }

  public QName getRowColorID() {
    return (QName) get(ID_ROWCOLORID);
  }

  public QName getColorColumnID() {
    return (QName) get(ID_COLORCOLUMNID);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  /**
   * Iterates the children stored under ID_COMP; the element type Comp comes only from the generic
   * signature.
   */
  public ModelIterator<Comp> compIter() {
    return iterator(ID_COMP, null);
  }

  public ActionDef getRowAction() {
    return (ActionDef) get(ID_ROWACTION, null);
  }

  public ActionDef getRowDoubleClickAction() {
    return (ActionDef) get(ID_ROWDOUBLECLICKACTION, null);
  }

  public ActionDef getRowMenuAction() {
    return (ActionDef) get(ID_ROWMENUACTION, null);
  }

  public ModelIterator<Column> columnIter() {
    return iterator(ID_COLUMN, null);
  }

  public Lookup getLookup() {
    return (Lookup) get(ID_LOOKUP, null);
  }
}
