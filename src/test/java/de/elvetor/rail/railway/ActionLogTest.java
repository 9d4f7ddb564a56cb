/*
 * Checks the CSV action log end to end. Starting PiRail points its app data at a temporary folder,
 * and the two logger calls append rows to Action-Log.csv there. The test then reads the file back
 * and finds each row by the quoted message in its last field.
 */
package de.elvetor.rail.railway;

import de.elvetor.rail.comm.ActionLogType;
import de.elvetor.rail.comm.ActionLogger;
import de.elvetor.system.base.SystemManager;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static de.elvetor.rail.railway.RailTestSupport.id;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The action log writes one row per event under CSV_HEADER, every column in its place.
 */
class ActionLogTest {

  /**
   * Returns the first line that ends with the quoted message and ';'. The split limit of -1 keeps
   * the empty part after the final ';'. fail throws, so its return value is never used.
   */
  private static String[] row(List<String> lines, String msg) {
    for (String line : lines) {
      if (line.endsWith("\"" + msg + "\";")) {
        return line.split(";", -1);
      }
    }
    return fail("no row for " + msg);
  }

  @Test
  void rowsFollowTheHeaderWithAndWithoutSender() throws Exception {
    RailTestSupport.piRail();
    ActionLogger.logScript(ActionLogType.SCRIPT_LOCK, 2, null, null, 'x', 7, id("AlSender"), "AlWithSender");
    ActionLogger.log(1, "AlWithoutSender");

    Path file = Path.of(System.getProperty("pirail.appdata"), "PI_AppData", SystemManager.getInstance().getProgramName(), "Action-Log.csv");
    List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
    assertEquals(ActionLogger.CSV_HEADER, lines.get(0));
    String[] header = ActionLogger.CSV_HEADER.split(";");

    String[] withSender = row(lines, "AlWithSender");
    // every field ends with ';', so a row has one empty part more than the header
    assertEquals(header.length + 1, withSender.length);
    assertEquals("\"SCRIPT_LOCK\"", withSender[2]);
    assertEquals("2", withSender[3]);
    assertEquals("x", withSender[8]);
    assertEquals("7", withSender[9]);
    assertEquals("\"AlSender\"", withSender[10]);

    String[] withoutSender = row(lines, "AlWithoutSender");
    assertEquals(header.length + 1, withoutSender.length);
    // Without a sender, column 10 stays empty and the message still lands in column 11, so both
    // kinds of row keep the header's column layout.
    assertEquals("", withoutSender[10]);
    assertEquals("\"AlWithoutSender\"", withoutSender[11]);
  }
}
