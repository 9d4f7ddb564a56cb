/*
 * SimplePos with a rotation set only in the constructor; it fires rotation events through the
 * inherited sender only when one exists and the rotation differs by equals.
 */
package de.elvetor.rect;

public class SimplePosDir extends SimplePos implements PosDir {

  private Rotation rotation;

  public SimplePosDir(double xPos, double yPos, Rotation rot) {
    super(xPos, yPos);
    this.rotation = rot;
  }

  @Override
  public Rotation getRotation() {
    return rotation;
  }

  protected void fireRotationChanged(Rotation oldRotation) {
    if (eventSender != null) {
      // Throws NullPointerException if oldRotation is null.
      if (!oldRotation.equals(getRotation())) {
        eventSender.fireRotationChanged(oldRotation);
      }
    }
  }

}
