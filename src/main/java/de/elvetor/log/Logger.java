package de.elvetor.log;

import java.util.logging.Level;

/**
 * Static logging facade over java.util.logging. debug goes to level FINE, which the default
 * configuration does not print.
 */
public class Logger {

  private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("de.elvetor");

  private Logger() {
  }

  public static void debug(String msg) {
    LOG.fine(msg);
  }

  public static void info(String msg) {
    LOG.info(msg);
  }

  public static void warn(String msg) {
    LOG.warning(msg);
  }

  public static void error(String msg) {
    LOG.severe(msg);
  }

  public static void error(String msg, Throwable ex) {
    LOG.log(Level.SEVERE, msg, ex);
  }
}
