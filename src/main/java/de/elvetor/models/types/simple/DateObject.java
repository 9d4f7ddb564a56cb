package de.elvetor.models.types.simple;

import java.util.Date;

/**
 * A point in time, in milliseconds since 1970.
 */
public class DateObject extends Date {

  public DateObject( long time ) {
    super( time );
  }
}
