package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A process definition file.
 */
public class ProcessType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_BPEL = NAMESPACE.getQName("bpel");
  public static final QName ID_TALOGGING = NAMESPACE.getQName("taLogging");

  /**
   * Creates a new ProcessType instance with the given attributes and children.
   */
  public ProcessType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.PROCESSTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public String getBpel() {
    return (String) get(ID_BPEL);
  }

  public Boolean getTaLogging() {
    return (Boolean) get(ID_TALOGGING);
  }
}
