package de.elvetor.rail.client.swgrid;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.models.tree.Model;
import de.elvetor.rail.client.editcfg.AbstractEditConfig;
import de.elvetor.rail.client.editcfg.EditCfgParamList;
import de.elvetor.rail.client.railroad.EditRailRoadDelegate;
import de.elvetor.rail.client.uiModels.EditTrackUI;
import de.elvetor.rail.track.PanelCfg;
import de.elvetor.rail.track.TrackCfg;

/**
 * Delegate of the switch grid editor, a child of a device edit dialog: its model is an EditTrackUI
 * of that dialog's device, filled in the background with the device's trackCfg.xml, whose PanelCfg
 * is the one edited.
 */
public class EditSwitchGridDelegate extends AbstractEditConfig {

  private DialogController dlgCtrl;
  private EditTrackUI uiModel;

  @Override
  public Model initializeDialog(DialogController dlgCtrl, EditCfgParamList parameterList) throws Exception {
    this.dlgCtrl = dlgCtrl;
    uiModel = EditRailRoadDelegate.loadTrackCfg(parameterList);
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
}
