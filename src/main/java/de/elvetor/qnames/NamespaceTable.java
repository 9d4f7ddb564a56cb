package de.elvetor.qnames;

import de.elvetor.models.tree.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps namespaces to the prefixes used for them. Lookups fall back to the parent table; the empty
 * prefix stands for the default namespace.
 */
public class NamespaceTable {

  private NamespaceTable parent;
  private Model owner;
  private final Map<Namespace, String> prefixes = new HashMap<>();

  public NamespaceTable( NamespaceTable parent ) {
    this.parent = parent;
  }

  public int size() {
    return prefixes.size();
  }

  public void setOwner( Model owner ) {
    this.owner = owner;
  }

  public void setParent( NamespaceTable parent ) {
    this.parent = parent;
  }

  /**
   * Returns the prefix of ns, "" for the default namespace, or null if ns has none here or in a
   * parent table.
   */
  public String getPrefix( Namespace ns ) {
    String prefix = prefixes.get( ns );
    if ((prefix == null) && (parent != null)) {
      return parent.getPrefix( ns );
    }
    return prefix;
  }

  /**
   * Registers a new prefix ("ns1", "ns2", ...) for ns in this table and returns it.
   */
  public String createNewPrefix( Namespace ns, boolean asDefault ) {
    String prefix = asDefault ? "" : "ns" + (prefixes.size() + 1);
    prefixes.put( ns, prefix );
    return prefix;
  }
}
