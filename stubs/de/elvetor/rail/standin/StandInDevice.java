// Stands in for a model-railway device on the network, a host this machine lacks (see below).
package de.elvetor.rail.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelFactoryTable;
import de.elvetor.models.xml.binder.XmlReader;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.Csv;
import de.elvetor.rail.model.CsvType;
import de.elvetor.rail.model.Data;
import de.elvetor.rail.model.DeviceType;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.Ln;
import de.elvetor.rail.model.LockCmd;
import de.elvetor.rail.model.MoCmd;
import de.elvetor.rail.model.MotorAction;
import de.elvetor.rail.model.MotorState;
import de.elvetor.rail.model.NetCfg;
import de.elvetor.rail.model.OpMode;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.RangeAction;
import de.elvetor.rail.model.SensorAction;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.model.State;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.model.TimerAction;
import de.elvetor.rail.model.TriggerAction;
import de.elvetor.rail.track.PiRailTrackFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * Stands in for a model-railway device (a loco or switch box on the network), a host this machine
 * lacks. It serves its config files from a folder over HTTP, stores uploads and answers deletes,
 * applies each received cmd datagram to its state and sends state datagrams to the client: at
 * start, after each command and every second. After a cfg.xml, ioCfg.xml or netCfg.xml upload it
 * "reboots": it stops sending for a moment, reloads its config and starts counting num from 1 again.
 *
 * Start: java -Dpirail.devicePort=4211 -Dpirail.webPort=80 -cp ... de.elvetor.rail.standin.StandInDevice
 *        &lt;own address 127.0.0.x&gt; &lt;client address&gt; &lt;client port&gt; &lt;config folder&gt;
 */
public class StandInDevice {

  public static final String FIRMWARE = "StandInDevice";
  /** Not older than the client's minimum firmware version (RailDevice.MIN_FW_CTC5). */
  public static final String FIRMWARE_VERSION = "20261001";
  public static final long REBOOT_MILLIS = 3000;
  public static final long SEND_INTERVAL_MILLIS = 1000;
  /** Speed change per second of a motor ramping towards its target (speeds run 0..1000). */
  public static final int RAMP_STEP = 250;

  private final InetAddress address;
  private final InetSocketAddress client;
  private final File folder;
  private final int devicePort;
  private final int webPort;

  private DatagramSocket socket;
  private HttpServer httpServer;
  private volatile boolean running;
  private boolean rebooting;
  private long bootTime;
  private int num;
  private Cfg cfg;
  private State state;
  private SetCmd lastTest;
  private boolean sendCsv;

  public StandInDevice( InetAddress address, InetAddress clientAddress, int clientPort, File folder ) {
    this.address = address;
    this.client = new InetSocketAddress( clientAddress, clientPort );
    this.folder = folder;
    this.devicePort = Integer.parseInt( System.getProperty( "pirail.devicePort", "4211" ) );
    this.webPort = Integer.parseInt( System.getProperty( "pirail.webPort", "80" ) );
    if (ModelFactoryTable.getInstance().getFactory( PiRailFactory.NAMESPACE ) == null) {
      new PiRailFactory();
    }
    if (ModelFactoryTable.getInstance().getFactory( PiRailTrackFactory.NAMESPACE ) == null) {
      new PiRailTrackFactory();
    }
  }

  public static void main( String[] args ) throws IOException {
    if (args.length != 4) {
      System.err.println( "Usage: StandInDevice <own address 127.0.0.x> <client address> <client port> <config folder>" );
      System.exit( 1 );
    }
    File folder = new File( args[3] );
    if (!folder.isDirectory()) {
      System.err.println( "Not a folder: " + folder );
      System.exit( 1 );
    }
    new StandInDevice( InetAddress.getByName( args[0] ), InetAddress.getByName( args[1] ), Integer.parseInt( args[2] ), folder ).start();
  }

  public void start() throws IOException {
    synchronized (this) {
      loadConfig();
    }
    socket = new DatagramSocket( new InetSocketAddress( address, devicePort ) );
    httpServer = HttpServer.create( new InetSocketAddress( address, webPort ), 0 );
    httpServer.createContext( "/", this::handleHttp );
    httpServer.start();
    running = true;
    new Thread( this::receiveLoop, "StandIn-cmd-" + address.getHostAddress() ).start();
    new Thread( this::tickLoop, "StandIn-tick-" + address.getHostAddress() ).start();
    log( "listening for cmd on " + address.getHostAddress() + ":" + devicePort + ", web on port " + webPort + ", sending state to " + client );
    sendState();
  }

  /**
   * Stops sending and receiving, as a device that is switched off.
   */
  public void stop() {
    running = false;
    httpServer.stop( 0 );
    socket.close();
  }

  /**
   * Returns the last test command received (the tst part of a cmd), or null.
   */
  public synchronized SetCmd getLastTest() {
    return lastTest;
  }

  //---------- config

  private Model load( String fileName ) {
    File file = new File( folder, fileName );
    if (!file.isFile()) {
      return null;
    }
    try {
      return XmlReader.loadData( file.getPath() );
    }
    catch (IOException | RuntimeException ex) {
      log( "cannot load " + fileName + ": " + ex.getMessage() );
      return null;
    }
  }

  /**
   * Boots from the config files: the device id is the cfg's id (else netCfg's id, else the
   * address), a device with a motor is a locomotive, any other a switch box. Each motor starts
   * standing in direction "+", each function in its default (or first) state, each range in its
   * default (or minimum) value, each trigger in its default (or "0"), each sensor and timer at "0";
   * no lock is held.
   */
  private void loadConfig() {
    Model model = load( "cfg.xml" );
    cfg = (model instanceof Cfg) ? (Cfg) model : null;
    QName id = (cfg == null) ? null : cfg.getId();
    if (id == null) {
      model = load( "netCfg.xml" );
      String name = (model instanceof NetCfg) ? ((NetCfg) model).getId() : null;
      id = PiRailFactory.NAMESPACE.getQName( (name == null) ? address.getHostAddress() : name );
    }
    state = new State();
    state.setId( id );
    state.setFw( FIRMWARE );
    state.setVer( FIRMWARE_VERSION );
    state.setType( DeviceType.switchBox );
    if (cfg != null) {
      state.setCfg( cfg.getVersion() );
      for (MotorAction motor : cfg.motorIter()) {
        state.setType( DeviceType.locomotive );
        MotorState motorState = new MotorState( motor.getId() );
        motorState.setCur( "+" );
        motorState.setCurI( 0 );
        motorState.setTgt( "+" );
        motorState.setTgtI( 0 );
        motorState.setOp( OpMode.Manual );
        state.addSp( motorState );
      }
      for (EnumAction func : cfg.funcIter()) {
        String value = func.getDefault();
        StateScript first = func.getOnState( null );
        if ((value == null) && (first != null)) {
          value = first.getValue();
        }
        int intValue = (func.getDefInt() == null) ? 0 : func.getDefInt();
        state.addAct( newActionState( func.getId(), (value == null) ? "0" : value, intValue ) );
      }
      for (RangeAction range : cfg.rangeIter()) {
        int value = (range.getDefault() == null) ? range.getMinValInt() : range.getDefault();
        state.addAct( newActionState( range.getId(), null, value ) );
      }
      for (TriggerAction trigger : cfg.triggerIter()) {
        state.addAct( newActionState( trigger.getId(), (trigger.getDefault() == null) ? "0" : trigger.getDefault(), 0 ) );
      }
      for (SensorAction sensor : cfg.sensorIter()) {
        state.addAct( newActionState( sensor.getId(), "0", 0 ) );
      }
      for (TimerAction timer : cfg.timerIter()) {
        state.addAct( newActionState( timer.getId(), "0", 0 ) );
      }
    }
    bootTime = System.currentTimeMillis();
    num = 0;
    log( "booted as " + id.getName() + " (" + state.getType() + ")" + ((cfg == null) ? " without cfg.xml" : "") );
  }

  private static ActionState newActionState( QName id, String value, int intValue ) {
    ActionState actionState = new ActionState( id );
    actionState.setCur( value );
    actionState.setTgt( value );
    actionState.setCurI( intValue );
    actionState.setTgtI( intValue );
    return actionState;
  }

  private void reboot() {
    synchronized (this) {
      rebooting = true;
    }
    log( "rebooting" );
    try {
      Thread.sleep( REBOOT_MILLIS );
    }
    catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
    synchronized (this) {
      loadConfig();
      rebooting = false;
    }
    sendState();
  }

  //---------- HTTP: GET, POST (upload) and DELETE of the files in the folder

  private void handleHttp( HttpExchange exchange ) throws IOException {
    String method = exchange.getRequestMethod();
    String name = exchange.getRequestURI().getPath();
    if (name.startsWith( "/" )) {
      name = name.substring( 1 );
    }
    // Plain file names only, so nothing outside the folder is reached.
    File file = (name.matches( "[A-Za-z0-9_.-]+" ) && !name.matches( "\\.+" )) ? new File( folder, name ) : null;
    int status;
    byte[] body = null;
    if ("GET".equals( method )) {
      if ((file != null) && file.isFile()) {
        status = 200;
        body = Files.readAllBytes( file.toPath() );
        exchange.getResponseHeaders().set( "Content-Type", "text/xml; charset=UTF-8" );
      }
      else {
        status = 404;
      }
    }
    else if ("POST".equals( method )) {
      if (file == null) {
        status = 400;
      }
      else {
        byte[] data = exchange.getRequestBody().readAllBytes();
        File tmp = new File( folder, "." + name + ".tmp" );
        Files.write( tmp.toPath(), data );
        Files.move( tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING );
        status = 200;
      }
    }
    else if ("DELETE".equals( method )) {
      status = ((file != null) && file.isFile() && file.delete()) ? 200 : 404;
    }
    else {
      status = 405;
    }
    log( "HTTP " + method + " /" + name + " -> " + status );
    exchange.sendResponseHeaders( status, (body == null) ? -1 : body.length );
    if (body != null) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write( body );
      }
    }
    exchange.close();
    if ((status == 200) && "POST".equals( method ) && (name.equals( "cfg.xml" ) || name.equals( "ioCfg.xml" ) || name.equals( "netCfg.xml" ))) {
      new Thread( this::reboot, "StandIn-reboot" ).start();
    }
  }

  //---------- UDP: commands in, states out

  private void receiveLoop() {
    byte[] buffer = new byte[65536];
    while (running) {
      try {
        DatagramPacket packet = new DatagramPacket( buffer, buffer.length );
        socket.receive( packet );
        byte[] data = Arrays.copyOfRange( packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength() );
        Model model;
        try {
          model = XmlReader.read( data );
        }
        catch (IOException ex) {
          log( "ignored datagram from " + packet.getAddress().getHostAddress() + ": " + ex.getMessage() );
          continue;
        }
        if (model instanceof Cmd) {
          boolean applied;
          synchronized (this) {
            applied = !rebooting;
            if (applied) {
              apply( (Cmd) model );
            }
          }
          if (applied) {
            sendState();
          }
        }
        else {
          log( "ignored datagram " + model.getParentRelationID() );
        }
      }
      catch (IOException ex) {
        if (running) {
          log( "receive failed: " + ex.getMessage() );
        }
      }
    }
  }

  private void tickLoop() {
    while (running) {
      try {
        Thread.sleep( SEND_INTERVAL_MILLIS );
      }
      catch (InterruptedException ex) {
        return;
      }
      synchronized (this) {
        rampMotors();
      }
      sendState();
      if (sendCsv) {
        sendData();
      }
    }
  }

  private void sendState() {
    byte[] data;
    synchronized (this) {
      if (rebooting || !running) {
        return;
      }
      num++;
      state.setNum( num );
      state.setMs( System.currentTimeMillis() - bootTime );
      data = new XmlWriter( null, false ).writeXML( state, PiRailFactory.ID_STATE, true ).toString().getBytes( StandardCharsets.UTF_8 );
    }
    send( data );
  }

  /**
   * One moData row per motor, its first columns (Time;Out;Sensor;SetPt) taken from the motor's
   * state: the current speed is output and sensor value, the target speed the set point.
   */
  private void sendData() {
    byte[] data;
    synchronized (this) {
      if (rebooting || !running) {
        return;
      }
      Data dataDoc = new Data();
      for (MotorState motorState : state.spIter()) {
        Csv csv = new Csv();
        csv.setT( CsvType.moData );
        csv.setI( num );
        csv.setDat( (System.currentTimeMillis() - bootTime) + ";" + motorState.getCurInt() + ";" + motorState.getCurInt() + ";" + motorState.getTgtInt() );
        dataDoc.addCsv( csv );
      }
      data = new XmlWriter( null, false ).writeXML( dataDoc, PiRailFactory.ID_DATA, true ).toString().getBytes( StandardCharsets.UTF_8 );
    }
    send( data );
  }

  private void send( byte[] data ) {
    try {
      socket.send( new DatagramPacket( data, data.length, client ) );
    }
    catch (SocketException ex) {
      if (running) {
        log( "send failed: " + ex.getMessage() );
      }
    }
    catch (IOException ex) {
      log( "send failed: " + ex.getMessage() );
    }
  }

  //---------- applying commands to the state

  private void apply( Cmd cmd ) {
    QName sender = cmd.getSender();
    if (cmd.getLck() != null) {
      applyLock( cmd.getLck(), sender );
    }
    if (cmd.getMo() != null) {
      applyMotor( cmd.getMo() );
    }
    if (cmd.getSet() != null) {
      applySet( cmd.getSet(), sender );
    }
    SetCmd tst = cmd.getTst();
    if (tst != null) {
      // A test shows a value on an output pin for a moment (e.g. an LED colour) and changes no
      // action; this device has no pins, so it only reports and keeps it (getLastTest).
      lastTest = tst;
      log( "test output " + name( tst.getId() ) + "/" + name( tst.getVarID() ) + " = " + ((tst.getIntVal() != null) ? tst.getIntVal() : tst.getValue()) );
    }
    if ((cmd.getSyn() != null) || (cmd.msgCount() > 0)) {
      log( "ignored sync/msg part of cmd (not simulated)" );
    }
  }

  /**
   * Locking the device (no id or the device id) locks it and all its motors; any other id locks
   * that action. A lock held by another sender is kept; only its holder releases it.
   */
  private void applyLock( LockCmd lockCmd, QName sender ) {
    QName id = lockCmd.getId();
    boolean apply = Boolean.TRUE.equals( lockCmd.getApply() );
    if (sender == null) {
      log( "ignored lock without sender" );
    }
    else if ((id == null) || (id == state.getId())) {
      if (lockChange( state.getLocker(), sender, apply )) {
        state.setLocker( apply ? sender : null );
        for (MotorState motorState : state.spIter()) {
          motorState.setLck( apply ? sender : null );
        }
      }
    }
    else {
      ActionState actionState = findState( id );
      if (actionState == null) {
        log( "ignored lock of unknown action " + id.getName() );
      }
      else if (lockChange( actionState.getLck(), sender, apply )) {
        actionState.setLck( apply ? sender : null );
      }
    }
  }

  private static boolean lockChange( QName holder, QName sender, boolean apply ) {
    return apply ? ((holder == null) || (holder == sender)) : (holder == sender);
  }

  private ActionState findState( QName id ) {
    ActionState actionState = state.getSp( id );
    return (actionState != null) ? actionState : state.getAct( id );
  }

  /**
   * dir '+' or '-' sets the target direction, 'E' is an emergency stop: it becomes the reported
   * direction and holds the motor at 0, whatever speed comes with it, until '+' or '-' comes; speed
   * sets the target speed. immediate (and the emergency stop) takes the target at once, else the
   * motor ramps.
   */
  private void applyMotor( MoCmd moCmd ) {
    MotorState motorState = state.getSp( moCmd.getId() );
    if (motorState == null) {
      log( "ignored motor command for unknown motor " + name( moCmd.getId() ) );
      return;
    }
    String dir = moCmd.getDir();
    boolean immediate = Boolean.TRUE.equals( moCmd.getImmediate() );
    if ("E".equals( dir )) {
      motorState.setTgt( dir );
      motorState.setTgtI( 0 );
      immediate = true;
    }
    else {
      if ("+".equals( dir ) || "-".equals( dir )) {
        motorState.setTgt( dir );
      }
      if (moCmd.getSpeed() != null) {
        motorState.setTgtI( clampSpeed( motorState.getId(), moCmd.getSpeed() ) );
      }
    }
    if (immediate) {
      motorState.setCur( motorState.getTgt() );
      motorState.setCurI( motorState.getTgtI() );
    }
  }

  private int clampSpeed( QName motorID, int speed ) {
    MotorAction motor = (cfg == null) ? null : cfg.getMotor( motorID );
    int max = (motor == null) ? 0 : motor.getMaxValInt();
    if (speed < 0) {
      return 0;
    }
    return ((max > 0) && (speed > max)) ? max : speed;
  }

  /**
   * Moves each motor's speed one step towards its target; a change of direction first brakes to 0,
   * an emergency stop holds it there.
   */
  private void rampMotors() {
    for (MotorState motorState : state.spIter()) {
      int speed = motorState.getCurInt();
      boolean turn = !motorState.getTgt().equals( motorState.getCur() );
      int target = (turn || "E".equals( motorState.getTgt() )) ? 0 : motorState.getTgtInt();
      if (speed < target) {
        speed = Math.min( target, speed + RAMP_STEP );
      }
      else if (speed > target) {
        speed = Math.max( target, speed - RAMP_STEP );
      }
      if (turn && (speed == 0)) {
        motorState.setCur( motorState.getTgt() );
      }
      motorState.setCurI( speed );
    }
  }

  /**
   * On a function the value char becomes target and current state ('?' keeps the current one); a
   * char with no state script is refused. On a range intVal becomes the value, kept within
   * minVal..maxVal. On a motor 'A' starts and 'a' ends auto drive, 'C'/'c' set the clock direction
   * '+'/'-', and intVal (when not negative) sets the target speed. On a trigger, sensor or timer
   * the value char (if any, '?' keeps it) and intVal become target and current state. sendCSV
   * starts the motor data rows, sent every second after the state.
   */
  private void applySet( SetCmd setCmd, QName sender ) {
    QName id = setCmd.getId();
    if (id == null) {
      log( "ignored set without id" );
      return;
    }
    String value = setCmd.getValue();
    char valueChar = ((value == null) || value.isEmpty()) ? 0 : value.charAt( 0 );
    Integer intVal = setCmd.getIntVal();
    EnumAction func = (cfg == null) ? null : cfg.getFunc( id );
    RangeAction range = (cfg == null) ? null : cfg.getRange( id );
    MotorState motorState = state.getSp( id );
    if (id == MotorAction.ID_SENDCSV) {
      sendCsv = true;
    }
    else if (func != null) {
      ActionState actionState = state.getAct( id );
      if (valueChar == '?') {
        valueChar = actionState.getCurChar();
      }
      if ((func.onStateCount() > 0) && (func.getStateScript( valueChar ) == null)) {
        log( "ignored unknown state '" + valueChar + "' of " + id.getName() );
        return;
      }
      int intValue = (intVal == null) ? 0 : intVal;
      actionState.setTgt( "" + valueChar );
      actionState.setTgtI( intValue );
      actionState.setCur( "" + valueChar );
      actionState.setCurI( intValue );
      updated( actionState, sender );
    }
    else if (range != null) {
      ActionState actionState = state.getAct( id );
      int intValue = (intVal == null) ? actionState.getTgtInt() : intVal;
      intValue = Math.max( range.getMinValInt(), Math.min( range.getMaxValInt(), intValue ) );
      actionState.setTgtI( intValue );
      actionState.setCurI( intValue );
      updated( actionState, sender );
    }
    else if (motorState != null) {
      if (valueChar == 'A') {
        motorState.setOp( OpMode.Drive );
      }
      else if (valueChar == 'a') {
        motorState.setOp( OpMode.Manual );
      }
      else if ((valueChar == 'C') || (valueChar == 'c')) {
        Ln ln = state.getLn();
        if (ln == null) {
          ln = new Ln();
          state.setLn( ln );
        }
        ln.setClk( (valueChar == 'C') ? "+" : "-" );
      }
      if ((intVal != null) && (intVal >= 0)) {
        motorState.setTgtI( clampSpeed( id, intVal ) );
      }
      updated( motorState, sender );
    }
    else if (state.getAct( id ) != null) {
      ActionState actionState = state.getAct( id );
      if ((valueChar != 0) && (valueChar != '?')) {
        actionState.setTgt( "" + valueChar );
        actionState.setCur( "" + valueChar );
      }
      int intValue = (intVal == null) ? 0 : intVal;
      actionState.setTgtI( intValue );
      actionState.setCurI( intValue );
      updated( actionState, sender );
    }
    else {
      log( "ignored set of unknown action " + name( id ) );
    }
  }

  private void updated( ActionState actionState, QName sender ) {
    actionState.setSrcID( sender );
    actionState.setUpd( System.currentTimeMillis() - bootTime );
  }

  private static String name( QName name ) {
    return (name == null) ? "-" : name.getName();
  }

  private void log( String text ) {
    System.out.println( "[" + address.getHostAddress() + "] " + text );
  }
}
