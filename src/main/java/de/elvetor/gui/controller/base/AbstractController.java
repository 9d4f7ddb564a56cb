package de.elvetor.gui.controller.base;

import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the controllers: ID and group; refresh is called when the group's model or its data
 * changes. Controllers with a selection hand it to the groups bound to them.
 */
public abstract class AbstractController implements Controller {

  private QName id;
  private MutableControllerGroup controllerGroup;
  private final List<ModuleGroup> selectionGroups = new ArrayList<>();

  protected void init( QName id, MutableControllerGroup controllerGroup ) {
    this.id = id;
    this.controllerGroup = controllerGroup;
    controllerGroup.addController( this );
  }

  public QName getID() {
    return id;
  }

  public MutableControllerGroup getControllerGroup() {
    return controllerGroup;
  }

  public DialogController getDialogController() {
    return controllerGroup.getDialogController();
  }

  protected Model getModel() {
    return controllerGroup.getModel();
  }

  /**
   * Shows the current values of the group's model.
   */
  public void refresh() {
  }

  /**
   * Makes group show the model selected in this controller.
   */
  public void addSelectionGroup( ModuleGroup group ) {
    selectionGroups.add( group );
  }

  protected void selectionChanged( Model selected ) {
    for (ModuleGroup group : selectionGroups) {
      group.selectionChanged( selected );
    }
  }

  /**
   * Runs operation in the dialog with dataContext, if there is an operation.
   */
  protected void runOperation( GuiOperation operation, Model dataContext ) {
    if (operation != null) {
      getDialogController().executeOperation( operation, id, this, dataContext );
    }
  }
}
