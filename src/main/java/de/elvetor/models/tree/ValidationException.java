package de.elvetor.models.tree;

import de.elvetor.models.types.Type;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.QName;

/**
 * Thrown when a value is not valid for a model's type. The error code comes from
 * SimpleType.checkValid or names the reason: 4 unsupported attribute, 6 read only, 18 no content.
 */
public class ValidationException extends RuntimeException {

  private final int errorCode;

  public ValidationException( Type type, Key key, QName attributeName, int errorCode ) {
    super( "Invalid value for " + type + (key == null ? "" : " key=" + key) + (attributeName == null ? "" : " attribute=" + attributeName) + ", error code " + errorCode );
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
