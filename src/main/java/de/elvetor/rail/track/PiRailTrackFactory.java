/*
 * Declares the model schema for the pi-rail-track namespace and builds model objects from it.
 * Static type constants are created first, then the static block gives each one its attributes,
 * key attributes and child relations with minimum and maximum counts, some pointing at types from
 * PiRailFactory. The constructor registers these shared static types and four root elements, and
 * createInstance later turns a type definition into the matching model class.
 */
package de.elvetor.rail.track;

import de.elvetor.models.tree.AbstractModelFactory;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.Type;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.PiRailFactory;

import java.util.Hashtable;

/**
 * Every instance shares the same static type objects, so a change made to one of them in the
 * static block applies to all factories.
 */
public class PiRailTrackFactory extends AbstractModelFactory {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  public static final QName ID_DEPOT = NAMESPACE.getQName("depot");
  public static final QName ID_SECTIONCFG = NAMESPACE.getQName("sectionCfg");
  public static final QName ID_TIMETABLE = NAMESPACE.getQName("timetable");
  public static final QName ID_TRACKCFG = NAMESPACE.getQName("trackCfg");

  /**
   * The third argument is 1 for every type that later gets a key attribute in the static block
   * (panelCfg, panelRef, timetable, trackCfg, wagonCfg, depot) and 0 for the others; keep the two
   * in step when adding a key.
   */
  public static final ComplexType PANELROW_TYPE = new DefaultComplexType(NAMESPACE.getQName("panelRow"), PanelRow.class.getName(), 0);
  public static final ComplexType PANELCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("panelCfg"), PanelCfg.class.getName(), 1);
  public static final ComplexType PANELREF_TYPE = new DefaultComplexType(NAMESPACE.getQName("panelRef"), PanelRef.class.getName(), 1);
  public static final ComplexType SECTIONCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("sectionCfg"), SectionCfg.class.getName(), 0);
  public static final ComplexType MEASURECFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("measureCfg"), MeasureCfg.class.getName(), 0);
  public static final ComplexType RAILROADCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("railroadCfg"), RailroadCfg.class.getName(), 0);
  public static final ComplexType SCHEDULE_TYPE = new DefaultComplexType(NAMESPACE.getQName("schedule"), Schedule.class.getName(), 0);
  public static final ComplexType TIMETABLE_TYPE = new DefaultComplexType(NAMESPACE.getQName("timetable"), Timetable.class.getName(), 1);
  public static final ComplexType TRACKCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("trackCfg"), TrackCfg.class.getName(), 1);
  public static final ComplexType WAGONCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("wagonCfg"), WagonCfg.class.getName(), 1);
  public static final ComplexType DEPOT_TYPE = new DefaultComplexType(NAMESPACE.getQName("depot"), Depot.class.getName(), 1);

  /**
   * This is a blank final, so it can be assigned only once, in the static block below.
   */
  public static final QName ID_TRACKMSG;

  static {
    // The constants are declared as ComplexType, so each one is cast back to DefaultComplexType to
    // reach the add methods.
    DefaultComplexType type = (DefaultComplexType) PANELROW_TYPE;
    type.addAttributeType(PanelRow.ID_COLS, StringType.getDefString());

    type = (DefaultComplexType) PANELCFG_TYPE;
    // Index 0 makes id the first and only key attribute of panelCfg; the other keyed types follow
    // the same pattern.
    type.addKeyAttributeType(0, PanelCfg.ID_ID, QNameType.getInstance());
    type.addAttributeType(PanelCfg.ID_IMAGEID, QNameType.getInstance());
    // Integer.MAX_VALUE is used as the upper bound wherever a relation may hold any number of
    // children, here from zero panel rows upward.
    type.addRelation(PanelCfg.ID_PANELROW, PANELROW_TYPE, 0, Integer.MAX_VALUE);

    type = (DefaultComplexType) PANELREF_TYPE;
    type.addKeyAttributeType(0, PanelRef.ID_REFID, QNameType.getInstance());
    type.addAttributeType(PanelRef.ID_X, IntegerType.getDefInt());
    type.addAttributeType(PanelRef.ID_Y, IntegerType.getDefInt());

    type = (DefaultComplexType) SECTIONCFG_TYPE;
    type.addAttributeType(SectionCfg.ID_NAME, StringType.getDefString());
    type.addAttributeType(SectionCfg.ID_X, IntegerType.getDefInt());
    type.addAttributeType(SectionCfg.ID_Y, IntegerType.getDefInt());
    type.addAttributeType(SectionCfg.ID_Z, IntegerType.getDefInt());
    type.addRelation(SectionCfg.ID_PANELREF, PANELREF_TYPE, 0, Integer.MAX_VALUE);

    type = (DefaultComplexType) MEASURECFG_TYPE;
    type.addAttributeType(MeasureCfg.ID_NAME, StringType.getDefString());
    type.addAttributeType(MeasureCfg.ID_STARTMSGID, QNameType.getInstance());
    type.addAttributeType(MeasureCfg.ID_ENDMSGID, QNameType.getInstance());

    type = (DefaultComplexType) RAILROADCFG_TYPE;
    type.addAttributeType(RailroadCfg.ID_NAME, StringType.getDefString());
    type.addRelation(RailroadCfg.ID_SECTIONCFG, SECTIONCFG_TYPE, 0, Integer.MAX_VALUE);
    type.addRelation(RailroadCfg.ID_MEASURECFG, MEASURECFG_TYPE, 0, Integer.MAX_VALUE);
    // Block entries reuse the action type from PiRailFactory, so RailroadCfg stores them as
    // EnumAction children.
    type.addRelation(RailroadCfg.ID_BLOCKCFG, PiRailFactory.ENUMACTION_TYPE, 0, Integer.MAX_VALUE);

    type = (DefaultComplexType) SCHEDULE_TYPE;
    type.addAttributeType(Schedule.ID_DEPARTURE, StringType.getDefString());
    type.addAttributeType(Schedule.ID_JOBID, QNameType.getInstance());
    type.addAttributeType(Schedule.ID_JOBVALUE, PiRailFactory.CHAR);

    type = (DefaultComplexType) TIMETABLE_TYPE;
    type.addKeyAttributeType(0, Timetable.ID_ID, QNameType.getInstance());
    type.addRelation(Timetable.ID_SCHEDULE, SCHEDULE_TYPE, 0, Integer.MAX_VALUE);

    type = (DefaultComplexType) TRACKCFG_TYPE;
    type.addKeyAttributeType(0, TrackCfg.ID_ID, QNameType.getInstance());
    type.addAttributeType(TrackCfg.ID_VERSION, IntegerType.getDefInt());
    // The bounds 0 and 1 make panelCfg optional and single within a trackCfg, unlike the
    // repeatable timetable and digital relations below.
    type.addRelation(TrackCfg.ID_PANELCFG, PANELCFG_TYPE, 0, 1);
    type.addRelation(TrackCfg.ID_RAILROADCFG, RAILROADCFG_TYPE, 0, 1);
    type.addRelation(TrackCfg.ID_ACTIONCFG, PiRailFactory.CFG_TYPE, 0, 1);
    type.addRelation(TrackCfg.ID_TIMETABLE, TIMETABLE_TYPE, 0, Integer.MAX_VALUE);
    type.addRelation(TrackCfg.ID_DIGITAL, PiRailFactory.CFG_TYPE, 0, Integer.MAX_VALUE);

    type = (DefaultComplexType) WAGONCFG_TYPE;
    type.addKeyAttributeType(0, WagonCfg.ID_ID, QNameType.getInstance());
    type.addAttributeType(WagonCfg.ID_NAME, StringType.getDefString());
    type.addAttributeType(WagonCfg.ID_ICON, QNameType.getInstance());
    type.addAttributeType(WagonCfg.ID_LEN, IntegerType.getDefInt());
    type.addAttributeType(WagonCfg.ID_TAGPOS, IntegerType.getDefInt());

    type = (DefaultComplexType) DEPOT_TYPE;
    type.addKeyAttributeType(0, Depot.ID_NAME, QNameType.getInstance());
    type.addRelation(Depot.ID_WAGONCFG, WAGONCFG_TYPE, 0, Integer.MAX_VALUE);


    // The trackMsg relation is added only after every type has been filled in, and it is attached
    // to TRACKCFG_TYPE a second time using PiRailFactory's message type.
    ID_TRACKMSG = NAMESPACE.getQName("trackMsg");
    type = (DefaultComplexType) TRACKCFG_TYPE;
    type.addRelation(ID_TRACKMSG, PiRailFactory.TRACKMSG_TYPE, 0, Integer.MAX_VALUE);

  }

  public PiRailTrackFactory() {
    // The namespace is passed together with the schema location, which repeats the namespace URI,
    // and a further string argument.
    super(NAMESPACE, "http://res.pirail.org/pi-rail-track.xsd", "2");

    addType(PANELROW_TYPE);
    addType(PANELCFG_TYPE);
    addType(PANELREF_TYPE);
    addType(SECTIONCFG_TYPE);
    addType(MEASURECFG_TYPE);
    addType(RAILROADCFG_TYPE);
    addType(SCHEDULE_TYPE);
    addType(TIMETABLE_TYPE);
    addType(TRACKCFG_TYPE);
    addType(WAGONCFG_TYPE);
    addType(DEPOT_TYPE);

    // Each of the four root relations is given bounds 1 and 1.
    addRootRelation(ID_SECTIONCFG, SECTIONCFG_TYPE, 1, 1, null);
    addRootRelation(ID_TIMETABLE, TIMETABLE_TYPE, 1, 1, null);
    addRootRelation(ID_TRACKCFG, TRACKCFG_TYPE, 1, 1, null);
    addRootRelation(ID_DEPOT, DEPOT_TYPE, 1, 1, null);
  }

  @Override
  public Model createInstance(Key key, Type typeDef, Object[] attributes, Hashtable<QName, Object> anyAttribs, ChildList children) {
    // getValueClass names the class that the type constants above registered with Class.getName,
    // for example Depot for DEPOT_TYPE.
    Class modelClass = typeDef.getValueClass();
    Model model;

    // The == tests match only the exact class. A subclass built through a protected constructor
    // therefore falls through to the superclass call at the end.
    if (modelClass == PanelRow.class) {
      model = new PanelRow(key, attributes, anyAttribs, children);
    } else
    if (modelClass == PanelCfg.class) {
      model = new PanelCfg(key, attributes, anyAttribs, children);
    } else
    if (modelClass == PanelRef.class) {
      model = new PanelRef(key, attributes, anyAttribs, children);
    } else
    if (modelClass == SectionCfg.class) {
      model = new SectionCfg(key, attributes, anyAttribs, children);
    } else
    if (modelClass == MeasureCfg.class) {
      model = new MeasureCfg(key, attributes, anyAttribs, children);
    } else
    if (modelClass == RailroadCfg.class) {
      model = new RailroadCfg(key, attributes, anyAttribs, children);
    } else
    if (modelClass == Schedule.class) {
      model = new Schedule(key, attributes, anyAttribs, children);
    } else
    if (modelClass == Timetable.class) {
      model = new Timetable(key, attributes, anyAttribs, children);
    } else
    if (modelClass == TrackCfg.class) {
      model = new TrackCfg(key, attributes, anyAttribs, children);
    } else
    if (modelClass == WagonCfg.class) {
      model = new WagonCfg(key, attributes, anyAttribs, children);
    } else
    if (modelClass == Depot.class) {
      model = new Depot(key, attributes, anyAttribs, children);
    } else {
      // Types from other factories, and any class that is not listed above, are handed to
      // AbstractModelFactory unchanged.
      model = super.createInstance(key, typeDef, attributes, anyAttribs, children);
    }
    return model;
  }
}
