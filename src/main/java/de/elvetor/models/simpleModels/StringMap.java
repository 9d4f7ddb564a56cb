/*
 * Models one string entry whose key is a SimpleKey and whose value attribute holds a string. The
 * string constructors build the key from text and then set the value, so the single-argument form
 * uses the same text for both key and value.
 */
package de.elvetor.models.simpleModels;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.tree.SimpleKey;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class StringMap extends SequenceModel {

  // constants for complexType SimpleModels.StringMap
  public static final Namespace NAMESPACE = Namespace.getInstance( "http://www.elvetor.de/res/simpleModels.xsd");

  //Attributes
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_VALUE = NAMESPACE.getQName("value");
  //AttributesEnd:

  public StringMap( Key id ) {
    super( id, SimpleModelsFactory.STRINGMAP_TYPE, null, null, null);
  }

  public StringMap( Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes ) {
    super( key, SimpleModelsFactory.STRINGMAP_TYPE, attributeValues, anyAttribs, childNodes );
  }

  protected StringMap( Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes ) {
    super( key, type, attributeValues, anyAttribs, childNodes );
  }

  //AttributeFuncs:
  public String getID() {
    // Reads the ID attribute as a String, so a value of another type fails the cast.
    return (String)get( ID_ID );
  }

  public String getValue() {
    return (String)get( ID_VALUE );
  }

  public void setValue( String value ) {
    set( ID_VALUE, value );
  }

  //AttributeFuncsEnd:

  public StringMap( String keyAndValue )
  {
    // Example: new StringMap("de") gets key SimpleKey("de") and value "de".
    this( new SimpleKey( keyAndValue ));
    setValue( keyAndValue );
  }

  public StringMap( String key, String value )
  {
    // The key text goes into a SimpleKey while value is stored through setValue only after
    // construction.
    this( new SimpleKey( key ));
    setValue( value );
  }
}
