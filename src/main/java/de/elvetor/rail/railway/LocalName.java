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

  public LocalName(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.LOCALNAME_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected LocalName(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  public String getName() {
    return (String) get(ID_NAME);
  }

  public boolean isContentAllowed() {
    return false;
  }
}
