package de.elvetor.rail.fx;

import de.elvetor.gui.guidef.Application;
import de.elvetor.gui.guidef.ControllerBuilder;
import de.elvetor.gui.view.fx.FxViewFactory;
import de.elvetor.rail.comm.PiRail;
import javafx.stage.Stage;

import java.io.InputStream;

/**
 * The start class: starts PiRail, reads the GUI definitions and opens their initial dialog, the
 * main window, showing the model railway.
 */
public class PIRailFXApplication extends javafx.application.Application {

  public static final String GUI_DEFINITIONS = "/gui/pirail.xml";

  @Override
  public void start( Stage primaryStage ) throws Exception {
    PiRail piRail = PiRail.getInstance();
    Application guiDefinitions;
    try (InputStream in = PIRailFXApplication.class.getResourceAsStream( GUI_DEFINITIONS )) {
      guiDefinitions = ControllerBuilder.loadApplication( in );
    }
    ControllerBuilder builder = new ControllerBuilder( guiDefinitions, new FxViewFactory() );
    builder.openDialog( guiDefinitions.getInitialDialog(), null, null, null, null, piRail.getModelRailway() );
  }

  public static void main( String[] args ) {
    launch( args );
  }
}
