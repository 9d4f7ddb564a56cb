/*
 * Describes a place on the track layout by a position id, a panel id with x/y coordinates, a
 * rotation and a distance, all stored as attributes of the inherited sequence model. Two
 * convenience constructors call the no-arg constructor to set the type, then fill either the
 * position id or the panel coordinates. Int accessors map unset values to fixed defaults. A static
 * check tests candidate position-id strings and returns an error message, or null when the string
 * passes.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;

public class TrackPos extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );

  public static final QName ID_DIST = NAMESPACE.getQName( "dist" );
  public static final QName ID_PANELID = NAMESPACE.getQName( "panelID" );
  public static final QName ID_POSID = NAMESPACE.getQName( "posID" );
  public static final QName ID_ROT = NAMESPACE.getQName( "rot" );
  public static final QName ID_X = NAMESPACE.getQName( "x" );
  public static final QName ID_Y = NAMESPACE.getQName( "y" );

  public TrackPos() {
    super( null, PiRailFactory.TRACKPOS_TYPE, null, null, null );
  }

  public TrackPos( Key id, Object[] attrValueArray, Hashtable<QName,Object> extensionList, ChildList childList ) {
    super( id, PiRailFactory.TRACKPOS_TYPE, attrValueArray, extensionList, childList );
  }

  protected TrackPos( Key id, ComplexType type, Object[] attrValueArray, Hashtable<QName,Object> extensionList, ChildList childList ) {
    super( id, type, attrValueArray, extensionList, childList );
  }

  public QName getPanelID() {
    return (QName) get(ID_PANELID);
  }

  public void setPanelID( QName value ) {
    set( ID_PANELID, value );
  }

  public Integer getX() {
    return (Integer) get(ID_X);
  }

  public void setX( Integer value ) {
    set( ID_X, value );
  }

  public Integer getY() {
    return (Integer) get(ID_Y);
  }

  public void setY( Integer value ) {
    set( ID_Y, value );
  }

  public Integer getRot() {
    return (Integer) get(ID_ROT);
  }

  public void setRot( Integer value ) {
    set( ID_ROT, value );
  }

  public QName getPosID() {
    return (QName) get(ID_POSID);
  }

  public void setPosID( QName value ) {
    set( ID_POSID, value );
  }

  public Integer getDist() {
    return (Integer) get(ID_DIST);
  }

  public void setDist( Integer value ) {
    set( ID_DIST, value );
  }

  /**
   * Chains to the no-arg constructor first, so the type is set before the attribute is written;
   * the id stays null.
   */
  public TrackPos( QName posID ) {
    this();
    setPosID( posID );
  }

  /**
   * Autoboxes x and y into the Integer attributes; no position id is set.
   */
  public TrackPos( QName panelID, int x, int y ) {
    this();
    setPanelID( panelID );
    setX( x );
    setY( y );
  }

  @Override
  public boolean isContentAllowed() {
    return false;
  }

  /**
   * Returns -1 for an unset coordinate, so callers can tell it from a real 0; getYInt follows the
   * same rule.
   */
  public int getXInt() {
    Integer posX = getX();
    if (posX == null) {
      return -1;
    } else {
      return posX;
    }
  }

  public int getYInt() {
    Integer posY = getY();
    if (posY == null) {
      return -1;
    } else {
      return posY;
    }
  }

  /**
   * Unlike the coordinates, an unset distance reads as 0.
   */
  public int getDistInt() {
    Integer dist = getDist();
    if (dist == null) {
      return 0;
    } else {
      return dist;
    }
  }

  @Override
  public String toString() {
    // Example: posID A12, x 3, y 4 and panel P give "TrackPos A12 (3,4)@P". Unset coordinates
    // print as null, and a missing panel leaves nothing after the @.
    StringBuilder builder = new StringBuilder( "TrackPos " );
    QName posID = getPosID();
    if (posID != null) {
      builder.append( posID.getName() ).append( " " );
    }
    builder.append( "(" ).append( getX() ).append( "," ).append( getY() ).append( ")@" );
    QName panelID = getPanelID();
    if (panelID != null) {
      builder.append( getPanelID().getName() );
    }
    return builder.toString();
  }

  /**
   * Returns null when the value is valid. Otherwise it returns a fixed text when the value is null
   * or not exactly 3 characters long, or a localized message at the first character outside 0-9,
   * A-Z, a-z, + and -. Example: "A+9" passes, "AB" fails on length, and "A_9" fails on the
   * underscore.
   */
  public static String checkPosID(String value) {
    if ((value == null) || (value.length() != 3)) {
      return "Eine Positions-ID muss exakt 3 Zeichen lang sein!";
    }
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt( i );
      boolean ok = (ch >= '0') && (ch <= '9');
      if (!ok) {
        ok = (ch >= 'A') && (ch <= 'Z');
      }
      if (!ok) {
        ok = (ch >= 'a') && (ch <= 'z');
      }
      if (!ok) {
        ok = (ch == '+') || (ch == '-');
      }
      if (!ok) {
        return SystemManager.getInstance().getLocalizedMessage( "invalidCharPosID", null, null );
      }
    }
    return null;
  }

}
