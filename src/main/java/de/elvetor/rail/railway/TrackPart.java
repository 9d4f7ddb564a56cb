package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A track part: name, manufacturer and part number, its icons and panel characters, and its
 * connectors (verbinder).
 */
public class TrackPart extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_ICONDIAG = NAMESPACE.getQName("iconDiag");
  public static final QName ID_ICONSTRAIGHT = NAMESPACE.getQName("iconStraight");
  public static final QName ID_MANUFACTURER = NAMESPACE.getQName("manufacturer");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_PANELCHARS = NAMESPACE.getQName("panelChars");
  public static final QName ID_PARTNUMBER = NAMESPACE.getQName("partnumber");
  public static final QName ID_VERBINDER = NAMESPACE.getQName("verbinder");

  // Standard constructor
  public TrackPart() {
    super(null, RailwayFactory.TRACKPART_TYPE, null, null, null);
  }

  public TrackPart(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, RailwayFactory.TRACKPART_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected TrackPart(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Names of the track parts that RailAction.getTrackPartName() returns. They are compared by
   * identity (==); the local names follow the track icon names ("sensor_straight", "left_straight" ...).
   */
  public static final QName LIGHT = NAMESPACE.getQName("light");
  public static final QName IR_STRAIGHT = NAMESPACE.getQName("ir_straight");
  public static final QName LEFT = NAMESPACE.getQName("left");
  public static final QName RIGHT = NAMESPACE.getQName("right");
  public static final QName THREE = NAMESPACE.getQName("three");
  public static final QName CROSS = NAMESPACE.getQName("cross");
  public static final QName SENSOR_STRAIGHT = NAMESPACE.getQName("sensor_straight");
}
