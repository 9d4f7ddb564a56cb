package de.elvetor.models.tree;

/**
 * Selects models, e.g. for iterating a relation.
 */
public interface Filter {

  public void init( ModelSource parent );

  public boolean matches( Model model );

  public void setFilterListener( FilterListener listener );
}
