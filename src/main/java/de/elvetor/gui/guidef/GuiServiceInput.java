package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Input of a GUI service call: the selection part followed by any other elements.
 */
public class GuiServiceInput extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_SELECTION = NAMESPACE.getQName("selection");

  /**
   * Creates a new GuiServiceInput instance with the given attributes and children.
   */
  public GuiServiceInput(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.GUISERVICEINPUT_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public PartType getSelection() {
    return (PartType) get(ID_SELECTION, null);
  }
}
