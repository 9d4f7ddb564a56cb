package de.elvetor.rail.client.swgrid;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.models.tree.Model;
import de.elvetor.rail.client.railroad.EditRailRoadDelegate;
import de.elvetor.rail.client.uiModels.EditTrackUI;
import de.elvetor.rail.track.PanelCfg;
import de.elvetor.rail.track.TrackCfg;
import de.elvetor.service.base.ParameterList;

/**
 * Delegate of the switch grid editor, a child of a device edit dialog: its model is an EditTrackUI
 * of that dialog's device, filled in the background with the device's trackCfg.xml, whose PanelCfg
 * is the one edited.
 */
public class EditSwitchGridDelegate implements DialogControllerDelegate<ParameterList, ParameterList> {

  private DialogController dlgCtrl;
  private EditTrackUI uiModel;

  @Override
  public Model initializeDialog(DialogController dlgCtrl, ParameterList parameterList) throws Exception {
    this.dlgCtrl = dlgCtrl;
    uiModel = EditRailRoadDelegate.loadTrackCfg(dlgCtrl);
    return uiModel;
  }

  /**
   * Returns the PanelCfg of the device's track config, or null.
   */
  public PanelCfg getPanelCfg() {
    TrackCfg trackCfg = uiModel.getTrackCfg();
    return (trackCfg == null) ? null : trackCfg.getPanelCfg();
  }

  public void deletePanelCfg() {
    uiModel.getTrackCfg().setPanelCfg(null);
  }

  public void saveGrid() {
    EditRailRoadDelegate.uploadTrackCfg(dlgCtrl, uiModel);
  }

  @Override
  public void dialogCreated(DialogController dlgCtrl) {
  }

  @Override
  public void dialogBindingsInitialized(DialogController dlgCtrl) {
  }

  @Override
  public void dialogShowing(DialogController dlgCtrl) {
  }

  @Override
  public void backPressed(DialogController dlgCtrl) {
    dlgCtrl.close(false);
  }

  @Override
  public ParameterList dialogClosing(DialogController dlgCtrl, boolean ok) {
    return null;
  }

  @Override
  public void dialogClosed(DialogController dlgCtrl, boolean resultOK, ParameterList resultList) {
  }

  @Override
  public void popupClosed(ModuleGroup oldModuleGroup) {
  }
}
