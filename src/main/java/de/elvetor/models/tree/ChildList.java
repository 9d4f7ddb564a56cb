package de.elvetor.models.tree;

import de.elvetor.qnames.QName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ordered children of a SequenceModel. Children added before the list has its owner (as a
 * reader does before it creates the model) are adopted by the owner's constructor; after that,
 * adding goes through the owner, so parent, sibling links and events stay right.
 */
public class ChildList {

  private SequenceModel owner;
  final List<Model> models = new CopyOnWriteArrayList<>();
  private final List<QName> pendingRelations = new ArrayList<>();
  private final List<Model> pendingModels = new ArrayList<>();

  public void add( QName relationID, Model child ) {
    if (owner == null) {
      pendingRelations.add( relationID );
      pendingModels.add( child );
    }
    else {
      owner.add( relationID, child );
    }
  }

  public SequenceModel getOwner() {
    return owner;
  }

  void adopt( SequenceModel owner ) {
    if (this.owner != null) {
      throw new IllegalArgumentException( "ChildList already belongs to " + this.owner );
    }
    this.owner = owner;
    for (int i = 0; i < pendingModels.size(); i++) {
      Model child = pendingModels.get( i );
      child.setParent( owner, pendingRelations.get( i ) );
      models.add( child );
    }
    pendingRelations.clear();
    pendingModels.clear();
  }

  /**
   * Returns a copy of the children in relationID (null: all), in order.
   */
  List<Model> list( QName relationID ) {
    List<Model> result = new ArrayList<>();
    for (Model child : models) {
      if ((relationID == null) || (child.getParentRelationID() == relationID)) {
        result.add( child );
      }
    }
    return result;
  }
}
