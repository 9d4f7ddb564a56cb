package de.elvetor.models.tree;

/**
 * Is told by a filter when its selection changes.
 */
public interface FilterListener {
}
