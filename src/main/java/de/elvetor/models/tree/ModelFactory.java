package de.elvetor.models.tree;

import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.Type;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Creates the models of one namespace.
 */
public interface ModelFactory {

  public Model createInstance( Key key, Type type, Object[] attributes, Hashtable<QName, Object> anyAttribs, ChildList children );

  /**
   * Returns the type of a global attribute (one any model of this namespace may carry), or null.
   */
  public SimpleType getAttribute( QName attributeName );

  /**
   * Returns the type of the models that may stand as document root under this name, or null.
   */
  public ComplexType getRootType( QName rootRelation );
}
