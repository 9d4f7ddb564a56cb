package de.elvetor.models.types.simple;

import de.elvetor.qnames.QName;

/**
 * QName values. Their text form depends on the namespace context of the document, so the XML
 * reader and writer convert them.
 */
public class QNameType extends AbstractSimpleType {

  private static final QNameType INSTANCE = new QNameType();

  private QNameType() {
    super( NAMESPACE.getQName( "QName" ), QName.class );
  }

  public static QNameType getInstance() {
    return INSTANCE;
  }

  public static QNameType getQName() {
    return INSTANCE;
  }

  public Object parse( String text ) {
    throw new UnsupportedOperationException( "A QName needs the namespace context of its document" );
  }
}
