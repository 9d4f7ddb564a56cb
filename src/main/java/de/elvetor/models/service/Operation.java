/*
 * Describes a service operation by its QName, with input and output container models into which
 * named parts are added and from which they are fetched again by part name.
 */
package de.elvetor.models.service;

import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

public interface Operation {
  QName getName();
  Model getInputContainer() throws ServiceException;
  Model getOutputContainer() throws ServiceException;
  void addInputPart(Model container, QName partName, Model part);
  void addOutputPart(Model container, QName partName, Model part);
  Model fetchInputPart(Model container, QName partName);
  Model fetchOutputPart(Model container, QName partName);
}
