package de.elvetor.models.tree;

import de.elvetor.qnames.QName;

import java.util.Collections;

/**
 * Iterates the children of a ChildList in one relation (null: all) that match a filter (null:
 * all). It works on a copy, so the children may change while iterating.
 */
public class ModelIteratorChildList<T extends Model> extends ModelIteratorCollection<Model> {

  public static final ModelIterator EMPTY_ITER = new ModelIteratorCollection<Model>( Collections.emptyList(), null );

  public ModelIteratorChildList( ChildList children, QName relationID, Filter filter ) {
    super( children.list( relationID ), filter );
  }
}
