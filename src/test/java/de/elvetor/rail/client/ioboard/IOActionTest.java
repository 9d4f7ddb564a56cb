/*
 * Starts a StandInDevice that serves a temp copy of the switch box sample files, renamed to
 * IoBoardBox, then opens the app, selects that box in the device table and presses the pin button
 * with ID 3_B. Success shows only on standard output, where the device prints a line naming its
 * address and the output. So the test points System.out at a buffer while it presses the button
 * and waits for that line.
 */
package de.elvetor.rail.client.ioboard;

import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.standin.StandInDevice;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static de.elvetor.gui.FxTestSupport.*;

/**
 * A pin button of the main window's I/O board view switches that output on the selected switch
 * box (a stand-in, which reports the test output it gets).
 */
class IOActionTest {

  @TempDir
  static Path folder;

  static StandInDevice device;

  @BeforeAll
  static void start() throws Exception {
    // Each sample file is copied with every SwitchBox1 replaced by IoBoardBox, so the client sees
    // this box under a name of its own.
    try (DirectoryStream<Path> files = Files.newDirectoryStream( Path.of( "stubs/devices/switchbox" ) )) {
      for (Path file : files) {
        Files.writeString( folder.resolve( file.getFileName() ), Files.readString( file ).replace( "SwitchBox1", "IoBoardBox" ) );
      }
    }
    // The device sends to the client address and port from the pirail system properties, so these
    // must already be set when this runs.
    device = new StandInDevice( InetAddress.getByName( "127.0.0.71" ), InetAddress.getByName( System.getProperty( "pirail.clientAddress" ) ),
        Integer.getInteger( "pirail.clientPort" ), folder.toFile() );
    device.start();
  }

  @AfterAll
  static void stop() {
    device.stop();
  }

  @Test
  void pinButtonSwitchesThatOutputOfTheSelectedSwitchBox() throws Exception {
    Stage main = startApp();
    // The box enters the model only after the client has heard from it, so the test waits before
    // it looks the box up.
    waitFor( "the switch box", () -> PiRail.getInstance().getModelRailway().getRailDevice( PiRailFactory.NAMESPACE.getQName( "IoBoardBox" ) ) != null );
    RailDevice box = PiRail.getInstance().getModelRailway().getRailDevice( PiRailFactory.NAMESPACE.getQName( "IoBoardBox" ) );
    click( main, "deviceTable", box );
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // Autoflush is on so each printed line reaches the buffer at once, where the waitFor condition
    // can see it.
    System.setOut( new PrintStream( log, true ) );
    try {
      press( main, "3_B" );
      waitFor( "the output switched", () -> log.toString().contains( "[127.0.0.71] test output B/3" ) );
    }
    finally {
      // Restoring in finally sends later output to the real console even when the wait fails.
      System.setOut( out );
    }
  }
}
