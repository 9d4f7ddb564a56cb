package de.elvetor.rail.comm;

import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlReader;
import de.elvetor.system.base.SystemManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The config files of a device over HTTP, on the device's web port (setting pirail.webPort,
 * default 80): GET of a file, upload as POST of the file's body to /fileName, delete as DELETE of
 * the path. Upload and delete return the HTTP status; only 2xx means success.
 */
public class ConfigLoader {

  private static final int CONNECT_TIMEOUT = 3000;
  private static final int READ_TIMEOUT = 10000;

  /**
   * Loads fileName (e.g. "cfg.xml") from the device at address and reads it into its model.
   * Throws an IOException, with the HTTP status in its message, if the device does not answer 2xx.
   */
  public static Model loadConfig(InetAddress address, String fileName) throws IOException {
    HttpURLConnection connection = open(address, fileName, "GET");
    try {
      int rc = connection.getResponseCode();
      if ((rc < 200) || (rc >= 300)) {
        throw new IOException("HTTP ERROR " + rc + " loading " + connection.getURL());
      }
      try (InputStream in = connection.getInputStream()) {
        return XmlReader.read(in.readAllBytes());
      }
    }
    finally {
      connection.disconnect();
    }
  }

  public static int doUpload(InetAddress address, StringBuilder xml, String fileName) throws IOException {
    return upload(address, xml.toString().getBytes(StandardCharsets.UTF_8), fileName);
  }

  public static int doUpload(InetAddress address, File file, String fileName) throws IOException {
    return upload(address, Files.readAllBytes(file.toPath()), fileName);
  }

  public static int doDeleteConfig(InetAddress address, String path) throws IOException {
    HttpURLConnection connection = open(address, path, "DELETE");
    try {
      return connection.getResponseCode();
    }
    finally {
      connection.disconnect();
    }
  }

  private static int upload(InetAddress address, byte[] data, String fileName) throws IOException {
    HttpURLConnection connection = open(address, fileName, "POST");
    try {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
      connection.setFixedLengthStreamingMode(data.length);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(data);
      }
      return connection.getResponseCode();
    }
    finally {
      connection.disconnect();
    }
  }

  /**
   * Upload names come without the leading '/', delete paths with it; both are accepted.
   */
  private static HttpURLConnection open(InetAddress address, String path, String method) throws IOException {
    if (!path.startsWith("/")) {
      path = "/" + path;
    }
    int webPort = Integer.parseInt(SystemManager.getInstance().getProperty("pirail.webPort", "80"));
    URL url = new URL("http", address.getHostAddress(), webPort, path);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod(method);
    connection.setConnectTimeout(CONNECT_TIMEOUT);
    connection.setReadTimeout(READ_TIMEOUT);
    connection.setUseCaches(false);
    return connection;
  }
}
