/*
 * Holds one record of six optional attributes (posID, ms, sp, dist, clk, sx) with typed getters
 * and setters, and accepts no content. The getMsLong, getSpInt and getDistInt helpers turn a
 * missing value into 0, so callers can do arithmetic without null checks.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class Ln extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_POSID = NAMESPACE.getQName( "posID" );
  public static final QName ID_MS = NAMESPACE.getQName( "ms" );
  public static final QName ID_SP = NAMESPACE.getQName( "sp" );
  public static final QName ID_DIST = NAMESPACE.getQName( "dist" );
  public static final QName ID_CLK = NAMESPACE.getQName( "clk" );
  public static final QName ID_SX = NAMESPACE.getQName( "sx" );

  public Ln() {
    // Passes a null key and no attribute values or children, so every attribute starts unset.
    super( null, PiRailFactory.LN_TYPE, null, null, null );
  }

  public Ln( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.LN_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected Ln( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getPosID() {
    return (QName) get( ID_POSID );
  }

  public void setPosID( QName posID ) {
    set( ID_POSID, posID );
  }

  public Long getMs() {
    return (Long) get( ID_MS );
  }

  public void setMs( Long ms ) {
    set( ID_MS, ms );
  }

  public Integer getSp() {
    return (Integer) get( ID_SP );
  }

  public void setSp( Integer sp ) {
    set( ID_SP, sp );
  }

  public Integer getDist() {
    return (Integer) get( ID_DIST );
  }

  public void setDist( Integer dist ) {
    set( ID_DIST, dist );
  }

  public String getClk() {
    return (String) get( ID_CLK );
  }

  public void setClk( String clk ) {
    set( ID_CLK, clk );
  }

  public Integer getSx() {
    return (Integer) get( ID_SX );
  }

  public void setSx( Integer sx ) {
    set( ID_SX, sx );
  }

  @Override
  public boolean isContentAllowed() {
    return false;
  }

  public long getMsLong() {
    // A null ms yields 0 instead of throwing on unboxing; for example, an unset ms gives 0, and
    // 1500 stays 1500.
    Long ms = getMs();
    return ms == null ? 0 : ms;
  }

  public int getSpInt() {
    Integer sp = getSp();
    // Same null-to-0 rule for sp; getDistInt below applies it to dist.
    return sp == null ? 0 : sp;
  }

  public int getDistInt() {
    Integer dist = getDist();
    return dist == null ? 0 : dist;
  }
}
