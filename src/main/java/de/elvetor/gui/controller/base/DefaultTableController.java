package de.elvetor.gui.controller.base;

import de.elvetor.gui.view.base.TableViewPI;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.binding.ModelBinding;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;

import java.util.List;

/**
 * A table showing the children of the group's model in the bound relation, one column per
 * attribute binding. A click runs the action, a double click the double-click action, each with
 * the selected row as data context.
 */
public class DefaultTableController extends AbstractController implements TableController {

  private TableViewPI view;
  private ModelBinding rowBinding;

  public void init( QName id, MutableControllerGroup ctrlGroup, TableViewPI view, ModelBinding rowBinding, List<Binding> columns,
                    GuiOperation action, GuiOperation doubleClickAction ) {
    init( id, ctrlGroup );
    this.view = view;
    this.rowBinding = rowBinding;
    view.setCellText( ( row, column ) -> (columns.get( column ) == null) ? "" : columns.get( column ).getText( row ) );
    view.setOnSelect( this::selectionChanged );
    view.setOnClick( 1, () -> runOperation( action, getSelectedRow( 0 ) ) );
    view.setOnClick( 2, () -> runOperation( doubleClickAction, getSelectedRow( 0 ) ) );
  }

  public void refresh() {
    view.setRows( rowBinding.getChildren( getModel() ) );
  }

  public Model getSelectedRow( int index ) {
    List<Model> selected = view.getSelectedRows();
    return (index < selected.size()) ? selected.get( index ) : null;
  }

  public void selectRow( Model row ) {
    view.select( row );
  }
}
