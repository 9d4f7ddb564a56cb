package de.elvetor.gui.controller.base;

/**
 * A text control that hides what is typed.
 */
public interface PasswordController extends TextController {
}
