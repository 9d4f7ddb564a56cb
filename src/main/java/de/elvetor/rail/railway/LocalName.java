package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A name in one language. The key is the locale string (the language code, e.g. "de"), so a
 * LocalName is looked up with a SimpleKey of that code.
 */
public class LocalName extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_LOCALE = NAMESPACE.getQName("locale");
  public static final QName ID_NAME = NAMESPACE.getQName("name");

  // Standard constructor
  public LocalName(Key id) {
    super(id, RailwayFactory.LOCALNAME_TYPE, null, null, null);
  }

  public LocalName(Key id, Object[] attributeNames, Hashtable<QName, Object> anyAttribs, ChildList childNames) {
    super(id, RailwayFactory.LOCALNAME_TYPE, attributeNames, anyAttribs, childNames);
  }

  protected LocalName(Key id, ComplexType type, Object[] attributeNames, Hashtable<QName, Object> anyAttribs, ChildList childNames) {
    super(id, type, attributeNames, anyAttribs, childNames);
  }

  public String getName() {
    return (String) get(ID_NAME);
  }

  public boolean isContentAllowed() {
    return false;
  }
}
