package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;

import java.util.Hashtable;

/**
 * One row of measured data: its kind (t), its index (i) and the row itself (dat), a line of
 * ';'-separated values. For moData the columns follow Data.HEADER_MO_DATA.
 */
public class Csv extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_DAT = NAMESPACE.getQName( "dat" );
  public static final QName ID_I = NAMESPACE.getQName( "i" );
  public static final QName ID_T = NAMESPACE.getQName( "t" );

  public Csv() {
    super( null, PiRailFactory.CSV_TYPE, null, null, null );
  }

  public Csv( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.CSV_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected Csv( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public CsvType getT() {
    return (CsvType) get( ID_T );
  }

  public void setT( CsvType t ) {
    set( ID_T, t );
  }

  public Integer getI() {
    return (Integer) get( ID_I );
  }

  public void setI( Integer i ) {
    set( ID_I, i );
  }

  public String getDat() {
    return (String) get( ID_DAT );
  }

  public void setDat( String dat ) {
    set( ID_DAT, dat );
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }

  /**
   * A row without data (dat null or "") is empty; processing of the rows stops there.
   */
  public boolean isEmpty() {
    return Helper.isNullOrEmpty( getDat() );
  }
}
