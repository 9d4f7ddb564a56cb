package de.elvetor.gui;

import javafx.application.Application;
import javafx.scene.control.ScrollPane;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The main window of the program started from its start class.
 */
class MainWindowTest {

  private static String dialogStyle( Stage main ) throws Exception {
    return onFx( () -> ((ScrollPane) main.getScene().getRoot()).getContent().getStyle() );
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
    assertNull( onFx( Application::getUserAgentStylesheet ) );
  }
}
