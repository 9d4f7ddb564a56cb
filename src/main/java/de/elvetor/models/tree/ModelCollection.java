package de.elvetor.models.tree;

import de.elvetor.qnames.QName;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * A live collection view of the children in one relation of a SequenceModel: adding or removing
 * through the collection changes the model, and changes of the model show in the collection.
 */
public class ModelCollection<T extends Model> extends AbstractCollection<T> {

  private final QName relationID;
  private final ChildList children;

  public ModelCollection( QName relationID, ChildList children ) {
    this.relationID = relationID;
    this.children = children;
  }

  public ModelCollection( QName relationID, SequenceModel owner ) {
    this( relationID, owner.children );
  }

  public Iterator<T> iterator() {
    Iterator<Model> iter = children.list( relationID ).iterator();
    return new Iterator<T>() {
      private Model current;

      public boolean hasNext() {
        return iter.hasNext();
      }

      public T next() {
        current = iter.next();
        return (T) current;
      }

      public void remove() {
        children.getOwner().remove( relationID, current );
      }
    };
  }

  public int size() {
    return children.getOwner().childCount( relationID );
  }

  public boolean add( T child ) {
    children.getOwner().add( relationID, child );
    return true;
  }

  public boolean remove( Object child ) {
    return (child instanceof Model) && children.getOwner().remove( relationID, (Model) child );
  }
}
