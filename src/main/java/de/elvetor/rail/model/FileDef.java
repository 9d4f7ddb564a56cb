/*
 * Model node for a file entry with a name and a deletable flag, both kept as attributes of the
 * underlying sequence model and read or written through its get and set calls. It allows no mixed
 * content and prints itself by name.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class FileDef extends SequenceModel {

  public static final de.elvetor.qnames.Namespace NAMESPACE = de.elvetor.qnames.Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final de.elvetor.qnames.QName ID_DELETABLE = NAMESPACE.getQName( "deletable" );
  public static final de.elvetor.qnames.QName ID_NAME = NAMESPACE.getQName( "name" );


  /**
   * Creates an entry with a null key, to be filled through the setters.
   */
  public FileDef() {
    super( null, PiRailFactory.FILEDEF_TYPE, null, null, null );
  }


  /**
   * Takes ready attribute values and children; the type is fixed to FILEDEF_TYPE.
   */
  public FileDef( de.elvetor.qnames.Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes ) {
    super( id, PiRailFactory.FILEDEF_TYPE, attributeValues, anyAttribs, childNodes );
  }


  protected FileDef( de.elvetor.qnames.Key id, de.elvetor.models.types.ComplexType type,
          Object[] attributeValues, Hashtable<QName, Object> anyAttribs,
          ChildList childNodes ) {
    super( id, type, attributeValues, anyAttribs, childNodes );
  }


    /** getter for attribute name
   * @return String
   */
  @SuppressWarnings("unchecked")
  public String getName() {
    return (String) get( ID_NAME );
  }
  
  /** setter for attribute name
   * @param name String
   */
  public void setName(String name) {
    set( ID_NAME, name );
  }
  
  /** getter for attribute deletable
   * @return Boolean
   */
  @SuppressWarnings("unchecked")
  public Boolean getDeletable() {
    // Returns null when the attribute is unset, so callers must check before unboxing.
    return (Boolean) get( ID_DELETABLE );
  }
  
  /** setter for attribute deletable
   * @param deletable Boolean
   */
  public void setDeletable( Boolean deletable ) {
    set( ID_DELETABLE, deletable );
  }

  /** return true if this model allows mixed content */
  public boolean isContentAllowed() {
    return false;
  }

  @Override
  public String toString() {
    // An unset name prints as "FileDef:null" through string concatenation.
    return "FileDef:"+getName();
  }


}
