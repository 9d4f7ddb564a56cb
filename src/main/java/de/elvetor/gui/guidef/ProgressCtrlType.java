package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a progress bar running from minValue to maxValue.
 */
public class ProgressCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_MAXVALUE = NAMESPACE.getQName("maxValue");
  public static final QName ID_MINVALUE = NAMESPACE.getQName("minValue");
  public static final QName ID_PROGRESSCOMPID = NAMESPACE.getQName("progressCompID");

  /**
   * Creates a new ProgressCtrlType instance with the given attributes and children.
   */
  public ProgressCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.PROGRESSCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getProgressCompID() {
    return (QName) get(ID_PROGRESSCOMPID);
  }

  public Integer getMinValue() {
    return (Integer) get(ID_MINVALUE);
  }

  public Integer getMaxValue() {
    return (Integer) get(ID_MAXVALUE);
  }
}
