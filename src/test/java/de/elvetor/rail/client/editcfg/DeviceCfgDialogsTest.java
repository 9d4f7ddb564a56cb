package de.elvetor.rail.client.editcfg;

import de.elvetor.models.tree.Model;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.standin.StandInDevice;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The device config dialogs opened from the edit dialog, through their real buttons, against
 * stand-in locos (one per job, so that uploads and reboots do not meet).
 */
class DeviceCfgDialogsTest {

  @TempDir
  static Path folders;

  static StandInDevice[] devices = new StandInDevice[4];
  static Stage main;

  @BeforeAll
  static void start() throws Exception {
    // Set before the devices and the application start, and cleared in stop() so it does not
    // outlive this class.
    System.setProperty( "pirail.rebootWait", "200" );
    for (int i = 0; i < devices.length; i++) {
      devices[i] = startDevice( 40 + i, Files.createDirectory( folders.resolve( "d" + i ) ), "loco", "CfgLoco" + i );
    }
    main = startApp();
    // Passes only when all four devices are known by id and each has a track config, which later
    // reads of trackCfg.xml and the dialogs rely on.
    waitFor( "the devices with their config", () -> {
      for (int i = 0; i < devices.length; i++) {
        // A null first lookup short-circuits the second call.
        if ((device( "CfgLoco" + i ) == null) || (device( "CfgLoco" + i ).getTrackCfg() == null)) {
          return false;
        }
      }
      return true;
    } );
  }

  @AfterAll
  static void stop() throws Exception {
    System.clearProperty( "pirail.rebootWait" );
    for (StandInDevice device : devices) {
      if (device != null) {
        device.stop();
      }
    }
    ModelRailway railway = PiRail.getInstance().getModelRailway();
    // The silent address has no id, so any device registered for it is looked up by address.
    RailDevice unknown = railway.getRailDevice( InetAddress.getByName( "127.0.0.49" ) );
    runFx( () -> {
      // Lists every device the tests can create, including the renamed CfgInit and the fresh one
      // under its address id. Entries never created come back null and are skipped.
      for (RailDevice device : new RailDevice[] {device( "CfgLoco0" ), device( "CfgLoco1" ), device( "CfgLoco2" ), device( "CfgLoco3" ), device( "CfgInit" ), device( "127.0.0.44" ), unknown}) {
        if (device != null) {
          railway.removeDevice( device );
        }
      }
    } );
  }

  /**
   * Returns null when the railway has no device with this id in the PiRailFactory namespace.
   */
  static RailDevice device( String id ) {
    return PiRail.getInstance().getModelRailway().getRailDevice( PiRailFactory.NAMESPACE.getQName( id ) );
  }

  static String text( Stage window, String id ) throws Exception {
    TextInputControl field = lookup( window, id );
    return onFx( field::getText );
  }

  /**
   * Reads the box's text first, then closes the box with yes before returning it.
   */
  static String message( String title ) throws Exception {
    Stage box = window( title );
    Label text = lookup( box, "text" );
    String result = onFx( text::getText );
    press( box, "yes" );
    return result;
  }

  /**
   * Reads the named file from the folder d<device> of the device at that index.
   */
  static String file( int device, String name ) throws Exception {
    return Files.readString( folders.resolve( "d" + device ).resolve( name ) );
  }

  /**
   * Selects the device in the main table and opens Edit loco. With a dialogButton, it also presses
   * that button and returns the sub-dialog with the given title; otherwise it returns the edit
   * dialog.
   */
  static Stage openEdit( int device, String dialogButton, String title ) throws Exception {
    click( main, "deviceTable", device( "CfgLoco" + device ) );
    press( main, "editLoco" );
    Stage edit = window( "Edit loco" );
    if (dialogButton != null) {
      press( edit, dialogButton );
      return window( title );
    }
    return edit;
  }

  @Test
  void editDialogShowsTheDeviceAndItsMessagesAndRestoreUploadsTheBackupUntilAnError() throws Exception {
    Stage edit = openEdit( 0, null, null );
    assertEquals( "CfgLoco0", text( edit, "editDeviceName" ) );
    assertEquals( "127.0.0.40", text( edit, "editDeviceAddress" ) );
    // Passes once the updater log shows a state line carrying the device's id.
    waitFor( "a state in the log", () -> ((TextInputControl) edit.getScene().getRoot().lookup( "#updaterOutput" )).getText().contains( "id=\"CfgLoco0\"" ) );

    // The backup holds four files: ioCfg.xml from the switchbox stubs, cfg.xml with version 1
    // raised to 5, trackCfg.xml with Station renamed Harbour, and bad+name.xml, whose name gets
    // the upload error.
    Path backup = Files.createDirectory( folders.resolve( "backup" ) );
    Files.copy( Path.of( "stubs/devices/switchbox/ioCfg.xml" ), backup.resolve( "ioCfg.xml" ) );
    Files.writeString( backup.resolve( "cfg.xml" ), file( 0, "cfg.xml" ).replace( "version=\"1\"", "version=\"5\"" ) );
    Files.writeString( backup.resolve( "trackCfg.xml" ), file( 0, "trackCfg.xml" ).replace( "Station", "Harbour" ) );
    Files.writeString( backup.resolve( "bad+name.xml" ), "x" );
    press( edit, "restoreCfg" );
    Stage chooser = window( "Choose the backup folder" );
    type( chooser, "input", backup.toString() );
    press( chooser, "yes" );
    Stage ask = window( "Restore configuration" );
    // The confirmation text names bad+name.xml.
    assertTrue( onFx( ((Label) lookup( ask, "text" ))::getText ).contains( "bad+name.xml" ) );
    press( ask, "yes" );
    waitFor( "the upload error", () -> shown( edit, "updaterOutput" ).contains( "HTTP ERROR" ) );
    Thread.sleep( 1500 );
    // Files upload in this order. The first two are followed by a reboot wait, trackCfg.xml by
    // none, and the failing upload is the last line.
    assertEquals( "Restore Config:\n   ioCfg.xml - OK - waiting 10s for reboot\n   cfg.xml - OK - waiting 10s for reboot\n"
        + "   trackCfg.xml - OK\n   bad+name.xml - HTTP ERROR 400\n", shown( edit, "updaterOutput" ) );
    // The three accepted files reached the device's folder with their changed contents.
    assertTrue( file( 0, "ioCfg.xml" ).contains( "pin=\"13\"" ) );
    assertTrue( file( 0, "cfg.xml" ).contains( "version=\"5\"" ) );
    assertTrue( file( 0, "trackCfg.xml" ).contains( "Harbour" ) );
    press( edit, "close" );
  }

  /** The text of a field, read on the calling (JavaFX) thread. */
  private static String shown( Stage window, String id ) {
    return ((TextInputControl) window.getScene().getRoot().lookup( "#" + id )).getText();
  }

  @Test
  void wifiDialogShowsTheConfigAndTypedPasswordDeletesTheTempWifiAndAsks() throws Exception {
    Stage wifi = openEdit( 1, "edit_wifi", "WiFi" );
    // The SSID field filled from the device shows that the WiFi config has arrived.
    waitFor( "the WiFi config", () -> shown( wifi, "railSSID" ).equals( "ModelRailway" ) );
    enter( wifi, "railSSID", "CfgNet" );
    enter( wifi, "railPassword", "secret" );
    press( wifi, "showPassword" );
    // The shown name and password are the ones typed into the fields.
    assertEquals( "WiFi name: CfgNet\nPassword: secret", message( "WiFi password" ) );

    // Creates the temporary WiFi file so the first delete succeeds. The second delete finds no
    // file and reports HTTP rc=404.
    Files.writeString( folders.resolve( "d1/.netCfg.xml" ), "x" );
    press( wifi, "deleteTempWifi" );
    assertTrue( message( "Temporary WiFi" ).contains( "127.0.0.41 is deleted" ) );
    assertFalse( Files.exists( folders.resolve( "d1/.netCfg.xml" ) ) );
    press( wifi, "deleteTempWifi" );
    assertTrue( message( "Temporary WiFi" ).endsWith( "could not be deleted.\nHTTP rc=404" ) );

    // neueLok opens an Aktualisieren dialog, which is cancelled at once.
    press( wifi, "neueLok" );
    press( window( "Aktualisieren" ), "cancel" );
    press( wifi, "close" );
    press( window( "Edit loco" ), "close" );
  }

  @Test
  void initDeviceUploadsNetCfgKeepsCfgOrReportsTheFailure() throws Exception {
    Stage init = openEdit( 2, "init_device", "Initialise device" );
    press( init, "initDevice" );
    // No new id is entered yet, so initialisation fails; "no id" is only the assertion's message.
    assertEquals( "Device 127.0.0.42 could not be initialised.", message( "Initialisation" ), "no id" );
    // Kept so the check below can show that a successful init leaves cfg.xml unchanged.
    String cfg = file( 2, "cfg.xml" );
    enter( init, "newDeviceId", "CfgInit2" );
    enter( init, "newSSID", "CfgNet" );
    enter( init, "newPassword", "secret" );
    press( init, "initDevice" );
    assertEquals( "Device 127.0.0.42 is now CfgInit2; it reboots.", message( "Initialisation" ) );
    String netCfg = file( 2, "netCfg.xml" );
    // netCfg.xml carries the new id and a STA wifiCfg with the typed SSID and password.
    assertTrue( netCfg.contains( "id=\"CfgInit2\"" ) && netCfg.contains( "<wifiCfg ssid=\"CfgNet\" pass=\"secret\" mode=\"STA\"/>" ), netCfg );
    assertEquals( cfg, file( 2, "cfg.xml" ) );
    // The device is still found under its old id, and the announced reboot shows in its reboot
    // count.
    waitFor( "the device restarts", () -> device( "CfgLoco2" ).getNumReboot() > 0 );
    press( init, "close" );
    press( window( "Edit loco" ), "close" );

    // A freshly flashed device without files, and a device that does not answer, opened by address.
    StandInDevice fresh = new StandInDevice( InetAddress.getByName( "127.0.0.44" ), InetAddress.getByName( System.getProperty( "pirail.clientAddress" ) ),
        Integer.getInteger( "pirail.clientPort" ), Files.createDirectory( folders.resolve( "fresh" ) ).toFile() );
    fresh.start();
    try {
      // A device started with an empty folder shows up with its address as its id, until init
      // gives it CfgInit.
      waitFor( "the fresh device", () -> device( "127.0.0.44" ) != null );
      assertEquals( "Device 127.0.0.44 is now CfgInit; it reboots.", initByAddress( "127.0.0.44", "CfgInit" ) );
      waitFor( "the fresh device under its new id", () -> device( "CfgInit" ) != null );
    }
    finally {
      // Stopped in finally, so it stops even when an assertion fails.
      fresh.stop();
    }
    assertTrue( initByAddress( "127.0.0.49", "CfgNone" ).startsWith( "Device 127.0.0.49 could not be initialised.\nException: " ) );
  }

  /**
   * Opens the device at address by its address, initialises it with id and returns the message.
   */
  static String initByAddress( String address, String id ) throws Exception {
    // A device opened by address from directFlash gets a dialog titled Edit device rather than
    // Edit loco.
    press( main, "directFlash" );
    Stage input = window( "Open device" );
    type( input, "input", address );
    press( input, "yes" );
    Stage edit = window( "Edit device" );
    press( edit, "init_device" );
    Stage init = window( "Initialise device" );
    enter( init, "newDeviceId", id );
    press( init, "initDevice" );
    // Closes in order: the message box inside message(), then the init dialog, then the edit
    // dialog.
    String text = message( "Initialisation" );
    press( init, "close" );
    press( edit, "close" );
    return text;
  }

  @Test
  void digitalLocosDialogDeletesTheSelectedLocoFromTheTrackCfgOrReportsTheFailure() throws Exception {
    // Adds the digital locos CfgDcc1 and CfgDcc2 to device 3's trackCfg.xml before the dialog
    // opens.
    Files.writeString( folders.resolve( "d3/trackCfg.xml" ), file( 3, "trackCfg.xml" ).replace( "</trackCfg>",
        "<digital id=\"CfgDcc1\"/><digital id=\"CfgDcc2\"/></trackCfg>" ) );
    Stage digital = openEdit( 3, "edit_digital", "Digital locos" );
    TreeView<Model> tree = lookup( digital, "digitalLocos" );
    // Passes once the root holds one group with two entries, the two digital locos.
    waitFor( "the DCC locos", () -> (tree.getRoot() != null) && (tree.getRoot().getChildren().size() == 1)
        && (tree.getRoot().getChildren().get( 0 ).getChildren().size() == 2) );
    // Index 0 is CfgDcc1, as the wait below confirms.
    select( tree, 0 );
    press( digital, "deleteDCCLoco" );
    // Reading the file can fail while it is rewritten; that case counts as not yet done.
    waitFor( "the trackCfg without CfgDcc1", () -> {
      try {
        return !file( 3, "trackCfg.xml" ).contains( "CfgDcc1" );
      }
      catch (Exception ex) {
        return false;
      }
    } );
    // Only the selected loco was deleted.
    assertTrue( file( 3, "trackCfg.xml" ).contains( "<digital id=\"CfgDcc2\"/>" ) );

    // Setting the slot to null makes stop() skip this device. The next delete cannot save, and the
    // failure is reported.
    devices[3].stop();
    devices[3] = null;
    select( tree, 0 );
    press( digital, "deleteDCCLoco" );
    assertTrue( message( "Delete DCC loco" ).startsWith( "The track configuration of 127.0.0.43 could not be saved.\nException: " ) );
    press( digital, "close" );
    press( window( "Edit loco" ), "close" );
  }

  /**
   * Picks the loco-th entry under the root's first child, on the FX thread.
   */
  static void select( TreeView<Model> tree, int loco ) throws Exception {
    runFx( () -> {
      TreeItem<Model> item = tree.getRoot().getChildren().get( 0 ).getChildren().get( loco );
      tree.getSelectionModel().select( item );
    } );
  }
}
