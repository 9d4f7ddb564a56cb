package de.elvetor.gui.component.base;

import de.elvetor.log.Logger;
import de.elvetor.qnames.QName;

import java.awt.Desktop;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The toolkit side of the GUI: one instance serves the bitmaps by image ID and opens web pages.
 * No icon images are shipped: an image that is not in the cache gets a blank placeholder.
 */
public class Platform {

  private static final int PLACEHOLDER_SIZE = 16;

  private static Platform instance;

  private final Map<QName, ComponentBitmap> imageCache = new HashMap<>();

  public static synchronized Platform getInstance() {
    if (instance == null) {
      instance = new Platform();
    }
    return instance;
  }

  /**
   * Returns the bitmap cached for imageID, or a blank placeholder.
   */
  public ComponentBitmap getBitmap(QName imageID) {
    synchronized (imageCache) {
      ComponentBitmap bitmap = imageCache.get(imageID);
      return (bitmap == null) ? new ComponentBitmap(new byte[0], PLACEHOLDER_SIZE, PLACEHOLDER_SIZE) : bitmap;
    }
  }

  public void addToImageCache(QName imageID, ComponentBitmap bitmap) {
    synchronized (imageCache) {
      imageCache.put(imageID, bitmap);
    }
  }

  /**
   * Opens url in the system's web browser; returns false if there is none.
   */
  public boolean openBrowser(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(new URI(url));
        return true;
      }
    }
    catch (Exception ex) {
      Logger.warn("Cannot open browser for " + url + ": " + ex.getMessage());
    }
    return false;
  }
}
