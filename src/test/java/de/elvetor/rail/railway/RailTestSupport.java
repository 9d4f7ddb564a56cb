/*
 * Holds shared helpers for the railway tests. piRail sets the system properties before the PiRail
 * instance is first obtained. The other helpers build qualified ids, parse XML into models and
 * poll conditions.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlReader;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.qnames.QName;

import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts PiRail once for all railway tests: app data in a temporary folder, the client socket on
 * loopback, free ports for client and devices (unless another test set them up first).
 */
class RailTestSupport {

  static final String NS = "xmlns=\"http://res.pirail.org/pi-rail.xsd\"";

  /**
   * synchronized and keyed on pirail.appdata, so only the first caller sets the four properties. A
   * value already set elsewhere keeps all four untouched.
   */
  static synchronized PiRail piRail() throws IOException {
    if (System.getProperty("pirail.appdata") == null) {
      System.setProperty("pirail.appdata", Files.createTempDirectory("pirail-test").toString());
      System.setProperty("pirail.clientAddress", "127.0.0.1");
      System.setProperty("pirail.clientPort", String.valueOf(freePort()));
      System.setProperty("pirail.devicePort", String.valueOf(freePort()));
    }
    return PiRail.getInstance();
  }

  private static int freePort() throws IOException {
    // Binding port 0 makes the system pick a free UDP port. The socket is closed at once and only
    // the number is kept.
    try (DatagramSocket socket = new DatagramSocket(0)) {
      return socket.getLocalPort();
    }
  }

  static QName id(String name) {
    return PiRailFactory.NAMESPACE.getQName(name);
  }

  @SuppressWarnings("unchecked")
  static <T extends Model> T read(String xml) throws IOException {
    return (T) XmlReader.read(xml.getBytes(StandardCharsets.UTF_8));
  }

  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    // Polls up to 100 times at 50 ms, about 5 s, then checks once more so that a timeout fails
    // with the given message.
    for (int i = 0; (i < 100) && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean(), what);
  }
}
