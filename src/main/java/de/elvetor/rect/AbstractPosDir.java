/*
 * Adds rotation events, fired only when a sender exists and the rotation differs by equals.
 */
package de.elvetor.rect;

public abstract class AbstractPosDir extends AbstractPos implements PosDir {

  protected void fireRotationChanged(Rotation oldRotation) {
    if (eventSender != null) {
      // oldRotation must not be null.
      if (!oldRotation.equals(getRotation())) {
        eventSender.fireRotationChanged(oldRotation);
      }
    }
  }
}
