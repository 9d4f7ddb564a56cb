package de.elvetor.system.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A folder under the app-data folder (see SystemManager.getStorage).
 */
public class Storage {

  private final File dir;

  Storage(File dir) {
    this.dir = dir;
  }

  /**
   * Path of the folder sub inside this storage; both are created if missing.
   */
  public String getPath(String sub) {
    File subDir = new File(dir, sub);
    subDir.mkdirs();
    return subDir.getAbsolutePath();
  }

  /**
   * Opens fileName in this storage for writing, creating the folder if needed. With append the
   * file is continued, otherwise replaced. The third parameter is not used.
   */
  public OutputStream write(String fileName, boolean append, boolean unused) throws IOException {
    dir.mkdirs();
    if (!dir.isDirectory()) {
      throw new IOException("Cannot create folder " + dir);
    }
    return new FileOutputStream(new File(dir, fileName), append);
  }
}
