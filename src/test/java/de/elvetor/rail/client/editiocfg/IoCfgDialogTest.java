/*
 * Runs eight ordered tests against one I/O configuration dialog for a StandInDevice at 127.0.0.50.
 * Its files are copies of the switchbox stubs with SwitchBox1 replaced by IoCfgBox. open() starts
 * the box and the application, opens the device by address and then the dialog, and waits until
 * both trees have roots. The tests share the dialog, the model objects and each other's edits, so
 * their order matters. For example, the port move in test 4 and the changed command in test 6 are
 * in the state that test 7 and the later uploads see. Checks look at the model objects, the box's
 * last test command and the files the box writes into the temp folder. The last test stops the
 * box, and stopped keeps close() from stopping it again.
 */
package de.elvetor.rail.client.editiocfg;

import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.uiModels.EditCfgUI;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.Command;
import de.elvetor.rail.model.DelayCmd;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.ExtCfg;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.PortCfg;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.model.SetIO;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.standin.StandInDevice;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The I/O configuration dialog, opened from the device edit dialog, against a stand-in switch box.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class IoCfgDialogTest {

  @TempDir
  static Path folder;
  static StandInDevice box;
  static boolean stopped;
  static Stage edit;
  static Stage dlg;

  @BeforeAll
  static void open() throws Exception {
    try (DirectoryStream<Path> files = Files.newDirectoryStream( Path.of( "stubs/devices/switchbox" ) )) {
      for (Path file : files) {
        // Each stub file is copied as text with SwitchBox1 replaced by IoCfgBox.
        Files.writeString( folder.resolve( file.getFileName() ), Files.readString( file ).replace( "SwitchBox1", "IoCfgBox" ) );
      }
    }
    box = new StandInDevice( InetAddress.getByName( "127.0.0.50" ), InetAddress.getByName( System.getProperty( "pirail.clientAddress" ) ),
        Integer.getInteger( "pirail.clientPort" ), folder.toFile() );
    box.start();
    Stage main = startApp();
    // The box must be registered with its config loaded before the dialog can show it.
    waitFor( "the box with its config", () -> (device() != null) && (device().getConfig() != null) );
    press( main, "directFlash" );
    Stage input = window( "Open device" );
    type( input, "input", "127.0.0.50" );
    press( input, "yes" );
    edit = window( "Edit device" );
    press( edit, "edit_iocfg" );
    dlg = window( "I/O configuration" );
    // Each tree gets its root once the matching config is loaded.
    waitFor( "the config files", () -> (root( "ioCfgTree" ) != null) && (root( "actionTree" ) != null) );
  }

  @AfterAll
  static void close() throws Exception {
    press( dlg, "close" );
    press( edit, "close" );
    if (!stopped) {
      box.stop();
    }
  }

  static RailDevice device() {
    return PiRail.getInstance().getModelRailway().getRailDevice( id( "IoCfgBox" ) );
  }

  static QName id( String name ) {
    return PiRailFactory.NAMESPACE.getQName( name );
  }

  /**
   * Reads the root value without switching threads; it is null while the tree has no root.
   */
  static Model root( String treeID ) {
    TreeView<Model> tree = (TreeView<Model>) dlg.getScene().getRoot().lookup( "#" + treeID );
    return (tree.getRoot() == null) ? null : tree.getRoot().getValue();
  }

  static void select( String treeID, Model node ) throws Exception {
    TreeView<Model> tree = lookup( dlg, treeID );
    runFx( () -> tree.getSelectionModel().select( find( tree.getRoot(), node ) ) );
  }

  /**
   * Depth-first search by identity, not equals. It stops at the first match and returns null when
   * the node is absent.
   */
  static TreeItem<Model> find( TreeItem<Model> item, Model node ) {
    TreeItem<Model> found = (item.getValue() == node) ? item : null;
    for (int i = 0; (found == null) && (i < item.getChildren().size()); i++) {
      found = find( item.getChildren().get( i ), node );
    }
    return found;
  }

  static Object selectedRow( String tableID ) throws Exception {
    TableView<Object> table = lookup( dlg, tableID );
    return onFx( () -> table.getSelectionModel().getSelectedItem() );
  }

  /**
   * The action tree's root value is the device's Cfg.
   */
  static Cfg cfg() {
    return (Cfg) root( "actionTree" );
  }

  @Test
  @Order( 1 )
  void theContextActionsItemConnIsSelected() throws Exception {
    // Selecting an action selects its item connection: W1 selects Turnout1, and LedColor selects
    // Led.
    select( "actionTree", cfg().getFunc( id( "W1" ) ) );
    assertSame( cfg().getItemConn( id( "Turnout1" ) ), selectedRow( "itemConnTable" ) );
    select( "actionTree", cfg().getFunc( id( "LedColor" ) ) );
    assertSame( cfg().getItemConn( id( "Led" ) ), selectedRow( "itemConnTable" ) );
  }

  @Test
  @Order( 2 )
  void editParamWritesTheTypedValueAndTheChosenCommand() throws Exception {
    select( "actionTree", cfg().getFunc( id( "W1" ) ) );
    // The prompt's "(intVal)" shows pulseMs is edited as an int, so 500 is checked with getIntVal.
    Param pulse = cfg().getItemConn( id( "Turnout1" ) ).getParam( id( "pulseMs" ) );
    click( dlg, "itemPinTable", pulse );
    press( dlg, "editParam" );
    Stage input = window( "Parameter value" );
    Label prompt = lookup( input, "text" );
    assertEquals( "Value of pulseMs (intVal):", onFx( prompt::getText ) );
    type( input, "input", "500" );
    press( input, "yes" );
    waitFor( "typed value", () -> Integer.valueOf( 500 ).equals( pulse.getIntVal() ) );

    ItemConn balise = cfg().getItemConn( id( "Balise" ) );
    click( dlg, "itemConnTable", balise );
    click( dlg, "itemPinTable", balise.getParam( Param.PARAM_CMD ) );
    press( dlg, "editParam" );
    Stage values = window( "Select command" );
    // Picks the ID sender command whose character is M; get() fails if there is none.
    Param m = Command.idSenderCommands().stream().filter( cmd -> cmd.getChar() == 'M' ).findFirst().get();
    click( values, "paramValueTable", m );
    press( values, "ok" );
    // The parameter stores the command as its one-character value.
    waitFor( "chosen command", () -> "M".equals( balise.getParam( Param.PARAM_CMD ).getValue() ) );
  }

  @Test
  @Order( 3 )
  void editParamActionSendsTheColourAsTestCommandAndWritesIt() throws Exception {
    select( "actionTree", cfg().getFunc( id( "LedColor" ) ) );
    Param color = cfg().getItemConn( id( "Led" ) ).getParam( id( "color" ) );
    click( dlg, "paramPinTable", color );
    press( dlg, "editParamAction" );
    Stage rgb = window( "Select colour" );
    ColorPicker picker = lookup( rgb, "rgbColor" );
    runFx( () -> {
      // As a pick in the colour palette does.
      picker.setValue( Color.rgb( 0, 255, 0 ) );
      // The dialog sends the colour as a test command before OK: 0x00FF00, from rgb(0, 255, 0),
      // with id EP2 and var LedOut.
      picker.fireEvent( new ActionEvent() );
    } );
    waitFor( "test command on the LED pin", () -> {
      SetCmd test = box.getLastTest();
      return (test != null) && (test.getIntVal() == 0x00FF00) && (test.getId() == id( "EP2" )) && (test.getVarID() == id( "LedOut" ));
    } );
    // The colour reaches the Led's color parameter only after OK.
    press( rgb, "ok" );
    waitFor( "colour written", () -> Integer.valueOf( 0x00FF00 ).equals( color.getIntVal() ) );
  }

  @Test
  @Order( 4 )
  void portCfgMovesOutCfgIsCreatedAndIoCfgIsUploaded() throws Exception {
    // The ioCfgTree root is an EditCfgUI, which gives the IoCfg with extension ext1.
    ExtCfg ext = ((EditCfgUI) root( "ioCfgTree" )).getIoCfg().getExtCfg( id( "ext1" ) );
    PortCfg ep2 = ext.getPortCfg( id( "EP2" ) );
    select( "ioCfgTree", ep2 );
    // Moving EP2 up makes it the extension's first port config.
    press( dlg, "extCfgUpBtn" );
    assertSame( ep2, ext.firstChild( ExtCfg.ID_PORTCFG ) );
    select( "ioCfgTree", ext );
    // With the extension selected, createOutCfg adds an out config named out2.
    press( dlg, "createOutCfg" );
    assertNotNull( ext.getOutCfg( id( "out2" ) ) );
    press( dlg, "uploadIoCfg" );
    // The file is read right after confirming the upload.
    press( window( "Save configuration" ), "yes" );
    String ioCfg = Files.readString( folder.resolve( "ioCfg.xml" ) );
    // The uploaded ioCfg.xml has EP2 before EP1 and contains out2.
    assertTrue( ioCfg.indexOf( "\"EP2\"" ) < ioCfg.indexOf( "\"EP1\"" ) && ioCfg.contains( "\"out2\"" ), ioCfg );
  }

  @Test
  @Order( 5 )
  void scriptEditorMovesCommandsStepsThroughScriptsAndCfgIsUploaded() throws Exception {
    EnumAction w1 = cfg().getFunc( id( "W1" ) );
    // W1's first on-state script is taken as straight and its second as turn.
    StateScript straight = w1.getOnStateList().get( 0 );
    StateScript turn = w1.getOnStateList().get( 1 );
    select( "actionTree", w1 );
    select( "scriptTree", turn );
    // editScript opens the script selected in scriptTree.
    press( dlg, "editScript" );
    assertSame( turn, root( "scriptTree" ) );
    // Switching to LedColor and back leaves no script selected, so editScript opens W1's first
    // script.
    select( "actionTree", cfg().getFunc( id( "LedColor" ) ) );
    select( "actionTree", w1 );
    press( dlg, "editScript" );
    assertSame( straight, root( "scriptTree" ), "nothing selected: the action's first script" );

    DelayCmd delay = (DelayCmd) straight.firstChild( StateScript.ID_DELAY );
    select( "scriptTree", delay );
    // Moves the delay up, making it the script's first child.
    press( dlg, "cmdUpBtn" );
    assertSame( delay, straight.firstChild( null ) );
    TreeView<Model> scriptTree = lookup( dlg, "scriptTree" );
    // Waits for the tree view to follow the model, with the delay in its first row.
    waitFor( "the tree in document order", () -> scriptTree.getRoot().getChildren().get( 0 ).getValue() == delay );
    // From straight, next gives turn, and next again stays on turn, the last script. prev then
    // gives straight and stays there, so the expected sequence is turn, turn, straight, straight.
    for (String button : new String[] {"nextScript", "nextScript", "prevScript", "prevScript"}) {
      press( dlg, button );
      assertSame( button.startsWith( "next" ) ? turn : straight, root( "scriptTree" ), button );
    }
    press( dlg, "uploadDeviceCfg" );
    press( window( "Save configuration" ), "yes" );
    String cfgXml = Files.readString( folder.resolve( "cfg.xml" ) );
    // In the uploaded cfg.xml the delay comes before the setIO of CoilStraight with pinValue 1.
    assertTrue( cfgXml.indexOf( "<delay" ) < cfgXml.indexOf( "CoilStraight\" pinValue=\"1\"" ), cfgXml );
  }

  @Test
  @Order( 6 )
  void scriptEditorChangesTheSelectedCommandAndCfgIsUploaded() throws Exception {
    // W1's first setIO in its first script, which after test 5 still drives CoilStraight.
    SetIO setIO = (SetIO) cfg().getFunc( id( "W1" ) ).getOnStateList().get( 0 ).firstChild( StateScript.ID_SETIO );
    select( "scriptTree", setIO );
    ComboBox<Object> pin = lookup( dlg, "cmdPin" );
    ComboBox<Object> op = lookup( dlg, "cmdOp" );
    Node intVal = lookup( dlg, "cmdIntVal" );
    Node pinValue = lookup( dlg, "cmdPinValue" );
    // For this setIO the pin box shows CoilStraight and offers CoilTurn; the pin-value row is
    // shown and the int-value row hidden.
    waitFor( "the command's fields", () -> (pin.getValue() == id( "CoilStraight" )) && pin.getItems().contains( id( "CoilTurn" ) )
        && pinValue.getParent().isVisible() && !intVal.getParent().isVisible() );
    // As a pick in the list does.
    runFx( () -> pin.setValue( id( "CoilTurn" ) ) );
    // The chosen operation appears as # in the tree text and as value="#" in cfg.xml.
    runFx( () -> op.setValue( Command.OPID_ZUFALLSZAHL ) );
    enter( dlg, "cmdPinValue", "0" );
    Node scriptTree = lookup( dlg, "scriptTree" );
    // The cell text gives command, pin, operation and pin value.
    waitFor( "the changed command in the tree", () -> scriptTree.lookupAll( ".tree-cell" ).stream()
        .anyMatch( cell -> "setIO CoilTurn # 0".equals( ((TreeCell<?>) cell).getText() ) ) );
    press( dlg, "uploadDeviceCfg" );
    press( window( "Save configuration" ), "yes" );
    String cfgXml = Files.readString( folder.resolve( "cfg.xml" ) );
    assertTrue( cfgXml.contains( "<setIO pinID=\"CoilTurn\" value=\"#\" pinValue=\"0\"/>" ), cfgXml );
  }

  @Test
  @Order( 7 )
  void eachPortShowsTheItemPortUsingItAfterTheMove() throws Exception {
    TreeView<Model> tree = lookup( dlg, "ioCfgTree" );
    // After the move in test 4, P1 serves Turnout1.W1Port, EP2 serves Led.LedPort, and EP1 is
    // open.
    List<String> ports = List.of( "Pin P1 (digital) <--> Turnout1.W1Port", "Pin EP2 (digital) <--> Led.LedPort", "Pin EP1 (digital) <--> open" );
    waitFor( "the port labels", () -> tree.lookupAll( ".tree-cell" ).stream().map( cell -> ((TreeCell<?>) cell).getText() )
        .collect( Collectors.toList() ).containsAll( ports ) );
  }

  @Test
  @Order( 8 )
  void aFailedUploadIsReported() throws Exception {
    // With the box stopped, the upload must fail; stopped tells close() not to stop it again.
    box.stop();
    stopped = true;
    press( dlg, "uploadDeviceCfg" );
    Stage message = window( "Save configuration" );
    Label label = lookup( message, "text" );
    // The text is read before yes closes the box.
    String text = onFx( label::getText );
    press( message, "yes" );
    assertTrue( text.startsWith( "Uploading cfg.xml to IoCfgBox failed" ), text );
  }
}
