/*
 * A checked exception carrying a message and, optionally, the exception that caused it.
 */
package de.elvetor.service.base;

public class ServiceException extends Exception {

  public ServiceException(String message) {
    super(message);
  }

  public ServiceException(String message, Throwable cause) {
    super(message, cause);
  }
}
