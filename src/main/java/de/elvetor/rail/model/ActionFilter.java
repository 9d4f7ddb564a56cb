/*
 * A filter that accepts a model only when it is an Action; the test depends on nothing else, so
 * initialization and listener registration do nothing.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.FilterListener;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelSource;

public class ActionFilter implements Filter {

  @Override
  public void init(ModelSource parent) {
    // do nothing
  }

  @Override
  public boolean matches(Model model) {
    return (model instanceof Action);
  }

  @Override
  public void setFilterListener(FilterListener listener) {
    // do nothing
  }
}
