package de.elvetor.gui.view.base;

import java.util.function.Consumer;

/**
 * A view of one value: a text (String), a password (String), a flag (Boolean), a colour
 * (Integer 0xRRGGBB) or a choice (one of its items).
 */
public interface ValueViewPI {

  public static final int TEXT = 0;
  public static final int PASSWORD = 1;
  public static final int FLAG = 2;
  public static final int COLOR = 3;
  public static final int CHOICE = 4;

  public void setValue( Object value );

  public Object getValue();

  public void setEditable( boolean editable );

  /**
   * Shows or hides the view with its label.
   */
  public void setVisible( boolean visible );

  /**
   * Sets what happens with a value the user has entered.
   */
  public void setOnEdit( Consumer<Object> onEdit );
}
