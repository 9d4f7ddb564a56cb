package de.elvetor.gui.controller.base;

import de.elvetor.gui.view.base.ButtonViewPI;
import de.elvetor.qnames.QName;

/**
 * A button: a press runs its operation with the group's model as data context.
 */
public class ButtonController extends AbstractController {

  public void init( QName id, MutableControllerGroup ctrlGroup, ButtonViewPI view, GuiOperation operation ) {
    init( id, ctrlGroup );
    view.setOnAction( () -> runOperation( operation, getModel() ) );
  }
}
