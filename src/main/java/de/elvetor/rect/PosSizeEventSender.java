package de.elvetor.rect;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the position, size and rotation changes of its source to the registered listeners. The
 * fire methods get the old values; listeners read the new ones from the source.
 */
public class PosSizeEventSender {

  private final Pos source;
  private final CopyOnWriteArrayList<PosSizeEventListener> listeners = new CopyOnWriteArrayList<>();

  public PosSizeEventSender(Pos source) {
    this.source = source;
  }

  public void addListener(PosSizeEventListener listener) {
    listeners.addIfAbsent(listener);
  }

  public void removeListener(PosSizeEventListener listener) {
    listeners.remove(listener);
  }

  public void firePosChanged(double oldX, double oldY) {
    for (PosSizeEventListener listener : listeners) {
      listener.posChanged(source, oldX, oldY);
    }
  }

  /**
   * The source must be a Rect.
   */
  public void fireSizeChanged(double oldWidth, double oldHeight) {
    for (PosSizeEventListener listener : listeners) {
      listener.sizeChanged((Rect) source, oldWidth, oldHeight);
    }
  }

  /**
   * The source must be a PosDir.
   */
  public void fireRotationChanged(Rotation oldRotation) {
    for (PosSizeEventListener listener : listeners) {
      listener.rotationChanged((PosDir) source, oldRotation);
    }
  }
}
