package de.elvetor.gui.view.base;

/**
 * A push button.
 */
public interface ButtonViewPI {

  public void setOnAction( Runnable action );
}
