/*
 * Typed view of a controller element in the older schema: attribute getters read values by QName
 * key and cast them, and iterator getters return typed ModelIterators over repeated child
 * elements. Controllers nest: controllerDefIter yields further ControllerType elements, so a
 * controller tree has this class at every level, alongside table controllers, action definitions
 * and comps. The lookup is the one single child and is read with get(name, null).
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
 * A controller of the older controllerDef schema.
 */
public class ControllerType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Keys for both attributes and child elements share the de.elvetor.gui namespace; actionDef,
   * comp, controllerDef, lookup and tableControllerDef are the child keys used below.
   */
  public static final QName ID_ACTIONDEF = NAMESPACE.getQName("actionDef");
  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_COMP = NAMESPACE.getQName("comp");
  public static final QName ID_CONTROLLERDEF = NAMESPACE.getQName("controllerDef");
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_INPUTMODE = NAMESPACE.getQName("inputMode");
  public static final QName ID_LABELVALUEID = NAMESPACE.getQName("labelValueID");
  public static final QName ID_LOOKUP = NAMESPACE.getQName("lookup");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_MODELTYPE = NAMESPACE.getQName("modelType");
  public static final QName ID_MODULEID = NAMESPACE.getQName("moduleID");
  public static final QName ID_NAMESPACE = NAMESPACE.getQName("namespace");
  public static final QName ID_READONLY = NAMESPACE.getQName("readOnly");
  public static final QName ID_TABLECONTROLLERDEF = NAMESPACE.getQName("tableControllerDef");
  public static final QName ID_TYPEID = NAMESPACE.getQName("typeID");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");

  /**
   * Creates a new ControllerType instance with the given attributes and children.
   */
  public ControllerType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // The element type is fixed to ControllerFactory.CONTROLLERTYPE_TYPE, and ControllerType has
    // no constructor taking another type.
    super(key, ControllerFactory.CONTROLLERTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getTypeID() {
    return (QName) get(ID_TYPEID);
  }

  public QName getModuleID() {
    return (QName) get(ID_MODULEID);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }

  /**
   * modelType is a QName naming a type, while model is read as a String.
   */
  public QName getModelType() {
    return (QName) get(ID_MODELTYPE);
  }

  public String getModel() {
    return (String) get(ID_MODEL);
  }

  public QName getValueID() {
    return (QName) get(ID_VALUEID);
  }

  public Boolean getReadOnly() {
    return (Boolean) get(ID_READONLY);
  }

  /**
   * Cast to String here, while CtrlType casts the value under the same key name to InputMode, so
   * the two schemas read this attribute differently.
   */
  public String getInputMode() {
    return (String) get(ID_INPUTMODE);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  public String getNamespace() {
    return (String) get(ID_NAMESPACE);
  }

  public QName getLabelValueID() {
    return (QName) get(ID_LABELVALUEID);
  }

  /**
   * Each comp child ties a component to a model value; the iterator is typed to Comp.
   */
  public ModelIterator<Comp> compIter() {
    return iterator(ID_COMP, null);
  }

  /**
   * The only single child here; all other child elements are read through iterators.
   */
  public Lookup getLookup() {
    return (Lookup) get(ID_LOOKUP, null);
  }

  /**
   * Yields nested children of this same class, so callers walking the tree reach every level
   * through this method.
   */
  public ModelIterator<ControllerType> controllerDefIter() {
    return iterator(ID_CONTROLLERDEF, null);
  }

  public ModelIterator<TableControllerDef> tableControllerDefIter() {
    return iterator(ID_TABLECONTROLLERDEF, null);
  }

  public ModelIterator<ActionDef> actionDefIter() {
    return iterator(ID_ACTIONDEF, null);
  }
}
