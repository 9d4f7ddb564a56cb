/*
 * Describes a service that is initialised with a service manager, configurator and binding,
 * exposes its port type, invokes named operations on input models within a context, and shuts
 * down.
 */
package de.elvetor.models.service;

import de.elvetor.models.config.Binding;
import de.elvetor.models.config.Configurator;
import de.elvetor.models.tree.Context;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

public interface Service {
  void init(ServiceManager serviceManager, Configurator configurator, Binding config) throws Exception;
  PortType portType();
  Model invoke(Context context, QName operationName, Model input) throws ServiceException;
  void shutdown();
}
