package de.elvetor.gui.controller.base;

import de.elvetor.gui.view.base.ChoiceViewPI;
import de.elvetor.gui.view.base.ValueViewPI;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.binding.ModelBinding;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice control: its items are the key attribute values of the children of the group's model
 * in the list binding's relation; the chosen one is written to the bound attribute.
 */
public class ChoiceController extends ValueController {

  private ChoiceViewPI view;
  private ModelBinding listBinding;
  private QName keyAttrID;

  public void init( QName id, MutableControllerGroup ctrlGroup, ChoiceViewPI view, Binding binding, ModelBinding listBinding,
                    QName keyAttrID, boolean readOnly ) {
    init( id, ctrlGroup, view, binding, readOnly, ValueViewPI.CHOICE );
    this.view = view;
    this.listBinding = listBinding;
    this.keyAttrID = keyAttrID;
  }

  public void refresh() {
    List<Object> items = new ArrayList<>();
    for (Model item : listBinding.getChildren( getModel() )) {
      items.add( item.get( keyAttrID ) );
    }
    view.setItems( items );
    super.refresh();
  }
}
