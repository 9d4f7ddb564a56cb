/*
 * Models a table of StringMap entries as a sequence model with a QName ID attribute and one child
 * relation, stringMapEntry. Entries are looked up by key, added and removed through the inherited
 * add and remove, walked with an iterator, counted, or reached through a collection built over the
 * inherited children list for that same relation.
 */
package de.elvetor.models.simpleModels;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;

public class SimpleStringTable extends SequenceModel {

  // constants for complexType SimpleModels.SimpleStringTable
  public static final Namespace NAMESPACE = Namespace.getInstance( "http://www.elvetor.de/res/simpleModels.xsd");

  //Attributes
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  //AttributesEnd:

  //ChildRelations
  public static final QName ID_STRINGMAPENTRY = NAMESPACE.getQName( "stringMapEntry" );
  //ChildRelationsEnd:

  private Collection<StringMap> stringMapEntrys = new ModelCollection<StringMap>( ID_STRINGMAPENTRY, children );

  /**
   * Creates an empty table with no key, attribute values, any-attributes or children.
   */
  public SimpleStringTable() {
    super(null, SimpleModelsFactory.SIMPLESTRINGTABLE_TYPE, null, null, null);
  }

  public SimpleStringTable( Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes ) {
    super( key, SimpleModelsFactory.SIMPLESTRINGTABLE_TYPE, attributeValues, anyAttribs, childNodes );
  }

  protected SimpleStringTable( Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes ) {
    super( key, type, attributeValues, anyAttribs, childNodes );
  }

  //AttributeFuncs:
  public QName getID() {
    // The cast fails with ClassCastException if the stored ID value is not a QName.
    return (QName)get( ID_ID );
  }

  public void setID( QName value ) {
    set( ID_ID, value );
  }

  //AttributeFuncsEnd:

  //RelationFuncs:
  public StringMap getStringMapEntry( Key stringMapEntryID ) {
    // Looks up the first entry in the relation whose key equals stringMapEntryID, or null if none
    // matches.
    return (StringMap) get( ID_STRINGMAPENTRY, stringMapEntryID );
  }

  public void addStringMapEntry( StringMap stringMapEntry ) {
    add( ID_STRINGMAPENTRY, stringMapEntry );
  }

  public void removeStringMapEntry( StringMap stringMapEntry ) {
    remove( ID_STRINGMAPENTRY, stringMapEntry );
  }

  public ModelIterator<StringMap> stringMapEntryIter() {
    // The unchecked cast assumes that every child in this relation is a StringMap.
    return (ModelIterator<StringMap>) iterator( ID_STRINGMAPENTRY, null );
  }

  public int stringMapEntryCount() {
    return childCount( ID_STRINGMAPENTRY );
  }

  /**
   * Returns the same collection instance on every call, the one built over the children list for
   * ID_STRINGMAPENTRY.
   */
  public Collection<StringMap> getStringMapEntrys() {
    return stringMapEntrys;
  }

  //RelationFuncsEnd:
}
