/*
 * Describes a module definition. name, delegate, controller and modelType are attributes read by
 * typed getters. panelDef and controllerDef are single child elements, while the table, tree and
 * tree-table controller definitions and the action definitions are repeated children reached
 * through iterators. The class adds no state to the SequenceModel base, which the constructor
 * fills with the parsed values and the MODULE_TYPE descriptor.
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
 * A module of the older schema: a panelDef with its controllerDef, keyed by name. This class
 * hides java.lang.Module inside this package.
 */
public class Module extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Single children are read with get(ID, null) and repeated ones with iterator(ID, null), so
   * changing how often an element may occur means switching between these two forms.
   */
  public static final QName ID_ACTIONDEF = NAMESPACE.getQName("actionDef");
  public static final QName ID_CONTROLLER = NAMESPACE.getQName("controller");
  public static final QName ID_CONTROLLERDEF = NAMESPACE.getQName("controllerDef");
  public static final QName ID_DELEGATE = NAMESPACE.getQName("delegate");
  public static final QName ID_MODELTYPE = NAMESPACE.getQName("modelType");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_PANELDEF = NAMESPACE.getQName("panelDef");
  public static final QName ID_TABLECONTROLLERDEF = NAMESPACE.getQName("tableControllerDef");
  public static final QName ID_TREECONTROLLERDEF = NAMESPACE.getQName("treeControllerDef");
  public static final QName ID_TREETABLECONTROLLERDEF = NAMESPACE.getQName("treeTableControllerDef");

  /**
   * Creates a new Module instance with the given attributes and children.
   */
  public Module(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.MODULE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getName() {
    return (QName) get(ID_NAME);
  }

  public String getDelegate() {
    return (String) get(ID_DELEGATE);
  }

  public String getController() {
    return (String) get(ID_CONTROLLER);
  }

  public QName getModelType() {
    return (QName) get(ID_MODELTYPE);
  }

  /**
   * The cast is to PanelType, the base of DrawDef, so a DrawDef stored here is also returned
   * through this getter.
   */
  public PanelType getPanelDef() {
    return (PanelType) get(ID_PANELDEF, null);
  }

  /**
   * Returns ControllerType even though the element is named controllerDef; the table, tree and
   * tree-table variants are reached only through the iterators below.
   */
  public ControllerType getControllerDef() {
    return (ControllerType) get(ID_CONTROLLERDEF, null);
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

  public ModelIterator<ActionDef> actionDefIter() {
    return iterator(ID_ACTIONDEF, null);
  }
}
