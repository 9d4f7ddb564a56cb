package de.elvetor.models.tree;

import de.elvetor.models.types.Type;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.NamespaceTable;
import de.elvetor.qnames.QName;

import java.util.Enumeration;

/**
 * <p>Title: PI-Framework</p>
 *
 * <p>Description: Definition of the interface for the node from any Model</p>
 *
 */

public interface Model {

  /** ID for changeSibling(PREV,...) */
  public final static int PREV = 0;
  /** ID for changeSibling(NEXT,...) */
  public final static int NEXT = 1;
  /** ID for changeSibling(PREV_IN_REL,...) */
  public final static int PREV_IN_REL = 2;
  /** ID for changeSibling(NEXT_IN_REL,...) */
  public final static int NEXT_IN_REL = 3;

  /**
   * Returns the key of this model. This is the attribute marked as key or the model id, if not key attribute
   * is available.
   *
   * @return
   */
  public Key key();

  /**
   * Retuns this Model's Type (ComplexType or SimpleType).
   * @return this Model's Type (ComplexType or SimpleType)
   */
  public Type type();

  /**
   * Returns an enumeration of the names of this model's any-attributes.
   *
   * @return enumeration of any-attribute names (QName)
   */
  public Enumeration anyAttributeNames();

  /**
   * Gets the parent model of this model
   * @param useCloneSource if true, parents of cloneSource model is queried in case this model has no parent
   * @return the parent model
   */
  public Model getParent( boolean useCloneSource );

  /**
   * Constructs the XPath path to our root/top level ancestor
   * @param fromAncestor if not null, stop at this ancestor
   * @return XPath
   */
  public StringBuffer createPath( Model fromAncestor );

  /**
   * Returns our parent relation ID
   * @return our parent relation ID
   */
  public QName getParentRelationID();

  /**
   * Set the parent model of this model
   * @param newParent the new parent of this model
   * @param parentRelationID the relation ID of the New parent
   */
  public void setParent( Model newParent, QName parentRelationID );

  /**
   * Returns the value of the given attribute
   * @param attributeName the attribute name
   * @return the attribute value
   */
  public Object get( QName attributeName );

  /**
   * Returns the first child in relationID having given childKey
   * @param relationID the relation name
   * @param childKey the key to look for
   * @return the child found or null
   */
  public Model get( QName relationID, Key childKey );

  /**
   * Sets the attribute to a new value. If value is not valid, a ValidationException is thrown
   * and the value is not set.
   *
   * @param attributeName
   * @param value the new attribute value
   * @throws ValidationException
   */
  public void set( QName attributeName, Object value ) throws ValidationException;

  /**
   * Returns the contents of this Model as Object (Scalar, Container)
   * @return the content
   */
  public Object getContent();

  /**
   * Sets the content to a new value. Validates value according to this data models type and
   * throws ValidationException, if value is invalid for the corresponding type
   * @param value the new content
   */
  public void setContent( Object value ) throws ValidationException;

  /**
   * Returns the number of child models ia all childs
   *
   * @param relation
   * @return the number of existing childs or the total number of children if childRelationID=null
   */
  public int childCount( QName relation );

  /**
   * Adds child to this model in given relation.
   *
   * @param relation the relation name or key
   * @param child   the model to be added
   */
  public void add( QName relation, Model child );

  /**
   * Looks up the child model and replaces or adds it
   *
   * @param relationID the relation name or key
   * @param newChild   the model or content
   */

  public void replace( QName relationID, Object newChild );

  /**
   * Updates this model using the data of the given model.
   *
   * @param newValue model containing the newest data
   */
  public boolean update( Model newValue );

  /**
   * Delete given child
   * @param childRelationID the relation ID
   * @param child the child to be removed
   */
  boolean remove( QName childRelationID, Model child );

  /**
   * Delete all elements in specified relation
   * @param relationID the relation of children to be removed
   */
  public void removeAll( QName relationID );

  /**
   * Returns an iterator for the child models in given childRelationID. If childRelationID
   * is null the iterator contains all children.
   * @param childRelationID child relation name (may be null)
   * @param filter filter to be used for iteration (may be null)
   * @return an iterator for the child models in given relationID
   */
  public ModelIterator<Model> iterator(QName childRelationID, Filter filter);

  /**
   * Clone this model. if deep==true also clone all child models and set relation to clones of our childs.
   * Use key informs clone new key for clone. Returns new Model (clone) without parent!
   *
   * @param newKey new key for clone (may be null)
   * @param deep true: clone all children, otherwise return empty instance
   * @param linked true: copy set parent/children references, otherwise all references of clone are empty (child can be added)
   * @return clone of this model
   */
  public Model clone(Key newKey, boolean deep, boolean linked);

  /**
   * Add listener as event listener to this Model
   * @param listener
   */
  public void addListener( EventListener listener );

  /**
   * Remove listener from this models event listener table
   * @param listener
   */
  public void removeListener( EventListener listener );

  /**
   * In AbstractModel, replacing a table that is not empty throws IllegalArgumentException.
   */
  void ownNamespaceTable(NamespaceTable namespaceTable);

  /**
   * Returns the own table or, if there is none, an ancestor's table. AbstractModel creates a new
   * table only for a model without a parent.
   */
  public NamespaceTable namespaceTable();

  /**
   * Gets the next model behind this model (in same or different relation)
   * @param relationID NULL: next in same relation, otherwise specific relation ID
   * @return Model the next model or null if this is the last one in same/specified relation
   */
  public Model nextSibling( QName relationID );

  /**
   * Gets the previous model behind this model (in same or different relation)
   * @param relationID NULL: previous in same relation, otherwise specific relation ID
   * @return Model the previous model or null if this is the first one in same/specified relation
   */
  public Model prevSibling( QName relationID );

  /**
   * Returns the index of child in #relationID. Child models are counted by their relation to parent only.
   * @param relationID the relation ID
   * @param child the child model to look for
   * @return index of child in relationID or -1 if relation does not contain child
   */
  public int indexOfChild( QName relationID, Model child );

  /**
   * Returns null when the relation has no children; a null relationID covers all children.
   */
  public Model firstChild( QName relationID );

  /**
   * Returns null when the relation has no children; a null relationID covers all children.
   */
  public Model lastChild( QName relationID );

  /**
   * direction is one of PREV, NEXT, PREV_IN_REL or NEXT_IN_REL, and a null sibling clears that link.
   */
  public void changeSibling( int direction, Model sibling );

  /**
   * Inserts a new sibling of prevSibling in relationID. new sibling is inserted behind prevSibling or at first
   * position, if prevSibling=null
   * @param relationID the relation name
   * @param child the new model to be added in relationID
   * @param prevSibling sibling to insert after or null, if child should be first in relation
   */
  public void insert( QName relationID, Model child, Model prevSibling );

  /**
   * Returns the model we were cloned from
   * @return the model we were cloned from
   */
  public Model cloneSource();

  /**
   * Marks this model as clone from cloneSource
   * @param cloneSource the source of this clone
   */
  public void clonedFrom( Model cloneSource );

  /**
   * Sort nodes with relation relationName
   * @param relationName the relation to be sorted or null (nodes of all children)
   * @param comparator the comparator to be used for comparing nodes
   */
  public boolean sort( QName relationName, Comparator<? extends Model> comparator );

  /**
   * Returns true, if attributeName is output onlay
   * @param attributeName the attribut to be checked
   * @return true, if attributeName is output onlay
   */
  public boolean isReadOnly(QName attributeName);

}
