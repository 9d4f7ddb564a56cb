package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Places a module into a panel.
 */
public class PanelModule extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_MODULE = NAMESPACE.getQName("module");
  public static final QName ID_PANEL = NAMESPACE.getQName("panel");

  /**
   * Creates a new PanelModule instance with the given attributes and children.
   */
  public PanelModule(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.PANELMODULE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public QName getModule() {
    return (QName) get(ID_MODULE);
  }

  public QName getPanel() {
    return (QName) get(ID_PANEL);
  }
}
