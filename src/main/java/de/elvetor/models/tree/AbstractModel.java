package de.elvetor.models.tree;

import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.Type;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.NamespaceTable;
import de.elvetor.qnames.QName;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: PI-Framework</p>
 *
 * <p>Description: AbstractModel is the base implementation of Model datastructure</p>
 *
 */

public abstract class AbstractModel implements Model {
  protected Key key;
  protected Type type;
  private Model parent;
  private QName parentRelationID;
  protected Object content;
  protected NamespaceTable namespaceTable;
  private Model next;
  private Model prev;
  private Model nextInRel;
  private Model prevInRel;
  private Model cloneSource;

  protected boolean dirty = false;

  private EventSender eventSender = new EventSender( this );

  public AbstractModel( Key key, Type type ) {
    if (type == null) {
      throw new IllegalArgumentException( "Type must not be null, key="+key );
    }
    this.key = key;
    this.type = type;
    // Until setParent is called, the parent relation ID defaults to the name of the type.
    this.parentRelationID = type.name();
  }

  public Key key() {
    return key;
  }

  public Type type() {
    return this.type;
  }

  public Enumeration anyAttributeNames() {
    return EmptyEnumerator.getInstance();
  }

  public boolean isReadOnly(QName attributeName) {
    return false;
  }

  /**
   * Returns true, if this mode has been changed after loading.
   * @return dirty-flag used for storing this model
   */
  public boolean isDirty() {
    return dirty;
  }

  public void addListener( EventListener listener ) {
    eventSender.addListener( listener );
  }

  public void removeListener( EventListener listener ) {
    eventSender.removeListener( listener );
  }

  /**
   * Returns the parent model of this model
   * @param useCloneSource if true, parent of cloneSource is queried it this model has no parent
   * @return the parent model
   */
  public Model getParent( boolean useCloneSource ) {
    // A model without a parent reports its clone source's parent, wrapped in ReadOnlyWrapper
    // rather than returned directly. The lookup recurses through chains of clones.
    if ((parent == null) && (useCloneSource)) {
      if (cloneSource == null) {
        return null;
      }
      else {
        Model sourceParent = cloneSource.getParent( true );
        if (sourceParent == null) {
          return null;
        }
        else {
          return new ReadOnlyWrapper( sourceParent );
        }
      }
    }
    else {
      return parent;
    }
  }

  /**
   * Returns the model we were cloned from
   * @return the model we were cloned from
   */
  public Model cloneSource() {
    return cloneSource;
  }

  /**
   * Marks this model as clone from cloneSource
   * @param cloneSource the source of this clone
   */
  public void clonedFrom( Model cloneSource ) {
    this.cloneSource = cloneSource;
  }

  /**
   * Constructs the XPath path to our root/top level ancestor
   * @param fromAncestor if not null, stop at this ancestor
   * @return XPath
   */
  public StringBuffer createPath( Model fromAncestor ) {
    // The parent's path is built first and this step is appended, e.g. "/p:item[position() = 2]"
    // for the second child in relation item. If a root is reached without meeting fromAncestor,
    // this throws; with fromAncestor null, the path starts empty at the root.
    if (this == fromAncestor) {
      return new StringBuffer( "." );
    }
    else {
      if (parent == null) {
        if (fromAncestor == null) {
          return new StringBuffer();
        }
        else {
          throw new IllegalArgumentException( "Model name="+fromAncestor+" is no ancestor of this model." );
        }
      }
      else {
        StringBuffer result = parent.createPath( fromAncestor );
        QName parentRelationID = getParentRelationID();
        // XPaths start with index 1 instead of 0!
        int childIndex = parent.indexOfChild( parentRelationID, this )+1;
        String indStr = "position() = "+childIndex;
        result.append( "/" );
        NamespaceTable nsTab = namespaceTable();
        Namespace ns = parentRelationID.getNamespace();
        String prefix = nsTab.getPrefix( ns );
        if (prefix == null) {
          prefix = nsTab.createNewPrefix( ns, false );
        }
        // An empty prefix means the default namespace, so no "prefix:" is written.
        if (!prefix.equals( "" )) {
          result.append( prefix + ":" );
        }
        result.append( parentRelationID.getName()+"["+indStr+"]" );
        return result;
      }
    }
  }

  public QName getParentRelationID() {
    return parentRelationID;
  }

  /**
   * Set the parent model of this model
   * @param newParent the new parent of this model
   * @param parentRelationID the relation ID of the New parent
   */
  public void setParent( Model newParent, QName parentRelationID ) {
    // An attached model may only be set again to the same parent and relation. Moving it requires
    // detaching first with newParent null. Relation IDs are compared by identity.
    if (parent != null && newParent != null) {
      if (newParent != parent ) {
        throw new IllegalArgumentException( "change parent not allowed: ["+this+"] from ["+parent+"] to ["+newParent+"]");
      }
      if (parentRelationID != this.parentRelationID) {
        throw new IllegalArgumentException( "change relation not allowed: ["+this+"] from "+this.parentRelationID+" to "+parentRelationID);
      }
    }
    // Walks up through clone-source parents as well, so a model can never become its own ancestor
    // and the tree cannot form a cycle.
    Model ancestor = newParent;
    while (ancestor != null) {
      if (ancestor == this) {
        throw new IllegalArgumentException( "this must not be an ancestor of parent" );
      }
      ancestor = ancestor.getParent( true );
    }

    this.parent = newParent;
    this.parentRelationID = parentRelationID;
    // Detaching clears all four sibling links, so stale neighbours are not followed.
    if (parent==null) {
      // Reset all siblings
      next = null;
      nextInRel = null;
      prev = null;
      prevInRel = null;
    }
    else {
      // An own namespace table is chained under the new parent's table.
      if (namespaceTable != null) {
        namespaceTable.setParent( newParent.namespaceTable() );
      }
    }
  }

  /**
   * Returns the first model child in childRelationID having given childKey
   * @param childRelationID the relation name (null: use all childs)
   * @param childKey search criterium (null: use first child)
   * @return the first child under childRelationID with key equals childKey or null, if nothing found
   */
  public Model get(QName childRelationID, Key childKey) {
    // The first match wins. A null childKey returns the first child of the relation, and null is
    // returned when nothing matches.
    ModelIterator iter = this.iterator(childRelationID, null);
    Model child;
    while (iter.hasNext()) {
      child = iter.next();
      if ((childKey == null)  ||  (childKey.equals(child.key()))) {
        return child;
      }
    }
    return null;
  }

  public Model[] getAll(QName childRelationID) {
    ModelIterator iter = this.iterator(childRelationID, null);
    // A second iterator counts the children first to size the array. Returns null, not an empty
    // array, when there are no children.
    ModelIterator iterCount = this.iterator(childRelationID, null);
    int i = 0;
    while (iterCount.hasNext()) {
      iterCount.next();
      i++;
    }
    if (i > 0) {
      Model[] children = new Model[i];
      i = 0;
      while (iter.hasNext()) {
        children[i] = iter.next();
        i++;
      }
      return children;
    }
    return null;
  }

  /**
   * Gets the contents of this Model as Object
   * @return the content
   */
  public Object getContent() {
    return content;
  }

  /**
   * Sets the content to a new value
   * @param value the new content
   */
  public void setContent(Object value) {
    SimpleType contentType = type.getContentType();
    // A type without simple content cannot hold content, so setContent always fails for such
    // types.
    if (contentType == null) {
      throw new ValidationException(type, key, null, 18);
    }
    int valid = contentType.checkValid(value);
    // A nonzero checkValid result is the error code passed into the exception, and the value is
    // not stored.
    if (valid != 0) {
      throw new ValidationException(type, key, null, valid);
    }
    Object oldValue = this.content;
    // Setting an equal value, or null over null, changes nothing and fires no event.
    if (((oldValue != null) && (oldValue.equals(value))) ||
        ((oldValue == null) && (value == null))) {
      // Do nothing if old and new values are equal
    }
    else {
      this.content = value;
      fireDataChanged(null, oldValue, value);
    }
  }

  protected int indexOf( QName elementID, Vector elemList ) {
    int i = elemList.size()-1;
    // Scans from the end and compares keys to elementID by identity. Returns the index of the last
    // match, or -1 if there is none.
    while ((i>=0) && (((Model)elemList.elementAt( i )).key() != elementID)) {
      i--;
    }
    return i;
  }

  /**
   * Changes the relation of the sibling referenced by direction, so that sibling points to ourself
   * @param direction direction (0=prev, 1=next, 2=prevInSameRel, 3=nextInSameRel)
   * @param sibling the sibling changed
   */
  public void changeSibling(int direction, Model sibling) {
    // Only a model with the same parent may be linked as a sibling; null clears the link.
    if ((sibling != null)  &&  (sibling.getParent(false) != parent)) {
      throw new IllegalArgumentException("Sibling must have same parent!");
    }
    switch (direction) {
      case Model.PREV:
        prev = sibling;
        break;
      case Model.NEXT:
        next = sibling;
        break;
      default:
        // In-relation links also require the same parent relation ID. Values of direction outside 0
        // to 3 change nothing.
        if (sibling != null && sibling.getParentRelationID() != parentRelationID) {
          throw new IllegalArgumentException("Sibling in relation must have same parent relation!");
        }
        switch (direction) {
          case Model.PREV_IN_REL:
            prevInRel = sibling;
            break;
          case Model.NEXT_IN_REL:
            nextInRel = sibling;
            break;
        }
    }
  }

  /**
   * Gets the next model behind this model (in same or different relation)
   * @param relationID NULL: next in same relation, otherwise specific relation ID
   * @return Model the next model or null if this is the last one in same/specified relation
   */
  public Model nextSibling(QName relationID) {
    // Null follows the plain chain across all relations, and this model's own relation uses the
    // in-relation link. Any other relation walks the plain chain to the first sibling in that
    // relation, e.g. with later siblings in relations a, b, c, asking for c returns the third one.
    if (relationID == null) {
      return next;
    }
    else if (relationID == this.parentRelationID) {
      return nextInRel;
    }
    else {
      Model nextChild = next;
      while (nextChild != null) {
        if (nextChild.getParentRelationID() == relationID) {
          return nextChild;
        }
        nextChild = nextChild.nextSibling(null);
      }
      return null;
    }
  }

  /**
   * Gets the previous model of this model (in same or different relation)
   * @param relationID NULL: previous in same relation, otherwise specific relation ID
   * @return Model the previous model or null if this is the first one in same/specified relation
   */
  public Model prevSibling(QName relationID) {
    // Mirror of nextSibling, walking backwards.
    if (relationID == null) {
      return prev;
    }
    else if (relationID == this.parentRelationID) {
      return prevInRel;
    }
    else {
      Model prevChild = prev;
      while (prevChild != null) {
        if (prevChild.getParentRelationID() == relationID) {
          return prevChild;
        }
        prevChild = prevChild.prevSibling(null);
      }
      return null;
    }
  }


  /**
   * Returns the very first child in relationID
   * @param relationID the relationID
   * @return the very first child in relationID or null, if no childs are present
   */
  public Model firstChild(QName relationID) {
    ModelIterator iter = iterator(relationID, null);
    if (iter.hasNext()) {
      return iter.next();
    }
    else {
      return null;
    }
  }

  /**
   * Returns the very last child in relationID
   * @param relationID the relationID
   * @return the very last child in relationID or null, if no childs are present
   */
  public Model lastChild(QName relationID) {
    // Walks the whole relation, so the cost grows with the number of children.
    Model prevChild = null;
    ModelIterator iter = iterator(relationID, null);
    while (iter.hasNext()) {
      prevChild = iter.next();
    }
    return prevChild;
  }

  /**
   * Creates an own NamespaceTable for this Model. This table is parent for all namespace tables in child nodes. This
   * Table may have its own prefixes or parent table may access it.<br/><br/>
   * Note: The owner of a model must be that parent/creator/reader, that has built this hierarchical structure!
   * @param namespaceTable
   */
  public void ownNamespaceTable( NamespaceTable namespaceTable) {
    // A table may only be replaced while none exists or the existing one is empty. The new table
    // must not be null, because this model is set as its owner.
    if ((this.namespaceTable != null) && (this.namespaceTable.size() !=0)) {
      throw new IllegalArgumentException( "Must not replace existing namespace table" );
    }
    this.namespaceTable = namespaceTable;
    this.namespaceTable.setOwner( this );
  }

  /**
   * Returns the NamespaceTable object for this Model. This table is our own or the parent namespace table. If we do not
   * own a table, the parent's table is returned. If we do not have parent or no table at all, a new table is created.
   */
  public NamespaceTable namespaceTable() {
    // Without an own table, a child returns its parent's table on every call without keeping it.
    // Only a model with no parent, clone-source parents included, creates and keeps a table.
    if (namespaceTable == null) {
      Model parent = getParent( true );
      if (parent != null) {
        return parent.namespaceTable();
      }
      else {
        namespaceTable = new NamespaceTable( null );
      }
    }
    return namespaceTable;
  }

  protected void addAllElements( Vector elemList, Vector children) {
    for (int i = 0; i<elemList.size(); i++) {
      children.addElement( elemList.elementAt( i ) );
    }
  }

  protected void addAllElements( Hashtable elemTable, Vector children) {
    Object key;
    Enumeration keyEnum = elemTable.keys();
    while (keyEnum.hasMoreElements()) {
      key = keyEnum.nextElement();
      children.addElement( elemTable.get( key ) );
    }
  }

  /**
   * Fires a data changed event to all of our listeners.<br/>
   * @param elementID attribute name or relation name causing the change
   * @param oldValue old attribute value or previous model
   * @param value new attribute value or following model/child
   */
  protected void fireEvent( int id, Object source, QName elementID, Object oldValue, Object value ) {
    eventSender.fireEvent( id, source, elementID, oldValue, value );
    // Events bubble up to every AbstractModel ancestor with the original source, so a listener on
    // the root sees all changes below it. Clone sources are not notified.
    Model parentModel = getParent( false );
    // fire event to parent as well - enables observing the complete model
    if ((parentModel != null) && (parentModel instanceof AbstractModel)) {
      ((AbstractModel)parentModel).fireEvent( id, source, elementID, oldValue, value );
    }
  }

  /**
   * Fires a data changed event to all of our listeners.<br/>
   * @param elementID attribute name, relation name or key causing the change.
   *                  ID_MODEL_DATA_ADDED will be fired only for attributes, because adding childs is done with the add()
   *                  methods and therefore dataAdded() is called at the end of the add procedure
   *                  ID_MODEL_DATA_REMOVED will be fired only for relations and keys in relations, for attributes this
   *                  should be done by set()
   * @param oldValue old attribute value or previous model
   * @param value new attribute value or following model/child
   */
  protected void fireDataChanged( QName elementID, Object oldValue, Object value ) {
    fireEvent( EventListener.ID_MODEL_DATA_CHANGED, this, elementID, oldValue, value );
  }

  /**
   *
   * @param relationID relation name or key
   * @param value added model or new content
   */
  protected void fireDataAdded( QName relationID, Object value ) {
    fireEvent( EventListener.ID_MODEL_DATA_ADDED, this, relationID, null, value );
  }

  /**
   *
   * @param relationID relation name or key
   * @param oldValue
   * @param nextValue Insertion position of oldValue
   */
  protected void fireDataRemoved( QName relationID, Object oldValue, Model nextValue ) {
    fireEvent( EventListener.ID_MODEL_DATA_REMOVED, this, relationID, oldValue, nextValue );
  }

  public ModelFactory getFactory() {
    // The factory is chosen by the namespace of this model's type name.
    return ModelFactoryTable.getInstance().getFactory(type.name().getNamespace());
  }

  public Model clone( Key newKey, boolean deep, boolean linked ) {
    // Subclasses that support cloning must override this method.
    throw new RuntimeException("Model class does not support cloning.");
  }

  public boolean sort( QName relationName, Comparator<? extends Model> comparator ) {
    // This base class does not sort and always reports false.
    return false;
  }

  private boolean isEqual( Object o1, Object o2 ) {
    if (o1 == null) {
      return (o2 == null);
    }
    else {
      return o1.equals( o2 );
    }
  }

  /**
   * Compares two models. The models are equal, if all attributes (incl. key) and all childs are equal
   * @param object the object to be compared (should be a Model object
   * @return true if all attributes and children are equal, false otherwise
   */
  public boolean equals( Object object ) {
    if (object == this) {
      return true;
    }
    else if (!(object instanceof Model)) {
      return false;
    }
    else {
      Model other = (Model) object;
      if (!other.type().equals( this.type() )) {
        return false;
      }
      // Content is compared before the type-specific checks below.
      if (!isEqual( other.getContent(), this.getContent() )) {
        return false;
      }
      // For simple types, equal type and content are enough; key, attributes and children are not
      // compared.
      if (this.type() instanceof SimpleType) {
        // Same type and same value -> equal for SimpleTypes
        return true;
      }
      else {
        if (!isEqual( other.key(), this.key() )) {
          return false;
        }
        if (this.type instanceof ComplexType) {
          ComplexType complexType = (ComplexType)this.type();
          // The loop starts after the key attributes because the key was already compared above.
          for (int i=complexType.keyAttributeCount(); i < complexType.attributeCount(); i++) {
            QName attrName = complexType.getAttributeName( i );
            if (!isEqual( get( attrName ), other.get( attrName ))) {
              return false;
            }
          }
        }
        // Children are compared pairwise in order, so the same children in a different order make
        // the models unequal.
        if (childCount( null ) != other.childCount( null )) {
          return false;
        }
        ModelIterator thisIter = iterator( null, null );
        ModelIterator otherIter = other.iterator( null, null );
        while (thisIter.hasNext()) {
          if (!otherIter.hasNext()) {
            return false;
          }
          Model thisChild = thisIter.next();
          Model otherChild = otherIter.next();
          if (!thisChild.equals( otherChild )) {
            return false;
          }
        }
        return true;
      }
    }
  }
}
