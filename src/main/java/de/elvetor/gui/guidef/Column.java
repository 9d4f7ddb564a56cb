/*
 * Reads a table column of the older schema. The constructor fixes its type to
 * ControllerFactory.COLUMN_TYPE. Attribute getters return the column's IDs, model, value
 * references and flags. Three getters return child elements: a renderer and an editor as
 * ControllerType, and a cell action as an ActionDef. Every getter looks its value up by one ID_
 * name and casts it, so a stored value of another type throws ClassCastException at the call.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A table column of the older schema.
 */
public class Column extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * These are the lookup keys for the getters; each getter uses exactly one of them.
   */
  public static final QName ID_BACKGROUNDVALUEID = NAMESPACE.getQName("backgroundValueID");
  public static final QName ID_CELLACTION = NAMESPACE.getQName("cellAction");
  public static final QName ID_COMPID = NAMESPACE.getQName("compID");
  public static final QName ID_EDITOR = NAMESPACE.getQName("editor");
  public static final QName ID_EDITORID = NAMESPACE.getQName("editorID");
  public static final QName ID_HEADID = NAMESPACE.getQName("headID");
  public static final QName ID_HELPVALUEID = NAMESPACE.getQName("helpValueID");
  public static final QName ID_ICONVALUEID = NAMESPACE.getQName("iconValueID");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_INPUTMODE = NAMESPACE.getQName("inputMode");
  public static final QName ID_LABELVALUEID = NAMESPACE.getQName("labelValueID");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");
  public static final QName ID_RENDERER = NAMESPACE.getQName("renderer");
  public static final QName ID_SORTABLE = NAMESPACE.getQName("sortable");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");

  /**
   * Creates a new Column instance with the given attributes and children.
   */
  public Column(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.COLUMN_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getHeadID() {
    return (QName) get(ID_HEADID);
  }

  /**
   * compID and editorID are QName attributes, while renderer and editor are whole controller
   * definitions held as children. This class reads the two forms independently.
   */
  public QName getCompID() {
    return (QName) get(ID_COMPID);
  }

  public QName getEditorID() {
    return (QName) get(ID_EDITORID);
  }

  /**
   * The model is plain String text, not a QName like the value references around it.
   */
  public String getModel() {
    return (String) get(ID_MODEL);
  }

  public QName getValueID() {
    return (QName) get(ID_VALUEID);
  }

  public QName getIconValueID() {
    return (QName) get(ID_ICONVALUEID);
  }

  public QName getHelpValueID() {
    return (QName) get(ID_HELPVALUEID);
  }

  public QName getBackgroundValueID() {
    return (QName) get(ID_BACKGROUNDVALUEID);
  }

  /**
   * readOnly and sortable are Boolean objects. If get returns null, unboxing one in a condition
   * throws a NullPointerException, so callers must check for null or compare with Boolean.TRUE.
   */
  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  public Boolean getSortable() {
    return (Boolean) get(ID_SORTABLE);
  }

  public String getInputMode() {
    return (String) get(ID_INPUTMODE);
  }

  public QName getLabelValueID() {
    return (QName) get(ID_LABELVALUEID);
  }

  public ControllerType getRenderer() {
    return (ControllerType) get(ID_RENDERER, null);
  }

  public ControllerType getEditor() {
    return (ControllerType) get(ID_EDITOR, null);
  }

  /**
   * The cell action uses the older ActionDef form, not the ActionCtrlType used for keyed actions.
   */
  public ActionDef getCellAction() {
    return (ActionDef) get(ID_CELLACTION, null);
  }
}
