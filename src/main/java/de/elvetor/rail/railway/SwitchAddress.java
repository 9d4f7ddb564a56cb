/*
 * Model element holding a switch's numeric address in its value attribute, with the generated
 * constructors and no text content.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Numeric address of a switch.
 */
public class SwitchAddress extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_VALUE = NAMESPACE.getQName("value");

  // Standard constructor
  public SwitchAddress() {
    // Builds an address with no key and no value set.
    super(null, RailwayFactory.SWITCHADDRESS_TYPE, null, null, null);
  }

  public SwitchAddress(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.SWITCHADDRESS_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Protected so that subclasses can supply their own complex type instead of the switch address
   * type.
   */
  protected SwitchAddress(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Only attributes are accepted; text content is refused.
   */
  public boolean isContentAllowed() {
    return false;
  }
}
