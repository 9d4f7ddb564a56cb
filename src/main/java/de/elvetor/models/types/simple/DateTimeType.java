/*
 * Converts between DateObject and the Instant text form; parsing keeps milliseconds only, so
 * "1970-01-01T00:00:00.0005Z" reads as 0 ms, and formatting 0 ms gives "1970-01-01T00:00:00Z".
 */
package de.elvetor.models.types.simple;

import java.time.Instant;

/**
 * Date and time values (DateObject); the text form is ISO-8601 in UTC.
 */
public class DateTimeType extends AbstractSimpleType {

  private static final DateTimeType DEF_DATE_TIME = new DateTimeType();

  private DateTimeType() {
    super( NAMESPACE.getQName( "dateTime" ), DateObject.class );
  }

  public static DateTimeType getDefDateTime() {
    return DEF_DATE_TIME;
  }

  public Object parse( String text ) {
    return (text == null) ? null : new DateObject( Instant.parse( text.trim() ).toEpochMilli() );
  }

  public String format( Object value ) {
    return (value == null) ? null : ((DateObject) value).toInstant().toString();
  }
}
