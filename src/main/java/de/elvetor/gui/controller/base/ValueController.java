package de.elvetor.gui.controller.base;

import de.elvetor.gui.view.base.ValueViewPI;
import de.elvetor.log.Logger;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;

/**
 * A text, password, flag, colour or choice control bound to an attribute of the group's model: it
 * shows the attribute's value and writes entered values back. With a visibility binding it is
 * shown only while that boolean attribute is true and the model has the bound attribute.
 */
public class ValueController extends AbstractController implements PasswordController {

  private ValueViewPI view;
  private Binding binding;
  private Binding visibility;
  private int kind;

  public void init( QName id, MutableControllerGroup ctrlGroup, ValueViewPI view, Binding binding, boolean readOnly, int kind ) {
    init( id, ctrlGroup );
    this.view = view;
    this.binding = binding;
    this.kind = kind;
    view.setEditable( !readOnly && (binding != null) );
    view.setOnEdit( this::store );
  }

  public void setVisibility( Binding visibility ) {
    this.visibility = visibility;
  }

  private void store( Object value ) {
    Model model = getModel();
    if ((binding == null) || (model == null)) {
      return;
    }
    try {
      if ((kind == ValueViewPI.TEXT) || (kind == ValueViewPI.PASSWORD)) {
        binding.setText( model, (String) value );
      }
      else {
        binding.setValue( model, value );
      }
    }
    catch (RuntimeException ex) {
      Logger.warn( "Invalid value '" + value + "' for " + getID() + ": " + ex.getMessage() );
      refresh();
    }
  }

  public void refresh() {
    Model model = getModel();
    if (visibility != null) {
      view.setVisible( Boolean.TRUE.equals( visibility.getValue( model ) ) && ((binding == null) || binding.isDefined( model )) );
    }
    if (binding != null) {
      boolean text = (kind == ValueViewPI.TEXT) || (kind == ValueViewPI.PASSWORD);
      view.setValue( text ? binding.getText( model ) : binding.getValue( model ) );
    }
  }

  public String getStringValue() {
    Object value = view.getValue();
    return (value == null) ? null : value.toString();
  }
}
