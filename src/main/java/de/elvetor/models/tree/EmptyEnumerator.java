/*
 * Gives callers one shared empty Enumeration, such as for a model without any attributes.
 */
package de.elvetor.models.tree;

import java.util.Collections;
import java.util.Enumeration;

/**
 * The enumeration without elements.
 */
public class EmptyEnumerator {

  public static Enumeration getInstance() {
    return Collections.emptyEnumeration();
  }
}
