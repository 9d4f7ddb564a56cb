package de.elvetor.models.types;

import de.elvetor.qnames.QName;

/**
 * The type of a model or of an attribute value.
 */
public interface Type {

  public QName name();

  /**
   * Returns the type of the model's simple content, or null if the model holds no content.
   */
  public SimpleType getContentType();

  /**
   * Returns the Java class of the values (simple types) or of the models (complex types).
   */
  public Class getValueClass();
}
