package de.elvetor.models.binding;

import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.FilterListener;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelSource;

/**
 * Matches the models that are instances of a class.
 */
public class InstanceFilter implements Filter {

  private final Class modelClass;

  public InstanceFilter( Class modelClass ) {
    this.modelClass = modelClass;
  }

  public void init( ModelSource parent ) {
    // nothing to prepare
  }

  public boolean matches( Model model ) {
    return modelClass.isInstance( model );
  }

  public void setFilterListener( FilterListener listener ) {
    // the selection never changes
  }
}
