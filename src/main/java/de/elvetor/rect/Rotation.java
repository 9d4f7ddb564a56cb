package de.elvetor.rect;

/**
 * A direction as an angle in degrees. Rotations with the same angle are equal.
 */
public final class Rotation {

  private final double angle;

  public Rotation(double angle) {
    this.angle = angle;
  }

  public double getAngle() {
    return angle;
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof Rotation) && (Double.compare(((Rotation) obj).angle, angle) == 0);
  }

  @Override
  public int hashCode() {
    return Double.hashCode(angle);
  }

  public String toString() {
    return angle + "\u00b0";
  }
}
