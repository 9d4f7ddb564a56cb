/*
 * Chains the given iterators, finishing each one before moving to the next.
 */
package de.elvetor.models.tree;

/**
 * Runs through several iterators one after the other.
 */
public class ModelIteratorMulti<T extends Model> implements ModelIterator<T> {

  private final ModelIterator[] iterators;
  private int current = 0;

  public ModelIteratorMulti( ModelIterator... iterators ) {
    this.iterators = iterators;
  }

  public boolean hasNext() {
    // Moves current past exhausted iterators and never moves it back, so later calls start at the
    // first iterator that may still have elements.
    while (current < iterators.length) {
      if (iterators[current].hasNext()) {
        return true;
      }
      current++;
    }
    return false;
  }

  public T next() {
    if (!hasNext()) {
      throw new java.util.NoSuchElementException();
    }
    // The hasNext call above leaves current on an iterator that has an element.
    return (T) iterators[current].next();
  }
}
