package de.elvetor.gui.controller.file;

import de.elvetor.service.base.ParameterList;

/**
 * Opens a file chooser at initialPath; mode "openDir" chooses a folder, any other mode a file.
 */
public class FileChooserParameter extends ParameterList {

  private final String initialPath;
  private final String filter;
  private final String mode;

  public FileChooserParameter( String initialPath, String filter, String mode ) {
    this.initialPath = initialPath;
    this.filter = filter;
    this.mode = mode;
  }

  public String getInitialPath() {
    return initialPath;
  }

  /**
   * Returns the file name pattern (e.g. "*.xml") the chooser offers, or null for all files.
   */
  public String getFilter() {
    return filter;
  }

  public String getMode() {
    return mode;
  }
}
