/*
 * WagonList is a model node whose children are Wagon entries stored under the ID_WAGON key.
 * Lookup, add, remove, iteration and counting all delegate to the SequenceModel child methods with
 * that key, and getWagonList offers the same children as a java.util.List.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;
import java.util.List;

public class WagonList extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_WAGON = NAMESPACE.getQName("wagon");

	// Standard constructor
	public WagonList() {
		super(null, RailwayFactory.WAGONLIST_TYPE, null, null, null);
	}

	public WagonList(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, RailwayFactory.WAGONLIST_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected WagonList(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, type, attributeValues, anyAttribs, childNodes);
	}

  /**
   * Looks up a child wagon by its Key among the ID_WAGON children.
   */
  public Wagon getWagon(Key wagonID) {
    return (Wagon) get(ID_WAGON, wagonID);
  }

  public void addWagon(Wagon wagon) {
    add(ID_WAGON, wagon);
  }

  public void removeWagon(Wagon wagon) {
    remove(ID_WAGON, wagon);
  }

	public ModelIterator<Wagon> wagonIter() {
    return iterator(ID_WAGON, null);
	}

	public int wagonCount() {
    return childCount(ID_WAGON);
	}

  /**
   * Built once per instance from ID_WAGON and this node, so the returned List refers to this
   * list's wagon children and no separate collection.
   */
  private final List<Wagon> wagonList = new ModelList<Wagon>(ID_WAGON, this);

  public List<Wagon> getWagonList() {
    return wagonList;
  }

}
