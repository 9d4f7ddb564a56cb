package de.elvetor.models.types.simple;

import de.elvetor.models.types.SimpleType;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

/**
 * Base of the built-in simple types: a value is valid if it is null or an instance of the value
 * class.
 */
public abstract class AbstractSimpleType implements SimpleType {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://www.w3.org/2001/XMLSchema" );

  private final QName name;
  private final Class valueClass;

  protected AbstractSimpleType( QName name, Class valueClass ) {
    this.name = name;
    this.valueClass = valueClass;
  }

  public QName name() {
    return name;
  }

  public SimpleType getContentType() {
    return this;
  }

  public Class getValueClass() {
    return valueClass;
  }

  public int checkValid( Object value ) {
    if ((value == null) || valueClass.isInstance( value )) {
      return 0;
    }
    return 1;
  }

  public String format( Object value ) {
    return (value == null) ? null : value.toString();
  }

  public String toString() {
    return name.getName();
  }
}
