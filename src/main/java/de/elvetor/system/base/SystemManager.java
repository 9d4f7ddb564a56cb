package de.elvetor.system.base;

import de.elvetor.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * Settings, messages and storage folders of the program.
 * <p>
 * Settings: a Java system property wins, otherwise the settings file
 * (settings.properties in the app-data folder) is read.
 * The app-data folder is the system property pirail.appdata, by default the folder .pirail in the
 * user's home folder.
 * <p>
 * Messages and glossary strings come from the one bundle messages.properties on the classpath
 * (UTF-8). A missing key gives the key itself.
 */
public class SystemManager {

  private static final String APPDATA_PROPERTY = "pirail.appdata";
  private static final String SETTINGS_FILE = "settings.properties";
  private static final String MESSAGES_RESOURCE = "/messages.properties";

  private static SystemManager instance;

  private Properties messages;

  public static synchronized SystemManager getInstance() {
    if (instance == null) {
      instance = new SystemManager();
    }
    return instance;
  }

  private SystemManager() {
  }

  public String getProgramName() {
    return getProperty("application.name", "PIRail");
  }

  public Locale getLocale() {
    return Locale.getDefault();
  }

  /**
   * The settings file is read on every call, so a changed app-data folder or file takes effect at
   * once.
   */
  public String getProperty(String key, String defaultValue) {
    String value = System.getProperty(key);
    if (value != null) {
      return value;
    }
    File settingsFile = new File(getAppDataDir(), SETTINGS_FILE);
    if (settingsFile.isFile()) {
      Properties settings = new Properties();
      try (Reader reader = new InputStreamReader(new FileInputStream(settingsFile), StandardCharsets.UTF_8)) {
        settings.load(reader);
      }
      catch (Exception ex) {
        Logger.error("Error reading " + settingsFile, ex);
      }
      return settings.getProperty(key, defaultValue);
    }
    return defaultValue;
  }

  private File getAppDataDir() {
    String path = System.getProperty(APPDATA_PROPERTY);
    if (path == null) {
      return new File(System.getProperty("user.home"), ".pirail");
    }
    return new File(path);
  }

  /**
   * Folder name under the app-data folder; it is created when it is first written to.
   */
  public Storage getStorage(String name) {
    return new Storage(new File(getAppDataDir(), name));
  }

  /**
   * Folder sub inside the folder name under the app-data folder.
   */
  public Storage getStorage(String name, String sub) {
    return new Storage(new File(new File(getAppDataDir(), name), sub));
  }

  public String getGlossaryString(String key) {
    return getMessage(key);
  }

  /**
   * Each {name} in the message is replaced by the value of name in params (as text, whatever its
   * type); placeholders without a value stay as they are. params may be null.
   */
  public String getLocalizedMessage(String key, Object unused, Properties params) {
    String msg = getMessage(key);
    if (params != null) {
      for (Object name : params.keySet()) {
        msg = msg.replace("{" + name + "}", String.valueOf(params.get(name)));
      }
    }
    return msg;
  }

  private synchronized String getMessage(String key) {
    if (messages == null) {
      messages = new Properties();
      try (InputStream in = SystemManager.class.getResourceAsStream(MESSAGES_RESOURCE)) {
        if (in == null) {
          Logger.warn("Resource " + MESSAGES_RESOURCE + " not found");
        }
        else {
          messages.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
      }
      catch (Exception ex) {
        Logger.error("Error reading " + MESSAGES_RESOURCE, ex);
      }
    }
    return messages.getProperty(key, key);
  }
}
