/*
 * Tests SequenceModel tree nodes of one recursive type: sibling links across the relations item
 * and other, keyed lookup, attribute defaults, deep cloning and change events. NODE gives each
 * node a QName key, an integer count that defaults to 7, any number of item children and at most
 * one other child. node builds a detached node whose key is its ID in NS.
 */
package de.elvetor.models.tree;

import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SequenceModelTest {

  static final Namespace NS = Namespace.getInstance( "urn:test:tree" );
  static final QName ID = NS.getQName( "id" );
  static final QName COUNT = NS.getQName( "count" );
  static final QName ITEM = NS.getQName( "item" );
  static final QName OTHER = NS.getQName( "other" );
  static final DefaultComplexType NODE = new DefaultComplexType( NS.getQName( "node" ), SequenceModel.class.getName(), 1 );
  static {
    NODE.addKeyAttributeType( 0, ID, QNameType.getInstance() );
    NODE.addAttributeType( COUNT, IntegerType.getDefInt(), 7 );
    NODE.addRelation( ITEM, NODE, 0, Integer.MAX_VALUE );
    NODE.addRelation( OTHER, NODE, 0, 1 );
  }

  static SequenceModel node( String id ) {
    return new SequenceModel( NS.getQName( id ), NODE, null, null, null );
  }

  @Test
  void siblingLinksFollowAddInsertRemoveAndSwap() {
    SequenceModel root = node( "root" );
    SequenceModel a = node( "a" ), b = node( "b" ), c = node( "c" ), d = node( "d" );
    // Trace: add appends, giving a, then a c, then a c b; insert places d right after a.
    // nextSibling(null) then walks every relation, while nextSibling(ITEM) skips c.
    root.add( ITEM, a );
    root.add( OTHER, c );
    root.add( ITEM, b );
    root.insert( ITEM, d, a );
    // order: a d c b
    assertSame( root, d.getParent( false ) );
    assertSame( d, a.nextSibling( null ) );
    assertSame( c, d.nextSibling( null ) );
    assertSame( b, d.nextSibling( ITEM ) );
    assertSame( d, b.prevSibling( ITEM ) );
    assertSame( c, a.nextSibling( OTHER ) );
    // Indexes count within one relation only: a is 0, d is 1, and c is not counted.
    assertEquals( 1, root.indexOfChild( ITEM, d ) );
    assertEquals( 3, root.childCount( ITEM ) );

    assertTrue( root.remove( ITEM, d ) );
    assertNull( d.getParent( false ) );
    assertNull( d.nextSibling( null ) );
    // After d is removed the order is a c b; remove returns false when the child is not in the
    // named relation.
    assertSame( b, a.nextSibling( ITEM ) );
    assertSame( c, a.nextSibling( null ) );
    assertFalse( root.remove( OTHER, a ), "a is not in relation other" );

    // Swapping exchanges the places of a and b, giving b c a.
    root.swap( a, b );
    assertSame( b, root.firstChild( null ) );
    assertSame( a, root.lastChild( ITEM ) );
    assertSame( c, b.nextSibling( null ) );
    assertSame( a, b.nextSibling( ITEM ) );
    assertNull( a.nextSibling( ITEM ) );

    SequenceModel e = node( "e" );
    // Replaces c in its place, giving b e a, while the count of other stays at 1.
    root.setChild( OTHER, e );
    assertEquals( 1, root.childCount( OTHER ) );
    assertSame( e, b.nextSibling( null ), "setChild keeps the place of the replaced child" );
    assertThrows( IllegalArgumentException.class, () -> node( "x" ).add( ITEM, a ), "a child has one parent" );
    // Positions are counted from 1 within the relation: b is item 1 and a is item 2.
    assertEquals( "/ns1:item[position() = 2]", a.createPath( null ).toString(), "with no ancestor the path starts at the root" );
  }

  @Test
  void keysAndDefaults() {
    SequenceModel root = node( "root" );
    SequenceModel a = node( "a" );
    root.add( ITEM, node( "b" ) );
    root.add( ITEM, a );
    assertSame( a, root.get( ITEM, NS.getQName( "a" ) ) );
    assertNull( root.get( ITEM, NS.getQName( "z" ) ) );
    assertSame( NS.getQName( "a" ), a.get( ID ), "the key attribute reads the key" );
    assertEquals( 7, a.get( COUNT ) );
    a.set( COUNT, 3 );
    assertEquals( 3, a.get( COUNT ) );
    assertThrows( ValidationException.class, () -> a.set( COUNT, "3" ) );
    assertThrows( ValidationException.class, () -> a.set( NS.getQName( "unknown" ), 1 ) );
    assertEquals( 3, a.get( COUNT ), "a rejected value leaves the old one" );
  }

  @Test
  void deepCloneIsIndependent() {
    SequenceModel root = node( "root" );
    SequenceModel a = node( "a" );
    a.set( COUNT, 1 );
    root.add( ITEM, a );
    SequenceModel clone = (SequenceModel) root.clone( null, true, false );
    // Equality compares content, so the clone equals root until its copied child changes.
    assertEquals( root, clone );
    assertSame( root.key(), clone.key() );
    SequenceModel clonedA = (SequenceModel) clone.firstChild( ITEM );
    assertNotSame( a, clonedA );
    assertSame( clone, clonedA.getParent( false ) );
    clonedA.set( COUNT, 2 );
    assertEquals( 1, a.get( COUNT ) );
    assertNotEquals( root, clone );
    // A non-null first argument gives the clone that key instead of the original one.
    assertSame( NS.getQName( "new" ), root.clone( NS.getQName( "new" ), false, false ).key() );
  }

  @Test
  void listenersSeeAddedChangedAndRemovedEvents() {
    SequenceModel root = node( "root" );
    SequenceModel a = node( "a" ), b = node( "b" );
    List<String> events = new ArrayList<>();
    root.addListener( ( sender, id, source, elementID, oldValue, newValue ) ->
        events.add( id + ":" + elementID + ":" + oldValue + ":" + newValue ) );
    // The listener sits on root only, yet the count change on child a reaches it, and the second
    // set with the same value adds no event.
    root.add( ITEM, a );
    root.add( ITEM, b );
    a.set( COUNT, 5 );
    a.set( COUNT, 5 );
    root.remove( ITEM, a );
    assertEquals( List.of( "1:item:null:node[a]", "1:item:null:node[b]", "0:count:null:5", "2:item:node[a]:node[b]" ), events );
  }
}
