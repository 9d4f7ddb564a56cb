package de.elvetor.gui.controller.base;

import de.elvetor.models.binding.Binding;
import de.elvetor.models.tree.EventListener;
import de.elvetor.models.tree.EventSender;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import javafx.application.Platform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of controllers sharing one model: a dialog, a group or a module of a dialog. The
 * controllers are refreshed when the model is set or changes. A sub group shows its parent's
 * model, or the model selected in the controller it is bound to, or the model a path leads to
 * from that one; it is refreshed with its parent.
 */
public class ModuleGroup implements MutableControllerGroup, EventListener {

  private final Map<QName, Controller> controllers = new LinkedHashMap<>();
  private final List<ModuleGroup> subGroups = new ArrayList<>();
  private DialogController dialogController;
  private boolean followsParent = true;
  private Binding modelPath;
  private Model model;
  private boolean refreshPending = false;

  public ModuleGroup() {
  }

  /**
   * Called by the builder before the group's controllers are created.
   */
  public void init( DialogController dialogController, ModuleGroup parentGroup ) {
    this.dialogController = dialogController;
    if (parentGroup != null) {
      parentGroup.subGroups.add( this );
    }
  }

  /**
   * Makes this group show the model selected in selectionSource instead of its parent's model.
   */
  public void bindToSelection( AbstractController selectionSource ) {
    followsParent = false;
    selectionSource.addSelectionGroup( this );
  }

  /**
   * Makes this group show the model path (see Binding) leads to from the model it would show.
   */
  public void setModelPath( String path ) {
    modelPath = new Binding( null, path );
  }

  private Model pathTarget( Model model ) {
    return (modelPath == null) ? model : modelPath.target( model );
  }

  void selectionChanged( Model selected ) {
    if (selected != null) {
      setModel( pathTarget( selected ) );
    }
  }

  public DialogController getDialogController() {
    return dialogController;
  }

  public void addController( Controller controller ) {
    controllers.put( controller.getID(), controller );
  }

  /**
   * Looks in this group, then in its sub groups.
   */
  public Controller getController( QName id ) {
    Controller controller = controllers.get( id );
    for (int i = 0; (controller == null) && (i < subGroups.size()); i++) {
      controller = subGroups.get( i ).getController( id );
    }
    return controller;
  }

  public Model getModel() {
    return model;
  }

  public void setModel( Model model ) {
    if (this.model != model) {
      if (this.model != null) {
        this.model.removeListener( this );
      }
      this.model = model;
      if (model != null) {
        model.addListener( this );
      }
    }
    runOnFxThread( this::refresh );
  }

  /**
   * Shows the model in all controllers of this group and of the sub groups following it.
   */
  protected void refresh() {
    refreshPending = false;
    for (Controller controller : controllers.values()) {
      if (controller instanceof AbstractController) {
        ((AbstractController) controller).refresh();
      }
    }
    for (ModuleGroup subGroup : subGroups) {
      if (subGroup.followsParent) {
        subGroup.setModel( subGroup.pathTarget( model ) );
      }
      else {
        subGroup.refresh();
      }
    }
  }

  public void eventOccured( EventSender eventSender, int id, Object eventObj, QName elementID, Object oldValue, Object newValue ) {
    synchronized (this) {
      if (refreshPending) {
        return;
      }
      refreshPending = true;
    }
    Platform.runLater( this::refresh );
  }

  /**
   * Ends this group's work (its dialog closes): it stops following its model.
   *
   * @param saveValue true if the edited values are to be kept
   */
  public void deactivate( boolean saveValue ) {
    if (model != null) {
      model.removeListener( this );
    }
    for (ModuleGroup subGroup : subGroups) {
      subGroup.deactivate( saveValue );
    }
  }

  protected static void runOnFxThread( Runnable runnable ) {
    if (Platform.isFxApplicationThread()) {
      runnable.run();
    }
    else {
      Platform.runLater( runnable );
    }
  }
}
