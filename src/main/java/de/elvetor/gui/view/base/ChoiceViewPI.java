package de.elvetor.gui.view.base;

import java.util.List;

/**
 * A view choosing one value out of a list of items, shown as their text.
 */
public interface ChoiceViewPI extends ValueViewPI {

  public void setItems( List<Object> items );
}
