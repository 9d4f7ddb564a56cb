/*
 * Typed view of a dialog element in the older schema. Attribute getters cast stored values by
 * QName key to Integer for position and size, Boolean for fullscreen, modal and cloneModel, and
 * String or QName for the rest. One panel definition is read as a single child. Colors,
 * controllers of four kinds and actions are repeated children returned as typed ModelIterators. A
 * stored value of another class makes the matching getter throw ClassCastException.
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
 * A dialog of the older panelDef / controllerDef schema.
 */
public class DialogDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Child keys are actionDef, colorDef, controllerDef, panelDef and the three table and tree
   * controller keys; the remaining keys name attributes.
   */
  public static final QName ID_ACTIONDEF = NAMESPACE.getQName("actionDef");
  public static final QName ID_CLONEMODEL = NAMESPACE.getQName("cloneModel");
  public static final QName ID_COLORDEF = NAMESPACE.getQName("colorDef");
  public static final QName ID_CONTROLLERDEF = NAMESPACE.getQName("controllerDef");
  public static final QName ID_COORDS = NAMESPACE.getQName("coords");
  public static final QName ID_DELEGATE = NAMESPACE.getQName("delegate");
  public static final QName ID_DIALOGCLASS = NAMESPACE.getQName("dialogClass");
  public static final QName ID_FULLSCREEN = NAMESPACE.getQName("fullscreen");
  public static final QName ID_HEIGHT = NAMESPACE.getQName("height");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_MODAL = NAMESPACE.getQName("modal");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_MODELTYPE = NAMESPACE.getQName("modelType");
  public static final QName ID_PANELDEF = NAMESPACE.getQName("panelDef");
  public static final QName ID_TABLECONTROLLERDEF = NAMESPACE.getQName("tableControllerDef");
  public static final QName ID_TITLE = NAMESPACE.getQName("title");
  public static final QName ID_TREECONTROLLERDEF = NAMESPACE.getQName("treeControllerDef");
  public static final QName ID_TREETABLECONTROLLERDEF = NAMESPACE.getQName("treeTableControllerDef");
  public static final QName ID_WIDTH = NAMESPACE.getQName("width");
  public static final QName ID_WINDOWSTYLE = NAMESPACE.getQName("windowStyle");
  public static final QName ID_X = NAMESPACE.getQName("x");
  public static final QName ID_Y = NAMESPACE.getQName("y");

  /**
   * Creates a new DialogDef instance with the given attributes and children.
   */
  public DialogDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // The element type is fixed to ControllerFactory.DIALOGDEF_TYPE, and DialogDef has no
    // constructor taking another type.
    super(key, ControllerFactory.DIALOGDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public String getDialogClass() {
    return (String) get(ID_DIALOGCLASS);
  }

  /**
   * The delegate is read as a plain String class name, not a QName.
   */
  public String getDelegate() {
    return (String) get(ID_DELEGATE);
  }

  public QName getModelType() {
    return (QName) get(ID_MODELTYPE);
  }

  public String getModel() {
    return (String) get(ID_MODEL);
  }

  public String getTitle() {
    return (String) get(ID_TITLE);
  }

  public Boolean getFullscreen() {
    return (Boolean) get(ID_FULLSCREEN);
  }

  /**
   * coords is one String while x, y, width and height are separate Integer attributes; both forms
   * can be read, and nothing here reconciles them.
   */
  public String getCoords() {
    return (String) get(ID_COORDS);
  }

  public Integer getX() {
    return (Integer) get(ID_X);
  }

  public Integer getY() {
    return (Integer) get(ID_Y);
  }

  public Integer getWidth() {
    return (Integer) get(ID_WIDTH);
  }

  public Integer getHeight() {
    return (Integer) get(ID_HEIGHT);
  }

  /**
   * Boolean flags come back boxed, so a caller that unboxes them must handle a missing value
   * itself.
   */
  public Boolean getCloneModel() {
    return (Boolean) get(ID_CLONEMODEL);
  }

  public Boolean getModal() {
    return (Boolean) get(ID_MODAL);
  }

  /**
   * The window style is a free String and is not checked against any set of values here.
   */
  public String getWindowStyle() {
    return (String) get(ID_WINDOWSTYLE);
  }

  public ModelIterator<ColorType> colorDefIter() {
    return iterator(ID_COLORDEF, null);
  }

  /**
   * Read with get(name, null) as a single child, unlike the repeated children below, which use
   * iterators.
   */
  public PanelType getPanelDef() {
    return (PanelType) get(ID_PANELDEF, null);
  }

  /**
   * Plain, table, tree and tree-table controllers are kept under separate keys, so each kind is
   * listed by its own iterator.
   */
  public ModelIterator<ControllerType> controllerDefIter() {
    return iterator(ID_CONTROLLERDEF, null);
  }

  public ModelIterator<TableControllerDef> tableControllerDefIter() {
    return iterator(ID_TABLECONTROLLERDEF, null);
  }

  public ModelIterator<TreeControllerDef> treeControllerDefIter() {
    return iterator(ID_TREECONTROLLERDEF, null);
  }

  public ModelIterator<TreeTableControllerDef> treeTableControllerDefIter() {
    return iterator(ID_TREETABLECONTROLLERDEF, null);
  }

  /**
   * Action definitions at dialog level; ControllerType has its own actionDefIter for actions per
   * controller.
   */
  public ModelIterator<ActionDef> actionDefIter() {
    return iterator(ID_ACTIONDEF, null);
  }
}
