/*
 * Holds RailAction children in a SequenceModel under ID_RAILACTION; lookup, add and remove all
 * pass that QName to the base class, so they work on the same child list.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A group of rail actions, keyed by its QName id (ModelRailway.GROUP_*). The actions are held under
 * ID_RAILACTION.
 */
public class ActionGroup extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_RAILACTION = NAMESPACE.getQName("railAction");

  // Standard constructor
  public ActionGroup(Key id) {
    // Takes a key but no attribute values or children; actions are added afterwards with
    // addRailAction.
    super(id, RailwayFactory.ACTIONGROUP_TYPE, null, null, null);
  }

  public ActionGroup(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.ACTIONGROUP_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected ActionGroup(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  public RailAction getRailAction(Key railActionID) {
    // Finds the child by its key; the cast expects only RailAction nodes under ID_RAILACTION, and
    // if get returns null the cast passes it through.
    return (RailAction) get(ID_RAILACTION, railActionID);
  }

  public void addRailAction(RailAction railAction) {
    add(ID_RAILACTION, railAction);
  }

  public void removeRailAction(RailAction railAction) {
    remove(ID_RAILACTION, railAction);
  }
}
