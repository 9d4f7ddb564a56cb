/*
 * Adds three typed attributes of a decimal number field to ValueCtrlType. The constructor fixes
 * the type to ControllerFactory.NUMBERCTRLTYPE_TYPE; the getters read numberCompID as a QName and
 * totalDigits and fractionDigits as Integer through get and a cast.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a decimal number field.
 */
public class NumberCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_FRACTIONDIGITS = NAMESPACE.getQName("fractionDigits");
  public static final QName ID_NUMBERCOMPID = NAMESPACE.getQName("numberCompID");
  public static final QName ID_TOTALDIGITS = NAMESPACE.getQName("totalDigits");

  /**
   * Creates a new NumberCtrlType instance with the given attributes and children.
   */
  public NumberCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.NUMBERCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getNumberCompID() {
    return (QName) get(ID_NUMBERCOMPID);
  }

  /**
   * The digit counts come back boxed; unboxing a null result into an int throws
   * NullPointerException, so callers check before arithmetic.
   */
  public Integer getTotalDigits() {
    return (Integer) get(ID_TOTALDIGITS);
  }

  public Integer getFractionDigits() {
    return (Integer) get(ID_FRACTIONDIGITS);
  }
}
