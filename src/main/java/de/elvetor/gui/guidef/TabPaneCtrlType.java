package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a tab pane.
 */
public class TabPaneCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_TABPANECOMPID = NAMESPACE.getQName("tabPaneCompID");

  /**
   * Creates a new TabPaneCtrlType instance with the given attributes and children.
   */
  public TabPaneCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.TABPANECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getTabPaneCompID() {
    return (QName) get(ID_TABPANECOMPID);
  }
}
