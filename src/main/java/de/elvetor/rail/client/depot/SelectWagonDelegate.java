/*
 * Drives a dialog for choosing one of the model railway's unassigned wagons. initializeDialog
 * keeps the passed parameters and returns the unassigned wagon list as the dialog's model, shown
 * by the list controller with ID WAGON_LIST. dialogClosing then turns the user's choice into a new
 * SelectWagonParams holding the chosen wagon's ID. The remaining lifecycle hooks are left empty.
 */
package de.elvetor.rail.client.depot;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.ListController;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.railway.Wagon;
import de.elvetor.rail.railway.WagonList;
import de.elvetor.service.base.ParameterList;

public class SelectWagonDelegate implements DialogControllerDelegate<SelectWagonParams, SelectWagonParams> {

  public static final QName WAGON_LIST = GuiBuilder.NAMESPACE.getQName("wagonList");
  private SelectWagonParams selectWagonParams;
  private WagonList wagonList;

  @Override
  public Model initializeDialog(DialogController dlgCtrl, SelectWagonParams parameterList) throws Exception {
    selectWagonParams = parameterList;
    wagonList = PiRail.getInstance().getModelRailway().getUnassignedWagons();
    return wagonList;
  }

  @Override
  public void dialogCreated(DialogController dlgCtrl) {
  }

  @Override
  public void dialogShowing(DialogController dlgCtrl) {
  }

  @Override
  public void dialogBindingsInitialized(DialogController dlgCtrl) {
  }

  @Override
  public void backPressed(DialogController dlgCtrl) {
    // Back counts as cancel, so the dialog closes with a not-OK result.
    dlgCtrl.close(false);
  }

  @Override
  public SelectWagonParams dialogClosing(DialogController dlgCtrl, boolean ok) {
    if (ok) {
      ListController wagonListCtrl = (ListController) dlgCtrl.getController(WAGON_LIST);
      // Only the first selected row is used; with no selection the result carries a null ID, the
      // same as a cancelled dialog.
      Wagon wagon = (Wagon) wagonListCtrl.getSelectedRow(0);
      QName selectedID = null;
      if (wagon != null) {
        selectedID = wagon.getId();
      }
      return new SelectWagonParams(selectedID);
    }
    else {
      return new SelectWagonParams(null);
    }
  }

  @Override
  public void dialogClosed(DialogController dlgCtrl, boolean resultOK, ParameterList resultList) {
  }

  @Override
  public void popupClosed(ModuleGroup oldModuleGroup) {
  }
}
