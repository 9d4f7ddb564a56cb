package de.elvetor.models.tree;

/**
 * The source of the models a filter selects from.
 */
public interface ModelSource {
}
