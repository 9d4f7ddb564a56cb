package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A table of the older schema with its header, body and edit panels.
 */
public class TableDef extends CompDef {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_BODY = NAMESPACE.getQName("body");
  public static final QName ID_EDIT = NAMESPACE.getQName("edit");
  public static final QName ID_HEADER = NAMESPACE.getQName("header");
  public static final QName ID_LAYOUT = NAMESPACE.getQName("layout");

  /**
   * Creates a new TableDef instance with the given attributes and children.
   */
  public TableDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.TABLEDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public ModelIterator<Layout> layoutIter() {
    return iterator(ID_LAYOUT, null);
  }

  public PanelType getHeader() {
    return (PanelType) get(ID_HEADER, null);
  }

  public PanelType getBody() {
    return (PanelType) get(ID_BODY, null);
  }

  public PanelType getEdit() {
    return (PanelType) get(ID_EDIT, null);
  }
}
