package de.elvetor.models.tree;

import de.elvetor.models.types.ComplexType;

/**
 * An interface for models providing transient attributes (not by key or standard)
 *
 */
public interface Transient {

  /**
   * Describes the transient attributes reached through the index-based accessors below.
   */
  public ComplexType transientType();
  public Object transientGet( int index );
  public void transientSet( int index, Object value );

}
