package de.elvetor.qnames;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A namespace URI. There is one instance per URI, and it hands out one QName instance per local
 * name, so names can be compared by identity.
 */
public class Namespace {

  private static final ConcurrentHashMap<String, Namespace> namespaces = new ConcurrentHashMap<>();

  private final String uri;
  private final ConcurrentHashMap<String, QName> names = new ConcurrentHashMap<>();

  private Namespace( String uri ) {
    this.uri = uri;
  }

  public static Namespace getInstance( String uri ) {
    return namespaces.computeIfAbsent( uri, Namespace::new );
  }

  public QName getQName( String localName ) {
    return names.computeIfAbsent( localName, name -> new QName( this, name ) );
  }

  public String getUri() {
    return uri;
  }

  public String toString() {
    return uri;
  }
}
