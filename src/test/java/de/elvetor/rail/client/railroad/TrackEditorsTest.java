package de.elvetor.rail.client.railroad;

import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.standin.StandInDevice;
import de.elvetor.rail.track.PanelCfg;
import de.elvetor.rail.track.PanelRef;
import de.elvetor.rail.track.SectionCfg;
import de.elvetor.rail.track.TrackCfg;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The railroad and switch grid editors, opened from the device edit dialogs of a stand-in loco
 * (a railroad section with Panel1) and a stand-in switch box (panel TrackPanel).
 */
class TrackEditorsTest {

  @TempDir
  static Path folders;

  static StandInDevice loco;
  static StandInDevice box;
  static Path locoFolder;
  static Path boxFolder;
  static Stage main;

  @BeforeAll
  static void start() throws Exception {
    // Each device gets its own subfolder because it serves its files from there and stores uploads
    // there, and the tests read uploads back from it.
    locoFolder = Files.createDirectory( folders.resolve( "loco" ) );
    loco = startDevice( 60, locoFolder, "loco", "TrackLoco" );
    boxFolder = Files.createDirectory( folders.resolve( "box" ) );
    try (DirectoryStream<Path> files = Files.newDirectoryStream( Path.of( "stubs/devices/switchbox" ) )) {
      for (Path file : files) {
        // Both renames run on every file: SwitchBox1 becomes TrackBox and Panel1 becomes
        // TrackPanel, so the box's panel keeps apart from the Panel1 in the loco's section.
        Files.writeString( boxFolder.resolve( file.getFileName() ), Files.readString( file ).replace( "SwitchBox1", "TrackBox" ).replace( "Panel1", "TrackPanel" ) );
      }
    }
    box = new StandInDevice( InetAddress.getByName( "127.0.0.61" ), InetAddress.getByName( System.getProperty( "pirail.clientAddress" ) ),
        Integer.getInteger( "pirail.clientPort" ), boxFolder.toFile() );
    box.start();
    main = startApp();
    // The wait is for the panel, not only the box, because the first test picks TrackPanel from
    // the panel table.
    waitFor( "the switch box's panel", () -> PiRail.getInstance().getModelRailway().getPanelCfg( PanelCfg.NAMESPACE.getQName( "TrackPanel" ), false ) != null );
  }

  @AfterAll
  static void stop() {
    loco.stop();
    box.stop();
  }

  /** Opens the device's edit dialog and in it the editor. */
  static Stage openEditor( String address, String editTitle, String button, String title ) throws Exception {
    press( main, "directFlash" );
    Stage input = window( "Open device" );
    type( input, "input", address );
    press( input, "yes" );
    Stage edit = window( editTitle );
    press( edit, button );
    return window( title );
  }

  /**
   * Closes the editor first and then the edit dialog found by its title, so the main window is on
   * top again for the next openEditor.
   */
  static void close( Stage editor, String editTitle ) throws Exception {
    press( editor, "close" );
    press( window( editTitle ), "close" );
  }

  /**
   * A depth-first search that checks a node before its children, in child order, so it returns the
   * first match in display order, or null if nothing matches. A node with a null value is not
   * compared, but its children are still searched. String.valueOf turns a missing attribute into
   * "null", which matches only the value "null".
   */
  static TreeItem<Model> find( TreeItem<Model> item, QName attr, String value ) {
    if ((item.getValue() != null) && value.equals( String.valueOf( item.getValue().get( attr ) ) )) {
      return item;
    }
    for (TreeItem<Model> child : item.getChildren()) {
      TreeItem<Model> found = find( child, attr, value );
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Waits for the node whose attr is value in the tree, selects it and returns its model. */
  static Model select( Stage window, String treeID, QName attr, String value ) throws Exception {
    TreeView<Model> tree = lookup( window, treeID );
    waitFor( value + " in " + treeID, () -> (tree.getRoot() != null) && (find( tree.getRoot(), attr, value ) != null) );
    // The search runs again on the FX thread because the tree may change between the wait and the
    // selection. The item found here is the one that gets selected and returned.
    return onFx( () -> {
      TreeItem<Model> item = find( tree.getRoot(), attr, value );
      tree.getSelectionModel().select( item );
      return item.getValue();
    } );
  }

  /**
   * Unlike select, this does not wait; it reports on the tree as it is right now.
   */
  static boolean shows( Stage window, String treeID, QName attr, String value ) throws Exception {
    TreeView<Model> tree = lookup( window, treeID );
    return onFx( () -> find( tree.getRoot(), attr, value ) != null );
  }

  /**
   * Keeps the local names of the refIDs in list order, so the assertions also check the order.
   */
  static List<String> panels( SectionCfg section ) {
    List<String> names = new ArrayList<>();
    section.getPanelRefList().forEach( ref -> names.add( ref.getRefID().getName() ) );
    return names;
  }

  /**
   * Reads the label on the FX thread and then presses yes, so the message box is gone before the
   * caller goes on.
   */
  static String message( String title ) throws Exception {
    Stage box = window( title );
    Label text = lookup( box, "text" );
    String result = onFx( text::getText );
    press( box, "yes" );
    return result;
  }

  static void answer( String title, String button ) throws Exception {
    press( window( title ), button );
  }

  @Test
  void addAndRemoveChangeTheSectionsPanelsAndTheUploadReachesTheDevice() throws Exception {
    Stage editor = openEditor( "127.0.0.60", "Edit loco", "edit_railroad", "Railroad" );
    SectionCfg section = (SectionCfg) select( editor, "railroadTree", SectionCfg.ID_NAME, "Station" );
    click( editor, "panelCfgTable", PiRail.getInstance().getModelRailway().getPanelCfg( PanelCfg.NAMESPACE.getQName( "TrackPanel" ), false ) );
    press( editor, "addPanelCfg" );
    // Pressing add twice still leaves TrackPanel once in the list below, so adding the same panel
    // again has no effect.
    press( editor, "addPanelCfg" );
    assertEquals( List.of( "Panel1", "TrackPanel" ), panels( section ) );
    // Selects the PanelRef node whose refID is Panel1, which is the reference inside the section
    // and not the panel itself.
    select( editor, "railroadTree", PanelRef.ID_REFID, "Panel1" );
    press( editor, "removePanelCfg" );
    assertEquals( List.of( "TrackPanel" ), panels( section ) );

    press( editor, "uploadCfg" );
    assertEquals( "trackCfg.xml was uploaded to TrackLoco.", message( "Upload" ) );
    String uploaded = Files.readString( locoFolder.resolve( "trackCfg.xml" ) );
    // The uploaded text is the failure message, so a mismatch shows what was actually sent.
    assertTrue( uploaded.contains( "refID=\"TrackPanel\"" ) && !uploaded.contains( "Panel1" ), uploaded );
    close( editor, "Edit loco" );
  }

  @Test
  void deletingASectionAsksAndOnlyYesDeletesIt() throws Exception {
    Stage editor = openEditor( "127.0.0.60", "Edit loco", "edit_railroad", "Railroad" );
    select( editor, "railroadTree", SectionCfg.ID_NAME, "Station" );
    press( editor, "delModuleCfg" );
    // Answering no must leave Station in the tree; only the second delete, answered yes, removes
    // it.
    answer( "Delete section", "no" );
    assertTrue( shows( editor, "railroadTree", SectionCfg.ID_NAME, "Station" ) );
    press( editor, "delModuleCfg" );
    answer( "Delete section", "yes" );
    // Looks the tree up on the scene by its ID each time the condition is checked, then searches
    // it again.
    waitFor( "the section gone", () -> find( ((TreeView<Model>) editor.getScene().lookup( "#railroadTree" )).getRoot(), SectionCfg.ID_NAME, "Station" ) == null );
    close( editor, "Edit loco" );
  }

  @Test
  void aRenamedPanelKeepsItsNameAfterTheUpload() throws Exception {
    Stage editor = openEditor( "127.0.0.61", "Edit device", "edit_swgrid", "Switch grid" );
    select( editor, "panelTree", PanelCfg.ID_ID, "TrackPanel" );
    press( editor, "notifyPanelName" );
    Stage input = window( "Panel name" );
    type( input, "input", "Track Panel" );
    press( input, "yes" );
    // A name with a space is refused with this message, and the panel keeps its old ID.
    assertEquals( "A name may only hold letters, digits, '_' and '-'.", message( "Panel name" ) );
    assertTrue( shows( editor, "panelTree", PanelCfg.ID_ID, "TrackPanel" ) );
    press( editor, "notifyPanelName" );
    input = window( "Panel name" );
    type( input, "input", "TrackRenamed" );
    press( input, "yes" );
    press( editor, "uploadCfg" );
    assertEquals( "trackCfg.xml was uploaded to TrackBox.", message( "Upload" ) );
    // The renamed ID must be in the box's file after the upload.
    assertTrue( Files.readString( boxFolder.resolve( "trackCfg.xml" ) ).contains( "<panelCfg id=\"TrackRenamed\">" ) );
    close( editor, "Edit device" );

    // Reopening the editor and finding TrackRenamed shows the new name lasts beyond the editor
    // session that made it.
    editor = openEditor( "127.0.0.61", "Edit device", "edit_swgrid", "Switch grid" );
    select( editor, "panelTree", PanelCfg.ID_ID, "TrackRenamed" );
    close( editor, "Edit device" );
  }

  @Test
  void deletingThePanelAsksAndOnlyYesDeletesIt() throws Exception {
    Stage editor = openEditor( "127.0.0.61", "Edit device", "edit_swgrid", "Switch grid" );
    // The TrackBox node carries the TrackCfg model. Its panel may show up later, so the test waits
    // for it before deleting.
    TrackCfg trackCfg = (TrackCfg) select( editor, "panelTree", TrackCfg.ID_ID, "TrackBox" );
    waitFor( "the panel", () -> trackCfg.getPanelCfg() != null );
    press( editor, "delModuleCfg" );
    answer( "Delete panel", "no" );
    assertNotNull( trackCfg.getPanelCfg() );
    press( editor, "delModuleCfg" );
    answer( "Delete panel", "yes" );
    waitFor( "the panel gone", () -> trackCfg.getPanelCfg() == null );
    close( editor, "Edit device" );
  }
}
