/*
 * Checks the main window of the running program. A device started on a local address must show up
 * as a row with its configured name and address, and the theme buttons must change the dialog
 * style and the user-agent stylesheet.
 */
package de.elvetor.gui;

import de.elvetor.models.tree.Model;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.standin.StandInDevice;
import javafx.application.Application;
import javafx.scene.control.TableView;
import javafx.scene.control.ScrollPane;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The main window of the program started from its start class.
 */
class MainWindowTest {

  private static String dialogStyle( Stage main ) throws Exception {
    // Assumes that the root of the main scene is a ScrollPane and reads the inline style of its
    // content.
    return onFx( () -> ((ScrollPane) main.getScene().getRoot()).getContent().getStyle() );
  }

  @Test
  void mainWindowListsTheDevicesThatReport( @TempDir Path folder ) throws Exception {
    StandInDevice device = startDevice( 31, folder, "loco", "Loco1" );
    try {
      Stage main = startApp();
      TableView<Model> table = lookup( main, "deviceTable" );
      // The address prints with a leading slash because an InetAddress made from raw bytes has no
      // host name; column 2 shows it without the slash.
      waitFor( "loco row", () -> table.getItems().stream().anyMatch( row -> "/127.0.0.31".equals( "" + ((RailDevice) row).getAddress() ) ) );
      RailDevice loco = onFx( () -> (RailDevice) table.getItems().stream().filter( row -> "/127.0.0.31".equals( "" + ((RailDevice) row).getAddress() ) ).findFirst().get() );
      waitFor( "loco name from its cfg.xml", () -> "Loco1".equals( table.getColumns().get( 0 ).getCellData( loco ) ) );
      assertEquals( "127.0.0.31", onFx( () -> table.getColumns().get( 2 ).getCellData( loco ) ) );
    }
    finally {
      device.stop();
    }
  }

  @Test
  void themeButtonsChangeDialogStyleAndStylesheet() throws Exception {
    Stage main = startApp();
    press( main, "darkmode" );
    assertEquals( "-fx-base: rgba(60, 60, 60, 255)", dialogStyle( main ) );
    press( main, "lightmode" );
    assertEquals( "", dialogStyle( main ) );
    press( main, "dark" );
    assertTrue( onFx( Application::getUserAgentStylesheet ).endsWith( "/css/atlanta/dark.css" ) );
    press( main, "MODENA" );
    // A null user-agent stylesheet means the JavaFX default, so MODENA undoes the dark theme.
    assertNull( onFx( Application::getUserAgentStylesheet ) );
  }
}
