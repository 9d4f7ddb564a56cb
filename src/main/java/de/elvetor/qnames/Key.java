package de.elvetor.qnames;

/**
 * Marker for the key of a model: a QName or a SimpleKey. Keys are compared with equals.
 */
public interface Key {
}
