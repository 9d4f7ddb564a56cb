/*
 * Holds an id and an apply flag, has no content, and can be created through a convenience
 * constructor that sets both in one call.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class LockCmd extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_APPLY = NAMESPACE.getQName( "apply" );

  public LockCmd() {
    super( null, PiRailFactory.LOCKCMD_TYPE, null, null, null );
  }

  public LockCmd( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.LOCKCMD_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected LockCmd( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getId() {
    return (QName) get( ID_ID );
  }

  public void setId( QName id ) {
    set( ID_ID, id );
  }

  public Boolean getApply() {
    return (Boolean) get( ID_APPLY );
  }

  public void setApply( Boolean apply ) {
    set( ID_APPLY, apply );
  }

  public LockCmd( QName id, boolean apply) {
    // Chains to the no-arg constructor so the LOCKCMD type is set up before the two setters write
    // their attributes. The primitive apply is boxed, so getApply never returns null for an object
    // built here.
    this();
    setId( id );
    setApply( apply );
  }

  @Override
  public boolean isContentAllowed() {
    return false;
  }
}
