package de.elvetor.gui.view.base;

import de.elvetor.qnames.QName;

import java.util.List;

/**
 * Creates the views of the controls. Each view is added to the current container, in the order
 * the views are created.
 */
public interface ViewFactory {

  /**
   * Sets the container (a toolkit component) the next views are added to.
   */
  public void setContainer( Object container );

  /**
   * Adds a container for a group of controls and returns it, for setContainer.
   */
  public Object createGroupView( QName compID, String label );

  public ButtonViewPI createButtonView( QName compID, String label );

  /**
   * @param kind one of ValueViewPI.TEXT, PASSWORD, FLAG, COLOR
   */
  public ValueViewPI createValueView( QName compID, String label, int kind );

  public ChoiceViewPI createChoiceView( QName compID, String label );

  public TableViewPI createTableView( QName compID, List<String> columnTitles );

  /**
   * The two further arguments are not used.
   */
  public TreeViewPI createTreeView( QName compID, Object unused1, Object unused2 );

  public TextEditorViewPI createTextEditorView( QName compID );
}
