package de.elvetor.models.tree;

import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.Type;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Base of the factories: the types and document roots of one namespace. A factory registers itself
 * in the ModelFactoryTable; manualInit runs once, when the factory is first looked up there.
 */
public abstract class AbstractModelFactory implements ModelFactory {

  private final Hashtable<QName, Type> types = new Hashtable<>();
  private final Hashtable<QName, ComplexType> rootTypes = new Hashtable<>();
  /** Global attributes; subclasses create it on demand. */
  protected Hashtable<QName, SimpleType> attributes;
  private boolean initialized = false;

  public AbstractModelFactory( Namespace targetNamespace, String schemaLocation, String version ) {
    ModelFactoryTable.getInstance().register( targetNamespace, this );
  }

  public void addType( Type type ) {
    types.put( type.name(), type );
  }

  public void addRootRelation( QName relationID, ComplexType type, int minOccurs, int maxOccurs, Object unused ) {
    rootTypes.put( relationID, type );
  }

  public ComplexType getRootType( QName rootRelation ) {
    return rootTypes.get( rootRelation );
  }

  synchronized void checkInit() {
    if (!initialized) {
      initialized = true;
      manualInit();
    }
  }

  /**
   * Hook for subclasses registering types outside their constructor.
   */
  protected void manualInit() {
  }

  /**
   * Hook for subclasses creating models of types their createInstance does not handle. Returns
   * null if it has none.
   */
  protected Model manualCreateInstance( Key key, Type type, Object[] attributes, Hashtable<QName, Object> anyAttribs, ChildList children ) {
    return null;
  }

  /**
   * Creates a model through manualCreateInstance or else a plain SequenceModel of the type.
   */
  public Model createInstance( Key key, Type type, Object[] attributes, Hashtable<QName, Object> anyAttribs, ChildList children ) {
    Model model = manualCreateInstance( key, type, attributes, anyAttribs, children );
    if (model == null) {
      model = new SequenceModel( key, (ComplexType) type, attributes, anyAttribs, children );
    }
    return model;
  }

  public SimpleType getAttribute( QName attributeName ) {
    return (attributes == null) ? null : attributes.get( attributeName );
  }
}
