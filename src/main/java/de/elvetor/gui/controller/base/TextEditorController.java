package de.elvetor.gui.controller.base;

import de.elvetor.gui.view.base.TextEditorViewPI;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

/**
 * A multi-line text area, bound to an attribute of the group's model if it has a binding.
 */
public class TextEditorController extends AbstractController {

  private TextEditorViewPI view;
  private Binding binding;
  private Namespace namespace;

  /**
   * Sets the namespace of the names in the text.
   */
  public void setNamespace( Namespace namespace ) {
    this.namespace = namespace;
  }

  public void init( QName id, MutableControllerGroup ctrlGroup, TextEditorViewPI view, Binding binding, boolean readOnly ) {
    init( id, ctrlGroup );
    this.view = view;
    this.binding = binding;
    view.setEditable( !readOnly );
    view.setOnEdit( text -> {
      Model model = getModel();
      if ((binding != null) && (binding.getAttributeName() != null) && (model != null)) {
        binding.setText( model, text );
      }
    } );
  }

  public void refresh() {
    if ((binding != null) && (binding.getAttributeName() != null)) {
      view.setText( binding.getText( getModel() ) );
    }
  }

  /**
   * Shows text; may be called from any thread.
   */
  public void setValue( String text ) {
    ModuleGroup.runOnFxThread( () -> view.setText( text ) );
  }

  public String getValue() {
    return view.getText();
  }
}
