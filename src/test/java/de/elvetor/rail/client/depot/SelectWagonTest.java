/*
 * Opens the selectWagon dialog directly through a ControllerBuilder loaded from the application's
 * GUI definitions. A GuiOperation's dialogClosed callback puts the chosen wagon ID into a one-slot
 * queue. The test runs three rounds: select and OK, select and cancel, then OK with nothing
 * selected. Each round opens the dialog, acts on it and takes one result from the queue. Two
 * wagons added before the tests fill the table, and afterwards they are removed from the railway's
 * private wagon map by reflection.
 */
package de.elvetor.rail.client.depot;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.guidef.ControllerBuilder;
import de.elvetor.gui.view.fx.FxViewFactory;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.rail.railway.Wagon;
import de.elvetor.rail.fx.PIRailFXApplication;
import de.elvetor.service.base.ParameterList;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The wagon selection dialog, opened from the real GUI definitions through the builder (nothing in
 * the program opens it), returns the selected wagon's ID, and null on cancel or without selection.
 */
class SelectWagonTest {

  /**
   * Holds one result: each close adds one, and result() takes it before the next open. The
   * Optional carries null results because the queue rejects null elements.
   */
  static final BlockingQueue<Optional<QName>> results = new ArrayBlockingQueue<>( 1 );
  static ModelRailway railway;

  @BeforeAll
  static void addWagons() throws Exception {
    startApp();
    railway = PiRail.getInstance().getModelRailway();
    railway.getOrCreateWagon( Wagon.NAMESPACE.getQName( "DepotWagonA" ), null );
    railway.getOrCreateWagon( Wagon.NAMESPACE.getQName( "DepotWagonB" ), null );
  }

  @AfterAll
  static void removeWagons() throws Exception {
    Field wagonMap = ModelRailway.class.getDeclaredField( "wagonMap" );
    // Removes only IDs whose name starts with DepotWagon, so every other wagon in the shared
    // railway stays.
    wagonMap.setAccessible( true );
    ((Map<QName, Wagon>) wagonMap.get( railway )).keySet().removeIf( id -> id.getName().startsWith( "DepotWagon" ) );
  }

  static Stage open() throws Exception {
    runFx( () -> {
      // The definitions stream is closed by try-with-resources once the builder is made. A checked
      // failure is rethrown as RuntimeException.
      try (InputStream in = PIRailFXApplication.class.getResourceAsStream( PIRailFXApplication.GUI_DEFINITIONS )) {
        ControllerBuilder builder = new ControllerBuilder( ControllerBuilder.loadApplication( in ), new FxViewFactory() );
        GuiOperation opener = new GuiOperation() {
          public void execute( QName eventID, Controller sourceCtrl, Model dataContext ) { }
          public void dialogClosed( DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList ) {
            results.add( Optional.ofNullable( ((SelectWagonParams) resultList).getSelectedWagonID() ) );
          }
        };
        // Built with nulls, it serves only as the parent argument of openDialog.
        DialogController parent = new DialogController( builder, null, null, null, "parent" );
        // The params start with no wagon. dialogClosed casts its result list to SelectWagonParams
        // to read the selected ID.
        builder.openDialog( ControllerBuilder.NAMESPACE.getQName( "selectWagon" ), parent, opener, null, new SelectWagonParams( null ), null );
      }
      catch (Exception ex) {
        throw new RuntimeException( ex );
      }
    } );
    return window( "Select wagon" );
  }

  static QName result() throws Exception {
    // poll returns null after 10 seconds without a close, so orElse then throws
    // NullPointerException and the test fails instead of hanging.
    return results.poll( 10, TimeUnit.SECONDS ).orElse( null );
  }

  @Test
  void dialogReturnsTheSelectedWagonAndNullOnCancelOrWithoutSelection() throws Exception {
    Stage dialog = open();
    TableView<Wagon> table = lookup( dialog, "wagonList" );
    // Finds the DepotWagonB row on the FX thread; get() fails if the table lacks it.
    Wagon wagonB = onFx( () -> table.getItems().stream().filter( w -> w.getId().getName().equals( "DepotWagonB" ) ).findFirst().get() );
    click( dialog, "wagonList", wagonB );
    press( dialog, "ok" );
    assertEquals( "DepotWagonB", result().getName() );

    dialog = open();
    TableView<Wagon> second = lookup( dialog, "wagonList" );
    // Selects whatever wagon is in the first row and then cancels, so null is expected despite the
    // selection.
    click( dialog, "wagonList", onFx( () -> second.getItems().get( 0 ) ) );
    press( dialog, "cancel" );
    assertNull( result() );

    // OK without any click must also give null.
    dialog = open();
    press( dialog, "ok" );
    assertNull( result() );
  }
}
