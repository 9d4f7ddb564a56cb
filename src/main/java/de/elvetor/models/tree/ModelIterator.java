package de.elvetor.models.tree;

import java.util.Iterator;

/**
 * Iterator over models that can also be used in a for-each loop (it returns itself).
 */
public interface ModelIterator<T extends Model> extends Iterator<T>, Iterable<T> {

  public boolean hasNext();

  public T next();

  public default Iterator<T> iterator() {
    return this;
  }
}
