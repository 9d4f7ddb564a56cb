/*
 * Describes a table control and builds its runtime DefaultTableController. createController walks
 * the columns of the row child and collects a title and an optional attribute binding for each
 * one, then creates the table view through the builder's view factory. It then initializes the
 * controller with the inherited list binding, the column bindings and the single-click and
 * double-click operations, and finally applies initBindings. The other getters only read stored
 * values by their QName constants.
 */
package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DefaultTableController;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.gui.view.base.TableViewPI;
import de.elvetor.models.binding.Binding;
import java.util.ArrayList;
import java.util.List;
import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a table: its row, the in-place editing and the operations for a selected row.
 */
public class TableCtrlType extends SelectionCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ACTION = NAMESPACE.getQName("action");
  public static final QName ID_AUTOSCROLL = NAMESPACE.getQName("autoScroll");
  public static final QName ID_DOUBLECLICKACTION = NAMESPACE.getQName("doubleClickAction");
  public static final QName ID_INPLACEEDIT = NAMESPACE.getQName("inplaceEdit");
  public static final QName ID_MENUACTION = NAMESPACE.getQName("menuAction");
  public static final QName ID_ROW = NAMESPACE.getQName("row");
  public static final QName ID_SELECTABLE = NAMESPACE.getQName("selectable");
  public static final QName ID_TABLEVIEWCOMPID = NAMESPACE.getQName("tableViewCompID");

  /**
   * Creates a new TableCtrlType instance with the given attributes and children.
   */
  public TableCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.TABLECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getTableViewCompID() {
    return (QName) get(ID_TABLEVIEWCOMPID);
  }

  public InplaceEdit getInplaceEdit() {
    return (InplaceEdit) get(ID_INPLACEEDIT);
  }

  public Boolean getSelectable() {
    return (Boolean) get(ID_SELECTABLE);
  }

  public Boolean getAutoScroll() {
    return (Boolean) get(ID_AUTOSCROLL);
  }

  public RowType getRow() {
    return (RowType) get(ID_ROW, null);
  }

  public OperationType getAction() {
    return (OperationType) get(ID_ACTION, null);
  }

  public OperationType getDoubleClickAction() {
    return (OperationType) get(ID_DOUBLECLICKACTION, null);
  }

  public OperationType getMenuAction() {
    return (OperationType) get(ID_MENUACTION, null);
  }

  @Override
  public Controller createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) {
    DefaultTableController controller = new DefaultTableController();
    // titles and columns are filled in the same loop, so index i in both refers to the same
    // column; the view receives the titles and the controller receives the bindings.
    List<String> titles = new ArrayList<>();
    List<Binding> columns = new ArrayList<>();
    // A row child must be present, because getRow() is dereferenced directly.
    for (ColumnType column : getRow().columnIter()) {
      titles.add(ControllerBuilder.getLabel(column.getID()));
      AttrBindingType attrBinding = column.getAttrBinding();
      // A column without attrBinding still adds null, which keeps both lists aligned. For example,
      // with three columns where only the middle one lacks a binding, columns is [b0, null, b2]
      // and titles has three entries.
      columns.add((attrBinding == null) ? null : new Binding(attrBinding.getAttrName(), attrBinding.getPath()));
    }
    // Without a tableViewCompID, the control's own ID names the view component.
    QName compID = (getTableViewCompID() == null) ? getID() : getTableViewCompID();
    TableViewPI view = builder.getViewFactory().createTableView(compID, titles);
    OperationType action = getAction();
    OperationType doubleClickAction = getDoubleClickAction();
    // Missing operations are passed as null instead of being left out, so the argument positions
    // stay fixed. Each operation is built with this control's ID and the same controller group.
    controller.init(getID(), ctrlGroup, view, getListBinding().createModelBinding(ctrlGroup, namespaceTable()), columns,
        (action == null) ? null : action.createGuiOp(getID(), ctrlGroup),
        (doubleClickAction == null) ? null : doubleClickAction.createGuiOp(getID(), ctrlGroup));
    // Runs after init, so the controller is fully set up before the definition's bindings are
    // applied.
    initBindings(ctrlGroup, controller);
    return controller;
  }
}
