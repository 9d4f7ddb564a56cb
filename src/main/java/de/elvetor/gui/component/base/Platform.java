package de.elvetor.gui.component.base;

import de.elvetor.qnames.QName;

import java.util.HashMap;
import java.util.Map;

/**
 * The toolkit side of the GUI: one instance serves the bitmaps by image ID.
 */
public class Platform {

  private static Platform instance;

  private final Map<QName, ComponentBitmap> imageCache = new HashMap<>();

  public static synchronized Platform getInstance() {
    if (instance == null) {
      instance = new Platform();
    }
    return instance;
  }

  /**
   * Returns null if there is no bitmap for imageID.
   */
  public ComponentBitmap getBitmap(QName imageID) {
    synchronized (imageCache) {
      return imageCache.get(imageID);
    }
  }

  public void addToImageCache(QName imageID, ComponentBitmap bitmap) {
    synchronized (imageCache) {
      imageCache.put(imageID, bitmap);
    }
  }
}
