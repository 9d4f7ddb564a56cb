/*
 * Adds no members to ModuleGroup, so it behaves exactly like its base class.
 */
package de.elvetor.rail.client.common;

import de.elvetor.gui.controller.base.ModuleGroup;

public class StatusBarModule extends ModuleGroup {
}
