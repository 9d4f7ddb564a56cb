/*
 * Stores a complex-typed model: declared attribute values in an array indexed like the type's
 * attributes, the key for the key attributes, and undeclared attributes in a table. Children are
 * held in one ChildList in document order. After every structural change, relink rebuilds two
 * sibling chains, one over all children and one within each relation, and only then is an event
 * fired. Reads and writes try declared attributes first, then the transient type, then the
 * undeclared ones. Relations that hold no stored children and that the type does not declare are
 * served by transientChildIter.
 */
package de.elvetor.models.tree;

import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.QName;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The model of a complex type: attribute values by the type's attribute index, the key, any
 * attributes and the children in document order. Attributes the type lacks are looked up in the
 * transient type, and relations the type lacks are served by transientChildIter.
 */
public class SequenceModel extends AbstractModel implements Transient {

  /**
   * Shared with ChildList and with views such as ModelCollection and ModelList; all changes must
   * go through this model's methods so the links and events stay right.
   */
  protected ChildList children;
  private Object[] attributeValues;
  private Hashtable<QName, Object> anyAttribs;

  /**
   * @param key the key, or null
   * @param type the type of this model
   * @param attributeValues the attribute values by attribute index, or null
   * @param anyAttribs the attributes not declared by type (QName and value), or null
   * @param children the children to add initially, or null
   */
  public SequenceModel( Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList children ) {
    super( key, type );
    // Sizes the array to the type's attribute count, whatever length the caller passes. Extra
    // values are dropped, and missing ones stay null so that get falls back to the default.
    this.attributeValues = new Object[type.attributeCount()];
    if (attributeValues != null) {
      System.arraycopy( attributeValues, 0, this.attributeValues, 0, Math.min( attributeValues.length, this.attributeValues.length ) );
    }
    this.anyAttribs = anyAttribs;
    this.children = (children == null) ? new ChildList() : children;
    // Adopting sets this model as parent of children a reader collected before this model existed.
    // It throws if the list already has an owner.
    this.children.adopt( this );
    // Links must exist before initTransient, since a subclass hook may walk the siblings.
    relink();
    initTransient();
  }

  private ComplexType complexType() {
    return (ComplexType) type;
  }

  //---------------------------------------- attributes

  public Object get( QName attributeName ) {
    ComplexType complexType = complexType();
    int index = complexType.indexOfAttribute( attributeName );
    if (index >= 0) {
      // Key attributes occupy the lowest indexes and are read from the key, not the array. A
      // SimpleKey is unwrapped to its value.
      if (index < complexType.keyAttributeCount()) {
        return (key instanceof SimpleKey) ? ((SimpleKey) key).getValue() : key;
      }
      // Index may be beyond the array if the type gained attributes after construction. A null
      // value yields the type's default.
      Object value = (index < attributeValues.length) ? attributeValues[index] : null;
      return (value != null) ? value : complexType.getAttributeDefault( index );
    }
    ComplexType transType = transientType();
    if (transType != null) {
      int transIndex = transType.indexOfAttribute( attributeName );
      if (transIndex >= 0) {
        return transientGet( transIndex );
      }
    }
    // Returns null when no undeclared attribute of that name was set.
    return (anyAttribs == null) ? null : anyAttribs.get( attributeName );
  }

  public void set( QName attributeName, Object value ) throws ValidationException {
    ComplexType complexType = complexType();
    int index = complexType.indexOfAttribute( attributeName );
    if (index >= 0) {
      // A non-zero result from checkValid becomes the code of the ValidationException, and nothing
      // is changed.
      int valid = complexType.getAttributeType( index ).checkValid( value );
      if (valid != 0) {
        throw new ValidationException( type, key, attributeName, valid );
      }
      if (index < complexType.keyAttributeCount()) {
        Key oldKey = key;
        // A String becomes a SimpleKey; any other value must be a Key, or the cast throws
        // ClassCastException. The event carries the old and new Key objects.
        key = (value instanceof String) ? new SimpleKey( (String) value ) : (Key) value;
        if (!Objects.equals( oldKey, key )) {
          fireDataChanged( attributeName, oldKey, key );
        }
        return;
      }
      // Grows the array to the type's current attribute count when the index lies beyond it.
      if (index >= attributeValues.length) {
        attributeValues = java.util.Arrays.copyOf( attributeValues, complexType.attributeCount() );
      }
      Object oldValue = attributeValues[index];
      // Fires only on a real change, so setting an equal value is silent.
      if (!Objects.equals( oldValue, value )) {
        attributeValues[index] = value;
        fireDataChanged( attributeName, oldValue, value );
      }
      return;
    }
    ComplexType transType = transientType();
    if (transType != null) {
      int transIndex = transType.indexOfAttribute( attributeName );
      if (transIndex >= 0) {
        transientSet( transIndex, value );
        return;
      }
    }
    ModelFactory factory = getFactory();
    SimpleType anyType = (factory == null) ? null : factory.getAttribute( attributeName );
    // An undeclared attribute is accepted only if the factory declares it globally or this model
    // already has a value under that name.
    if ((anyType == null) && ((anyAttribs == null) || !anyAttribs.containsKey( attributeName ))) {
      // 4: unsupported attribute
      throw new ValidationException( type, key, attributeName, 4 );
    }
    if (anyAttribs == null) {
      anyAttribs = new Hashtable<>();
    }
    // A null value removes the entry instead of storing null, which a Hashtable does not accept.
    Object oldValue = (value == null) ? anyAttribs.remove( attributeName ) : anyAttribs.put( attributeName, value );
    if (!Objects.equals( oldValue, value )) {
      fireDataChanged( attributeName, oldValue, value );
    }
  }

  public Enumeration anyAttributeNames() {
    return (anyAttribs == null) ? EmptyEnumerator.getInstance() : anyAttribs.keys();
  }

  /**
   * Returns false for models that hold attributes and children only.
   */
  public boolean isContentAllowed() {
    return true;
  }

  //---------------------------------------- children

  /**
   * Sets the prev/next links of all children, in all relations and within each relation.
   */
  private void relink() {
    // Holds the last child seen per relation; put returns the previous one, which becomes the
    // relation predecessor.
    Map<QName, Model> lastInRelation = new HashMap<>();
    Model prev = null;
    // For children a(r1), b(r2), c(r1), the loop gives a.next=b and b.next=c over all children,
    // and a.nextInRel=c within r1, while b has no relation neighbours.
    for (Model child : children.models) {
      child.changeSibling( PREV, prev );
      if (prev != null) {
        prev.changeSibling( NEXT, child );
      }
      Model prevInRel = lastInRelation.put( child.getParentRelationID(), child );
      child.changeSibling( PREV_IN_REL, prevInRel );
      if (prevInRel != null) {
        prevInRel.changeSibling( NEXT_IN_REL, child );
      }
      prev = child;
    }
    // Clears the forward links of the last children, which may still point to a child from an
    // earlier arrangement.
    if (prev != null) {
      prev.changeSibling( NEXT, null );
    }
    for (Model last : lastInRelation.values()) {
      last.changeSibling( NEXT_IN_REL, null );
    }
  }

  /**
   * Compares by identity, so an equal but distinct model is not found and gives -1.
   */
  private int position( Model child ) {
    List<Model> models = children.models;
    for (int i = 0; i < models.size(); i++) {
      if (models.get( i ) == child) {
        return i;
      }
    }
    return -1;
  }

  private boolean isStoredRelation( QName relationID, List<Model> stored ) {
    // A null relation means all children. A relation counts as stored if it has children or the
    // type declares it, so a declared but empty relation gives an empty result instead of asking
    // transientChildIter.
    return (relationID == null) || !stored.isEmpty() || (complexType().getRelationType( relationID ) != null);
  }

  private void addAt( int position, QName relationID, Model child ) {
    if (child == null) {
      throw new IllegalArgumentException( "Child must not be null, relation=" + relationID );
    }
    // Sets the parent before inserting, so the child already knows its relation when relink groups
    // children by relation.
    child.setParent( this, relationID );
    children.models.add( position, child );
    relink();
    // The event is fired after relink, so listeners see the final sibling links.
    fireDataAdded( relationID, child );
  }

  public void add( QName relationID, Model child ) {
    // Appends at the end of all children, whatever relation the earlier children belong to.
    addAt( children.models.size(), relationID, child );
  }

  public void insert( QName relationID, Model child, Model prevSibling ) {
    int pos;
    if (prevSibling == null) {
      List<Model> stored = children.list( relationID );
      // A null prevSibling inserts before the first child of the relation, or at the very end if
      // the relation is empty. With a null relation, it inserts before the first child of all.
      pos = stored.isEmpty() ? children.models.size() : position( stored.get( 0 ) );
    }
    else {
      // The new child goes right after prevSibling, which may belong to any relation.
      pos = position( prevSibling );
      if (pos < 0) {
        throw new IllegalArgumentException( "Not a child of this model: " + prevSibling );
      }
      pos++;
    }
    addAt( pos, relationID, child );
  }

  public boolean remove( QName relationID, Model child ) {
    int pos = position( child );
    // Returns false if the child is not here, or if a non-null relationID is not the same QName
    // instance the child is filed under.
    if ((pos < 0) || ((relationID != null) && (child.getParentRelationID() != relationID))) {
      return false;
    }
    List<Model> models = children.models;
    // Captures the following child, in the order of all children, before removal, so the event can
    // tell listeners where the child stood.
    Model next = (pos + 1 < models.size()) ? models.get( pos + 1 ) : null;
    QName childRelation = child.getParentRelationID();
    models.remove( pos );
    // Keeps the relation on the detached child and clears only its parent.
    child.setParent( null, childRelation );
    relink();
    fireDataRemoved( childRelation, child, next );
    return true;
  }

  public void removeAll( QName relationID ) {
    // Works on a copy, so removing while looping is allowed. A null relation removes every child.
    for (Model child : children.list( relationID )) {
      remove( relationID, child );
    }
  }

  /**
   * Sets the single child of relationID, in the place of the old one; null removes it.
   */
  public void setChild( QName relationID, Model child ) {
    // The relation is expected to hold at most one child. If it holds more, only the first is
    // replaced.
    Model old = firstChild( relationID );
    if (old == child) {
      return;
    }
    // The new child takes the old one's position; with no old child it is appended at the end.
    int pos = children.models.size();
    if (old != null) {
      pos = position( old );
      remove( relationID, old );
    }
    if (child != null) {
      addAt( pos, relationID, child );
    }
  }

  /**
   * Replaces the child in relationID that has the same key as newChild, or adds newChild.
   */
  public void replace( QName relationID, Object newChild ) {
    // newChild must be a Model, or the cast throws ClassCastException.
    Model model = (Model) newChild;
    Model old = get( relationID, model.key() );
    if (old == null) {
      add( relationID, model );
    }
    else {
      // Keeps the old child's position, so a replaced entry stays where it was in document order.
      int pos = position( old );
      remove( relationID, old );
      addAt( pos, relationID, model );
    }
  }

  /**
   * Exchanges the places of two children.
   */
  public void swap( SequenceModel child1, SequenceModel child2 ) {
    int pos1 = position( child1 );
    int pos2 = position( child2 );
    if ((pos1 < 0) || (pos2 < 0)) {
      throw new IllegalArgumentException( "Can only swap children of this model" );
    }
    // Only the positions change; each child keeps its own relation, and relink recomputes both
    // chains.
    children.models.set( pos1, child2 );
    children.models.set( pos2, child1 );
    relink();
    // Reports a single change under child1's relation, with child1 as the old value and child2 as
    // the new one.
    fireDataChanged( child1.getParentRelationID(), child1, child2 );
  }

  public int childCount( QName relationID ) {
    List<Model> stored = children.list( relationID );
    if (isStoredRelation( relationID, stored )) {
      return stored.size();
    }
    int count = 0;
    // Transient relations have no stored list, so they are counted by running a full iteration.
    for (ModelIterator iter = transientChildIter( relationID, null ); iter.hasNext(); iter.next()) {
      count++;
    }
    return count;
  }

  public ModelIterator iterator( QName relationID, Filter filter ) {
    List<Model> stored = children.list( relationID );
    if (isStoredRelation( relationID, stored )) {
      // Iterates a copy, so callers may add or remove children while looping.
      return new ModelIteratorCollection<>( stored, filter );
    }
    return transientChildIter( relationID, filter );
  }

  /**
   * Returns the index within the relation, not among all children. Transient relations always give
   * -1 here.
   */
  public int indexOfChild( QName relationID, Model child ) {
    List<Model> stored = children.list( relationID );
    for (int i = 0; i < stored.size(); i++) {
      if (stored.get( i ) == child) {
        return i;
      }
    }
    return -1;
  }

  //---------------------------------------- update and clone

  /**
   * Takes over the attribute values of newValue, a model of the same type.
   */
  public boolean update( Model newValue ) {
    // Types are compared by identity; a different type instance throws even if it has the same
    // name.
    if (newValue.type() != type) {
      throw new IllegalArgumentException( "Can't update this Model (type=" + type + ") with Model having different type=" + newValue.type() );
    }
    boolean changed = false;
    ComplexType complexType = complexType();
    // Starts after the key attributes, so the key is never taken over. Undeclared and transient
    // attributes and children are not compared at all.
    for (int i = complexType.keyAttributeCount(); i < complexType.attributeCount(); i++) {
      QName name = complexType.getAttributeName( i );
      Object value = newValue.get( name );
      // Compares with get, so defaults count. If the stored value is null, the default is 5, and
      // newValue reports 5, nothing is set.
      if (!Objects.equals( get( name ), value )) {
        set( name, value );
        changed = true;
      }
    }
    return changed;
  }

  /**
   * Returns a model of the same class and type with the same attributes (and, if deep, clones of
   * the children), without parent. A null newKey keeps the key.
   */
  public Model clone( Key newKey, boolean deep, boolean linked ) {
    ChildList cloneChildren = new ChildList();
    if (deep) {
      for (Model child : children.models) {
        // Deep cloning recurses with a null key, so every descendant keeps its key. The new
        // ChildList is adopted by the clone's constructor, which becomes the parent.
        cloneChildren.add( child.getParentRelationID(), child.clone( null, true, linked ) );
      }
    }
    Key cloneKey = (newKey == null) ? key : newKey;
    Hashtable<QName, Object> cloneAny = (anyAttribs == null) ? null : new Hashtable<>( anyAttribs );
    SequenceModel clone;
    try {
      try {
        // Looks for a constructor with this same signature on the runtime class. setAccessible
        // also reaches a non-public one.
        Constructor<?> constructor = getClass().getDeclaredConstructor( Key.class, ComplexType.class, Object[].class, Hashtable.class, ChildList.class );
        constructor.setAccessible( true );
        clone = (SequenceModel) constructor.newInstance( cloneKey, type, attributeValues.clone(), cloneAny, cloneChildren );
      }
      catch (NoSuchMethodException ex) {
        // Falls back to a public constructor without the type parameter, for subclasses that fix
        // their own type.
        Constructor<?> constructor = getClass().getConstructor( Key.class, Object[].class, Hashtable.class, ChildList.class );
        clone = (SequenceModel) constructor.newInstance( cloneKey, attributeValues.clone(), cloneAny, cloneChildren );
      }
    }
    catch (ReflectiveOperationException ex) {
      throw new RuntimeException( "Cannot clone " + getClass().getName(), ex );
    }
    // Content is shared by reference, as are the attribute values, which the array clone copies
    // only shallowly.
    clone.content = content;
    // Only a linked clone records this model as its clone source.
    if (linked) {
      clone.clonedFrom( this );
    }
    return clone;
  }

  //---------------------------------------- transient hooks

  /**
   * Called at the end of the constructor, when attributes and children are set.
   */
  protected void initTransient() {
  }

  /**
   * Returning null here makes get and set skip the transient step. Subclasses that add attributes
   * override this together with transientGet and transientSet.
   */
  public ComplexType transientType() {
    return null;
  }

  public Object transientGet( int index ) {
    return null;
  }

  public void transientSet( int index, Object value ) {
    // 6: read only
    throw new ValidationException( type, key, transientType().getAttributeName( index ), 6 );
  }

  /**
   * Returns a shared empty iterator, so a relation that is neither stored nor declared yields
   * nothing by default.
   */
  public ModelIterator transientChildIter( QName relationID, Filter filter ) {
    return ModelIteratorChildList.EMPTY_ITER;
  }

  public String toString() {
    // Shows the type's local name, followed by the key in brackets if there is one. Type "item"
    // with key "k1" gives item[k1].
    return type.name().getName() + ((key == null) ? "" : "[" + key + "]");
  }
}
