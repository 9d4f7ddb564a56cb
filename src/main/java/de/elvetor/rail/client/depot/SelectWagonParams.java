package de.elvetor.rail.client.depot;

import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;

/**
 * Parameters and result of the wagon selection dialog: the selected wagon's ID, null if none.
 */
public class SelectWagonParams extends ParameterList {

  private final QName selectedWagonID;

  public SelectWagonParams(QName selectedWagonID) {
    this.selectedWagonID = selectedWagonID;
  }

  public QName getSelectedWagonID() {
    return selectedWagonID;
  }
}
