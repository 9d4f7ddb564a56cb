package de.elvetor.models.tree;

import de.elvetor.qnames.Namespace;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of model factories by namespace. A factory registers itself when it is created.
 */
public class ModelFactoryTable {

  private static final ModelFactoryTable INSTANCE = new ModelFactoryTable();

  private final ConcurrentHashMap<Namespace, AbstractModelFactory> factories = new ConcurrentHashMap<>();

  public static ModelFactoryTable getInstance() {
    return INSTANCE;
  }

  void register( Namespace namespace, AbstractModelFactory factory ) {
    factories.put( namespace, factory );
  }

  /**
   * Returns the factory of namespace, or null if none is registered.
   */
  public ModelFactory getFactory( Namespace namespace ) {
    AbstractModelFactory factory = factories.get( namespace );
    if (factory != null) {
      factory.checkInit();
    }
    return factory;
  }
}
