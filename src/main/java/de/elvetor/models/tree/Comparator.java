package de.elvetor.models.tree;

/**
 * Orders models, see Model.sort.
 */
public interface Comparator<T> extends java.util.Comparator<T> {
}
