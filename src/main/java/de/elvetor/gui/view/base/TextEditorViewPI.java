/*
 * A multi-line text view whose whole content is set, read and reported on edit as one String.
 */
package de.elvetor.gui.view.base;

import java.util.function.Consumer;

/**
 * A multi-line text area.
 */
public interface TextEditorViewPI {

  public void setText( String text );

  public String getText();

  public void setEditable( boolean editable );

  public void setOnEdit( Consumer<String> onEdit );
}
