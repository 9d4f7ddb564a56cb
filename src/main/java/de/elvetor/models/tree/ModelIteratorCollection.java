/*
 * Walks a private copy of a collection, looking one element ahead so that hasNext can answer
 * without consuming anything. The constructor and each next call move to the following element
 * that the filter accepts.
 */
package de.elvetor.models.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Iterates a copy of a collection, skipping the elements a filter (if any) does not match.
 */
public class ModelIteratorCollection<T> implements ModelIterator {

  private final Iterator<T> iter;
  private final Filter filter;
  private T nextElement;
  private boolean hasNextElement;

  public ModelIteratorCollection( Collection<T> collection, Filter filter ) {
    // Copies the collection first, so adding or removing children while iterating neither affects
    // this iteration nor throws ConcurrentModificationException.
    this.iter = new ArrayList<T>( collection ).iterator();
    this.filter = filter;
    // Looks ahead before the first hasNext, so an iterator over an empty or fully filtered
    // collection reports false at once.
    advance();
  }

  private void advance() {
    hasNextElement = false;
    while (iter.hasNext()) {
      T element = iter.next();
      // With a filter, every element is cast to Model, so the elements must be models. With a null
      // filter, no cast happens here.
      if ((filter == null) || filter.matches( (Model) element )) {
        nextElement = element;
        hasNextElement = true;
        return;
      }
    }
  }

  public boolean hasNext() {
    return hasNextElement;
  }

  public Model next() {
    if (!hasNextElement) {
      throw new java.util.NoSuchElementException();
    }
    T result = nextElement;
    advance();
    return (Model) result;
  }
}
