/*
 * Writes one semicolon-separated line per rail event to an Action-Log.csv file in the program's
 * app-data storage. When that file cannot be opened, it falls back to the general Logger. The
 * static log, logState, logScript, logSendCmd and error entry points all fetch the lazily created
 * singleton and hand the entry to doLog, which builds the twelve columns of CSV_HEADER in order.
 * RailAction-based calls unpack the device and action themselves, so a null RailAction simply
 * leaves the Module, ActionType and ActionName columns empty. Each written line is flushed at
 * once, so the file stays readable while the program runs.
 */
package de.elvetor.rail.comm;

import de.elvetor.log.Logger;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.Command;
import de.elvetor.rail.railway.RailAction;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.railway.RailSensor;
import de.elvetor.stream.StreamHelper;
import de.elvetor.string.Helper;
import de.elvetor.system.base.Storage;
import de.elvetor.system.base.SystemManager;

import java.io.OutputStream;
import java.io.PrintWriter;

public class ActionLogger {

  /**
   * Column order here must match the append order in doLog. Each value ends with a semicolon, so
   * every data line also ends with one after msg.
   */
  public static final String CSV_HEADER = "Time;Thread;Log-Type;Depth;Module;ActionType;ActionName;Command;StateChar;StateInt;SenderID;msg";

  /**
   * Both stay null when opening failed; doLog checks csvPrint to choose between the file and
   * Logger.info.
   */
  private OutputStream csvOut;
  private PrintWriter csvPrint;

  private static ActionLogger instance;

  /**
   * Synchronized so that concurrent first calls create only one logger and open the file only
   * once.
   */
  public static synchronized ActionLogger getInstance() {
    if (instance  == null) {
      instance = new ActionLogger();
    }
    return instance;
  }

  /**
   * Opens the CSV and writes the header when the singleton is created. The header stays in the
   * PrintWriter buffer until the first entry's flush.
   */
  private ActionLogger() {
    try {
      Storage appDataDir = SystemManager.getInstance().getStorage("PI_AppData", SystemManager.getInstance().getProgramName());
      csvOut = appDataDir.write("Action-Log.csv", true, false);
      csvPrint = new PrintWriter(csvOut);
      csvPrint.println(CSV_HEADER);
    }
    catch (Exception ex) {
      // Any failure, including one from getStorage or write, leaves the logger in fallback mode,
      // where entries go to Logger.info instead.
      Logger.error("Error opening Action-Log.csv", ex);
      StreamHelper.close(csvOut);
      csvOut = null;
      csvPrint = null;
    }
  }

  /**
   * Adds one quoted column. Null or empty strings become an empty column. Double quotes inside
   * become single quotes so the value cannot end its quoting early, e.g. say "hi" is written as
   * "say 'hi'";.
   */
  private void appendString(StringBuilder logLine, String str) {
    if (Helper.isNullOrEmpty(str)) {
      logLine.append(";");
    }
    else {
      logLine.append("\"").append(str.replace('"', '\'')).append("\";");
    }
  }

  /**
   * Builds one row with its columns in CSV_HEADER order. Every optional argument that is null
   * still adds an empty column, so later columns stay aligned.
   */
  private void doLog(ActionLogType logType, int stackDepth, RailDevice railDevice, Action action, Command command, char stateChar, int stateInt, QName senderID, String msg) {
    StringBuilder logLine = new StringBuilder();

    // Time is written as raw epoch milliseconds, unquoted.
    logLine.append(System.currentTimeMillis()).append(";");
    appendString(logLine, Thread.currentThread().getName());
    // A null type is logged as MESSAGE.
    if (logType == null) {
      appendString(logLine, ActionLogType.MESSAGE.name());
    }
    else {
      appendString(logLine, logType.name());
    }
    // Depth, StateChar and StateInt are written unquoted; the default stateChar ' ' shows as a
    // single space.
    logLine.append(stackDepth).append(";");
    if (railDevice == null) {
      appendString(logLine, null);
    }
    else {
      appendString(logLine, railDevice.getDisplayName());
    }
    // Without an action, both the ActionType and ActionName columns stay empty.
    if (action == null) {
      appendString(logLine, null);
      appendString(logLine, null);
    }
    else if (action == null) {
      appendString(logLine, null);
      appendString(logLine, null);
    }
    else {
      // The ActionType column holds the action's runtime class name, and ActionName holds the name
      // of its id QName.
      appendString(logLine, action.getClass().getSimpleName());
      appendString(logLine, action.getId().getName());
    }
    if (command == null) {
      appendString(logLine, null);
    }
    else {
      appendString(logLine, command.toString());
    }
    logLine.append(stateChar).append(";");
    logLine.append(stateInt).append(";");
    // A missing sender gives an empty column, the same as appendString(null) would produce.
    if (senderID != null) {
      appendString(logLine,senderID.getName());
    }
    else {
      logLine.append(";");
    }
    appendString(logLine, msg);
    // Flushing after each line keeps the file current, at the cost of one write per entry.
    if (csvPrint != null) {
      csvPrint.println(logLine);
      csvPrint.flush();
    }
    else {
      Logger.info(logLine.toString());
    }
  }

  /**
   * Logs a device state change with no action, command or state values.
   */
  public static void logState(RailDevice railDevice, String msg) {
    ActionLogger actionLogger = ActionLogger.getInstance();
    actionLogger.doLog(ActionLogType.STATE_CHANGED, 0, railDevice, null, null, ' ', 0, null, msg);
  }

  public static void logState(RailAction railAction, String msg) {
    ActionLogger actionLogger = ActionLogger.getInstance();
    RailDevice railDevice = null;
    Action action = null;
    if (railAction != null) {
      railDevice = railAction.getRailDevice();
      action = railAction.getAction();
    }
    actionLogger.doLog(ActionLogType.STATE_CHANGED, 0, railDevice, action, null, ' ', 0, null, msg);
  }

  /**
   * For a RailSensor, the msg column carries the name of the sensor's last source ID, while
   * stateSrcID fills the SenderID column. Other actions log no message.
   */
  public static void logState(RailAction railAction, char stateChar, int stateInt, QName stateSrcID) {
    ActionLogger actionLogger = ActionLogger.getInstance();
    RailDevice railDevice = null;
    Action action = null;
    if (railAction != null) {
      railDevice = railAction.getRailDevice();
      action = railAction.getAction();
    }

    if (railAction instanceof RailSensor) {
      String msg = null;
      QName lastSrcID = ((RailSensor) railAction).getLastSrcID();
      if (lastSrcID != null) {
        msg = lastSrcID.getName();
      }
      actionLogger.doLog(ActionLogType.STATE_CHANGED, 0, railDevice, action, null, stateChar, stateInt, stateSrcID, msg);
    }
    else {
      actionLogger.doLog(ActionLogType.STATE_CHANGED, 0, railDevice, action, null, stateChar, stateInt, stateSrcID, null);
    }
  }

  /**
   * The only entry point that passes a caller-chosen type and stack depth; a null logType ends up
   * as MESSAGE in doLog.
   */
  public static void logScript(ActionLogType logType, int stackDepth, RailAction railAction, Command cmd, char stateChar, int stateInt, QName stateSrcID, String msg) {
    ActionLogger actionLogger = ActionLogger.getInstance();
    RailDevice railDevice = null;
    Action action = null;
    if (railAction != null) {
      railDevice = railAction.getRailDevice();
      action = railAction.getAction();
    }
    actionLogger.doLog(logType, stackDepth, railDevice, action, cmd, stateChar, stateInt, stateSrcID, msg);
  }

  /**
   * Send commands always log depth 0 and type SEND_CMD.
   */
  public static void logSendCmd(RailAction railAction, Command cmd, char stateChar, int stateInt, QName senderID, String msg) {
    ActionLogger actionLogger = ActionLogger.getInstance();
    RailDevice railDevice = null;
    Action action = null;
    if (railAction != null) {
      railDevice = railAction.getRailDevice();
      action = railAction.getAction();
    }
    actionLogger.doLog(ActionLogType.SEND_CMD, 0, railDevice, action, cmd, stateChar, stateInt, senderID, msg);
  }

  /**
   * Variant for callers that already hold the device and action separately rather than as a
   * RailAction.
   */
  public static void logSendCmd(RailDevice railDevice, Action action, Command cmd, char stateChar, int stateInt, QName senderID, String msg) {
    ActionLogger actionLogger = ActionLogger.getInstance();
    actionLogger.doLog(ActionLogType.SEND_CMD, 0, railDevice, action, cmd, stateChar, stateInt, senderID, msg);
  }

  public static void log(int stackDepth, String msg) {
    ActionLogger actionLogger = ActionLogger.getInstance();
    actionLogger.doLog(ActionLogType.MESSAGE, stackDepth, null, null, null, ' ', 0, null, msg);
  }

  /**
   * Errors go to both the action log and Logger.error. With an exception, its message is appended:
   * msg "Timeout" with exception message "no reply" gives "Timeout: no reply".
   */
  public static void error(int stackDepth, String msg, Exception ex) {
    ActionLogger actionLogger = ActionLogger.getInstance();
    if (ex == null) {
      actionLogger.doLog(ActionLogType.ERROR, stackDepth, null, null, null, ' ', 0, null, msg);
    }
    else {
      actionLogger.doLog(ActionLogType.ERROR, stackDepth, null, null, null, ' ', 0, null, msg+": "+ex.getMessage());
    }
    Logger.error(msg, ex);
  }

}
