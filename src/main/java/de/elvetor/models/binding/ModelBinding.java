package de.elvetor.models.binding;

import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.qnames.QName;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list or tree to the children of a model in one relation (stored or transient).
 */
public class ModelBinding {

  private final QName relationID;

  public ModelBinding( QName relationID ) {
    this.relationID = relationID;
  }

  public QName getRelationID() {
    return relationID;
  }

  public List<Model> getChildren( Model model ) {
    List<Model> result = new ArrayList<>();
    if (model != null) {
      for (ModelIterator iter = model.iterator( relationID, null ); iter.hasNext(); ) {
        result.add( iter.next() );
      }
    }
    return result;
  }
}
