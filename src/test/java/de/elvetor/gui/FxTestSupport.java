/*
 * Lets JUnit tests drive the real JavaFX program. startApp launches it once per JVM and keeps the
 * toolkit alive, onFx and runFx run code on the JavaFX thread and wait for the result, and waitFor
 * polls a condition there. window, lookup, press, type, enter and click find controls and act on
 * them as a user would, and startDevice starts a device for the program to talk to.
 */
package de.elvetor.gui;

import de.elvetor.rail.fx.PIRailFXApplication;
import javafx.application.Platform;
import javafx.scene.Node;
import de.elvetor.rail.standin.StandInDevice;
import javafx.event.ActionEvent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;
import javafx.stage.Window;

import java.net.InetAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs code on the JavaFX thread for GUI tests and finds and presses the real controls.
 */
public class FxTestSupport {

  public static final String MAIN_TITLE = "PI-Rail";

  /**
   * Set on the first startApp call and then reused, so later calls and other test classes share
   * the same running program.
   */
  private static Stage mainWindow;

  /**
   * Starts the program from its start class, once for all tests, and returns its main window.
   */
  public static synchronized Stage startApp() throws Exception {
    if (mainWindow == null) {
      Thread launcher = new Thread( () -> PIRailFXApplication.main( new String[0] ), "launcher" );
      launcher.setDaemon( true );
      launcher.start();
      long end = System.currentTimeMillis() + 20000;
      while (!toolkitRunning()) {
        if (System.currentTimeMillis() > end) {
          throw new AssertionError( "JavaFX did not start" );
        }
        Thread.sleep( 100 );
      }
      // Without this, JavaFX would shut down when the last window closes and later tests could not
      // run.
      runFx( () -> Platform.setImplicitExit( false ) );
      mainWindow = window( MAIN_TITLE );
    }
    return mainWindow;
  }

  private static boolean toolkitRunning() {
    try {
      // Platform.runLater throws IllegalStateException until the toolkit is initialized, so a
      // harmless empty task doubles as the readiness probe.
      Platform.runLater( () -> { } );
      return true;
    }
    catch (IllegalStateException ex) {
      return false;
    }
  }

  public static <T> T onFx( Callable<T> action ) throws Exception {
    CompletableFuture<T> result = new CompletableFuture<>();
    Platform.runLater( () -> {
      try {
        result.complete( action.call() );
      }
      catch (Throwable ex) {
        // Any Throwable, including a failed assertion, completes the future, and get rethrows it
        // wrapped in an ExecutionException.
        result.completeExceptionally( ex );
      }
    } );
    // A call from the JavaFX thread itself would block that thread, so the queued task would never
    // run and the call would end in a TimeoutException after 10 s.
    return result.get( 10, TimeUnit.SECONDS );
  }

  public static void runFx( Runnable action ) throws Exception {
    onFx( () -> {
      action.run();
      return null;
    } );
  }

  /**
   * Waits up to 10 s for condition, checked on the JavaFX thread.
   */
  public static void waitFor( String what, BooleanSupplier condition ) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (!onFx( condition::getAsBoolean )) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError( "Timed out waiting for " + what );
      }
      Thread.sleep( 50 );
    }
  }

  /**
   * Returns the showing window with the title, waiting for it to open.
   */
  public static Stage window( String title ) throws Exception {
    waitFor( "window " + title, () -> find( title ) != null );
    return onFx( () -> find( title ) );
  }

  private static Stage find( String title ) {
    for (Window window : Window.getWindows()) {
      if ((window instanceof Stage) && window.isShowing() && title.equals( ((Stage) window).getTitle() )) {
        return (Stage) window;
      }
    }
    return null;
  }

  public static <T extends Node> T lookup( Stage window, String id ) throws Exception {
    return onFx( () -> {
      Node node = window.getScene().getRoot().lookup( "#" + id );
      if (node == null) {
        throw new AssertionError( "No #" + id + " in " + window.getTitle() );
      }
      // The cast to T is unchecked and takes effect only at the caller's assignment, so a control
      // of the wrong kind fails there with a ClassCastException.
      return (T) node;
    } );
  }

  public static void press( Stage window, String buttonID ) throws Exception {
    ButtonBase button = lookup( window, buttonID );
    // fire runs the button's action as a click does; a window that the action opens may show
    // later, which is why callers use window to wait for it.
    runFx( button::fire );
  }

  public static void type( Stage window, String fieldID, String text ) throws Exception {
    TextInputControl field = lookup( window, fieldID );
    runFx( () -> field.setText( text ) );
  }

  /**
   * Types text into a field and presses Enter.
   */
  public static void enter( Stage window, String fieldID, String text ) throws Exception {
    TextField field = lookup( window, fieldID );
    runFx( () -> {
      field.setText( text );
      // setText alone, as in type, triggers no action; the ActionEvent runs the field's onAction
      // handler as the Enter key would.
      field.fireEvent( new ActionEvent() );
    } );
  }

  /**
   * Selects the row of a table showing row, as a click does, and clicks it.
   */
  public static void click( Stage window, String tableID, Object row ) throws Exception {
    TableView<Object> table = lookup( window, tableID );
    runFx( () -> {
      table.getSelectionModel().select( row );
      // A single primary-button click at 0,0 with no modifier keys, sent after the selection so
      // that handlers see the chosen row.
      table.fireEvent( new MouseEvent( MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
          false, false, false, false, true, false, false, true, false, false, null ) );
    } );
  }

  /**
   * Starts a stand-in device on 127.0.0.addressByte with a copy of the sample files of kind
   * ("loco" or "switchbox"), its ID in cfg.xml replaced by id.
   */
  public static StandInDevice startDevice( int addressByte, Path folder, String kind, String id ) throws Exception {
    try (DirectoryStream<Path> files = Files.newDirectoryStream( Path.of( "stubs/devices", kind ) )) {
      for (Path file : files) {
        Files.writeString( folder.resolve( file.getFileName() ), Files.readString( file ).replace( "id=\"Loco1\"", "id=\"" + id + "\"" ) );
      }
    }
    // The byte cast keeps the low eight bits, so 200 becomes -56 and still addresses 127.0.0.200.
    StandInDevice device = new StandInDevice( InetAddress.getByAddress( new byte[] {127, 0, 0, (byte) addressByte} ),
        InetAddress.getByName( System.getProperty( "pirail.clientAddress" ) ), Integer.getInteger( "pirail.clientPort" ), folder.toFile() );
    device.start();
    return device;
  }
}
