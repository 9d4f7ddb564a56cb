/*
 * Defines the data model for the railway namespace and builds its model objects. Static fields
 * create one named type per kind of element. The static block then gives each complex type its key
 * attributes, plain attributes and child relations with minimum and maximum counts; some relations
 * point at types owned by PiRailFactory and PiRailTrackFactory. The constructor registers every
 * type with the AbstractModelFactory base and declares eleven root elements. createInstance maps a
 * requested type's value class to the matching model class and hands every other class to the base
 * factory.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.AbstractModelFactory;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.Type;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.BinaryType;
import de.elvetor.models.types.simple.BooleanType;
import de.elvetor.models.types.simple.DateTimeType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.track.PiRailTrackFactory;

import java.util.Hashtable;

/**
 * The type objects are static, so every RailwayFactory instance registers the very same objects.
 * The static block that fills them runs only once, at class initialization, no matter how many
 * factories are constructed.
 */
public class RailwayFactory extends AbstractModelFactory {

  /**
   * Every QName in this class is created in this namespace. The constructor passes it to the base
   * class together with the same URI again as a literal string.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  /**
   * In this file these names serve only as the element names of the root relations added in the
   * constructor. Each shares its local name with one of the types below; for example "locomotive"
   * is used both here and for LOCOMOTIVE_TYPE.
   */
  public static final QName ID_ACTIONGROUP = NAMESPACE.getQName("actionGroup");
  public static final QName ID_EXTENSION = NAMESPACE.getQName("extension");
  public static final QName ID_LOCOMOTIVE = NAMESPACE.getQName("locomotive");
  public static final QName ID_MODELRAILWAY = NAMESPACE.getQName("ModelRailway");
  public static final QName ID_MODELRAILWAYCATALOG = NAMESPACE.getQName("modelRailwayCatalog");
  public static final QName ID_PRODUCT = NAMESPACE.getQName("product");
  public static final QName ID_RAILDEVICE = NAMESPACE.getQName("railDevice");
  public static final QName ID_SWITCHBOX = NAMESPACE.getQName("switchBox");
  public static final QName ID_TRACKPART = NAMESPACE.getQName("trackPart");
  public static final QName ID_TRACKSECTION = NAMESPACE.getQName("trackSection");
  public static final QName ID_WAGONLIST = NAMESPACE.getQName("wagonList");

  /**
   * Three simple string types, each built from StringType.getDefString() and tied to its own value
   * class. They are used as attribute types: PRODUCTTYPE for Product, CONNECTORTYPE for
   * TrackConnector and COMMTYPE for RailDevice.
   */
  public static final StringType PRODUCTTYPE = new StringType(NAMESPACE.getQName("productType"), StringType.getDefString(), ProductType.class);
  public static final StringType CONNECTORTYPE = new StringType(NAMESPACE.getQName("connectorType"), StringType.getDefString(), ConnectorType.class);
  public static final StringType COMMTYPE = new StringType(NAMESPACE.getQName("commType"), StringType.getDefString(), CommType.class);
  /**
   * In the shown code, this constructor's integer third argument is 1 for exactly the types that
   * get one key attribute at index 0 in the static block: LocalName, RailDevice, RailAction,
   * ProductCfg, ActionGroup, Product and Extension. It is 0 for every other type.
   */
  public static final ComplexType LOCALNAME_TYPE = new DefaultComplexType(NAMESPACE.getQName("localName"), LocalName.class.getName(), 1);
  public static final ComplexType CONNECTORPOSITION_TYPE = new DefaultComplexType(NAMESPACE.getQName("connectorPosition"), ConnectorPosition.class.getName(), 0);
  public static final ComplexType RAILDEVICEADDRESS_TYPE = new DefaultComplexType(NAMESPACE.getQName("railDeviceAddress"), RailDeviceAddress.class.getName(), 0);
  public static final ComplexType RAILDEVICE_TYPE = new DefaultComplexType(NAMESPACE.getQName("railDevice"), RailDevice.class.getName(), 1);
  /**
   * The fourth argument names another type of this class. Static fields are initialized in textual
   * order, so the field referenced must be declared above the one that uses it. If RAILDEVICE_TYPE
   * moved below this line, null would be passed here.
   */
  public static final ComplexType UNKNOWNDEVICE_TYPE = new DefaultComplexType(NAMESPACE.getQName("unknownDevice"), UnknownDevice.class.getName(), 0, RAILDEVICE_TYPE);
  public static final ComplexType WAGON_TYPE = new DefaultComplexType(NAMESPACE.getQName("wagon"), Wagon.class.getName(), 0);
  public static final ComplexType RFIDEVENT_TYPE = new DefaultComplexType(NAMESPACE.getQName("rfidEvent"), RfidEvent.class.getName(), 0);
  public static final ComplexType RAILACTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("railAction"), RailAction.class.getName(), 1);
  /**
   * RAILFUNCTION, RAILRANGE, RAILTRIGGER, RAILTIMER, RAILSENSOR and RAILMESSAGE all take
   * RAILACTION_TYPE as their fourth argument. That works because RAILACTION_TYPE is declared one
   * line earlier.
   */
  public static final ComplexType RAILFUNCTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("railFunction"), RailFunction.class.getName(), 0, RAILACTION_TYPE);
  public static final ComplexType RAILRANGE_TYPE = new DefaultComplexType(NAMESPACE.getQName("railRange"), RailRange.class.getName(), 0, RAILACTION_TYPE);
  public static final ComplexType RAILTRIGGER_TYPE = new DefaultComplexType(NAMESPACE.getQName("railTrigger"), RailTrigger.class.getName(), 0, RAILACTION_TYPE);
  public static final ComplexType RAILTIMER_TYPE = new DefaultComplexType(NAMESPACE.getQName("railTimer"), RailTimer.class.getName(), 0, RAILACTION_TYPE);
  public static final ComplexType RAILSENSOR_TYPE = new DefaultComplexType(NAMESPACE.getQName("railSensor"), RailSensor.class.getName(), 0, RAILACTION_TYPE);
  public static final ComplexType WAGONREAD_TYPE = new DefaultComplexType(NAMESPACE.getQName("wagonRead"), WagonRead.class.getName(), 0);
  /**
   * RAILBLOCK_TYPE names RAILSENSOR_TYPE, which in turn names RAILACTION_TYPE. This two-step chain
   * depends on the declaration order 50, 55, 57.
   */
  public static final ComplexType RAILBLOCK_TYPE = new DefaultComplexType(NAMESPACE.getQName("railBlock"), RailBlock.class.getName(), 0, RAILSENSOR_TYPE);
  public static final ComplexType RAILMESSAGE_TYPE = new DefaultComplexType(NAMESPACE.getQName("railMessage"), RailMessage.class.getName(), 0, RAILACTION_TYPE);
  /**
   * LOCOMOTIVE_TYPE and SWITCHBOX_TYPE, like UNKNOWNDEVICE_TYPE, pass RAILDEVICE_TYPE as their
   * fourth argument.
   */
  public static final ComplexType LOCOMOTIVE_TYPE = new DefaultComplexType(NAMESPACE.getQName("locomotive"), Locomotive.class.getName(), 0, RAILDEVICE_TYPE);
  public static final ComplexType POSITION_TYPE = new DefaultComplexType(NAMESPACE.getQName("position"), Position.class.getName(), 0);
  public static final ComplexType POSITIONTIME_TYPE = new DefaultComplexType(NAMESPACE.getQName("positionTime"), PositionTime.class.getName(), 0);
  public static final ComplexType TRACKSECTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("trackSection"), TrackSection.class.getName(), 0);
  public static final ComplexType SWITCHADDRESS_TYPE = new DefaultComplexType(NAMESPACE.getQName("switchAddress"), SwitchAddress.class.getName(), 0);
  public static final ComplexType TRACKCONNECTOR_TYPE = new DefaultComplexType(NAMESPACE.getQName("trackConnector"), TrackConnector.class.getName(), 0);
  public static final ComplexType TRACKPART_TYPE = new DefaultComplexType(NAMESPACE.getQName("trackPart"), TrackPart.class.getName(), 0);
  public static final ComplexType PARAMETERSELECTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("parameterSelection"), ParameterSelection.class.getName(), 0);
  public static final ComplexType DEFAULTPARAMETER_TYPE = new DefaultComplexType(NAMESPACE.getQName("defaultParameter"), DefaultParameter.class.getName(), 0);
  public static final ComplexType SWITCHBOX_TYPE = new DefaultComplexType(NAMESPACE.getQName("switchBox"), SwitchBox.class.getName(), 0, RAILDEVICE_TYPE);
  public static final ComplexType PRODUCTCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("productCfg"), ProductCfg.class.getName(), 1);
  public static final ComplexType ACTIONGROUP_TYPE = new DefaultComplexType(NAMESPACE.getQName("actionGroup"), ActionGroup.class.getName(), 1);
  /**
   * This is the only local name here that starts with an upper-case letter. ID_MODELRAILWAY spells
   * it the same way, and XML names are case-sensitive.
   */
  public static final ComplexType MODELRAILWAY_TYPE = new DefaultComplexType(NAMESPACE.getQName("ModelRailway"), ModelRailway.class.getName(), 0);
  public static final ComplexType PRODUCT_TYPE = new DefaultComplexType(NAMESPACE.getQName("product"), Product.class.getName(), 1);
  public static final ComplexType EXTENSION_TYPE = new DefaultComplexType(NAMESPACE.getQName("extension"), Extension.class.getName(), 1);
  public static final ComplexType MODELRAILWAYCATALOG_TYPE = new DefaultComplexType(NAMESPACE.getQName("modelRailwayCatalog"), ModelRailwayCatalog.class.getName(), 0);
  public static final ComplexType WAGONLIST_TYPE = new DefaultComplexType(NAMESPACE.getQName("wagonList"), WagonList.class.getName(), 0);

  static {
    // The block runs after every static field above has been assigned, so relations may point at
    // types declared later in the list. For example, CONNECTORPOSITION_TYPE refers to
    // POSITION_TYPE and TRACKCONNECTOR_TYPE.
    DefaultComplexType complexType;

    // The cast gives access to the add methods of DefaultComplexType. It succeeds because every
    // ComplexType field above is assigned a new DefaultComplexType. A field of another ComplexType
    // class would make the cast throw ClassCastException during class initialization.
    complexType = (DefaultComplexType)RailwayFactory.LOCALNAME_TYPE;
    complexType.addKeyAttributeType(0, LocalName.ID_LOCALE, StringType.getDefString());
    complexType.addAttributeType(LocalName.ID_NAME, StringType.getDefString());

    complexType = (DefaultComplexType)RailwayFactory.CONNECTORPOSITION_TYPE;
    // A ConnectorPosition needs exactly one position and exactly one track connector.
    complexType.addRelation(ConnectorPosition.ID_POSITION, RailwayFactory.POSITION_TYPE, 1, 1);
    complexType.addRelation(ConnectorPosition.ID_TRACKCONNECTOR, RailwayFactory.TRACKCONNECTOR_TYPE, 1, 1);

    complexType = (DefaultComplexType)RailwayFactory.RAILDEVICEADDRESS_TYPE;
    complexType.addAttributeType(RailDeviceAddress.ID_VALUE, StringType.getDefString());

    complexType = (DefaultComplexType)RailwayFactory.RAILDEVICE_TYPE;
    // The device's QName id is its key attribute at index 0. The name, like the id, is a QName
    // rather than a plain string.
    complexType.addKeyAttributeType(0, RailDevice.ID_ID, QNameType.getInstance());
    complexType.addAttributeType(RailDevice.ID_NAME, QNameType.getInstance());
    complexType.addAttributeType(RailDevice.ID_DEVICETYPE, StringType.getDefString());
    complexType.addAttributeType(RailDevice.ID_COMMTYPE, RailwayFactory.COMMTYPE);
    complexType.addAttributeType(RailDevice.ID_FIRMWARESKETCH, StringType.getDefString());
    complexType.addAttributeType(RailDevice.ID_FIRMWAREVERSION, StringType.getDefString());
    // The last-message time is held as a long. Receive times elsewhere, as in RfidEvent, use the
    // date-time type instead.
    complexType.addAttributeType(RailDevice.ID_LASTMSGRECEIVED, IntegerType.getDefLong());
    complexType.addAttributeType(RailDevice.ID_WLANICON, QNameType.getInstance());
    // The icon is the only binary attribute in this schema and uses the base64Binary encoding.
    // Next to it, WLANICON is a QName.
    complexType.addAttributeType(RailDevice.ID_ICON, BinaryType.base64Binary);
    complexType.addAttributeType(RailDevice.ID_TEMPWIFI, BooleanType.getDefault());
    // Every device needs exactly one address and one state, while its config is optional. The
    // config and state types come from PiRailFactory. Reading those static fields runs
    // PiRailFactory's class initialization first if it has not yet happened.
    complexType.addRelation(RailDevice.ID_ADDRESS, RailwayFactory.RAILDEVICEADDRESS_TYPE, 1, 1);
    complexType.addRelation(RailDevice.ID_CONFIG, PiRailFactory.CFG_TYPE, 0, 1);
    complexType.addRelation(RailDevice.ID_STATE, PiRailFactory.STATE_TYPE, 1, 1);

    complexType = (DefaultComplexType)RailwayFactory.UNKNOWNDEVICE_TYPE;
    // UnknownDevice declares only this string attribute itself; anything else it has comes from
    // its construction with RAILDEVICE_TYPE.
    complexType.addAttributeType(UnknownDevice.ID_LASTMSG, StringType.getDefString());

    complexType = (DefaultComplexType)RailwayFactory.WAGON_TYPE;
    // Unlike RailDevice or RailAction, a Wagon's QName id is added as a plain attribute, not as a
    // key attribute.
    complexType.addAttributeType(Wagon.ID_ID, QNameType.getInstance());
    complexType.addAttributeType(Wagon.ID_NAME, StringType.getDefString());
    complexType.addAttributeType(Wagon.ID_LEN, IntegerType.getDefInt());
    complexType.addAttributeType(Wagon.ID_TAGPOS, IntegerType.getDefInt());
    complexType.addAttributeType(Wagon.ID_LASTBLOCKID, QNameType.getInstance());
    complexType.addAttributeType(Wagon.ID_LASTBLOCKMS, IntegerType.getDefLong());

    complexType = (DefaultComplexType)RailwayFactory.RFIDEVENT_TYPE;
    // An RFID event records which tag id was read, the number of the reader that read it, and when
    // it was received.
    complexType.addAttributeType(RfidEvent.ID_ID, QNameType.getInstance());
    complexType.addAttributeType(RfidEvent.ID_READERNUMBER, IntegerType.getDefInt());
    complexType.addAttributeType(RfidEvent.ID_RECEIVETIME, DateTimeType.getDefDateTime());

    complexType = (DefaultComplexType)RailwayFactory.RAILACTION_TYPE;
    // This is the key attribute for RailAction and for every type built with RAILACTION_TYPE as
    // its fourth argument.
    complexType.addKeyAttributeType(0, RailAction.ID_ID, QNameType.getInstance());
    complexType.addAttributeType(RailAction.ID_WLANICON, QNameType.getInstance());
    complexType.addAttributeType(RailAction.ID_LASTCHANGE, IntegerType.getDefLong());

    complexType = (DefaultComplexType)RailwayFactory.RAILFUNCTION_TYPE;
    complexType.addAttributeType(RailFunction.ID_TYPE, PiRailFactory.FUNCTIONTYPE);
    // Function, trigger, timer and block states use PiRailFactory.CHAR, while RailRange below
    // keeps its state and target as ints.
    complexType.addAttributeType(RailFunction.ID_STATE, PiRailFactory.CHAR);
    complexType.addAttributeType(RailFunction.ID_TARGET, PiRailFactory.CHAR);
    complexType.addAttributeType(RailFunction.ID_RECEIVETIME, DateTimeType.getDefDateTime());
    complexType.addAttributeType(RailFunction.ID_RECEIVEDBYID, QNameType.getInstance());

    complexType = (DefaultComplexType)RailwayFactory.RAILRANGE_TYPE;
    complexType.addAttributeType(RailRange.ID_STATE, IntegerType.getDefInt());
    complexType.addAttributeType(RailRange.ID_TARGET, IntegerType.getDefInt());

    complexType = (DefaultComplexType)RailwayFactory.RAILTRIGGER_TYPE;
    complexType.addAttributeType(RailTrigger.ID_STATE, PiRailFactory.CHAR);
    complexType.addAttributeType(RailTrigger.ID_TARGET, PiRailFactory.CHAR);

    complexType = (DefaultComplexType)RailwayFactory.RAILTIMER_TYPE;
    complexType.addAttributeType(RailTimer.ID_STATE, PiRailFactory.CHAR);
    complexType.addAttributeType(RailTimer.ID_RECEIVETIME, DateTimeType.getDefDateTime());
    complexType.addAttributeType(RailTimer.ID_RECEIVEDBYID, QNameType.getInstance());
    // The timer's kind uses PiRailFactory.INMODETYPE, whereas RailFunction's kind uses
    // FUNCTIONTYPE.
    complexType.addAttributeType(RailTimer.ID_TYPE, PiRailFactory.INMODETYPE);

    complexType = (DefaultComplexType)RailwayFactory.RAILSENSOR_TYPE;
    // A sensor stores its number and type, the last read value as a string, an int "ago" field and
    // the time it was received.
    complexType.addAttributeType(RailSensor.ID_NUM, IntegerType.getDefInt());
    complexType.addAttributeType(RailSensor.ID_TYPE, StringType.getDefString());
    complexType.addAttributeType(RailSensor.ID_READ, StringType.getDefString());
    complexType.addAttributeType(RailSensor.ID_AGO, IntegerType.getDefInt());
    complexType.addAttributeType(RailSensor.ID_RECEIVETIME, DateTimeType.getDefDateTime());

    complexType = (DefaultComplexType)RailwayFactory.WAGONREAD_TYPE;
    // A WagonRead pairs a wagon's QName id with a read time held as a long.
    complexType.addAttributeType(WagonRead.ID_WAGONID, QNameType.getInstance());
    complexType.addAttributeType(WagonRead.ID_READTIME, IntegerType.getDefLong());

    complexType = (DefaultComplexType)RailwayFactory.RAILBLOCK_TYPE;
    // Besides its CHAR state, a block keeps two independent lists that may be empty: the wagon
    // reads it has seen and the wagons themselves.
    complexType.addAttributeType(RailBlock.ID_STATE, PiRailFactory.CHAR);
    // Integer.MAX_VALUE serves as the open upper bound of a relation's
    // cardinality. Throughout, (0, 1) marks an optional single child, (1, 1) exactly one, and (0,
    // MAX) or (1, MAX) a list that may or may not be empty.
    complexType.addRelation(RailBlock.ID_WAGONREAD, RailwayFactory.WAGONREAD_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(RailBlock.ID_WAGON, RailwayFactory.WAGON_TYPE, 0, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.RAILMESSAGE_TYPE;
    complexType.addAttributeType(RailMessage.ID_POSID, QNameType.getInstance());
    complexType.addAttributeType(RailMessage.ID_LASTRECEIVEDBY, QNameType.getInstance());
    complexType.addAttributeType(RailMessage.ID_LASTRECEIVETIME, DateTimeType.getDefDateTime());
    complexType.addAttributeType(RailMessage.ID_LASTRECEIVEDEVICEMS, IntegerType.getDefLong());

    complexType = (DefaultComplexType)RailwayFactory.LOCOMOTIVE_TYPE;
    // A locomotive's digital id is an int, and its manufacturer is a QName; TrackPart does the
    // same.
    complexType.addAttributeType(Locomotive.ID_DIGITALID, IntegerType.getDefInt());
    complexType.addAttributeType(Locomotive.ID_MANUFACTURER, QNameType.getInstance());
    complexType.addAttributeType(Locomotive.ID_PARTNUMBER, StringType.getDefString());
    // The action list is typed with RAILACTION_TYPE. The elements are typed by RAILACTION_TYPE
    // rather than by any one of the types declared with it.
    complexType.addRelation(Locomotive.ID_ACTION, RailwayFactory.RAILACTION_TYPE, 0, Integer.MAX_VALUE);
    // This relation's minimum of 1 makes the last RFID event a required child of every locomotive.
    // Registered positions and wagons may be empty lists.
    complexType.addRelation(Locomotive.ID_LASTRFIDEVENT, RailwayFactory.RFIDEVENT_TYPE, 1, 1);
    complexType.addRelation(Locomotive.ID_REGISTEREDPOSITION, RailwayFactory.POSITIONTIME_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(Locomotive.ID_WAGON, RailwayFactory.WAGON_TYPE, 0, Integer.MAX_VALUE);

    // POSITION_TYPE gets no attributes or relations here. The line only reassigns the local
    // variable.
    complexType = (DefaultComplexType)RailwayFactory.POSITION_TYPE;

    complexType = (DefaultComplexType)RailwayFactory.POSITIONTIME_TYPE;
    // The timestamp is int-sized. Each PositionTime holds exactly one Position.
    complexType.addAttributeType(PositionTime.ID_TIMESTAMP, IntegerType.getDefInt());
    complexType.addRelation(PositionTime.ID_POSITION, RailwayFactory.POSITION_TYPE, 1, 1);

    complexType = (DefaultComplexType)RailwayFactory.TRACKSECTION_TYPE;
    complexType.addAttributeType(TrackSection.ID_NAME, StringType.getDefString());
    // A track section needs at least one track part and at least one connector position. For
    // example, a section with two parts and one connector position meets both minimums, and one
    // with no parts does not.
    complexType.addRelation(TrackSection.ID_TRACKPART, RailwayFactory.TRACKPART_TYPE, 1, Integer.MAX_VALUE);
    complexType.addRelation(TrackSection.ID_ANSCHLUESSE, RailwayFactory.CONNECTORPOSITION_TYPE, 1, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.SWITCHADDRESS_TYPE;
    complexType.addAttributeType(SwitchAddress.ID_VALUE, IntegerType.getDefInt());

    complexType = (DefaultComplexType)RailwayFactory.TRACKCONNECTOR_TYPE;
    // A connector stores its connector type, its offset from the part as relative x and y, and an
    // angle, all as ints.
    complexType.addAttributeType(TrackConnector.ID_TYP, RailwayFactory.CONNECTORTYPE);
    complexType.addAttributeType(TrackConnector.ID_RELATIVEPOSX, IntegerType.getDefInt());
    complexType.addAttributeType(TrackConnector.ID_RELATIVEPOSY, IntegerType.getDefInt());
    complexType.addAttributeType(TrackConnector.ID_ANGLE, IntegerType.getDefInt());

    complexType = (DefaultComplexType)RailwayFactory.TRACKPART_TYPE;
    // A track part's name, manufacturer and part number are all QNames, while its icons and panel
    // characters are strings.
    complexType.addAttributeType(TrackPart.ID_NAME, QNameType.getInstance());
    complexType.addAttributeType(TrackPart.ID_MANUFACTURER, QNameType.getInstance());
    complexType.addAttributeType(TrackPart.ID_PARTNUMBER, QNameType.getInstance());
    complexType.addAttributeType(TrackPart.ID_ICONSTRAIGHT, StringType.getDefString());
    complexType.addAttributeType(TrackPart.ID_ICONDIAG, StringType.getDefString());
    complexType.addAttributeType(TrackPart.ID_PANELCHARS, StringType.getDefString());
    // Every track part needs at least one connector, with no upper limit.
    complexType.addRelation(TrackPart.ID_VERBINDER, RailwayFactory.TRACKCONNECTOR_TYPE, 1, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.PARAMETERSELECTION_TYPE;
    // The isNumber flag sits beside the parameter name and value, which are both stored as
    // strings. At least one DefaultParameter child is required.
    complexType.addAttributeType(ParameterSelection.ID_PARAMNAME, StringType.getDefString());
    complexType.addAttributeType(ParameterSelection.ID_PARAMVALUE, StringType.getDefString());
    complexType.addAttributeType(ParameterSelection.ID_ISNUMBER, BooleanType.getDefault());
    complexType.addRelation(ParameterSelection.ID_PARAMETER, RailwayFactory.DEFAULTPARAMETER_TYPE, 1, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.DEFAULTPARAMETER_TYPE;
    complexType.addAttributeType(DefaultParameter.ID_NAME, StringType.getDefString());

    // Like POSITION_TYPE, SWITCHBOX_TYPE gets nothing added here. A SwitchBox has only what its
    // construction with RAILDEVICE_TYPE provides.
    complexType = (DefaultComplexType)RailwayFactory.SWITCHBOX_TYPE;

    complexType = (DefaultComplexType)RailwayFactory.PRODUCTCFG_TYPE;
    // A product configuration is keyed by its QName id. It holds localized names and six
    // independent lists of action definitions from PiRailFactory, and any of them may be empty.
    complexType.addKeyAttributeType(0, ProductCfg.ID_ID, QNameType.getInstance());
    complexType.addAttributeType(ProductCfg.ID_NAME, StringType.getDefString());
    complexType.addAttributeType(ProductCfg.ID_DESCRIPTION, StringType.getDefString());
    complexType.addRelation(ProductCfg.ID_LOCALNAME, RailwayFactory.LOCALNAME_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ProductCfg.ID_TIMER, PiRailFactory.TIMERACTION_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ProductCfg.ID_MOTOR, PiRailFactory.MOTORACTION_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ProductCfg.ID_FUNC, PiRailFactory.ENUMACTION_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ProductCfg.ID_RANGE, PiRailFactory.RANGEACTION_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ProductCfg.ID_TRIGGER, PiRailFactory.TRIGGERACTION_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ProductCfg.ID_SENSOR, PiRailFactory.SENSORACTION_TYPE, 0, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.ACTIONGROUP_TYPE;
    // An action group is keyed by its id, and its list is typed with RAILACTION_TYPE, like the
    // locomotive's action list.
    complexType.addKeyAttributeType(0, ActionGroup.ID_ID, QNameType.getInstance());
    complexType.addRelation(ActionGroup.ID_RAILACTION, RailwayFactory.RAILACTION_TYPE, 0, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.MODELRAILWAY_TYPE;
    // Model time and model day are plain strings rather than date-time values.
    complexType.addAttributeType(ModelRailway.ID_MODELTIME, StringType.getDefString());
    complexType.addAttributeType(ModelRailway.ID_MODELDAY, StringType.getDefString());
    // The top-level railway holds lists of action groups, locomotives, switch boxes and unknown
    // devices; none of them is required. Track configurations, timetables and depots come from
    // PiRailTrackFactory.
    complexType.addRelation(ModelRailway.ID_ACTIONGROUP, RailwayFactory.ACTIONGROUP_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ModelRailway.ID_LOCO, RailwayFactory.LOCOMOTIVE_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ModelRailway.ID_SWITCHBOX, RailwayFactory.SWITCHBOX_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ModelRailway.ID_UNKNOWNDEVICE, RailwayFactory.UNKNOWNDEVICE_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ModelRailway.ID_TRACKCFG, PiRailTrackFactory.TRACKCFG_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ModelRailway.ID_TIMETABLE, PiRailTrackFactory.TIMETABLE_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ModelRailway.ID_DEPOT, PiRailTrackFactory.DEPOT_TYPE, 0, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.PRODUCT_TYPE;
    // A product is keyed by its QName id, and its type attribute uses PRODUCTTYPE.
    complexType.addKeyAttributeType(0, Product.ID_ID, QNameType.getInstance());
    complexType.addAttributeType(Product.ID_NAME, StringType.getDefString());
    complexType.addAttributeType(Product.ID_TYPE, RailwayFactory.PRODUCTTYPE);
    complexType.addAttributeType(Product.ID_IMAGE, StringType.getDefString());
    complexType.addRelation(Product.ID_LOCALNAME, RailwayFactory.LOCALNAME_TYPE, 0, Integer.MAX_VALUE);
    // For a Product the extension config is optional (0..1) but the item connection is required
    // (1..1). Extension below reverses this and requires its extension config.
    complexType.addRelation(Product.ID_EXTCFG, PiRailFactory.EXTCFG_TYPE, 0, 1);
    complexType.addRelation(Product.ID_ITEMCONN, PiRailFactory.ITEMCONN_TYPE, 1, 1);
    complexType.addRelation(Product.ID_PRODUCTCFG, RailwayFactory.PRODUCTCFG_TYPE, 0, Integer.MAX_VALUE);
    // This is the only relation in the block whose target is a simple type rather than a complex
    // one. Each product image is a string child, and there may be any number of them.
    complexType.addRelation(Product.ID_PRODUCTIMAGE, StringType.getDefString(), 0, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.EXTENSION_TYPE;
    // An extension is keyed by its id, and its type uses PiRailFactory.PORTMODE. It may list any
    // number of products.
    complexType.addKeyAttributeType(0, Extension.ID_ID, QNameType.getInstance());
    complexType.addAttributeType(Extension.ID_NAME, StringType.getDefString());
    complexType.addAttributeType(Extension.ID_TYPE, PiRailFactory.PORTMODE);
    complexType.addRelation(Extension.ID_LOCALNAME, RailwayFactory.LOCALNAME_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(Extension.ID_EXTCFG, PiRailFactory.EXTCFG_TYPE, 1, 1);
    complexType.addRelation(Extension.ID_PRODUCT, RailwayFactory.PRODUCT_TYPE, 0, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.MODELRAILWAYCATALOG_TYPE;
    // The catalog carries its manufacturer as a plain string, unlike Locomotive and TrackPart,
    // which use a QName. Its extensions and products may be empty lists.
    complexType.addAttributeType(ModelRailwayCatalog.ID_MANUFACTURER, StringType.getDefString());
    complexType.addRelation(ModelRailwayCatalog.ID_EXTENSION, RailwayFactory.EXTENSION_TYPE, 0, Integer.MAX_VALUE);
    complexType.addRelation(ModelRailwayCatalog.ID_PRODUCT, RailwayFactory.PRODUCT_TYPE, 0, Integer.MAX_VALUE);

    complexType = (DefaultComplexType)RailwayFactory.WAGONLIST_TYPE;
    // A wagon list holds only wagons, zero or more.
    complexType.addRelation(WagonList.ID_WAGON, RailwayFactory.WAGON_TYPE, 0, Integer.MAX_VALUE);
  }

  /**
   * The second argument repeats the namespace URI as a literal string rather than reading it from
   * NAMESPACE.
   */
  public RailwayFactory() {
    super(NAMESPACE, "http://res.pirail.org/railway.xsd", "40");

    // Each of the 36 static type fields is registered exactly once, in declaration order, so the
    // base factory knows the same set the static block configured.
    this.addType(RailwayFactory.PRODUCTTYPE);
    this.addType(RailwayFactory.CONNECTORTYPE);
    this.addType(RailwayFactory.COMMTYPE);
    this.addType(RailwayFactory.LOCALNAME_TYPE);
    this.addType(RailwayFactory.CONNECTORPOSITION_TYPE);
    this.addType(RailwayFactory.RAILDEVICEADDRESS_TYPE);
    this.addType(RailwayFactory.RAILDEVICE_TYPE);
    this.addType(RailwayFactory.UNKNOWNDEVICE_TYPE);
    this.addType(RailwayFactory.WAGON_TYPE);
    this.addType(RailwayFactory.RFIDEVENT_TYPE);
    this.addType(RailwayFactory.RAILACTION_TYPE);
    this.addType(RailwayFactory.RAILFUNCTION_TYPE);
    this.addType(RailwayFactory.RAILRANGE_TYPE);
    this.addType(RailwayFactory.RAILTRIGGER_TYPE);
    this.addType(RailwayFactory.RAILTIMER_TYPE);
    this.addType(RailwayFactory.RAILSENSOR_TYPE);
    this.addType(RailwayFactory.WAGONREAD_TYPE);
    this.addType(RailwayFactory.RAILBLOCK_TYPE);
    this.addType(RailwayFactory.RAILMESSAGE_TYPE);
    this.addType(RailwayFactory.LOCOMOTIVE_TYPE);
    this.addType(RailwayFactory.POSITION_TYPE);
    this.addType(RailwayFactory.POSITIONTIME_TYPE);
    this.addType(RailwayFactory.TRACKSECTION_TYPE);
    this.addType(RailwayFactory.SWITCHADDRESS_TYPE);
    this.addType(RailwayFactory.TRACKCONNECTOR_TYPE);
    this.addType(RailwayFactory.TRACKPART_TYPE);
    this.addType(RailwayFactory.PARAMETERSELECTION_TYPE);
    this.addType(RailwayFactory.DEFAULTPARAMETER_TYPE);
    this.addType(RailwayFactory.SWITCHBOX_TYPE);
    this.addType(RailwayFactory.PRODUCTCFG_TYPE);
    this.addType(RailwayFactory.ACTIONGROUP_TYPE);
    this.addType(RailwayFactory.MODELRAILWAY_TYPE);
    this.addType(RailwayFactory.PRODUCT_TYPE);
    this.addType(RailwayFactory.EXTENSION_TYPE);
    this.addType(RailwayFactory.MODELRAILWAYCATALOG_TYPE);
    this.addType(RailwayFactory.WAGONLIST_TYPE);

    // Eleven root relations are added, one for each ID_ constant, each with a minimum and maximum
    // of 1. Each pairs an element name with the type of the same local name; for example,
    // ID_WAGONLIST goes with WAGONLIST_TYPE.
    this.addRootRelation(RailwayFactory.ID_RAILDEVICE, RailwayFactory.RAILDEVICE_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_ACTIONGROUP, RailwayFactory.ACTIONGROUP_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_MODELRAILWAY, RailwayFactory.MODELRAILWAY_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_LOCOMOTIVE, RailwayFactory.LOCOMOTIVE_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_SWITCHBOX, RailwayFactory.SWITCHBOX_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_TRACKPART, RailwayFactory.TRACKPART_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_TRACKSECTION, RailwayFactory.TRACKSECTION_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_PRODUCT, RailwayFactory.PRODUCT_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_EXTENSION, RailwayFactory.EXTENSION_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_MODELRAILWAYCATALOG, RailwayFactory.MODELRAILWAYCATALOG_TYPE, 1, 1, null);
    this.addRootRelation(RailwayFactory.ID_WAGONLIST, RailwayFactory.WAGONLIST_TYPE, 1, 1, null);
  }

  /**
   * Each branch passes the key, the attribute array, the extra attributes and the children on
   * unchanged. This method only chooses which model class is constructed.
   */
  @Override
  public Model createInstance(Key id, Type type, Object[] attributes, Hashtable<QName, Object> anyAttribs, ChildList children) {
    Model model;
    // The comparisons use ==, so only an exact class match selects a branch. A subclass of a
    // listed model class would fall through to the base factory. The branches test distinct
    // classes, so their order does not change the result.
    Class modelClass = type.getValueClass();
    if (modelClass == LocalName.class) {
      // For example, a type whose value class is LocalName.class gets new LocalName(id,
      // attributes, anyAttribs, children). The later tests are then skipped.
      model = new LocalName(id, attributes, anyAttribs, children);
    } else
    if (modelClass == ConnectorPosition.class) {
      model = new ConnectorPosition(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RailDeviceAddress.class) {
      model = new RailDeviceAddress(id, attributes, anyAttribs, children);
    } else
    if (modelClass == UnknownDevice.class) {
      model = new UnknownDevice(id, attributes, anyAttribs, children);
    } else
    if (modelClass == Wagon.class) {
      model = new Wagon(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RfidEvent.class) {
      model = new RfidEvent(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RailFunction.class) {
      model = new RailFunction(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RailRange.class) {
      model = new RailRange(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RailTrigger.class) {
      model = new RailTrigger(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RailTimer.class) {
      model = new RailTimer(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RailSensor.class) {
      model = new RailSensor(id, attributes, anyAttribs, children);
    } else
    if (modelClass == WagonRead.class) {
      model = new WagonRead(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RailBlock.class) {
      // RailBlock has its own branch here even though its type was built with RAILSENSOR_TYPE. The
      // value class alone decides what is constructed.
      model = new RailBlock(id, attributes, anyAttribs, children);
    } else
    if (modelClass == RailMessage.class) {
      model = new RailMessage(id, attributes, anyAttribs, children);
    } else
    if (modelClass == Locomotive.class) {
      model = new Locomotive(id, attributes, anyAttribs, children);
    } else
    if (modelClass == Position.class) {
      model = new Position(id, attributes, anyAttribs, children);
    } else
    if (modelClass == PositionTime.class) {
      model = new PositionTime(id, attributes, anyAttribs, children);
    } else
    if (modelClass == TrackSection.class) {
      model = new TrackSection(id, attributes, anyAttribs, children);
    } else
    if (modelClass == SwitchAddress.class) {
      model = new SwitchAddress(id, attributes, anyAttribs, children);
    } else
    if (modelClass == TrackConnector.class) {
      model = new TrackConnector(id, attributes, anyAttribs, children);
    } else
    if (modelClass == TrackPart.class) {
      model = new TrackPart(id, attributes, anyAttribs, children);
    } else
    if (modelClass == ParameterSelection.class) {
      model = new ParameterSelection(id, attributes, anyAttribs, children);
    } else
    if (modelClass == DefaultParameter.class) {
      model = new DefaultParameter(id, attributes, anyAttribs, children);
    } else
    if (modelClass == SwitchBox.class) {
      // A value class of SwitchBox.class selects SwitchBox, not the model class of
      // RAILDEVICE_TYPE.
      model = new SwitchBox(id, attributes, anyAttribs, children);
    } else
    if (modelClass == ProductCfg.class) {
      model = new ProductCfg(id, attributes, anyAttribs, children);
    } else
    if (modelClass == ActionGroup.class) {
      model = new ActionGroup(id, attributes, anyAttribs, children);
    } else
    if (modelClass == ModelRailway.class) {
      model = new ModelRailway(id, attributes, anyAttribs, children);
    } else
    if (modelClass == Product.class) {
      model = new Product(id, attributes, anyAttribs, children);
    } else
    if (modelClass == Extension.class) {
      model = new Extension(id, attributes, anyAttribs, children);
    } else
    if (modelClass == ModelRailwayCatalog.class) {
      model = new ModelRailwayCatalog(id, attributes, anyAttribs, children);
    } else
    if (modelClass == WagonList.class) {
      model = new WagonList(id, attributes, anyAttribs, children);
    } else
    {
      // Any value class with no branch above, such as RailDevice.class or RailAction.class, is
      // passed to the base factory with the same arguments.
      model = super.createInstance(id, type, attributes, anyAttribs, children);
    }
    // The result is the model built by the matching branch or by the base factory.
    return model;
  }

}
