/*
 * Presents one relation of the owner as a java.util.List whose reads and writes go straight to the
 * owner's children.
 */
package de.elvetor.models.tree;

import de.elvetor.qnames.QName;

import java.util.AbstractList;

/**
 * A live list view of the children in one relation of a SequenceModel.
 */
public class ModelList<T extends Model> extends AbstractList<T> {

  private final QName relationID;
  private final SequenceModel owner;

  public ModelList( QName relationID, SequenceModel owner ) {
    this.relationID = relationID;
    this.owner = owner;
  }

  public T get( int index ) {
    // Builds a fresh copy of the relation on every call, so each get costs a pass over all
    // children.
    return (T) owner.children.list( relationID ).get( index );
  }

  public int size() {
    return owner.childCount( relationID );
  }

  public void add( int index, T child ) {
    // Appending at index size() uses add, which puts the child at the end of all the owner's
    // children, not only at the end of this relation.
    if (index == size()) {
      owner.add( relationID, child );
    }
    else {
      // Index 0 places the child before the first child of the relation. Any other index places it
      // right after element index-1. For relation [x, y], add(1, z) inserts z after x, giving [x,
      // z, y].
      owner.insert( relationID, child, (index == 0) ? null : get( index - 1 ) );
    }
  }

  public T remove( int index ) {
    T child = get( index );
    owner.remove( relationID, child );
    return child;
  }
}
