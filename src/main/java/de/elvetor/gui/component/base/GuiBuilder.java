package de.elvetor.gui.component.base;

import de.elvetor.qnames.Namespace;

/**
 * Builds the GUI from its definitions. Dialog, controller, event and icon IDs live in its
 * namespace.
 */
public class GuiBuilder {

  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

}
