package de.elvetor.gui.controller.base;

import de.elvetor.gui.controller.file.FileChooserParameter;
import de.elvetor.gui.controller.file.FileChooserResult;
import de.elvetor.gui.guidef.ControllerBuilder;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;
import de.elvetor.system.base.SystemManager;
import javafx.geometry.Insets;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

import java.io.File;

/**
 * The controller of a dialog window, the top controller group of the dialog. It remembers the
 * operation running in it and sends the result of every question, input box, file chooser and
 * child dialog to that operation's dialogClosed; a child dialog's result (its delegate's
 * dialogClosing value) also goes to this dialog's delegate.
 */
public class DialogController extends ModuleGroup {

  private final ControllerBuilder builder;
  private final DialogControllerDelegate delegate;
  private final DialogController parentDialog;
  private final GuiOperation opener;
  private final VBox dialogComp = new VBox( 6 );
  private final String title;
  private GuiOperation activeOperation;
  private Stage stage;

  /**
   * @param parentDialog the dialog this one is a child of, or null
   * @param opener the operation that opened this dialog and receives its result, or null
   */
  public DialogController( ControllerBuilder builder, DialogControllerDelegate delegate, DialogController parentDialog, GuiOperation opener, String title ) {
    this.builder = builder;
    this.delegate = delegate;
    this.parentDialog = parentDialog;
    this.opener = opener;
    this.title = title;
    dialogComp.setPadding( new Insets( 8 ) );
    init( this, null );
  }

  public DialogControllerDelegate getDelegate() {
    return delegate;
  }

  /**
   * Returns the dialog this one is a child of, or null.
   */
  public DialogController getParentDialog() {
    return parentDialog;
  }

  /**
   * Returns the root node of the dialog's content.
   */
  public Parent getDialogComp() {
    return dialogComp;
  }

  public Stage getStage() {
    return stage;
  }

  void activate( GuiOperation operation ) {
    this.activeOperation = operation;
  }

  /**
   * Runs operation as the one whose popups report back to it.
   */
  public void executeOperation( GuiOperation operation, QName eventID, Controller sourceCtrl, Model dataContext ) {
    activeOperation = operation;
    try {
      operation.execute( eventID, sourceCtrl, dataContext );
    }
    catch (Exception ex) {
      Logger.error( "Operation " + eventID + " failed", ex );
      showMessage( eventID.getName(), String.valueOf( ex ) );
    }
  }

  private void popupClosed( boolean ok, ParameterList result ) {
    GuiOperation operation = activeOperation;
    if (operation != null) {
      try {
        operation.dialogClosed( this, ok, result );
      }
      catch (Exception ex) {
        Logger.error( "Handling dialog result failed", ex );
        showMessage( "Error", String.valueOf( ex ) );
      }
    }
  }

  private void childDialogClosed( GuiOperation childOpener, boolean ok, ParameterList result ) {
    try {
      if (childOpener != null) {
        childOpener.dialogClosed( this, ok, result );
      }
      if (delegate != null) {
        delegate.dialogClosed( this, ok, result );
      }
    }
    catch (Exception ex) {
      Logger.error( "Handling child dialog result failed", ex );
      showMessage( "Error", String.valueOf( ex ) );
    }
  }

  /**
   * Opens the window; called by the builder once the dialog is built.
   */
  public void show( Integer width, Integer height ) {
    stage = new Stage();
    stage.setTitle( title );
    ScrollPane scroller = new ScrollPane( dialogComp );
    scroller.setFitToWidth( true );
    stage.setScene( new Scene( scroller, (width == null) ? 640 : width, (height == null) ? 480 : height ) );
    if (parentDialog != null) {
      stage.initOwner( parentDialog.stage );
    }
    stage.setOnCloseRequest( event -> {
      event.consume();
      if (delegate != null) {
        delegate.backPressed( this );
      }
      else {
        close( false );
      }
    } );
    if (delegate != null) {
      delegate.dialogShowing( this );
    }
    stage.show();
  }

  /**
   * Closes the dialog and hands its delegate's dialogClosing result to the opener.
   */
  public void close( boolean ok ) {
    ParameterList result = (delegate == null) ? null : delegate.dialogClosing( this, ok );
    deactivate( ok );
    runOnFxThread( () -> {
      if (stage != null) {
        stage.hide();
      }
      if (parentDialog != null) {
        parentDialog.childDialogClosed( opener, ok, result );
      }
    } );
  }

  public void openChildDialog( QName dialogID, String title, ParameterList params ) {
    runOnFxThread( () -> {
      try {
        builder.openDialog( dialogID, this, activeOperation, title, params, null );
      }
      catch (Exception ex) {
        Logger.error( "Cannot open dialog " + dialogID, ex );
        showMessage( dialogID.getName(), String.valueOf( ex ) );
      }
    } );
  }

  //------------------------------------------ popups

  private static String glossary( String key ) {
    return SystemManager.getInstance().getGlossaryString( key );
  }

  private Stage popup( String title, String text ) {
    Stage popup = new Stage();
    popup.setTitle( title );
    if (stage != null) {
      popup.initOwner( stage );
      popup.initModality( Modality.WINDOW_MODAL );
    }
    Label label = new Label( text );
    label.setId( "text" );
    label.setWrapText( true );
    VBox box = new VBox( 8, label );
    box.setPadding( new Insets( 10 ) );
    popup.setScene( new Scene( box, 420, -1 ) );
    return popup;
  }

  private Button button( Stage popup, QName id, String text, Runnable action ) {
    Button button = new Button( text );
    button.setId( id.getName() );
    button.setOnAction( event -> {
      popup.hide();
      action.run();
    } );
    return button;
  }

  private void addButtons( Stage popup, Button... buttons ) {
    HBox row = new HBox( 8 );
    for (Button button : buttons) {
      if (button != null) {
        row.getChildren().add( button );
      }
    }
    ((VBox) popup.getScene().getRoot()).getChildren().add( row );
  }

  /**
   * Shows a message; nothing is reported back. May be called from any thread.
   */
  public void showMessage( String title, String text ) {
    runOnFxThread( () -> {
      Stage popup = popup( title, text );
      addButtons( popup, button( popup, QuestionBoxResult.YES_OK, glossary( "ok" ), () -> { } ) );
      popup.show();
    } );
  }

  /**
   * Asks a question with two or three buttons (btnCancel null: two). The answer goes to the
   * running operation as a QuestionBoxResult.
   */
  public void showQuestion( String title, String text, String btnYes, String btnNo, String btnCancel ) {
    runOnFxThread( () -> {
      Stage popup = popup( title, text );
      addButtons( popup,
          button( popup, QuestionBoxResult.YES_OK, btnYes, () -> popupClosed( true, new QuestionBoxResult( title, QuestionBoxResult.YES_OK, null ) ) ),
          button( popup, QuestionBoxResult.NO, btnNo, () -> popupClosed( false, new QuestionBoxResult( title, QuestionBoxResult.NO, null ) ) ),
          (btnCancel == null) ? null : button( popup, QuestionBoxResult.CANCEL, btnCancel, () -> popupClosed( false, new QuestionBoxResult( title, QuestionBoxResult.CANCEL, null ) ) ) );
      popup.setOnCloseRequest( event -> popupClosed( false, new QuestionBoxResult( title, QuestionBoxResult.CANCEL, null ) ) );
      popup.show();
    } );
  }

  /**
   * Asks for a text. The answer goes to the running operation as a QuestionBoxResult with the
   * typed text.
   */
  public void showInput( String title, String text, String defaultValue, String btnOk, String btnCancel ) {
    runOnFxThread( () -> {
      Stage popup = popup( title, text );
      TextField input = new TextField( defaultValue );
      input.setId( "input" );
      ((VBox) popup.getScene().getRoot()).getChildren().add( input );
      addButtons( popup,
          button( popup, QuestionBoxResult.YES_OK, btnOk, () -> popupClosed( true, new QuestionBoxResult( title, QuestionBoxResult.YES_OK, input.getText() ) ) ),
          button( popup, QuestionBoxResult.CANCEL, btnCancel, () -> popupClosed( false, new QuestionBoxResult( title, QuestionBoxResult.CANCEL, null ) ) ) );
      popup.setOnCloseRequest( event -> popupClosed( false, new QuestionBoxResult( title, QuestionBoxResult.CANCEL, null ) ) );
      popup.show();
    } );
  }

  /**
   * Asks for a file or (mode "openDir") a folder: the path can be typed or chosen with the
   * system's chooser. The answer goes to the running operation as a FileChooserResult.
   */
  public void showFileChooser( String title, FileChooserParameter params ) {
    runOnFxThread( () -> {
      Stage popup = popup( title, "" );
      TextField input = new TextField( params.getInitialPath() );
      input.setId( "input" );
      input.setPrefColumnCount( 30 );
      Button browse = new Button( "..." );
      browse.setId( "browse" );
      browse.setOnAction( event -> {
        File initial = new File( input.getText() );
        File chosen;
        if ("openDir".equals( params.getMode() )) {
          DirectoryChooser chooser = new DirectoryChooser();
          chooser.setInitialDirectory( initial.isDirectory() ? initial : null );
          chosen = chooser.showDialog( popup );
        }
        else {
          FileChooser chooser = new FileChooser();
          if (params.getFilter() != null) {
            chooser.getExtensionFilters().add( new FileChooser.ExtensionFilter( params.getFilter(), params.getFilter() ) );
          }
          chosen = chooser.showOpenDialog( popup );
        }
        if (chosen != null) {
          input.setText( chosen.getAbsolutePath() );
        }
      } );
      ((VBox) popup.getScene().getRoot()).getChildren().add( new HBox( 6, input, browse ) );
      addButtons( popup,
          button( popup, QuestionBoxResult.YES_OK, glossary( "ok" ), () -> popupClosed( true, new FileChooserResult( input.getText() ) ) ),
          button( popup, QuestionBoxResult.CANCEL, glossary( "cancel" ), () -> popupClosed( false, new FileChooserResult( null ) ) ) );
      popup.setOnCloseRequest( event -> popupClosed( false, new FileChooserResult( null ) ) );
      popup.show();
    } );
  }
}
