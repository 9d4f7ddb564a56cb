/*
 * Delegates every read to the wrapped model. Every method that would change a model, including
 * adding or removing listeners, throws instead.
 */
package de.elvetor.models.tree;

import de.elvetor.models.types.Type;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.NamespaceTable;
import de.elvetor.qnames.QName;

import java.util.Enumeration;

/**
 * Gives read access to a model; every change throws UnsupportedOperationException.
 */
public class ReadOnlyWrapper implements Model {

  /**
   * Models returned by the delegating methods, such as the parent, children from iterator or a
   * clone, come from this model as they are, without a wrapper.
   */
  private final Model model;

  public ReadOnlyWrapper( Model model ) {
    this.model = model;
  }

  /**
   * Creates a new exception on each call, so each stack trace shows the change that was attempted.
   */
  private static UnsupportedOperationException readOnly() {
    return new UnsupportedOperationException( "Model is read only" );
  }

  public Key key() { return model.key(); }
  public Type type() { return model.type(); }
  public Enumeration anyAttributeNames() { return model.anyAttributeNames(); }
  public Model getParent( boolean useCloneSource ) { return model.getParent( useCloneSource ); }
  public StringBuffer createPath( Model fromAncestor ) { return model.createPath( fromAncestor ); }
  public QName getParentRelationID() { return model.getParentRelationID(); }
  public Object get( QName attributeName ) { return model.get( attributeName ); }
  public Model get( QName relationID, Key childKey ) { return model.get( relationID, childKey ); }
  public Object getContent() { return model.getContent(); }
  public int childCount( QName relation ) { return model.childCount( relation ); }
  public ModelIterator<Model> iterator( QName childRelationID, Filter filter ) { return model.iterator( childRelationID, filter ); }
  /**
   * Delegates, so the clone is a plain model of the wrapped class and can be changed.
   */
  public Model clone( Key newKey, boolean deep, boolean linked ) { return model.clone( newKey, deep, linked ); }
  public NamespaceTable namespaceTable() { return model.namespaceTable(); }
  public Model nextSibling( QName relationID ) { return model.nextSibling( relationID ); }
  public Model prevSibling( QName relationID ) { return model.prevSibling( relationID ); }
  public int indexOfChild( QName relationID, Model child ) { return model.indexOfChild( relationID, child ); }
  public Model firstChild( QName relationID ) { return model.firstChild( relationID ); }
  public Model lastChild( QName relationID ) { return model.lastChild( relationID ); }
  public Model cloneSource() { return model.cloneSource(); }
  /**
   * Answers true for every attribute name, whatever the wrapped model would answer.
   */
  public boolean isReadOnly( QName attributeName ) { return true; }

  /**
   * Every method from here on throws readOnly(), so changes to links, content, children,
   * listeners, namespace table and order are refused alike.
   */
  public void setParent( Model newParent, QName parentRelationID ) { throw readOnly(); }
  public void set( QName attributeName, Object value ) { throw readOnly(); }
  public void setContent( Object value ) { throw readOnly(); }
  public void add( QName relation, Model child ) { throw readOnly(); }
  public void replace( QName relationID, Object newChild ) { throw readOnly(); }
  public boolean update( Model newValue ) { throw readOnly(); }
  public boolean remove( QName childRelationID, Model child ) { throw readOnly(); }
  public void removeAll( QName relationID ) { throw readOnly(); }
  public void addListener( EventListener listener ) { throw readOnly(); }
  public void removeListener( EventListener listener ) { throw readOnly(); }
  public void ownNamespaceTable( NamespaceTable namespaceTable ) { throw readOnly(); }
  public void changeSibling( int direction, Model sibling ) { throw readOnly(); }
  public void insert( QName relationID, Model child, Model prevSibling ) { throw readOnly(); }
  public void clonedFrom( Model cloneSource ) { throw readOnly(); }
  public boolean sort( QName relationName, Comparator<? extends Model> comparator ) { throw readOnly(); }
}
