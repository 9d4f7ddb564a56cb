package de.elvetor.rail.comm;

import de.elvetor.log.Logger;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.system.base.SystemManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The client's UDP socket, bound to the settings pirail.clientAddress and pirail.clientPort. Each
 * command goes out as one datagram holding a cmd document to the device's command port
 * (pirail.devicePort); the devices send their state and data documents to the client port.
 */
public class PiRailComm {

  private final int devicePort;
  private DatagramSocket socket;

  public PiRailComm() {
    SystemManager sysMan = SystemManager.getInstance();
    devicePort = Integer.parseInt(sysMan.getProperty("pirail.devicePort", "4211"));
    String clientAddress = sysMan.getProperty("pirail.clientAddress", "0.0.0.0");
    int clientPort = Integer.parseInt(sysMan.getProperty("pirail.clientPort", "4210"));
    try {
      socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(clientAddress), clientPort));
    }
    catch (IOException ex) {
      Logger.error("Cannot open UDP socket on " + clientAddress + ":" + clientPort, ex);
      socket = null;
    }
  }

  /**
   * Starts the receive loop, a daemon thread handing each datagram the devices send to the client
   * port on to piRail.
   */
  void startReceiving(PiRail piRail) {
    if (socket == null) {
      return;
    }
    Thread thread = new Thread(() -> receiveLoop(piRail), "PiRail-receive");
    thread.setDaemon(true);
    thread.start();
  }

  private void receiveLoop(PiRail piRail) {
    byte[] buffer = new byte[65536];
    while (!socket.isClosed()) {
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      try {
        socket.receive(packet);
      }
      catch (IOException ex) {
        if (!socket.isClosed()) {
          Logger.error("Error receiving from UDP socket", ex);
        }
        continue;
      }
      try {
        piRail.received(packet.getAddress(), Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength()));
      }
      catch (RuntimeException ex) {
        Logger.error("Error processing datagram from " + packet.getAddress().getHostAddress(), ex);
      }
    }
  }

  /**
   * Sends cmd as one UTF-8 XML document to the command port of address.
   */
  public void send(InetAddress address, Cmd cmd) throws IOException {
    if (socket == null) {
      throw new IOException("UDP socket is not open");
    }
    byte[] data = new XmlWriter(null, false).writeXML(cmd, PiRailFactory.ID_CMD, true).toString().getBytes(StandardCharsets.UTF_8);
    socket.send(new DatagramPacket(data, data.length, address, devicePort));
  }

  /**
   * The IPv4 addresses of this computer's active network interfaces, loopback left out.
   */
  public static List<InterfaceAddress> getMyAddressList() {
    List<InterfaceAddress> addressList = new ArrayList<>();
    try {
      Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
      while (interfaces.hasMoreElements()) {
        NetworkInterface netInterface = interfaces.nextElement();
        if (netInterface.isUp() && !netInterface.isLoopback()) {
          for (InterfaceAddress addr : netInterface.getInterfaceAddresses()) {
            if (addr.getAddress() instanceof Inet4Address) {
              addressList.add(addr);
            }
          }
        }
      }
    }
    catch (SocketException ex) {
      Logger.error("Cannot list network interfaces", ex);
    }
    return addressList;
  }

  /**
   * The SSID of the WiFi this computer is connected to, null if there is none or it cannot be
   * found out.
   */
  public static String getMyWifiSSID() {
    String osName = System.getProperty("os.name", "").toLowerCase();
    if (osName.startsWith("mac")) {
      // "Current Wi-Fi Network: <ssid>"
      return readValue("Current Wi-Fi Network", "networksetup", "-getairportnetwork", "en0");
    }
    else if (osName.startsWith("windows")) {
      // "    SSID                   : <ssid>"
      return readValue("SSID", "netsh", "wlan", "show", "interfaces");
    }
    else {
      // the SSID alone
      return readValue(null, "iwgetid", "-r");
    }
  }

  /**
   * Runs command and returns the text after the ':' of the first output line starting with prefix
   * (a null prefix takes the whole first non-empty line), or null.
   */
  private static String readValue(String prefix, String... command) {
    try {
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      String value = null;
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
        String line;
        while ((value == null) && ((line = reader.readLine()) != null)) {
          line = line.trim();
          if (prefix == null) {
            if (!line.isEmpty()) {
              value = line;
            }
          }
          else if (line.startsWith(prefix) && (line.indexOf(':') > 0)) {
            value = line.substring(line.indexOf(':') + 1).trim();
          }
        }
      }
      process.waitFor(2, TimeUnit.SECONDS);
      if ((value == null) || value.isEmpty()) {
        return null;
      }
      return value;
    }
    catch (IOException ex) {
      return null;
    }
    catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
      return null;
    }
  }
}
