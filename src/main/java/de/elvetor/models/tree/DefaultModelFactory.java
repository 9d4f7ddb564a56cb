/*
 * Provides a concrete model factory that adds nothing to AbstractModelFactory and passes
 * namespace, schema location and version straight to it.
 */
package de.elvetor.models.tree;

import de.elvetor.qnames.Namespace;

/**
 * Default implementation of ModelFactory
 *
 */
public class DefaultModelFactory extends AbstractModelFactory {

  public DefaultModelFactory( Namespace targetNamespace, String schemaLocation, String version) {
    super( targetNamespace, schemaLocation, version );
  }

}
