/*
 * Receives position, size and rotation changes, each with the value before the change.
 */
package de.elvetor.rect;

public interface PosSizeEventListener {

  void posChanged(Pos pos, double oldX, double oldY);

  void sizeChanged(Rect rect, double oldWidth, double oldHeight);

  void rotationChanged(PosDir posDir, Rotation oldRotation);

}
