package de.elvetor.gui.view.base;

import de.elvetor.models.tree.Model;

/**
 * A node of a tree view.
 */
public interface TreeNodePI {

  public Model getNodeModel();
}
