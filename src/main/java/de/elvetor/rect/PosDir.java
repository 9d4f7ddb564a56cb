package de.elvetor.rect;

/**
 * A Pos with a direction; rotation changes reach listeners through rotationChanged.
 */
public interface PosDir extends Pos {

  Rotation getRotation();

}
