package de.elvetor.rail.client;

import de.elvetor.gui.FxTestSupport;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.railway.RailFunction;
import de.elvetor.rail.standin.StandInDevice;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The jobs of the main window, through its real buttons, against two stand-in locos.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class MainWindowJobsTest {

  /**
   * Static, so one temporary folder serves the whole class; each loco gets its own subfolder.
   */
  @TempDir
  static Path folders;

  static StandInDevice locoA;
  static StandInDevice locoB;
  /**
   * Set by the last test after it stops the devices itself, so stop in AfterAll does not stop them
   * a second time.
   */
  static boolean stopped = false;
  static Stage main;

  @BeforeAll
  static void start() throws Exception {
    locoA = startDevice( 32, Files.createDirectory( folders.resolve( "a" ) ), "loco", "LocoA" );
    locoB = startDevice( 33, Files.createDirectory( folders.resolve( "b" ) ), "loco", "LocoB" );
    main = startApp();
    // Waits for both the device entries and their loaded configs; the condition runs on the JavaFX
    // thread.
    waitFor( "both locos with their config", () -> (loco( "LocoA" ) != null) && (loco( "LocoB" ) != null)
        && (loco( "LocoA" ).getConfig() != null) && (loco( "LocoB" ).getConfig() != null) );
  }

  @AfterAll
  static void stop() {
    if (!stopped) {
      locoA.stop();
      locoB.stop();
    }
  }

  static Locomotive loco( String id ) {
    // Returns null while the program does not know the ID.
    return (Locomotive) PiRail.getInstance().getModelRailway().getRailDevice( PiRailFactory.NAMESPACE.getQName( id ) );
  }

  static RailFunction function( Locomotive loco, String id ) {
    for (Model action : loco.actionIter()) {
      // Every action is cast to RailFunction; the first one whose ID name matches is returned, and
      // null means none matches.
      if (((RailFunction) action).getId().getName().equals( id )) {
        return (RailFunction) action;
      }
    }
    return null;
  }

  static String text( Stage window, String id ) throws Exception {
    TextField field = lookup( window, id );
    return onFx( field::getText );
  }

  static void selectLoco( String id ) throws Exception {
    click( main, "deviceTable", loco( id ) );
    // The click only selects the row; waiting for locoName makes sure the control panel has
    // switched to the loco.
    waitFor( id + " in the control panel", () -> id.equals( ((TextField) main.getScene().getRoot().lookup( "#locoName" )).getText() ) );
  }

  static String message( String title ) throws Exception {
    Stage box = window( title );
    Label text = lookup( box, "text" );
    String result = onFx( text::getText );
    // The text is read first, and then the box is answered with its yes button.
    press( box, "yes" );
    return result;
  }

  @Test
  void speedAndDirectionDriveTheLocoAndEmergencyStopStopsIt() throws Exception {
    selectLoco( "LocoA" );
    enter( main, "targetSpeed", "50" );
    press( main, "drivingFwd" );
    // The pattern 0? matches an empty field or 0, so this waits for any other reported speed.
    waitFor( "the device reports speed", () -> !text( "currentSpeed" ).matches( "0?" ) );
    press( main, "emergencyStop" );
    waitFor( "the device reports the stop", () -> text( "currentSpeed" ).equals( "0" ) );
    Thread.sleep( 5000 );
    assertEquals( "0", onFx( () -> text( "currentSpeed" ) ), "the SIFA ping must not undo the emergency stop" );
    press( main, "drivingFwd" );
    waitFor( "the loco drives again", () -> !text( "currentSpeed" ).matches( "0?" ) );
  }

  /**
   * Reads the main window field without switching threads; inside waitFor and onFx it runs on the
   * JavaFX thread and so sees current values.
   */
  private static String text( String id ) {
    return ((TextField) main.getScene().getRoot().lookup( "#" + id )).getText();
  }

  @Test
  void disconnectButtonsSendTheCouplerStates() throws Exception {
    selectLoco( "LocoA" );
    RailFunction coupler = function( loco( "LocoA" ), "Disconnect" );
    press( main, "disconnectFront" );
    waitFor( "coupler +", () -> "+".equals( coupler.getState() ) );
    press( main, "disconnectBack" );
    waitFor( "coupler -", () -> "-".equals( coupler.getState() ) );
  }

  @Test
  void functionButtonsInvokeStatesAndDetailsShowThem() throws Exception {
    selectLoco( "LocoB" );
    RailFunction light = function( loco( "LocoB" ), "Light" );
    click( main, "functionTable", light );
    press( main, "function2" );
    waitFor( "light on", () -> "1".equals( light.getState() ) );
    press( main, "function1" );
    waitFor( "light off", () -> "0".equals( light.getState() ) );
    press( main, "function3" );
    assertFalse( onFx( () -> Window.getWindows().stream().anyMatch( w -> (w instanceof Stage) && "function3".equals( ((Stage) w).getTitle() ) ) ), "no exception box" );
    assertEquals( "icons/update.png", light.getIconList().get( 2 ).getName() );
    press( main, "function2" );
    waitFor( "light on again", () -> "1".equals( light.getState() ) );
    press( main, "functionDetails" );
    // message returns the box text and answers the box; the details must name the function and
    // list its states.
    String details = message( "Function details" );
    assertTrue( details.contains( "Light" ) && details.contains( "States: 0, 1" ), details );
  }

  @Test
  void openBrowserShowsTheDevicePageAddress() throws Exception {
    click( main, "deviceTable", loco( "LocoA" ) );
    press( main, "openBrowser" );
    // Uses click rather than selectLoco, so only the device row is selected before the browser job
    // runs.
    assertTrue( message( "Web page" ).endsWith( "http://127.0.0.32/index.html" ) );
  }

  @Test
  void editLocoButtonsOpenTheEditDialogOfTheLoco() throws Exception {
    click( main, "deviceTable", loco( "LocoB" ) );
    press( main, "editLoco" );
    Stage edit = window( "Edit loco" );
    assertEquals( "LocoB", text( edit, "editDeviceName" ) );
    assertEquals( "127.0.0.33", text( edit, "editDeviceAddress" ) );
    press( edit, "close" );
    // Waiting for the first dialog to close ensures it is no longer open when the second button is
    // pressed.
    waitFor( "closed", () -> !edit.isShowing() );
    press( main, "editLocomotive" );
    Stage editLocomotive = window( "Edit locomotive" );
    assertEquals( "LocoB", text( editLocomotive, "editDeviceName" ) );
    press( editLocomotive, "close" );
  }

  @Test
  void directFlashOpensTheDeviceAtTheEnteredAddress() throws Exception {
    press( main, "directFlash" );
    Stage input = window( "Open device" );
    type( input, "input", "127.0.0.32" );
    press( input, "yes" );
    Stage edit = window( "Edit loco" );
    assertEquals( "LocoA", text( edit, "editDeviceName" ) );
    press( edit, "close" );

    press( main, "directFlash" );
    input = window( "Open device" );
    type( input, "input", "127.0.0.99" );
    press( input, "yes" );
    Stage editUnknown = window( "Edit device" );
    assertEquals( "127.0.0.99", text( editUnknown, "editDeviceAddress" ) );
    press( editUnknown, "close" );
    // An unknown address still opens a device editor, and after it is closed the railway holds a
    // device for that address.
    assertNotNull( PiRail.getInstance().getModelRailway().getRailDevice( java.net.InetAddress.getByName( "127.0.0.99" ) ) );

    press( main, "directFlash" );
    input = window( "Open device" );
    // Names under .invalid never resolve, so the lookup fails and the error box text begins with
    // the entered name.
    type( input, "input", "no.such.host.invalid" );
    press( input, "yes" );
    assertTrue( message( "Error" ).startsWith( "no.such.host.invalid" ) );
  }

  @Test
  @Order( 1 )
  void nextLocoStepsThroughAllLocosAndBackToTheFirst() throws Exception {
    selectLoco( "LocoA" );
    List<String> seen = new ArrayList<>();
    // At most 10 presses, stopping when a name repeats. Ending back at LocoA with as many names as
    // there are locos means each loco was visited once per cycle.
    for (int i = 0; (i < 10) && !seen.contains( text( "locoName" ) ); i++) {
      seen.add( text( "locoName" ) );
      press( main, "nextLoco" );
    }
    assertEquals( "LocoA", text( "locoName" ) );
    assertTrue( seen.contains( "LocoB" ), seen.toString() );
    assertEquals( PiRail.getInstance().getModelRailway().childCount( ModelRailway.ID_LOCO ), seen.size() );
  }

  @Test
  @Order( Integer.MAX_VALUE )
  void nextLocoWithoutLocosLeavesThePanel() throws Exception {
    selectLoco( "LocoA" );
    stop();
    stopped = true;
    Thread.sleep( 1500 );
    ModelRailway railway = PiRail.getInstance().getModelRailway();
    // The locos are copied into a list before removeAll, so the finally block can put the same
    // objects back into the shared railway.
    List<Model> locos = new ArrayList<>();
    for (Model loco : railway.getAll( ModelRailway.ID_LOCO )) {
      locos.add( loco );
    }
    runFx( () -> railway.removeAll( ModelRailway.ID_LOCO ) );
    try {
      press( main, "nextLoco" );
      assertEquals( "LocoA", text( "locoName" ) );
    }
    finally {
      runFx( () -> locos.forEach( loco -> railway.add( ModelRailway.ID_LOCO, loco ) ) );
    }
  }
}
