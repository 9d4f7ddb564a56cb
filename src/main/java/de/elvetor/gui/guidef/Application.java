/*
 * Reads the root element of a GUI definition. The constructor fixes its type to
 * ControllerFactory.APPLICATION_TYPE. Single-valued settings come from attributes looked up by the
 * ID_ names: the ID, the window coordinates and size, the background, the data access class, the
 * service, the operation and the initial dialog. The data, string table, module, dialog
 * definition, dialog module and dialog lists are each walked through their own iterator. Nothing
 * is computed here: every getter only casts the stored value to its declared type, so a stored
 * value of another type throws ClassCastException at the call.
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
 * Root of a GUI definition: the application settings, the initial dialog and the lists of
 * dialogs, modules, string tables and data sources.
 */
public class Application extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * These are the lookup keys for the getters and iterators below, one per attribute or child
   * name.
   */
  public static final QName ID_BACKGROUND = NAMESPACE.getQName("background");
  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_COORDS = NAMESPACE.getQName("coords");
  public static final QName ID_DATA = NAMESPACE.getQName("data");
  public static final QName ID_DATAACCESSCLASS = NAMESPACE.getQName("dataAccessClass");
  public static final QName ID_DIALOG = NAMESPACE.getQName("dialog");
  public static final QName ID_DIALOGDEF = NAMESPACE.getQName("dialogDef");
  public static final QName ID_DIALOGMODULE = NAMESPACE.getQName("dialogModule");
  public static final QName ID_HEIGHT = NAMESPACE.getQName("height");
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_INITIALDIALOG = NAMESPACE.getQName("initialDialog");
  public static final QName ID_MAINACTIONS = NAMESPACE.getQName("mainActions");
  public static final QName ID_MODULE = NAMESPACE.getQName("module");
  public static final QName ID_OPERATION = NAMESPACE.getQName("operation");
  public static final QName ID_SERVICE = NAMESPACE.getQName("service");
  public static final QName ID_STRINGTABLE = NAMESPACE.getQName("stringTable");
  public static final QName ID_WIDTH = NAMESPACE.getQName("width");
  public static final QName ID_X = NAMESPACE.getQName("x");
  public static final QName ID_Y = NAMESPACE.getQName("y");

  /**
   * Creates a new Application instance with the given attributes and children.
   */
  public Application(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.APPLICATION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  /**
   * Coordinates appear twice, as this single String and as the separate Integer values x, y, width
   * and height. The two forms are read independently, and nothing here keeps them in step.
   */
  public String getCoords() {
    return (String) get(ID_COORDS);
  }

  public String getBackground() {
    return (String) get(ID_BACKGROUND);
  }

  /**
   * The getter returns Integer, not int, so a null result from get is returned as is. Callers that
   * unbox the value must check for null first.
   */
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

  public String getDataAccessClass() {
    return (String) get(ID_DATAACCESSCLASS);
  }

  public String getMainActions() {
    return (String) get(ID_MAINACTIONS);
  }

  /**
   * Service and operation are separate QNames, and this class neither combines nor checks them.
   */
  public QName getService() {
    return (QName) get(ID_SERVICE);
  }

  public QName getOperation() {
    return (QName) get(ID_OPERATION);
  }

  /**
   * The initial dialog is a QName reference. This class does not resolve it against the dialogs
   * from dialogIter.
   */
  public QName getInitialDialog() {
    return (QName) get(ID_INITIALDIALOG);
  }

  /**
   * Each list has its own child name, so the three dialog-related lists are walked separately. An
   * element appears only in the iterator of its own name.
   */
  public ModelIterator<Data> dataIter() {
    return iterator(ID_DATA, null);
  }

  public ModelIterator<StringTable> stringTableIter() {
    return iterator(ID_STRINGTABLE, null);
  }

  public ModelIterator<Module> moduleIter() {
    return iterator(ID_MODULE, null);
  }

  public ModelIterator<DialogDef> dialogDefIter() {
    return iterator(ID_DIALOGDEF, null);
  }

  public ModelIterator<DialogModuleType> dialogModuleIter() {
    return iterator(ID_DIALOGMODULE, null);
  }

  public ModelIterator<DialogType> dialogIter() {
    return iterator(ID_DIALOG, null);
  }
}
