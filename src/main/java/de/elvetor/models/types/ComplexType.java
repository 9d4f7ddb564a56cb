package de.elvetor.models.types;

import de.elvetor.qnames.QName;

/**
 * The type of a model with attributes and child relations. Key attributes come first in index
 * order.
 */
public interface ComplexType extends Type {

  public int keyAttributeCount();

  public int attributeCount();

  public QName getAttributeName( int index );

  /**
   * Returns the index of the attribute or -1.
   */
  public int indexOfAttribute( QName name );

  public SimpleType getAttributeType( int index );

  /**
   * Returns the value an unset attribute reads as, or null.
   */
  public Object getAttributeDefault( int index );

  public int relationCount();

  public QName getRelationName( int index );

  /**
   * Returns the child type of the relation, or null if this type has no such relation.
   */
  public Type getRelationType( QName relationName );
}
