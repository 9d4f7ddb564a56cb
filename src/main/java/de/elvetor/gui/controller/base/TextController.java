package de.elvetor.gui.controller.base;

/**
 * A control showing a text.
 */
public interface TextController extends Controller {

  /**
   * Returns the text shown now.
   */
  public String getStringValue();
}
