package de.elvetor.service.base;

/**
 * Result of a dialog, handed to dialogClosed. Each kind of dialog result extends this class.
 */
public class ParameterList {
}
