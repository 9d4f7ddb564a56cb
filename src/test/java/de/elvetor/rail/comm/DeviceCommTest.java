/*
 * Sets the pirail system properties and gets the PiRail singleton. It then starts three
 * StandInDevice instances on loopback addresses .21 to .23, each serving a temp copy of a sample
 * folder: loco, switchbox, or no files at all. The tests act through the client's ModelRailway,
 * setValue, sendMotorSpeed and ConfigLoader's load, upload and delete calls, and check the 200 and
 * 404 statuses those return. Some tests start one more device on .24 or .25 from a cfg they write
 * themselves and stop it in finally. waitFor polls the model every 50 ms until its deadline, then
 * asserts.
 */
package de.elvetor.rail.comm;

import de.elvetor.qnames.QName;
import de.elvetor.rail.model.NetCfg;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.ModelRailway;
import de.elvetor.rail.railway.RailDevice;
import de.elvetor.rail.railway.RailFunction;
import de.elvetor.rail.railway.RailTrigger;
import de.elvetor.rail.railway.SwitchBox;
import de.elvetor.rail.standin.StandInDevice;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The client against stand-in devices on loopback: a loco and a switch box with the sample
 * configs, and a device without any config file.
 */
class DeviceCommTest {

  @TempDir
  static Path folders;

  static PiRail piRail;
  static ModelRailway railway;
  static InetAddress locoAddress;
  static InetAddress boxAddress;
  static InetAddress bareAddress;
  static StandInDevice locoDevice;
  static StandInDevice boxDevice;
  static StandInDevice bareDevice;
  /**
   * Set by the last test, which stops the bare device itself, so stop() does not stop it a second
   * time.
   */
  static boolean bareStopped = false;

  /**
   * The settings must be made before PiRail first starts; other test classes make the same ones
   * unless pirail.appdata is already set.
   */
  @BeforeAll
  static void start() throws Exception {
    // All four settings are made only when appdata is unset. If another class in the same JVM set
    // them first, PiRail may already have started with them, and they must not change.
    if (System.getProperty("pirail.appdata") == null) {
      System.setProperty("pirail.appdata", Files.createTempDirectory("pirail-test").toString());
      System.setProperty("pirail.clientAddress", "127.0.0.1");
      // Binding port 0 lets the OS choose a port that is free at that moment. The socket is closed
      // at once, and the client port and device port are picked separately.
      System.setProperty("pirail.clientPort", String.valueOf(freeUdpPort()));
      System.setProperty("pirail.devicePort", String.valueOf(freeUdpPort()));
    }
    if (System.getProperty("pirail.webPort") == null) {
      // The TCP web port is picked the same way, but on its own check, so it is set even when
      // appdata came from elsewhere.
      try (ServerSocket socket = new ServerSocket(0)) {
        System.setProperty("pirail.webPort", String.valueOf(socket.getLocalPort()));
      }
    }
    // Fetched only after the properties are in place, so a first start of PiRail reads them.
    piRail = PiRail.getInstance();
    railway = piRail.getModelRailway();
    locoAddress = InetAddress.getByName("127.0.0.21");
    boxAddress = InetAddress.getByName("127.0.0.22");
    bareAddress = InetAddress.getByName("127.0.0.23");
    locoDevice = startDevice(locoAddress, "loco");
    boxDevice = startDevice(boxAddress, "switchbox");
    bareDevice = startDevice(bareAddress, null);
  }

  @AfterAll
  static void stop() {
    locoDevice.stop();
    boxDevice.stop();
    if (!bareStopped) {
      bareDevice.stop();
    }
  }

  private static int freeUdpPort() throws IOException {
    try (DatagramSocket socket = new DatagramSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /**
   * Runs a device on a copy of the sample folder (uploads and deletes change it); null: no files.
   */
  private static StandInDevice startDevice(InetAddress address, String sample) throws IOException {
    Path folder = Files.createDirectory(folders.resolve(address.getHostAddress()));
    if (sample != null) {
      try (var files = Files.list(Paths.get("stubs", "devices", sample))) {
        // Casting the method reference to Iterable lets the stream drive a for-each loop, while
        // the try still closes it.
        for (Path file : (Iterable<Path>) files::iterator) {
          Files.copy(file, folder.resolve(file.getFileName()));
        }
      }
    }
    return startDeviceIn(address, folder);
  }

  private static StandInDevice startDeviceIn(InetAddress address, Path folder) throws IOException {
    StandInDevice device = new StandInDevice(address, InetAddress.getByName("127.0.0.1"),
        Integer.parseInt(System.getProperty("pirail.clientPort")), folder.toFile());
    device.start();
    return device;
  }

  private static QName id(String name) {
    return PiRailFactory.NAMESPACE.getQName(name);
  }

  private static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean() && (System.currentTimeMillis() < end)) {
      Thread.sleep(50);
    }
    // The condition is checked once more after the loop, so one that becomes true right at the
    // deadline still passes; what is the failure message.
    assertTrue(condition.getAsBoolean(), what);
  }

  private static Locomotive loco() throws InterruptedException {
    // Loco1 comes from the loco sample files. Its trackCfg arrives after the device itself, so
    // both must be present.
    waitFor("loco with cfg and trackCfg", 10000, () -> (railway.getLoco(id("Loco1")) != null) && (railway.getLoco(id("Loco1")).getTrackCfg() != null));
    return railway.getLoco(id("Loco1"));
  }

  private static String wlanIcon(RailDevice device) {
    // A missing icon gives an empty string, so the colour checks simply fail instead of throwing.
    return (device.getWlanicon() == null) ? "" : device.getWlanicon().getName();
  }

  @Test
  void clientCreatesTheDevicesWithTheirConfigTrackAndState() throws Exception {
    Locomotive loco = loco();
    assertEquals(locoAddress, loco.getAddress().getInetAddress());
    assertSame(id("Motor"), loco.getMainMotor().getId());
    RailFunction light = loco.getFunction(id("Light"));
    waitFor("reported light state", 3000, () -> "0".equals(light.getState()));
    assertNotNull(loco.getFunction(id("Disconnect")));
    assertNotNull(railway.findSectionCfg("Station"));
    assertEquals(StandInDevice.FIRMWARE_VERSION, loco.getFirmwareVersion());

    waitFor("switch box with trackCfg", 10000, () -> (railway.getSignalTower(id("SwitchBox1")) != null) && (railway.getSignalTower(id("SwitchBox1")).getTrackCfg() != null));
    SwitchBox box = railway.getSignalTower(id("SwitchBox1"));
    RailFunction turnout = (RailFunction) railway.getRailAction(box.getId(), id("W1"));
    waitFor("reported turnout state", 3000, () -> "S".equals(turnout.getState()));
    assertNotNull(railway.getRailAction(box.getId(), id("Brightness")));
    assertEquals(2, railway.getPanelCfg(box.getPanelID(), false).panelRowCount());
  }

  @Test
  void setAndMotorCommandsChangeTheDeviceState() throws Exception {
    Locomotive loco = loco();
    RailFunction light = loco.getFunction(id("Light"));
    // The light's state changes only when the device reports back, so the test waits for "1".
    light.setValue('1', 0, null);
    waitFor("light on", 5000, () -> "1".equals(light.getState()));

    piRail.sendMotorSpeed(loco.getMainMotor(), '-', (short) 400, true);
    // Direction '-' and speed 400 must come back as the loco's current speed and its current
    // direction.
    waitFor("driving backwards at 400", 5000, () -> (loco.getCurrentSpeed() == 400) && "-".equals(loco.getMainMotorState().getCur()));
  }

  @Test
  void uploadAndDeleteReachTheDevice() throws Exception {
    NetCfg netCfg = (NetCfg) ConfigLoader.loadConfig(boxAddress, "netCfg.xml");
    // Replaces every ModelRailway in the sample netCfg with OtherRailway. The check below then
    // expects the first WiFi entry's SSID to differ from the one loaded before the upload.
    StringBuilder xml = new StringBuilder(Files.readString(Paths.get("stubs", "devices", "switchbox", "netCfg.xml")).replace("ModelRailway", "OtherRailway"));
    assertEquals(200, ConfigLoader.doUpload(boxAddress, xml, "netCfg.xml"));
    assertNotEquals(netCfg.getWifiCfg(null).getSsid(), ((NetCfg) ConfigLoader.loadConfig(boxAddress, "netCfg.xml")).getWifiCfg(null).getSsid());

    File backup = folders.resolve("backup.xml").toFile();
    Files.writeString(backup.toPath(), xml);
    // This overload uploads a File, and the check looks for it in the box's own folder.
    assertEquals(200, ConfigLoader.doUpload(boxAddress, backup, "backup.xml"));
    assertTrue(folders.resolve(boxAddress.getHostAddress()).resolve("backup.xml").toFile().isFile());
    // The delete path starts with a slash, while the upload names have none.
    assertEquals(200, ConfigLoader.doDeleteConfig(boxAddress, "/backup.xml"));
    assertFalse(folders.resolve(boxAddress.getHostAddress()).resolve("backup.xml").toFile().exists());
  }

  @Test
  void switchBoxLoadsItsChangedConfigAfterACfgUpload() throws Exception {
    Path folder = Files.createDirectory(folders.resolve("reload"));
    String cfg = Files.readString(Paths.get("stubs", "devices", "switchbox", "cfg.xml")).replace("SwitchBox1", "ReloadBox");
    Files.writeString(folder.resolve("cfg.xml"), cfg);
    InetAddress address = InetAddress.getByName("127.0.0.25");
    StandInDevice reloadDevice = startDeviceIn(address, folder);
    try {
      // A reboot shows as the state number starting again, so the box must have sent more than one.
      waitFor("switch box with its config", 10000, () -> (railway.getSignalTower(id("ReloadBox")) != null)
          && railway.getSignalTower(id("ReloadBox")).isConfigValid() && (railway.getSignalTower(id("ReloadBox")).getState().getNumInt() > 1));
      // Renames LedColor to LedBlink and cuts the text from the first "  <range" up to, but not
      // including, "</cfg>". The wait below expects Brightness to be gone as a result. If either
      // marker is missing, indexOf gives -1 and substring throws.
      String changed = cfg.replace("LedColor", "LedBlink").replace(cfg.substring(cfg.indexOf("  <range"), cfg.indexOf("</cfg>")), "");
      assertEquals(200, ConfigLoader.doUpload(address, new StringBuilder(changed), "cfg.xml"));
      // The longer limit covers the box taking the new cfg.xml and the client loading the changed
      // actions.
      waitFor("the changed actions", 15000, () -> (railway.getRailAction(id("ReloadBox"), id("LedBlink")) != null)
          && (railway.getRailAction(id("ReloadBox"), id("LedColor")) == null) && (railway.getRailAction(id("ReloadBox"), id("Brightness")) == null));
    }
    finally {
      reloadDevice.stop();
    }
  }

  @Test
  void aTriggerPassesTheChangeOfItsActionOnToItsDevice() throws Exception {
    Path folder = Files.createDirectory(folders.resolve("trigger"));
    // The trigger LightSeen follows the Light action of Loco1, so the trigger device should report
    // Light's value as its own state.
    Files.writeString(folder.resolve("cfg.xml"), "<cfg xmlns=\"http://res.pirail.org/pi-rail.xsd\" id=\"TriggerBox\" version=\"1\">"
        + "<trigger id=\"LightSeen\" onDevice=\"Loco1\" onAction=\"Light\" type=\"charVal\"/></cfg>");
    StandInDevice triggerDevice = startDeviceIn(InetAddress.getByName("127.0.0.24"), folder);
    try {
      RailFunction light = loco().getFunction(id("Light"));
      waitFor("trigger with its reported state", 10000, () -> (railway.getRailAction(id("TriggerBox"), id("LightSeen")) != null)
          && (railway.getRailAction(id("TriggerBox"), id("LightSeen")).getActionState() != null) && (light.getState() != null));
      RailTrigger lightSeen = (RailTrigger) railway.getRailAction(id("TriggerBox"), id("LightSeen"));
      // Picks the value that differs from the current state, so the change shows whatever earlier
      // tests left: "1" leads to "0", and anything else leads to "1".
      String next = "1".equals(light.getState()) ? "0" : "1";
      light.setValue(next.charAt(0), 0, null);
      waitFor("the trigger device reports the light's new state", 5000, () -> next.equals(lightSeen.getState()));
    }
    finally {
      triggerDevice.stop();
    }
  }

  @Test
  void unknownFileGivesTheDeviceErrorStatusAndTheClientReportsIt() throws Exception {
    // A missing file gives 404 on delete. On load it surfaces as an IOException whose message
    // contains 404.
    assertEquals(404, ConfigLoader.doDeleteConfig(boxAddress, "/missing.xml"));
    IOException ex = assertThrows(IOException.class, () -> ConfigLoader.loadConfig(boxAddress, "missing.xml"));
    assertTrue(ex.getMessage().contains("404"), ex.getMessage());

    // The bare device has no cfg.xml and so no name of its own; the client files it under its host
    // address, 127.0.0.23.
    waitFor("device without cfg.xml", 10000, () -> railway.getRailDevice(id(bareAddress.getHostAddress())) != null);
    RailDevice bare = railway.getRailDevice(id(bareAddress.getHostAddress()));
    waitFor("config load failure shown", 10000, () -> "Config load failed".equals(bare.getDeviceState()));
  }

  /**
   * Takes 10 s: the WiFi state turns yellow 3 s and red 10 s after the last message.
   */
  @Test
  void deviceThatStopsSendingTurnsFromGreenToYellowToRed() throws Exception {
    // The limits follow the javadoc timing. Yellow is due 3 s after the last message, within 5 s
    // here, and red at 10 s, within 9 s more.
    waitFor("device without cfg.xml", 10000, () -> railway.getRailDevice(id(bareAddress.getHostAddress())) != null);
    RailDevice bare = railway.getRailDevice(id(bareAddress.getHostAddress()));
    waitFor("green", 5000, () -> wlanIcon(bare).contains("green"));
    bareDevice.stop();
    // Set right after stopping, so stop() skips this device.
    bareStopped = true;
    waitFor("yellow", 5000, () -> wlanIcon(bare).contains("yellow"));
    waitFor("red", 9000, () -> wlanIcon(bare).contains("red"));
  }
}
