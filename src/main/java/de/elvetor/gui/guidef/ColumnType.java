/*
 * Typed view of a table-column element: each getter reads one value of the underlying
 * SequenceModel by a QName key and casts it to the class it expects. Plain values such as ID,
 * column component, readOnly, sortable and align use the one-argument get. The bindings, renderer,
 * editor and cell action are other model classes and are read with get(name, null). A value stored
 * under a key with a different class makes the matching getter throw ClassCastException.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * One column of a table row: its component, bindings, renderer, editor and cell action.
 */
public class ColumnType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Each key is a local name in the de.elvetor.gui namespace; changing a string changes which
   * stored value the matching getter finds.
   */
  public static final QName ID_ALIGN = NAMESPACE.getQName("align");
  public static final QName ID_ATTRBINDING = NAMESPACE.getQName("attrBinding");
  public static final QName ID_BACKGROUNDATTRBINDING = NAMESPACE.getQName("backgroundAttrBinding");
  public static final QName ID_CELLACTION = NAMESPACE.getQName("cellAction");
  public static final QName ID_COLUMNCOMPID = NAMESPACE.getQName("columnCompID");
  public static final QName ID_DISPLAYATTRBINDING = NAMESPACE.getQName("displayAttrBinding");
  public static final QName ID_EDITOR = NAMESPACE.getQName("editor");
  public static final QName ID_HEADERATTRBINDING = NAMESPACE.getQName("headerAttrBinding");
  public static final QName ID_HELPATTRBINDING = NAMESPACE.getQName("helpAttrBinding");
  public static final QName ID_ICONATTRBINDING = NAMESPACE.getQName("iconAttrBinding");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");
  public static final QName ID_RENDERER = NAMESPACE.getQName("renderer");
  public static final QName ID_SORTABLE = NAMESPACE.getQName("sortable");

  /**
   * Creates a new ColumnType instance with the given attributes and children.
   */
  public ColumnType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // The element type is fixed to ControllerFactory.COLUMNTYPE_TYPE, and ColumnType has no
    // constructor taking another type.
    super(key, ControllerFactory.COLUMNTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getColumnCompID() {
    return (QName) get(ID_COLUMNCOMPID);
  }

  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  public Boolean getSortable() {
    return (Boolean) get(ID_SORTABLE);
  }

  public String getAlign() {
    return (String) get(ID_ALIGN);
  }

  public AttrBindingType getAttrBinding() {
    return (AttrBindingType) get(ID_ATTRBINDING, null);
  }

  public AttrBindingType getDisplayAttrBinding() {
    return (AttrBindingType) get(ID_DISPLAYATTRBINDING, null);
  }

  /**
   * Renderer and editor are both ModuleCtrlType children, told apart only by the keys ID_RENDERER
   * and ID_EDITOR.
   */
  public ModuleCtrlType getRenderer() {
    return (ModuleCtrlType) get(ID_RENDERER, null);
  }

  public ModuleCtrlType getEditor() {
    return (ModuleCtrlType) get(ID_EDITOR, null);
  }

  /**
   * The cell action is an ActionCtrlType, the only child here that is neither a binding nor a
   * module.
   */
  public ActionCtrlType getCellAction() {
    return (ActionCtrlType) get(ID_CELLACTION, null);
  }

  /**
   * Header, icon, help and background bindings are all AttrBindingType children read the same way
   * as the value and display bindings above.
   */
  public AttrBindingType getHeaderAttrBinding() {
    return (AttrBindingType) get(ID_HEADERATTRBINDING, null);
  }

  public AttrBindingType getIconAttrBinding() {
    return (AttrBindingType) get(ID_ICONATTRBINDING, null);
  }

  public AttrBindingType getHelpAttrBinding() {
    return (AttrBindingType) get(ID_HELPATTRBINDING, null);
  }

  public AttrBindingType getBackgroundAttrBinding() {
    return (AttrBindingType) get(ID_BACKGROUNDATTRBINDING, null);
  }
}
