package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * The class implementing a port type.
 */
public class ServiceClassType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_PORTTYPE = NAMESPACE.getQName("portType");

  /**
   * Creates a new ServiceClassType instance with the given attributes and children.
   */
  public ServiceClassType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.SERVICECLASSTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getPortType() {
    return (QName) get(ID_PORTTYPE);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }
}
