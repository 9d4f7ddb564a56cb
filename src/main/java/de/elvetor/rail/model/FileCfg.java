/*
 * Holds a device's file list as a model node: the free attribute and the fileDef children are
 * stored through the inherited SequenceModel get, set, add and remove calls, each addressed by one
 * of the QName constants below. The typed methods only cast and forward, so the element type on
 * each call is fixed to FileDef or Integer.
 */
package de.elvetor.rail.model;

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

/**
 * The file list of a device: one fileDef per file, plus the free space.
 */
public class FileCfg extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_FILEDEF = NAMESPACE.getQName( "fileDef" );
  public static final QName ID_FREE = NAMESPACE.getQName( "free" );

  /**
   * Built once per instance over this node and the fileDef name; getFileDefs hands out this same
   * object on every call.
   */
  private final Collection<FileDef> fileDefs = new ModelCollection<>( ID_FILEDEF, this );

  public FileCfg() {
    super( null, PiRailFactory.FILECFG_TYPE, null, null, null );
  }

  public FileCfg( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.FILECFG_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected FileCfg( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public Integer getFree() {
    // The cast expects the stored free value to be an Integer.
    return (Integer) get( ID_FREE );
  }

  public void setFree( Integer free ) {
    set( ID_FREE, free );
  }

  /**
   * Looks up the fileDef child stored under the given key.
   */
  public FileDef getFileDef( Key id ) {
    return (FileDef) get( ID_FILEDEF, id );
  }

  public void addFileDef( FileDef dataValue ) {
    add( ID_FILEDEF, dataValue );
  }

  public void removeFileDef( FileDef dataValue ) {
    remove( ID_FILEDEF, dataValue );
  }

  public ModelIterator<FileDef> fileDefIter() {
    return iterator( ID_FILEDEF, null );
  }

  public int fileDefCount() {
    return childCount( ID_FILEDEF );
  }

  public Collection<FileDef> getFileDefs() {
    return fileDefs;
  }
}
