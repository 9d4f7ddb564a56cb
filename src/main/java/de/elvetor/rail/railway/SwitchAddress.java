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
    super(null, RailwayFactory.SWITCHADDRESS_TYPE, null, null, null);
  }

  public SwitchAddress(Key id, Object[] attributeNames, Hashtable<QName, Object> anyAttribs, ChildList childNames) {
    super(id, RailwayFactory.SWITCHADDRESS_TYPE, attributeNames, anyAttribs, childNames);
  }

  protected SwitchAddress(Key id, ComplexType type, Object[] attributeNames, Hashtable<QName, Object> anyAttribs, ChildList childNames) {
    super(id, type, attributeNames, anyAttribs, childNames);
  }

  public boolean isContentAllowed() {
    return false;
  }
}
