package de.elvetor.qnames;

/**
 * A name in a namespace. QNames are interned by their Namespace, so the same namespace and local
 * name always give the same instance and QNames are compared with ==.
 */
public final class QName implements Key {

  private final Namespace namespace;
  private final String name;

  QName( Namespace namespace, String name ) {
    this.namespace = namespace;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Namespace getNamespace() {
    return namespace;
  }

  public String toString() {
    return name;
  }
}
