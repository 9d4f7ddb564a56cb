/*
 * Holds one action element of the older controllerDef schema as a SequenceModel whose values are
 * read by QName. The constructor fixes the element type to ControllerFactory.ACTIONDEF_TYPE, and
 * the ID_ constants name each attribute and child in the de.elvetor.gui namespace. Each getter
 * looks its value up by one of those names and casts it: single-value getters read attributes, and
 * the three iterators walk repeated child elements.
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
 * An action of the older controllerDef schema.
 */
public class ActionDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * These QNames are the keys that the getters pass to get and iterator, one name per attribute or
   * child.
   */
  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_COMMAND = NAMESPACE.getQName("command");
  public static final QName ID_COMP = NAMESPACE.getQName("comp");
  public static final QName ID_CREATE = NAMESPACE.getQName("create");
  public static final QName ID_DATASOURCE = NAMESPACE.getQName("dataSource");
  public static final QName ID_ICONVALUEID = NAMESPACE.getQName("iconValueID");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_INVOKE = NAMESPACE.getQName("invoke");
  public static final QName ID_LABELVALUEID = NAMESPACE.getQName("labelValueID");
  public static final QName ID_MODEL = NAMESPACE.getQName("model");
  public static final QName ID_SHORTCUT = NAMESPACE.getQName("shortcut");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");

  /**
   * Creates a new ActionDef instance with the given attributes and children.
   */
  public ActionDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.ACTIONDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * The cast throws ClassCastException if the stored ID is not a QName; a null result passes
   * through the cast unchanged.
   */
  public QName getID() {
    return (QName) get(ID_ID);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  public String getCommand() {
    return (String) get(ID_COMMAND);
  }

  /**
   * The shortcut is held as a QName, not as key text.
   */
  public QName getShortcut() {
    return (QName) get(ID_SHORTCUT);
  }

  public QName getDataSource() {
    return (QName) get(ID_DATASOURCE);
  }

  /**
   * Unlike the QName-valued references around it, the model is read as a plain String.
   */
  public String getModel() {
    return (String) get(ID_MODEL);
  }

  public QName getIconValueID() {
    return (QName) get(ID_ICONVALUEID);
  }

  public QName getLabelValueID() {
    return (QName) get(ID_LABELVALUEID);
  }

  public QName getValueID() {
    return (QName) get(ID_VALUEID);
  }

  /**
   * Comp, CreateType and InvokeType children each come from their own name, so each iterator
   * covers only one of the three lists and they are walked separately.
   */
  public ModelIterator<Comp> compIter() {
    return iterator(ID_COMP, null);
  }

  public ModelIterator<CreateType> createIter() {
    return iterator(ID_CREATE, null);
  }

  public ModelIterator<InvokeType> invokeIter() {
    return iterator(ID_INVOKE, null);
  }
}
