/*
 * Defines the type schema of one namespace: string types tied to enum-like classes, complex types
 * with their attributes, keys, base types and child relations, and the elements a document may
 * start with. Static initialization first constructs the type objects and then, in static blocks,
 * adds attributes and relations to them, so a type can refer to any other type or to itself. The
 * constructor registers these shared objects with the inherited factory and declares the root
 * relations. createInstance and manualCreateInstance map a type's value class to the model class
 * to build. A later group of static members adds the trackMsg type and a bridged attribute outside
 * the main tables.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.AbstractModelFactory;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.Type;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.BooleanType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Factory registering the model types of this namespace.
 */
public class PiRailFactory extends AbstractModelFactory {
  /**
   * Single namespace from which every QName in this class is obtained, so type names, root names
   * and the bridged attribute name all share it.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

  /**
   * Root element names; each is passed to addRootRelation in the constructor, and each local name
   * equals the name of the complex type it is paired with there, e.g. ID_CFG and CFG_TYPE both use
   * cfg.
   */
  public static final QName ID_ACTION = NAMESPACE.getQName( "action" );
  public static final QName ID_ACTIONSTATE = NAMESPACE.getQName( "actionState" );
  public static final QName ID_CFG = NAMESPACE.getQName( "cfg" );
  public static final QName ID_CMD = NAMESPACE.getQName( "cmd" );
  public static final QName ID_DATA = NAMESPACE.getQName( "data" );
  public static final QName ID_FILECFG = NAMESPACE.getQName( "fileCfg" );
  public static final QName ID_IOCFG = NAMESPACE.getQName( "ioCfg" );
  public static final QName ID_IOCONN = NAMESPACE.getQName( "ioConn" );
  public static final QName ID_NETCFG = NAMESPACE.getQName( "netCfg" );
  public static final QName ID_PARAM = NAMESPACE.getQName( "param" );
  public static final QName ID_STATE = NAMESPACE.getQName( "state" );

  /**
   * Each of these string types is built on the default string type and tied to the class given as
   * third argument; they are plain objects until the constructor hands them to addType.
   */
  public static final StringType SIGNALTYPE = new StringType(NAMESPACE.getQName("signalType"), StringType.getDefString(), SignalType.class);
  public static final StringType TIMERTYPE = new StringType(NAMESPACE.getQName("timerType"), StringType.getDefString(), TimerType.class);
  public static final StringType OPMODE = new StringType(NAMESPACE.getQName("opMode"), StringType.getDefString(), OpMode.class);
  public static final StringType PORTTYPE = new StringType(NAMESPACE.getQName("portType"), StringType.getDefString(), PortType.class);
  public static final StringType FUNCTIONTYPE = new StringType(NAMESPACE.getQName("functionType"), StringType.getDefString(), FunctionType.class);
  public static final StringType FIRETYPE = new StringType(NAMESPACE.getQName("fireType"), StringType.getDefString(), FireType.class);
  public static final StringType PORTMODE = new StringType(NAMESPACE.getQName("portMode"), StringType.getDefString(), PortMode.class);
  public static final StringType PORTPINTYPE = new StringType(NAMESPACE.getQName("portPinType"), StringType.getDefString(), PortPinType.class);
  public static final StringType CSVTYPE = new StringType(NAMESPACE.getQName("csvType"), StringType.getDefString(), CsvType.class);
  public static final StringType DEVICETYPE = new StringType(NAMESPACE.getQName("deviceType"), StringType.getDefString(), DeviceType.class);
  public static final StringType WIFIMODE = new StringType(NAMESPACE.getQName("wifiMode"), StringType.getDefString(), WifiMode.class);
  public static final StringType DEVICEKIND = new StringType(NAMESPACE.getQName("deviceKind"), StringType.getDefString(), DeviceKind.class);
  public static final StringType OUTTYPE = new StringType(NAMESPACE.getQName("outType"), StringType.getDefString(), OutType.class);
  public static final StringType SECURITYTYPE = new StringType(NAMESPACE.getQName("securityType"), StringType.getDefString(), SecurityType.class);
  public static final StringType OUTMODE = new StringType(NAMESPACE.getQName("outMode"), StringType.getDefString(), OutMode.class);
  /**
   * CHAR is the only simple type here built without such a class, taking two integers instead;
   * many attributes below reuse it, such as value, cmd, dir, cur and tgt.
   */
  public static final StringType CHAR = new StringType(NAMESPACE.getQName("char"), 0, 1);
  public static final StringType INMODETYPE = new StringType(NAMESPACE.getQName("inModeType"), StringType.getDefString(), InModeType.class);
  public static final StringType VALUETYPE = new StringType(NAMESPACE.getQName("valueType"), StringType.getDefString(), ValueType.class);

  /**
   * Each complex type gets a name, a model class name, an integer and optionally a base type. The
   * integer is 1 exactly for the types that later declare a key with addKeyAttributeType and 0 for
   * all others, including subtypes of keyed bases. A base must be declared above its subtypes,
   * because a static initializer that reads a later static field by simple name is rejected by the
   * compiler.
   */
  public static final ComplexType COMMAND_TYPE = new DefaultComplexType(NAMESPACE.getQName("command"), Command.class.getName(), 0);
  /**
   * setCmd has command as its base; setIO, callCmd, delayCmd, msgState and ifCmd share that base,
   * and COMMAND_TYPE itself receives no attributes or relations in the static blocks.
   */
  public static final ComplexType SETCMD_TYPE = new DefaultComplexType(NAMESPACE.getQName("setCmd"), SetCmd.class.getName(), 0, COMMAND_TYPE );
  public static final ComplexType SECURITYCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("securityCfg"), SecurityCfg.class.getName(), 0);
  public static final ComplexType WIFICFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("wifiCfg"), WifiCfg.class.getName(), 0);
  public static final ComplexType NETCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("netCfg"), NetCfg.class.getName(), 0);
  public static final ComplexType FILEDEF_TYPE = new DefaultComplexType(NAMESPACE.getQName("fileDef"), FileDef.class.getName(), 0);
  public static final ComplexType FILECFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("fileCfg"), FileCfg.class.getName(), 0);
  /**
   * param is keyed, hence the integer 1; its key id is added at index 0 in the static block.
   */
  public static final ComplexType PARAM_TYPE = new DefaultComplexType(NAMESPACE.getQName("param"), Param.class.getName(), 1);
  public static final ComplexType PORTPIN_TYPE = new DefaultComplexType(NAMESPACE.getQName("portPin"), PortPin.class.getName(), 0);
  public static final ComplexType PORTCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("portCfg"), PortCfg.class.getName(), 1);
  public static final ComplexType OUTCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("outCfg"), OutCfg.class.getName(), 1);
  public static final ComplexType INCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("inCfg"), InCfg.class.getName(), 1);
  public static final ComplexType EXTCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("extCfg"), ExtCfg.class.getName(), 1);
  public static final ComplexType IOCFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("ioCfg"), IoCfg.class.getName(), 0);
  public static final ComplexType IOCONN_TYPE = new DefaultComplexType(NAMESPACE.getQName("ioConn"), IoConn.class.getName(), 1);
  /**
   * outPin, inPin and port all have the keyed ioConn as base and pass 0 themselves.
   */
  public static final ComplexType OUTPIN_TYPE = new DefaultComplexType(NAMESPACE.getQName("outPin"), OutPin.class.getName(), 0, IOCONN_TYPE);
  public static final ComplexType INPIN_TYPE = new DefaultComplexType(NAMESPACE.getQName("inPin"), InPin.class.getName(), 0, IOCONN_TYPE);
  public static final ComplexType PORT_TYPE = new DefaultComplexType(NAMESPACE.getQName("port"), Port.class.getName(), 0, IOCONN_TYPE);
  public static final ComplexType ITEMCONN_TYPE = new DefaultComplexType(NAMESPACE.getQName("itemConn"), ItemConn.class.getName(), 1);
  public static final ComplexType SETIO_TYPE = new DefaultComplexType(NAMESPACE.getQName("setIO"), SetIO.class.getName(), 0, COMMAND_TYPE );
  public static final ComplexType CALLCMD_TYPE = new DefaultComplexType(NAMESPACE.getQName("callCmd"), CallCmd.class.getName(), 0, COMMAND_TYPE );
  public static final ComplexType DELAYCMD_TYPE = new DefaultComplexType(NAMESPACE.getQName("delayCmd"), DelayCmd.class.getName(), 0, COMMAND_TYPE );
  public static final ComplexType MSGSTATE_TYPE = new DefaultComplexType(NAMESPACE.getQName("msgState"), MsgState.class.getName(), 0, COMMAND_TYPE );
  public static final ComplexType IFCMD_TYPE = new DefaultComplexType(NAMESPACE.getQName("ifCmd"), IfCmd.class.getName(), 0, COMMAND_TYPE );
  public static final ComplexType POINT_TYPE = new DefaultComplexType(NAMESPACE.getQName("point"), Point.class.getName(), 0);
  public static final ComplexType TRACKPOS_TYPE = new DefaultComplexType(NAMESPACE.getQName("trackPos"), TrackPos.class.getName(), 0);
  public static final ComplexType ACTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("action"), Action.class.getName(), 1);
  /**
   * rangeAction has action as base and motorAction has rangeAction as base, giving the chain
   * action, rangeAction, motorAction.
   */
  public static final ComplexType RANGEACTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("rangeAction"), RangeAction.class.getName(), 0, ACTION_TYPE);
  public static final ComplexType MOTORMODE_TYPE = new DefaultComplexType(NAMESPACE.getQName("motorMode"), MotorMode.class.getName(), 1);
  public static final ComplexType MOTORACTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("motorAction"), MotorAction.class.getName(), 0, RANGEACTION_TYPE);
  public static final ComplexType STATESCRIPT_TYPE = new DefaultComplexType(NAMESPACE.getQName("stateScript"), StateScript.class.getName(), 0);
  public static final ComplexType ENUMACTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("enumAction"), EnumAction.class.getName(), 0, ACTION_TYPE);
  public static final ComplexType TRIGGERACTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("triggerAction"), TriggerAction.class.getName(), 0, ACTION_TYPE);
  public static final ComplexType SENSORACTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("sensorAction"), SensorAction.class.getName(), 0, ACTION_TYPE);
  public static final ComplexType TIMERACTION_TYPE = new DefaultComplexType(NAMESPACE.getQName("timerAction"), TimerAction.class.getName(), 0, ACTION_TYPE);
  /**
   * cfg is plain (integer 0) and gets one list relation per action subtype in the static block,
   * plus trackMsg in the later block.
   */
  public static final ComplexType CFG_TYPE = new DefaultComplexType(NAMESPACE.getQName("cfg"), Cfg.class.getName(), 0);
  public static final ComplexType LN_TYPE = new DefaultComplexType(NAMESPACE.getQName("ln"), Ln.class.getName(), 0);
  public static final ComplexType ACTIONSTATE_TYPE = new DefaultComplexType(NAMESPACE.getQName("actionState"), ActionState.class.getName(), 1);
  /**
   * motorState has the keyed actionState type as base and passes 0 like the other subtypes.
   */
  public static final ComplexType MOTORSTATE_TYPE = new DefaultComplexType(NAMESPACE.getQName("motorState"), MotorState.class.getName(), 0, ACTIONSTATE_TYPE);
  public static final ComplexType CSV_TYPE = new DefaultComplexType(NAMESPACE.getQName("csv"), Csv.class.getName(), 0);
  public static final ComplexType STATE_TYPE = new DefaultComplexType(NAMESPACE.getQName("state"), State.class.getName(), 0);
  public static final ComplexType DATA_TYPE = new DefaultComplexType(NAMESPACE.getQName("data"), Data.class.getName(), 0);
  public static final ComplexType MOCMD_TYPE = new DefaultComplexType(NAMESPACE.getQName("moCmd"), MoCmd.class.getName(), 0);
  public static final ComplexType LOCKCMD_TYPE = new DefaultComplexType(NAMESPACE.getQName("lockCmd"), LockCmd.class.getName(), 0);
  public static final ComplexType SYNCCMD_TYPE = new DefaultComplexType(NAMESPACE.getQName("syncCmd"), SyncCmd.class.getName(), 0);
  /**
   * cmd is a plain container type; its children are the command types declared just above it and
   * setCmd.
   */
  public static final ComplexType CMD_TYPE = new DefaultComplexType(NAMESPACE.getQName("cmd"), Cmd.class.getName(), 0);

  static {
    // This block runs after every field above has been assigned, because static initializers
    // execute in textual order. Adding attributes and relations only after all type objects exist
    // is what lets a relation point at a type declared later or at the owner itself. Each cast
    // cannot fail, since every field above was initialized with a DefaultComplexType, and it gives
    // access to the add methods used here.
    DefaultComplexType setCmdType = (DefaultComplexType) SETCMD_TYPE;
    // Attribute types come from shared instances: QNameType for id-like references,
    // IntegerType.getDefInt or getDefLong for numbers, BooleanType.getDefault for flags, and CHAR
    // or the enum-backed types above for short text.
    setCmdType.addAttributeType(SetCmd.ID_ID, QNameType.getInstance());
    setCmdType.addAttributeType(SetCmd.ID_VARID, QNameType.getInstance());
    setCmdType.addAttributeType(SetCmd.ID_VALUE, CHAR);
    setCmdType.addAttributeType(SetCmd.ID_INTVAL, IntegerType.getDefInt());

    // securityCfg declares three string attributes and no relations.
    DefaultComplexType securityCfgType = (DefaultComplexType) SECURITYCFG_TYPE;
    securityCfgType.addAttributeType(SecurityCfg.ID_IOCFGCODE, StringType.getDefString());
    securityCfgType.addAttributeType(SecurityCfg.ID_CONFIGCODE, StringType.getDefString());
    securityCfgType.addAttributeType(SecurityCfg.ID_CONTROLCODE, StringType.getDefString());

    DefaultComplexType wifiCfgType = (DefaultComplexType) WIFICFG_TYPE;
    wifiCfgType.addAttributeType(WifiCfg.ID_SSID, StringType.getDefString());
    wifiCfgType.addAttributeType(WifiCfg.ID_PASS, StringType.getDefString());
    // mindb and mode are the two wifiCfg attributes registered with a third value, -100 and STA;
    // the others pass only name and type.
    wifiCfgType.addAttributeType(WifiCfg.ID_MINDB, IntegerType.getDefInt(), -100);
    wifiCfgType.addAttributeType(WifiCfg.ID_MODE, WIFIMODE, "STA");
    wifiCfgType.addAttributeType(WifiCfg.ID_CH, IntegerType.getDefInt());
    wifiCfgType.addAttributeType(WifiCfg.ID_BSSID, StringType.getDefString());

    DefaultComplexType netCfgType = (DefaultComplexType) NETCFG_TYPE;
    netCfgType.addAttributeType(NetCfg.ID_ID, StringType.getDefString());
    // addRelation takes a lower and an upper count; wifiCfg here is the only relation with a lower
    // count of 1, so a netCfg needs at least one wifiCfg child, while Integer.MAX_VALUE serves as
    // the open upper count.
    netCfgType.addRelation(NetCfg.ID_WIFICFG, WIFICFG_TYPE, 1, Integer.MAX_VALUE);

    DefaultComplexType fileDefType = (DefaultComplexType) FILEDEF_TYPE;
    fileDefType.addAttributeType(FileDef.ID_NAME, StringType.getDefString());
    fileDefType.addAttributeType(FileDef.ID_DELETABLE, BooleanType.getDefault());

    DefaultComplexType fileCfgType = (DefaultComplexType) FILECFG_TYPE;
    fileCfgType.addAttributeType(FileCfg.ID_FREE, IntegerType.getDefInt());
    // Any number of fileDef children, including none.
    fileCfgType.addRelation(FileCfg.ID_FILEDEF, FILEDEF_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType paramType = (DefaultComplexType) PARAM_TYPE;
    // addKeyAttributeType places id at key index 0; this single key matches the integer 1 given
    // when PARAM_TYPE was constructed.
    paramType.addKeyAttributeType(0, Param.ID_ID, QNameType.getInstance());
    paramType.addAttributeType(Param.ID_TYPE, VALUETYPE);
    paramType.addAttributeType(Param.ID_VALUE, CHAR);
    paramType.addAttributeType(Param.ID_INTVAL, IntegerType.getDefInt());

    DefaultComplexType portPinType = (DefaultComplexType) PORTPIN_TYPE;
    portPinType.addAttributeType(PortPin.ID_TYPE, PORTPINTYPE);
    // pin is registered with the extra value -1; pin on outCfg and inCfg below gets the same
    // value.
    portPinType.addAttributeType(PortPin.ID_PIN, IntegerType.getDefInt(), -1);

    DefaultComplexType portCfgType = (DefaultComplexType) PORTCFG_TYPE;
    // portCfg is keyed on id at index 0, like param, and holds its own param and portPin lists.
    portCfgType.addKeyAttributeType(0, PortCfg.ID_ID, QNameType.getInstance());
    portCfgType.addAttributeType(PortCfg.ID_TYPE, PORTTYPE);
    portCfgType.addRelation(PortCfg.ID_PARAM, PARAM_TYPE, 0, Integer.MAX_VALUE);
    portCfgType.addRelation(PortCfg.ID_PORTPIN, PORTPIN_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType outCfgType = (DefaultComplexType) OUTCFG_TYPE;
    outCfgType.addKeyAttributeType(0, OutCfg.ID_ID, QNameType.getInstance());
    outCfgType.addAttributeType(OutCfg.ID_PIN, IntegerType.getDefInt(), -1);
    outCfgType.addAttributeType(OutCfg.ID_TYPE, OUTTYPE);

    DefaultComplexType inCfgType = (DefaultComplexType) INCFG_TYPE;
    inCfgType.addKeyAttributeType(0, InCfg.ID_ID, QNameType.getInstance());
    inCfgType.addAttributeType(InCfg.ID_PIN, IntegerType.getDefInt(), -1);
    inCfgType.addAttributeType(InCfg.ID_PULLUP, BooleanType.getDefault());

    DefaultComplexType extCfgType = (DefaultComplexType) EXTCFG_TYPE;
    extCfgType.addKeyAttributeType(0, ExtCfg.ID_ID, QNameType.getInstance());
    // extCfg types its type attribute with PORTMODE, whereas portCfg and port use PORTTYPE for
    // type; port also has a mode attribute typed PORTMODE.
    extCfgType.addAttributeType(ExtCfg.ID_TYPE, PORTMODE);
    extCfgType.addAttributeType(ExtCfg.ID_PORT, QNameType.getInstance());
    extCfgType.addAttributeType(ExtCfg.ID_BUSADDR, IntegerType.getDefInt());
    extCfgType.addAttributeType(ExtCfg.ID_ITEMID, QNameType.getInstance());
    // extCfg nests portCfg, outCfg and inCfg lists, the same three relations ioCfg declares beside
    // its extCfg list, so these child types may appear at either level.
    extCfgType.addRelation(ExtCfg.ID_PORTCFG, PORTCFG_TYPE, 0, Integer.MAX_VALUE);
    extCfgType.addRelation(ExtCfg.ID_OUTCFG, OUTCFG_TYPE, 0, Integer.MAX_VALUE);
    extCfgType.addRelation(ExtCfg.ID_INCFG, INCFG_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType ioCfgType = (DefaultComplexType) IOCFG_TYPE;
    ioCfgType.addAttributeType(IoCfg.ID_FW, StringType.getDefString());
    ioCfgType.addAttributeType(IoCfg.ID_VERSION, StringType.getDefString());
    ioCfgType.addRelation(IoCfg.ID_PORTCFG, PORTCFG_TYPE, 0, Integer.MAX_VALUE);
    ioCfgType.addRelation(IoCfg.ID_EXTCFG, EXTCFG_TYPE, 0, Integer.MAX_VALUE);
    ioCfgType.addRelation(IoCfg.ID_OUTCFG, OUTCFG_TYPE, 0, Integer.MAX_VALUE);
    ioCfgType.addRelation(IoCfg.ID_INCFG, INCFG_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType ioConnType = (DefaultComplexType) IOCONN_TYPE;
    // ioConn is keyed on id; its outPin, inPin and port subtypes declare no key of their own.
    ioConnType.addKeyAttributeType(0, IoConn.ID_ID, QNameType.getInstance());
    ioConnType.addAttributeType(IoConn.ID_IOID, QNameType.getInstance());
    // size is registered with the extra value 1.
    ioConnType.addAttributeType(IoConn.ID_SIZE, IntegerType.getDefInt(), 1);

    DefaultComplexType outPinType = (DefaultComplexType) OUTPIN_TYPE;
    outPinType.addAttributeType(OutPin.ID_TYPE, OUTTYPE);
    outPinType.addAttributeType(OutPin.ID_MODE, OUTMODE);
    outPinType.addAttributeType(OutPin.ID_PULSE, IntegerType.getDefInt());

    DefaultComplexType inPinType = (DefaultComplexType) INPIN_TYPE;
    inPinType.addAttributeType(InPin.ID_TYPE, INMODETYPE);
    inPinType.addAttributeType(InPin.ID_FIRE, FIRETYPE);
    inPinType.addAttributeType(InPin.ID_POLL, IntegerType.getDefInt());

    DefaultComplexType portType = (DefaultComplexType) PORT_TYPE;
    portType.addAttributeType(Port.ID_TYPE, PORTTYPE);
    portType.addAttributeType(Port.ID_MODE, PORTMODE);
    portType.addRelation(Port.ID_OUTPIN, OUTPIN_TYPE, 0, Integer.MAX_VALUE);
    portType.addRelation(Port.ID_INPIN, INPIN_TYPE, 0, Integer.MAX_VALUE);

    // itemConn is keyed on id and groups outPin, inPin, port and param children, all unbounded.
    DefaultComplexType itemConnType = (DefaultComplexType) ITEMCONN_TYPE;
    itemConnType.addKeyAttributeType(0, ItemConn.ID_ID, QNameType.getInstance());
    itemConnType.addAttributeType(ItemConn.ID_PRODUCT, QNameType.getInstance());
    itemConnType.addRelation(ItemConn.ID_OUTPIN, OUTPIN_TYPE, 0, Integer.MAX_VALUE);
    itemConnType.addRelation(ItemConn.ID_INPIN, INPIN_TYPE, 0, Integer.MAX_VALUE);
    itemConnType.addRelation(ItemConn.ID_PORT, PORT_TYPE, 0, Integer.MAX_VALUE);
    itemConnType.addRelation(ItemConn.ID_PARAM, PARAM_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType setIOType = (DefaultComplexType) SETIO_TYPE;
    setIOType.addAttributeType(SetIO.ID_PINID, QNameType.getInstance());
    // i is the only setIO attribute registered with an extra value, 0.
    setIOType.addAttributeType(SetIO.ID_I, IntegerType.getDefInt(), 0);
    setIOType.addAttributeType(SetIO.ID_VALUE, CHAR);
    setIOType.addAttributeType(SetIO.ID_PINVALUE, IntegerType.getDefInt());
    setIOType.addAttributeType(SetIO.ID_VARID, QNameType.getInstance());

    DefaultComplexType callCmdType = (DefaultComplexType) CALLCMD_TYPE;
    callCmdType.addAttributeType(CallCmd.ID_ACTIONID, QNameType.getInstance());
    callCmdType.addAttributeType(CallCmd.ID_INTVAL, IntegerType.getDefInt());
    callCmdType.addAttributeType(CallCmd.ID_VALUE, CHAR);
    callCmdType.addAttributeType(CallCmd.ID_VARID, QNameType.getInstance());

    DefaultComplexType delayCmdType = (DefaultComplexType) DELAYCMD_TYPE;
    delayCmdType.addAttributeType(DelayCmd.ID_MS, IntegerType.getDefInt());
    delayCmdType.addAttributeType(DelayCmd.ID_VARID, QNameType.getInstance());
    delayCmdType.addAttributeType(DelayCmd.ID_VALUE, CHAR);

    // msgState carries both a CHAR cmd and an integer cmdDist, the same pair trackMsg receives in
    // the later static block.
    DefaultComplexType msgStateType = (DefaultComplexType) MSGSTATE_TYPE;
    msgStateType.addAttributeType(MsgState.ID_ID, QNameType.getInstance());
    msgStateType.addAttributeType(MsgState.ID_POS, QNameType.getInstance());
    msgStateType.addAttributeType(MsgState.ID_DIST, IntegerType.getDefInt());
    msgStateType.addAttributeType(MsgState.ID_CMD, CHAR);
    msgStateType.addAttributeType(MsgState.ID_CMDDIST, IntegerType.getDefInt());

    DefaultComplexType ifCmdType = (DefaultComplexType) IFCMD_TYPE;
    ifCmdType.addAttributeType(IfCmd.ID_ID, QNameType.getInstance());
    ifCmdType.addAttributeType(IfCmd.ID_VALUE, CHAR);
    ifCmdType.addAttributeType(IfCmd.ID_INTVAL, IntegerType.getDefInt());
    ifCmdType.addAttributeType(IfCmd.ID_VARID, QNameType.getInstance());
    // ifCmd lists itself for both its if and else relations; this works because IFCMD_TYPE was
    // fully constructed before this block, so nesting depth is bounded only by the data.
    ifCmdType.addRelation(IfCmd.ID_IF, IFCMD_TYPE, 0, Integer.MAX_VALUE);
    ifCmdType.addRelation(IfCmd.ID_ELSE, IFCMD_TYPE, 0, Integer.MAX_VALUE);
    // The seven relations on ifCmd have the same target types as the seven on stateScript below,
    // so a branch can hold the same command kinds as a script body.
    ifCmdType.addRelation(IfCmd.ID_SETIO, SETIO_TYPE, 0, Integer.MAX_VALUE);
    ifCmdType.addRelation(IfCmd.ID_SET, SETCMD_TYPE, 0, Integer.MAX_VALUE);
    ifCmdType.addRelation(IfCmd.ID_CALL, CALLCMD_TYPE, 0, Integer.MAX_VALUE);
    ifCmdType.addRelation(IfCmd.ID_DELAY, DELAYCMD_TYPE, 0, Integer.MAX_VALUE);
    ifCmdType.addRelation(IfCmd.ID_ON, MSGSTATE_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType pointType = (DefaultComplexType) POINT_TYPE;
    pointType.addAttributeType(Point.ID_X, IntegerType.getDefInt());
    pointType.addAttributeType(Point.ID_Y, IntegerType.getDefInt());

    // trackPos holds a panel reference, x and y, a rotation, a position reference and a distance,
    // all as ids or plain integers.
    DefaultComplexType trackPosType = (DefaultComplexType) TRACKPOS_TYPE;
    trackPosType.addAttributeType(TrackPos.ID_PANELID, QNameType.getInstance());
    trackPosType.addAttributeType(TrackPos.ID_X, IntegerType.getDefInt());
    trackPosType.addAttributeType(TrackPos.ID_Y, IntegerType.getDefInt());
    trackPosType.addAttributeType(TrackPos.ID_ROT, IntegerType.getDefInt());
    trackPosType.addAttributeType(TrackPos.ID_POSID, QNameType.getInstance());
    trackPosType.addAttributeType(TrackPos.ID_DIST, IntegerType.getDefInt());

    DefaultComplexType actionType = (DefaultComplexType) ACTION_TYPE;
    // action is keyed on id; all action subtypes, including trackMsg, have it as base.
    actionType.addKeyAttributeType(0, Action.ID_ID, QNameType.getInstance());
    actionType.addAttributeType(Action.ID_ITEMID, QNameType.getInstance());
    actionType.addAttributeType(Action.ID_GROUP, QNameType.getInstance());
    // An action allows at most one trackPos; enumAction and triggerAction add a separate startPos
    // relation to the same type with the same 0..1 bounds.
    actionType.addRelation(Action.ID_TRACKPOS, TRACKPOS_TYPE, 0, 1);

    DefaultComplexType rangeActionType = (DefaultComplexType) RANGEACTION_TYPE;
    rangeActionType.addAttributeType(RangeAction.ID_PINID, QNameType.getInstance());
    rangeActionType.addAttributeType(RangeAction.ID_PARAMID, QNameType.getInstance());
    rangeActionType.addAttributeType(RangeAction.ID_DEFAULT, IntegerType.getDefInt());
    rangeActionType.addAttributeType(RangeAction.ID_MINVAL, IntegerType.getDefInt());
    rangeActionType.addAttributeType(RangeAction.ID_MAXVAL, IntegerType.getDefInt());

    DefaultComplexType motorModeType = (DefaultComplexType) MOTORMODE_TYPE;
    // motorMode is keyed on id, so several modes under one motorAction are told apart by it.
    motorModeType.addKeyAttributeType(0, MotorMode.ID_ID, QNameType.getInstance());
    motorModeType.addAttributeType(MotorMode.ID_VALUE, CHAR);
    motorModeType.addAttributeType(MotorMode.ID_MINPID, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_SLOW, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_KP, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_KI, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_KD, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_ACCEL, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_DECEL, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_CHDIRTIME, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_DELAY, IntegerType.getDefInt());
    motorModeType.addAttributeType(MotorMode.ID_BRKFAK, IntegerType.getDefInt());
    motorModeType.addRelation(MotorMode.ID_PARAM, PARAM_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType motorActionType = (DefaultComplexType) MOTORACTION_TYPE;
    motorActionType.addAttributeType(MotorAction.ID_PORT, QNameType.getInstance());
    motorActionType.addAttributeType(MotorAction.ID_SAMPLE, IntegerType.getDefInt());
    motorActionType.addAttributeType(MotorAction.ID_INVERTED, BooleanType.getDefault());
    // A motorAction carries any number of motorMode children and any number of point children.
    motorActionType.addRelation(MotorAction.ID_MODE, MOTORMODE_TYPE, 0, Integer.MAX_VALUE);
    motorActionType.addRelation(MotorAction.ID_PT, POINT_TYPE, 0, Integer.MAX_VALUE);

    // stateScript mixes plain attributes with the full set of command relations; enumAction,
    // triggerAction, sensorAction and timerAction reach it through their onState relation.
    DefaultComplexType stateScriptType = (DefaultComplexType) STATESCRIPT_TYPE;
    stateScriptType.addAttributeType(StateScript.ID_VALUE, CHAR);
    stateScriptType.addAttributeType(StateScript.ID_ID, QNameType.getInstance());
    stateScriptType.addAttributeType(StateScript.ID_POS, IntegerType.getDefInt());
    stateScriptType.addAttributeType(StateScript.ID_BUSY, CHAR);
    stateScriptType.addAttributeType(StateScript.ID_ENDPOS, QNameType.getInstance());
    stateScriptType.addAttributeType(StateScript.ID_DCC, IntegerType.getDefInt());
    stateScriptType.addRelation(StateScript.ID_IF, IFCMD_TYPE, 0, Integer.MAX_VALUE);
    stateScriptType.addRelation(StateScript.ID_ELSE, IFCMD_TYPE, 0, Integer.MAX_VALUE);
    stateScriptType.addRelation(StateScript.ID_SETIO, SETIO_TYPE, 0, Integer.MAX_VALUE);
    stateScriptType.addRelation(StateScript.ID_SET, SETCMD_TYPE, 0, Integer.MAX_VALUE);
    stateScriptType.addRelation(StateScript.ID_CALL, CALLCMD_TYPE, 0, Integer.MAX_VALUE);
    stateScriptType.addRelation(StateScript.ID_DELAY, DELAYCMD_TYPE, 0, Integer.MAX_VALUE);
    stateScriptType.addRelation(StateScript.ID_ON, MSGSTATE_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType enumActionType = (DefaultComplexType) ENUMACTION_TYPE;
    enumActionType.addAttributeType(EnumAction.ID_TYPE, FUNCTIONTYPE);
    enumActionType.addAttributeType(EnumAction.ID_DEFAULT, CHAR);
    enumActionType.addAttributeType(EnumAction.ID_DEFINT, IntegerType.getDefInt());
    // Any number of onState scripts, but at most one startPos.
    enumActionType.addRelation(EnumAction.ID_ONSTATE, STATESCRIPT_TYPE, 0, Integer.MAX_VALUE);
    enumActionType.addRelation(EnumAction.ID_STARTPOS, TRACKPOS_TYPE, 0, 1);

    DefaultComplexType triggerActionType = (DefaultComplexType) TRIGGERACTION_TYPE;
    triggerActionType.addAttributeType(TriggerAction.ID_ONACTION, QNameType.getInstance());
    triggerActionType.addAttributeType(TriggerAction.ID_ONDEVICE, QNameType.getInstance());
    triggerActionType.addAttributeType(TriggerAction.ID_ONSRCID, QNameType.getInstance());
    triggerActionType.addAttributeType(TriggerAction.ID_TYPE, VALUETYPE);
    triggerActionType.addAttributeType(TriggerAction.ID_DEFAULT, CHAR);
    triggerActionType.addRelation(TriggerAction.ID_ONSTATE, STATESCRIPT_TYPE, 0, Integer.MAX_VALUE);
    triggerActionType.addRelation(TriggerAction.ID_STARTPOS, TRACKPOS_TYPE, 0, 1);

    DefaultComplexType sensorActionType = (DefaultComplexType) SENSORACTION_TYPE;
    sensorActionType.addAttributeType(SensorAction.ID_TYPE, INMODETYPE);
    sensorActionType.addAttributeType(SensorAction.ID_MAXAGO, IntegerType.getDefInt());
    sensorActionType.addAttributeType(SensorAction.ID_INID, QNameType.getInstance());
    sensorActionType.addAttributeType(SensorAction.ID_HISTORY, IntegerType.getDefInt());
    sensorActionType.addRelation(SensorAction.ID_ONSTATE, STATESCRIPT_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType timerActionType = (DefaultComplexType) TIMERACTION_TYPE;
    timerActionType.addAttributeType(TimerAction.ID_TYPE, TIMERTYPE);
    timerActionType.addAttributeType(TimerAction.ID_MSINTERVAL, IntegerType.getDefInt());
    // timerAction allows at most one onState script, while enumAction, triggerAction and
    // sensorAction allow any number.
    timerActionType.addRelation(TimerAction.ID_ONSTATE, STATESCRIPT_TYPE, 0, 1);

    DefaultComplexType cfgType = (DefaultComplexType) CFG_TYPE;
    // cfg gets extCfg and itemConn lists and one unbounded list for each of the six action
    // subtypes declared above; the trackMsg list is appended by the later static block once
    // TRACKMSG_TYPE exists.
    cfgType.addAttributeType(Cfg.ID_ID, QNameType.getInstance());
    cfgType.addAttributeType(Cfg.ID_VERSION, IntegerType.getDefInt());
    cfgType.addAttributeType(Cfg.ID_KIND, DEVICEKIND);
    cfgType.addRelation(Cfg.ID_EXTCFG, EXTCFG_TYPE, 0, Integer.MAX_VALUE);
    cfgType.addRelation(Cfg.ID_ITEMCONN, ITEMCONN_TYPE, 0, Integer.MAX_VALUE);
    cfgType.addRelation(Cfg.ID_TIMER, TIMERACTION_TYPE, 0, Integer.MAX_VALUE);
    cfgType.addRelation(Cfg.ID_MOTOR, MOTORACTION_TYPE, 0, Integer.MAX_VALUE);
    cfgType.addRelation(Cfg.ID_FUNC, ENUMACTION_TYPE, 0, Integer.MAX_VALUE);
    cfgType.addRelation(Cfg.ID_RANGE, RANGEACTION_TYPE, 0, Integer.MAX_VALUE);
    cfgType.addRelation(Cfg.ID_SENSOR, SENSORACTION_TYPE, 0, Integer.MAX_VALUE);
    cfgType.addRelation(Cfg.ID_TRIGGER, TRIGGERACTION_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType lnType = (DefaultComplexType) LN_TYPE;
    lnType.addAttributeType(Ln.ID_POSID, QNameType.getInstance());
    // ms uses getDefLong rather than getDefInt, so it is not limited to the int range of about 2.1
    // billion; upd on actionState, ms on state and time on syncCmd are registered the same way.
    lnType.addAttributeType(Ln.ID_MS, IntegerType.getDefLong());
    lnType.addAttributeType(Ln.ID_SP, IntegerType.getDefInt());
    lnType.addAttributeType(Ln.ID_DIST, IntegerType.getDefInt());
    lnType.addAttributeType(Ln.ID_CLK, CHAR);
    lnType.addAttributeType(Ln.ID_SX, IntegerType.getDefInt());

    DefaultComplexType actionStateType = (DefaultComplexType) ACTIONSTATE_TYPE;
    // actionState is keyed on id and pairs each textual value with an integer one: cur with curI
    // and tgt with tgtI.
    actionStateType.addKeyAttributeType(0, ActionState.ID_ID, QNameType.getInstance());
    actionStateType.addAttributeType(ActionState.ID_CUR, CHAR);
    actionStateType.addAttributeType(ActionState.ID_CURI, IntegerType.getDefInt());
    actionStateType.addAttributeType(ActionState.ID_TGT, CHAR);
    actionStateType.addAttributeType(ActionState.ID_TGTI, IntegerType.getDefInt());
    actionStateType.addAttributeType(ActionState.ID_SRCID, QNameType.getInstance());
    actionStateType.addAttributeType(ActionState.ID_UPD, IntegerType.getDefLong());
    actionStateType.addAttributeType(ActionState.ID_LCK, QNameType.getInstance());

    DefaultComplexType motorStateType = (DefaultComplexType) MOTORSTATE_TYPE;
    motorStateType.addAttributeType(MotorState.ID_ACC, IntegerType.getDefInt());
    motorStateType.addAttributeType(MotorState.ID_LIMIT, IntegerType.getDefInt());
    motorStateType.addAttributeType(MotorState.ID_AVG, IntegerType.getDefInt());
    motorStateType.addAttributeType(MotorState.ID_OP, OPMODE);

    DefaultComplexType csvType = (DefaultComplexType) CSV_TYPE;
    csvType.addAttributeType(Csv.ID_T, CSVTYPE);
    csvType.addAttributeType(Csv.ID_I, IntegerType.getDefInt());
    csvType.addAttributeType(Csv.ID_DAT, StringType.getDefString());

    DefaultComplexType stateType = (DefaultComplexType) STATE_TYPE;
    stateType.addAttributeType(State.ID_ID, QNameType.getInstance());
    stateType.addAttributeType(State.ID_TYPE, DEVICETYPE);
    stateType.addAttributeType(State.ID_CFG, IntegerType.getDefInt());
    stateType.addAttributeType(State.ID_MS, IntegerType.getDefLong());
    stateType.addAttributeType(State.ID_NUM, IntegerType.getDefInt());
    stateType.addAttributeType(State.ID_HEAP, IntegerType.getDefInt());
    stateType.addAttributeType(State.ID_FW, StringType.getDefString());
    stateType.addAttributeType(State.ID_VER, StringType.getDefString());
    stateType.addAttributeType(State.ID_XSD, IntegerType.getDefInt());
    stateType.addAttributeType(State.ID_LOCKER, QNameType.getInstance());
    stateType.addAttributeType(State.ID_DB, IntegerType.getDefInt());
    stateType.addAttributeType(State.ID_APMAC, StringType.getDefString());
    // A state can report many motorState and actionState entries but at most one ln.
    stateType.addRelation(State.ID_SP, MOTORSTATE_TYPE, 0, Integer.MAX_VALUE);
    stateType.addRelation(State.ID_ACT, ACTIONSTATE_TYPE, 0, Integer.MAX_VALUE);
    stateType.addRelation(State.ID_LN, LN_TYPE, 0, 1);

    DefaultComplexType dataType = (DefaultComplexType) DATA_TYPE;
    dataType.addAttributeType(Data.ID_ID, QNameType.getInstance());
    // data holds any number of csv rows and any number of tag entries, the latter typed as
    // actionState.
    dataType.addRelation(Data.ID_CSV, CSV_TYPE, 0, Integer.MAX_VALUE);
    dataType.addRelation(Data.ID_TAG, ACTIONSTATE_TYPE, 0, Integer.MAX_VALUE);

    DefaultComplexType moCmdType = (DefaultComplexType) MOCMD_TYPE;
    moCmdType.addAttributeType(MoCmd.ID_ID, QNameType.getInstance());
    moCmdType.addAttributeType(MoCmd.ID_SPEED, IntegerType.getDefInt());
    moCmdType.addAttributeType(MoCmd.ID_DIR, CHAR);
    moCmdType.addAttributeType(MoCmd.ID_IMMEDIATE, BooleanType.getDefault());

    DefaultComplexType lockCmdType = (DefaultComplexType) LOCKCMD_TYPE;
    lockCmdType.addAttributeType(LockCmd.ID_ID, QNameType.getInstance());
    lockCmdType.addAttributeType(LockCmd.ID_APPLY, BooleanType.getDefault());

    // syncCmd has only attributes, no relations.
    DefaultComplexType syncCmdType = (DefaultComplexType) SYNCCMD_TYPE;
    syncCmdType.addAttributeType(SyncCmd.ID_TIME, IntegerType.getDefLong());
    syncCmdType.addAttributeType(SyncCmd.ID_STARTIP, IntegerType.getDefInt());
    syncCmdType.addAttributeType(SyncCmd.ID_ENDIP, IntegerType.getDefInt());
    syncCmdType.addAttributeType(SyncCmd.ID_MSSLOTSIZE, IntegerType.getDefInt());
    syncCmdType.addAttributeType(SyncCmd.ID_MSINTERVAL, IntegerType.getDefInt());

    DefaultComplexType cmdType = (DefaultComplexType) CMD_TYPE;
    // cmd allows at most one of each single-command child, while msg is unbounded; set and tst
    // both use SETCMD_TYPE, so they share one attribute layout and differ only by relation name.
    cmdType.addAttributeType(Cmd.ID_ID, QNameType.getInstance());
    cmdType.addAttributeType(Cmd.ID_SENDER, QNameType.getInstance());
    cmdType.addRelation(Cmd.ID_MO, MOCMD_TYPE, 0, 1);
    cmdType.addRelation(Cmd.ID_SET, SETCMD_TYPE, 0, 1);
    cmdType.addRelation(Cmd.ID_LCK, LOCKCMD_TYPE, 0, 1);
    cmdType.addRelation(Cmd.ID_SYN, SYNCCMD_TYPE, 0, 1);
    cmdType.addRelation(Cmd.ID_TST, SETCMD_TYPE, 0, 1);
    cmdType.addRelation(Cmd.ID_MSG, MSGSTATE_TYPE, 0, Integer.MAX_VALUE);
  }

  /**
   * Passes the namespace, the same URI text used for NAMESPACE and a third string to the base
   * constructor, then registers the simple types, then the complex types, and finally the root
   * relations. The type objects are static, so every factory instance registers the same shared
   * objects.
   */
  public PiRailFactory() {
    super(NAMESPACE, "http://res.pirail.org/pi-rail.xsd", "6");
    addType(SIGNALTYPE);
    addType(TIMERTYPE);
    addType(OPMODE);
    addType(PORTTYPE);
    addType(FUNCTIONTYPE);
    addType(FIRETYPE);
    addType(PORTMODE);
    addType(PORTPINTYPE);
    addType(CSVTYPE);
    addType(DEVICETYPE);
    addType(WIFIMODE);
    addType(DEVICEKIND);
    addType(OUTTYPE);
    addType(SECURITYTYPE);
    addType(OUTMODE);
    // CHAR is registered with the other simple types even though it has no enum-like class.
    addType(CHAR);
    addType(INMODETYPE);
    addType(VALUETYPE);

    // COMMAND_TYPE is registered though createInstance has no branch for its class; such instances
    // reach super.createInstance.
    addType(COMMAND_TYPE);
    addType(SETCMD_TYPE);
    addType(SECURITYCFG_TYPE);
    addType(WIFICFG_TYPE);
    addType(NETCFG_TYPE);
    addType(FILEDEF_TYPE);
    addType(FILECFG_TYPE);
    addType(PARAM_TYPE);
    addType(PORTPIN_TYPE);
    addType(PORTCFG_TYPE);
    addType(OUTCFG_TYPE);
    addType(INCFG_TYPE);
    addType(EXTCFG_TYPE);
    addType(IOCFG_TYPE);
    addType(IOCONN_TYPE);
    addType(OUTPIN_TYPE);
    addType(INPIN_TYPE);
    addType(PORT_TYPE);
    addType(ITEMCONN_TYPE);
    addType(SETIO_TYPE);
    addType(CALLCMD_TYPE);
    addType(DELAYCMD_TYPE);
    addType(MSGSTATE_TYPE);
    addType(IFCMD_TYPE);
    addType(POINT_TYPE);
    addType(TRACKPOS_TYPE);
    addType(ACTION_TYPE);
    addType(RANGEACTION_TYPE);
    addType(MOTORMODE_TYPE);
    addType(MOTORACTION_TYPE);
    addType(STATESCRIPT_TYPE);
    addType(ENUMACTION_TYPE);
    addType(TRIGGERACTION_TYPE);
    addType(SENSORACTION_TYPE);
    addType(TIMERACTION_TYPE);
    addType(CFG_TYPE);
    addType(LN_TYPE);
    addType(ACTIONSTATE_TYPE);
    addType(MOTORSTATE_TYPE);
    addType(CSV_TYPE);
    addType(STATE_TYPE);
    addType(DATA_TYPE);
    addType(MOCMD_TYPE);
    addType(LOCKCMD_TYPE);
    addType(SYNCCMD_TYPE);
    // TRACKMSG_TYPE is not in this list; manualInit registers it.
    addType(CMD_TYPE);
    // Each root relation allows exactly one element (bounds 1 and 1) and passes null as last
    // argument; there are eleven, one for each root-name QName declared at the top of the class.
    addRootRelation(ID_NETCFG, NETCFG_TYPE, 1, 1, null );
    addRootRelation(ID_FILECFG, FILECFG_TYPE, 1, 1, null );
    addRootRelation(ID_PARAM, PARAM_TYPE, 1, 1, null );
    addRootRelation(ID_IOCFG, IOCFG_TYPE, 1, 1, null );
    addRootRelation(ID_IOCONN, IOCONN_TYPE, 1, 1, null );
    addRootRelation(ID_ACTION, ACTION_TYPE, 1, 1, null );
    addRootRelation(ID_CFG, CFG_TYPE, 1, 1, null );
    addRootRelation(ID_ACTIONSTATE, ACTIONSTATE_TYPE, 1, 1, null );
    addRootRelation(ID_STATE, STATE_TYPE, 1, 1, null );
    addRootRelation(ID_DATA, DATA_TYPE, 1, 1, null );
    addRootRelation(ID_CMD, CMD_TYPE, 1, 1, null );
  }

  /**
   * Picks the model class by comparing typeDef's value class with == against each known class, and
   * passes id, attr, anyAttribs and children to that class's constructor unchanged. Identity
   * comparison works because a Class object is unique per class and class loader. Value classes
   * without a branch here, such as Command, IoConn, Action and TrackMsg, fall through to
   * super.createInstance.
   */
  @Override
  public Model createInstance(Key id, Type typeDef, Object attr[], Hashtable<QName, Object> anyAttribs, ChildList children) {
    // Read once and reused by every comparison below.
    Class valueClass = typeDef.getValueClass();
    // Each branch tests a different class, so at most one can match and the order of branches does
    // not change the result; a class added to the schema needs its own branch here, or its
    // instances are built by super.
    if (valueClass == SetCmd.class) {
      return new SetCmd(id, attr, anyAttribs, children);
    }
    else if (valueClass == SecurityCfg.class) {
      return new SecurityCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == WifiCfg.class) {
      return new WifiCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == NetCfg.class) {
      return new NetCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == FileDef.class) {
      return new FileDef(id, attr, anyAttribs, children);
    }
    else if (valueClass == FileCfg.class) {
      return new FileCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == Param.class) {
      return new Param(id, attr, anyAttribs, children);
    }
    else if (valueClass == PortPin.class) {
      return new PortPin(id, attr, anyAttribs, children);
    }
    else if (valueClass == PortCfg.class) {
      return new PortCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == OutCfg.class) {
      return new OutCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == InCfg.class) {
      return new InCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == ExtCfg.class) {
      return new ExtCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == IoCfg.class) {
      return new IoCfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == OutPin.class) {
      return new OutPin(id, attr, anyAttribs, children);
    }
    else if (valueClass == InPin.class) {
      return new InPin(id, attr, anyAttribs, children);
    }
    else if (valueClass == Port.class) {
      return new Port(id, attr, anyAttribs, children);
    }
    else if (valueClass == ItemConn.class) {
      return new ItemConn(id, attr, anyAttribs, children);
    }
    else if (valueClass == SetIO.class) {
      return new SetIO(id, attr, anyAttribs, children);
    }
    else if (valueClass == CallCmd.class) {
      return new CallCmd(id, attr, anyAttribs, children);
    }
    else if (valueClass == DelayCmd.class) {
      return new DelayCmd(id, attr, anyAttribs, children);
    }
    else if (valueClass == MsgState.class) {
      return new MsgState(id, attr, anyAttribs, children);
    }
    else if (valueClass == IfCmd.class) {
      return new IfCmd(id, attr, anyAttribs, children);
    }
    else if (valueClass == Point.class) {
      return new Point(id, attr, anyAttribs, children);
    }
    else if (valueClass == TrackPos.class) {
      return new TrackPos(id, attr, anyAttribs, children);
    }
    else if (valueClass == RangeAction.class) {
      return new RangeAction(id, attr, anyAttribs, children);
    }
    else if (valueClass == MotorMode.class) {
      return new MotorMode(id, attr, anyAttribs, children);
    }
    else if (valueClass == MotorAction.class) {
      return new MotorAction(id, attr, anyAttribs, children);
    }
    else if (valueClass == StateScript.class) {
      return new StateScript(id, attr, anyAttribs, children);
    }
    else if (valueClass == EnumAction.class) {
      return new EnumAction(id, attr, anyAttribs, children);
    }
    else if (valueClass == TriggerAction.class) {
      return new TriggerAction(id, attr, anyAttribs, children);
    }
    else if (valueClass == SensorAction.class) {
      return new SensorAction(id, attr, anyAttribs, children);
    }
    else if (valueClass == TimerAction.class) {
      return new TimerAction(id, attr, anyAttribs, children);
    }
    else if (valueClass == Cfg.class) {
      return new Cfg(id, attr, anyAttribs, children);
    }
    else if (valueClass == Ln.class) {
      return new Ln(id, attr, anyAttribs, children);
    }
    else if (valueClass == ActionState.class) {
      return new ActionState(id, attr, anyAttribs, children);
    }
    else if (valueClass == MotorState.class) {
      return new MotorState(id, attr, anyAttribs, children);
    }
    else if (valueClass == Csv.class) {
      return new Csv(id, attr, anyAttribs, children);
    }
    else if (valueClass == State.class) {
      return new State(id, attr, anyAttribs, children);
    }
    else if (valueClass == Data.class) {
      return new Data(id, attr, anyAttribs, children);
    }
    else if (valueClass == MoCmd.class) {
      return new MoCmd(id, attr, anyAttribs, children);
    }
    else if (valueClass == LockCmd.class) {
      return new LockCmd(id, attr, anyAttribs, children);
    }
    else if (valueClass == SyncCmd.class) {
      return new SyncCmd(id, attr, anyAttribs, children);
    }
    else if (valueClass == Cmd.class) {
      return new Cmd(id, attr, anyAttribs, children);
    }
    // Reached for every value class without a branch above, including the three base types.
    return super.createInstance(id, typeDef, attr, anyAttribs, children);
  }

  /**
   * Name of an extra boolean attribute served by getAttribute; it is assigned in its own static
   * block, which runs after the main tables because static initializers execute top to bottom.
   */
  private static final QName ID_BRIDGED;
  static {
    ID_BRIDGED = NAMESPACE.getQName("bridged");
  }

  /**
   * Creates the inherited attributes table on first use, then answers bridged from it, building a
   * BooleanType named bridged the first time and caching it so later calls return the same
   * instance. The name is matched by reference, so a QName equal to ID_BRIDGED but a different
   * object goes to super.getAttribute instead. Every other name is delegated unchanged once the
   * table exists.
   */
  @Override
  public SimpleType getAttribute(QName attrName) {
    // Ensures the table exists before the get below, which would otherwise throw
    // NullPointerException on the first call.
    if (attributes == null) {
      attributes = new Hashtable<>();
    }
    if (attrName == ID_BRIDGED) {
      SimpleType attrType = attributes.get(ID_BRIDGED);
      // Missing only on the first request for bridged; afterwards the cached entry is returned.
      if (attrType == null) {
        attrType = new BooleanType(ID_BRIDGED);
        attributes.put(ID_BRIDGED, attrType);
      }
      return attrType;
    }
    else {
      // All names other than bridged, checked by reference, are answered by the base class.
      return super.getAttribute(attrName);
    }
  }

  /**
   * Both limits are 25; as compile-time constants they are inlined into classes that read them, so
   * changing them requires recompiling those classes.
   */
  public static final int ID_MAX_LEN = 25;
  public static final int NAME_MAX_LEN = 25;

  /**
   * trackMsg is defined apart from the main tables: its name, type and cfg relation sit here, and
   * its registration and instance creation go through manualInit and manualCreateInstance rather
   * than the constructor and createInstance.
   */
  public static final QName ID_TRACKMSG = NAMESPACE.getQName("trackMsg");
  /**
   * Has action as base and passes 0, like the other action subtypes.
   */
  public static final ComplexType TRACKMSG_TYPE = new DefaultComplexType(ID_TRACKMSG, TrackMsg.class.getName(), 0, ACTION_TYPE);

  static {
    // This block must stay below the TRACKMSG_TYPE declaration, since reading a later static field
    // by simple name in a static initializer is a compile error; it also runs after the first
    // static block, so trackMsg becomes the last relation added to cfg.
    DefaultComplexType trackMsgType = (DefaultComplexType) TRACKMSG_TYPE;
    trackMsgType.addAttributeType(TrackMsg.ID_CMD, CHAR);
    trackMsgType.addAttributeType(TrackMsg.ID_CMDDIST, IntegerType.getDefInt());

    DefaultComplexType cfgType = (DefaultComplexType) CFG_TYPE;
    // The relation name reuses ID_TRACKMSG, so the cfg child and the type share the local name
    // trackMsg; the list is unbounded like the other action lists on cfg.
    cfgType.addRelation(ID_TRACKMSG, TRACKMSG_TYPE, 0, Integer.MAX_VALUE);
  }

  /**
   * Registers TRACKMSG_TYPE before delegating to super.manualInit, so the type is already added to
   * this factory when the base method runs.
   */
  @Override
  protected void manualInit() {
    addType(TRACKMSG_TYPE);

    super.manualInit();
  }

  /**
   * Second dispatch point for types kept outside createInstance: a TrackMsg value class gets its
   * own model class, matched by identity as in createInstance, and every other value class goes to
   * super with the arguments unchanged.
   */
  @Override
  protected Model manualCreateInstance(Key id, Type typeDef, Object[] attr, Hashtable<QName, Object> anyAttribs, ChildList children) {
    Class valueClass = typeDef.getValueClass();
    if (valueClass == TrackMsg.class) {
      return new TrackMsg(id, attr, anyAttribs, children);
    }
    return super.manualCreateInstance(id, typeDef, attr, anyAttribs, children);
  }
}
