package de.elvetor.gui.controller.file;

import de.elvetor.service.base.ParameterList;

/**
 * The path chosen in a file chooser, or null if none was chosen.
 */
public class FileChooserResult extends ParameterList {

  private final String filePath;

  public FileChooserResult( String filePath ) {
    this.filePath = filePath;
  }

  public String getFilePath() {
    return filePath;
  }
}
