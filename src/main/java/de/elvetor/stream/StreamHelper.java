package de.elvetor.stream;

import de.elvetor.log.Logger;

import java.io.Closeable;
import java.io.IOException;

public class StreamHelper {

  private StreamHelper() {
  }

  /**
   * Closes the stream if it is not null. A failure to close is logged, never thrown.
   */
  public static void close(Closeable stream) {
    if (stream != null) {
      try {
        stream.close();
      }
      catch (IOException ex) {
        Logger.warn("Error closing stream: " + ex);
      }
    }
  }
}
