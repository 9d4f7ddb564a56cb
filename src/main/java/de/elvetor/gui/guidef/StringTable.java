package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A keyed list of key/value entries, e.g. the choices of a selection control.
 */
public class StringTable extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_STRINGENTRY = NAMESPACE.getQName("stringEntry");

  public StringTable(Key id) {
    super(id, ControllerFactory.STRINGTABLE_TYPE, null, null, null);
  }

  /**
   * Creates a new StringTable instance with the given attributes and children.
   */
  public StringTable(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.STRINGTABLE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public ModelIterator<KeyAndValue> stringEntryIter() {
    return iterator(ID_STRINGENTRY, null);
  }

  public void addStringEntry(KeyAndValue stringEntry) {
    add(ID_STRINGENTRY, stringEntry);
  }
}
