package de.elvetor.models.tree;

import de.elvetor.qnames.QName;

import java.util.Objects;

/**
 * Matches the models whose attribute equals a value (matchEqual true) or differs from it (false).
 */
public class AttributeFilter implements Filter {

  private final QName attributeName;
  private final boolean matchEqual;
  private final Object value;

  public AttributeFilter( QName attributeName, boolean matchEqual, Object value ) {
    this.attributeName = attributeName;
    this.matchEqual = matchEqual;
    this.value = value;
  }

  public void init( ModelSource parent ) {
    // nothing to prepare
  }

  public boolean matches( Model model ) {
    return Objects.equals( model.get( attributeName ), value ) == matchEqual;
  }

  public void setFilterListener( FilterListener listener ) {
    // the selection never changes
  }
}
