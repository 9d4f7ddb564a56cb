/*
 * Builds JavaFX nodes for the control views and wraps them in small adapter classes that implement
 * the view interfaces. Every create method appends its node to the Pane last passed to
 * setContainer, so setContainer must be called first. createGroupView returns the inner FlowPane,
 * so passing it to setContainer nests the following views inside the group. Value and choice views
 * sit in an HBox row after a label, and hiding such a view hides the whole row. Table and tree
 * views hold functions supplied by the caller for cell texts and children, and the choice and tree
 * views use flags so that changes made by the program are not reported as user actions.
 */
package de.elvetor.gui.view.fx;

import de.elvetor.gui.view.base.ButtonViewPI;
import de.elvetor.gui.view.base.ChoiceViewPI;
import de.elvetor.gui.view.base.TableViewPI;
import de.elvetor.gui.view.base.TextEditorViewPI;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.gui.view.base.TreeViewPI;
import de.elvetor.gui.view.base.ValueViewPI;
import de.elvetor.gui.view.base.ViewFactory;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The JavaFX views: each control becomes one node (a labelled row for values), added to the
 * current container in creation order; a group becomes a titled pane. The node's id is the
 * control's component ID.
 */
public class FxViewFactory implements ViewFactory {

  /**
   * The target of every add and row call; it is null until setContainer runs, so creating a view
   * before that throws NullPointerException.
   */
  private Pane container;

  public void setContainer( Object container ) {
    // Anything that is not a Pane fails this cast; the FlowPane returned by createGroupView
    // qualifies.
    this.container = (Pane) container;
  }

  private <T extends Node> T add( QName compID, T node ) {
    // Only compID.getName() is used, not the whole QName, so compID must not be null.
    node.setId( compID.getName() );
    container.getChildren().add( node );
    return node;
  }

  public Object createGroupView( QName compID, String label ) {
    // Sets gaps of 6 pixels in both directions between the group's children, with 4 pixels of
    // padding.
    FlowPane content = new FlowPane( 6, 6 );
    content.setPadding( new Insets( 4 ) );
    TitledPane pane = new TitledPane( label, content );
    pane.setCollapsible( false );
    add( compID, pane );
    // Returns the content pane, not the TitledPane, so passing it to setContainer puts the next
    // views inside the group until setContainer is called again.
    return content;
  }

  public ButtonViewPI createButtonView( QName compID, String label ) {
    Button button = add( compID, new Button( label ) );
    // ButtonViewPI has a single method, so a lambda implements it; each call replaces the button's
    // previous handler.
    return action -> button.setOnAction( event -> action.run() );
  }

  public ValueViewPI createValueView( QName compID, String label, int kind ) {
    // The labelled row is added to the container before the kind is checked, so every kind gets
    // one.
    HBox row = row( label );
    if (kind == ValueViewPI.FLAG) {
      return new FlagView( add( compID, row, new CheckBox() ) );
    }
    if (kind == ValueViewPI.COLOR) {
      return new ColorView( add( compID, row, new ColorPicker() ) );
    }
    // Every kind other than FLAG and COLOR, including CHOICE, becomes a text field, and only
    // PASSWORD masks its input.
    return new TextView( add( compID, row, (kind == ValueViewPI.PASSWORD) ? new PasswordField() : new TextField() ) );
  }

  public ChoiceViewPI createChoiceView( QName compID, String label ) {
    return new ChoiceView( add( compID, row( label ), new ComboBox<>() ) );
  }

  private HBox row( String label ) {
    HBox row = new HBox( 6 );
    Label labelNode = new Label( label );
    // A minimum label width of 100 lines up the editors in stacked rows, unless a label is wider.
    labelNode.setMinWidth( 100 );
    row.getChildren().add( labelNode );
    container.getChildren().add( row );
    return row;
  }

  /**
   * Unlike the instance add, this puts the node into the row, so the editor's parent is the row
   * that showRow hides.
   */
  private static <T extends Node> T add( QName compID, HBox row, T node ) {
    node.setId( compID.getName() );
    row.getChildren().add( node );
    return node;
  }

  public TableViewPI createTableView( QName compID, List<String> columnTitles ) {
    return new FxTableView( add( compID, new TableView<>() ), columnTitles );
  }

  public TreeViewPI createTreeView( QName compID, Object unused1, Object unused2 ) {
    return new FxTreeView( add( compID, new TreeView<>() ) );
  }

  public TextEditorViewPI createTextEditorView( QName compID ) {
    TextArea area = add( compID, new TextArea() );
    area.setPrefRowCount( 8 );
    // TextView serves both interfaces, so the text area gets the same focus-based commit as a text
    // field.
    return new TextView( area );
  }

  //---------------------------------------------------------- views

  /**
   * Shows or hides the labelled row of a value view's node.
   */
  private static void showRow( Node node, boolean visible ) {
    // Hiding the parent row hides the label with it, and making the row unmanaged means the layout
    // leaves no gap for it.
    node.getParent().setVisible( visible );
    node.getParent().setManaged( visible );
  }

  private static class TextView implements ValueViewPI, TextEditorViewPI {
    private final TextInputControl text;

    TextView( TextInputControl text ) {
      this.text = text;
    }

    public void setValue( Object value ) {
      // A null value becomes an empty string, and any other value shows its toString; setText may
      // still skip the update.
      setText( (value == null) ? "" : value.toString() );
    }

    public Object getValue() {
      return text.getText();
    }

    public void setText( String value ) {
      // A focused, editable field is left as it is, so a model update does not overwrite what the
      // user is typing; read-only fields always follow the model.
      if (!text.isFocused() || !text.isEditable()) {
        text.setText( value );
      }
    }

    public String getText() {
      return text.getText();
    }

    public void setEditable( boolean editable ) {
      text.setEditable( editable );
    }

    public void setVisible( boolean visible ) {
      showRow( text, visible );
    }

    public void setOnEdit( Consumer onEdit ) {
      // Enter commits in a TextField; a TextArea has no action event, so it commits only on focus
      // loss.
      if (text instanceof TextField) {
        ((TextField) text).setOnAction( event -> onEdit.accept( text.getText() ) );
      }
      // Leaving an editable field also commits, so Enter followed by a focus change reports the
      // same text twice.
      text.focusedProperty().addListener( ( obs, was, focused ) -> {
        if (!focused && text.isEditable()) {
          onEdit.accept( text.getText() );
        }
      } );
    }
  }

  private static class FlagView implements ValueViewPI {
    private final CheckBox checkBox;

    FlagView( CheckBox checkBox ) {
      this.checkBox = checkBox;
    }

    public void setValue( Object value ) {
      // Only Boolean.TRUE checks the box; null or any other value clears it.
      checkBox.setSelected( Boolean.TRUE.equals( value ) );
    }

    public Object getValue() {
      return checkBox.isSelected();
    }

    public void setEditable( boolean editable ) {
      checkBox.setDisable( !editable );
    }

    public void setVisible( boolean visible ) {
      showRow( checkBox, visible );
    }

    public void setOnEdit( Consumer<Object> onEdit ) {
      checkBox.setOnAction( event -> onEdit.accept( checkBox.isSelected() ) );
    }
  }

  private static class ColorView implements ValueViewPI {
    private final ColorPicker picker;

    ColorView( ColorPicker picker ) {
      this.picker = picker;
    }

    public void setValue( Object value ) {
      // Any value that is not an Integer shows as black (0). For 0x336699, the shifts give red
      // 0x33 = 51, green 0x66 = 102 and blue 0x99 = 153.
      int rgb = (value instanceof Integer) ? (Integer) value : 0;
      picker.setValue( Color.rgb( (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF ) );
    }

    public Object getValue() {
      Color color = picker.getValue();
      // Each channel, from 0.0 to 1.0, is scaled back to 0-255 and rounded, so a red of 0.2 gives
      // 51 again; opacity is dropped.
      return ((int) Math.round( color.getRed() * 255 ) << 16) | ((int) Math.round( color.getGreen() * 255 ) << 8) | (int) Math.round( color.getBlue() * 255 );
    }

    public void setEditable( boolean editable ) {
      picker.setDisable( !editable );
    }

    public void setVisible( boolean visible ) {
      showRow( picker, visible );
    }

    public void setOnEdit( Consumer<Object> onEdit ) {
      // Reports the packed int from getValue, not the Color object.
      picker.setOnAction( event -> onEdit.accept( getValue() ) );
    }
  }

  private static class ChoiceView implements ChoiceViewPI {
    private final ComboBox<Object> choice;
    // A ComboBox fires its action for values set by the program too; those are no edits.
    private boolean updating;

    ChoiceView( ComboBox<Object> choice ) {
      this.choice = choice;
    }

    public void setItems( List<Object> items ) {
      // Guarded like setValue, so an action fired while the items are replaced is not taken as an
      // edit.
      updating = true;
      choice.getItems().setAll( items );
      updating = false;
    }

    public void setValue( Object value ) {
      updating = true;
      choice.setValue( value );
      updating = false;
    }

    public Object getValue() {
      return choice.getValue();
    }

    public void setEditable( boolean editable ) {
      choice.setDisable( !editable );
    }

    public void setVisible( boolean visible ) {
      showRow( choice, visible );
    }

    public void setOnEdit( Consumer<Object> onEdit ) {
      choice.setOnAction( event -> {
        if (!updating) {
          onEdit.accept( choice.getValue() );
        }
      } );
    }
  }

  private static class FxTableView implements TableViewPI {
    private final TableView<Model> table;
    /**
     * Must be set before rows are shown, because the cell value factories call it lazily.
     */
    private BiFunction<Model, Integer, String> cellText;

    FxTableView( TableView<Model> table, List<String> columnTitles ) {
      this.table = table;
      table.setPrefHeight( 200 );
      for (int i = 0; i < columnTitles.size(); i++) {
        // A copy made for each iteration, because the lambda needs an effectively final index.
        int column = i;
        TableColumn<Model, String> tableColumn = new TableColumn<>( columnTitles.get( i ) );
        // Each cell asks cellText for its row model and its column index, for example (model, 2)
        // for the third title.
        tableColumn.setCellValueFactory( cell -> new ReadOnlyStringWrapper( cellText.apply( cell.getValue(), column ) ) );
        table.getColumns().add( tableColumn );
      }
    }

    public void setCellText( BiFunction<Model, Integer, String> cellText ) {
      this.cellText = cellText;
    }

    public void setRows( List<Model> rows ) {
      // The selected model is remembered because replacing the items can drop the selection; it is
      // selected again only if rows still contains it by equals.
      Model selected = table.getSelectionModel().getSelectedItem();
      table.getItems().setAll( rows );
      // Makes the cells ask cellText again even when the same models come back, so changed values
      // are shown.
      table.refresh();
      if ((selected != null) && rows.contains( selected )) {
        table.getSelectionModel().select( selected );
      }
    }

    public List<Model> getSelectedRows() {
      // Returns a copy, so later selection changes do not alter the returned list.
      return new ArrayList<>( table.getSelectionModel().getSelectedItems() );
    }

    public void select( Model row ) {
      table.getSelectionModel().select( row );
    }

    public void setOnSelect( Consumer<Model> onSelect ) {
      // Receives null when the selection is cleared, and each call adds one more listener.
      table.getSelectionModel().selectedItemProperty().addListener( ( obs, old, selected ) -> onSelect.accept( selected ) );
    }

    public void setOnClick( int clickCount, Runnable action ) {
      table.addEventHandler( javafx.scene.input.MouseEvent.MOUSE_CLICKED, event -> {
        // Runs only when a row is selected. A double click first sends a click with count 1, so a
        // clickCount 1 action also runs on the first click of a double click.
        if ((event.getClickCount() == clickCount) && (table.getSelectionModel().getSelectedItem() != null)) {
          action.run();
        }
      } );
    }
  }

  private static class FxTreeView implements TreeViewPI {
    private final TreeView<Model> tree;
    /**
     * Both functions are set by setRoot, and the cell factory applies text, so setRoot must be
     * called before any cells are drawn.
     */
    private Function<Model, List<Model>> children;
    private Function<Model, String> text;
    private boolean refreshing;

    FxTreeView( TreeView<Model> tree ) {
      this.tree = tree;
      tree.setPrefHeight( 250 );
      tree.setCellFactory( view -> new javafx.scene.control.TreeCell<>() {
        protected void updateItem( Model item, boolean empty ) {
          super.updateItem( item, empty );
          // Empty reused cells are cleared; otherwise they would keep an old row's text.
          setText( (empty || (item == null)) ? null : text.apply( item ) );
        }
      } );
    }

    /**
     * Builds the whole subtree at once, fully expanded, by calling children recursively; a model
     * reachable from itself would make this recurse without end.
     */
    private TreeItem<Model> item( Model model ) {
      TreeItem<Model> item = new TreeItem<>( model );
      item.setExpanded( true );
      for (Model child : children.apply( model )) {
        item.getChildren().add( item( child ) );
      }
      return item;
    }

    public void setRoot( Model root, boolean showRoot, Function<Model, List<Model>> children, Function<Model, String> text ) {
      this.children = children;
      this.text = text;
      tree.setShowRoot( showRoot );
      // A null root clears the tree.
      tree.setRoot( (root == null) ? null : item( root ) );
    }

    public void refresh() {
      TreeItem<Model> root = tree.getRoot();
      if (root != null) {
        Model selected = tree.getSelectionModel().getSelectedItem() == null ? null : tree.getSelectionModel().getSelectedItem().getValue();
        // Rebuilding keeps the selection, so it is not reported as a new one.
        refreshing = true;
        // A fresh subtree built from the same root model picks up added or removed children, and
        // every node is expanded again.
        tree.setRoot( item( root.getValue() ) );
        // Selects the node again by identity; if the model is gone, nothing is selected.
        select( selected );
        refreshing = false;
      }
    }

    private TreeItem<Model> find( TreeItem<Model> item, Model model ) {
      // Compares by identity, not equals, so only the very same model object matches; the search
      // is depth-first and returns the first hit.
      if (item.getValue() == model) {
        return item;
      }
      for (TreeItem<Model> child : item.getChildren()) {
        TreeItem<Model> found = find( child, model );
        if (found != null) {
          return found;
        }
      }
      return null;
    }

    public TreeNodePI getSelectedNode() {
      TreeItem<Model> item = tree.getSelectionModel().getSelectedItem();
      // TreeNodePI has a single method, so a method reference to the item's getValue serves as the
      // node.
      return (item == null) ? null : item::getValue;
    }

    public void select( Model model ) {
      TreeItem<Model> item = ((model == null) || (tree.getRoot() == null)) ? null : find( tree.getRoot(), model );
      if (item != null) {
        tree.getSelectionModel().select( item );
      }
    }

    public void setOnSelect( Consumer<Model> onSelect ) {
      tree.getSelectionModel().selectedItemProperty().addListener( ( obs, old, selected ) -> {
        if (!refreshing) {
          onSelect.accept( (selected == null) ? null : selected.getValue() );
        }
      } );
    }

    public void setOnDoubleClick( Runnable action ) {
      tree.addEventHandler( javafx.scene.input.MouseEvent.MOUSE_CLICKED, event -> {
        // Runs the action only for a click count of exactly 2 with a node selected.
        if ((event.getClickCount() == 2) && (tree.getSelectionModel().getSelectedItem() != null)) {
          action.run();
        }
      } );
    }
  }
}
