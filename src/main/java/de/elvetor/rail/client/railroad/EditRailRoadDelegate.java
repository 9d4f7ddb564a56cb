package de.elvetor.rail.client.railroad;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.TableController;
import de.elvetor.gui.controller.base.TreeController;
import de.elvetor.gui.guidef.ControllerBuilder;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editcfg.AbstractEditConfig;
import de.elvetor.rail.client.editcfg.EditCfgParamList;
import de.elvetor.rail.client.uiModels.EditTrackUI;
import de.elvetor.rail.comm.ConfigLoader;
import de.elvetor.rail.track.PanelCfg;
import de.elvetor.rail.track.PanelRef;
import de.elvetor.rail.track.PiRailTrackFactory;
import de.elvetor.rail.track.RailroadCfg;
import de.elvetor.rail.track.SectionCfg;
import de.elvetor.rail.track.TrackCfg;
import de.elvetor.system.base.SystemManager;

import java.util.Properties;

/**
 * Delegate of the railroad editor, a child of a device edit dialog: its model is an EditTrackUI of
 * that dialog's device, filled in the background with the device's trackCfg.xml. The tree
 * railroadTree shows the RailroadCfg's sections and their panels; its selection is the current
 * section (or the selected panel of a section). panelCfgTable offers all known PanelCfgs.
 */
public class EditRailRoadDelegate extends AbstractEditConfig {

  private static final QName ID_RAILROAD_TREE = ControllerBuilder.NAMESPACE.getQName("railroadTree");
  private static final QName ID_PANEL_CFG_TABLE = ControllerBuilder.NAMESPACE.getQName("panelCfgTable");

  private DialogController dlgCtrl;
  private EditTrackUI uiModel;

  @Override
  public Model initializeDialog(DialogController dlgCtrl, EditCfgParamList parameterList) throws Exception {
    this.dlgCtrl = dlgCtrl;
    uiModel = loadTrackCfg(parameterList);
    return uiModel;
  }

  /**
   * Returns a new EditTrackUI for the device the dialog is opened for and loads the device's
   * trackCfg.xml into it in the background.
   */
  public static EditTrackUI loadTrackCfg(EditCfgParamList device) {
    EditTrackUI model = new EditTrackUI(device.getDisplayName(), device.getInetAddress());
    Thread loader = new Thread(() -> {
      try {
        model.setTrackCfg((TrackCfg) ConfigLoader.loadConfig(model.getInetAddress(), "trackCfg.xml"));
      }
      catch (Exception ex) {
        Logger.warn("Cannot load trackCfg.xml of " + model.getDeviceName() + ": " + ex.getMessage());
      }
    }, "TrackCfg-load");
    loader.setDaemon(true);
    loader.start();
    return model;
  }

  private Model selectedNode() {
    TreeNodePI node = ((TreeController) dlgCtrl.getController(ID_RAILROAD_TREE)).getSelectedNode();
    return (node == null) ? null : node.getNodeModel();
  }

  /**
   * Returns the section selected in the tree, or the section of the selected panel, or null.
   */
  public SectionCfg getCurrentSection() {
    Model selected = selectedNode();
    if (selected instanceof PanelRef) {
      selected = selected.getParent(false);
    }
    return (selected instanceof SectionCfg) ? (SectionCfg) selected : null;
  }

  /**
   * Adds the PanelCfg chosen in panelCfgTable to the current section, unless the section has it.
   */
  public void addPanel() {
    SectionCfg sectionCfg = getCurrentSection();
    PanelCfg panelCfg = (PanelCfg) ((TableController) dlgCtrl.getController(ID_PANEL_CFG_TABLE)).getSelectedRow(0);
    if ((sectionCfg != null) && (panelCfg != null) && (sectionCfg.findPanelRef(panelCfg.getId()) == null)) {
      sectionCfg.addPanelRef(new PanelRef(panelCfg.getId()));
    }
  }

  /**
   * Removes the panel selected in the tree from its section.
   */
  public void removePanel() {
    Model selected = selectedNode();
    if (selected instanceof PanelRef) {
      ((SectionCfg) selected.getParent(false)).removePanelRef((PanelRef) selected);
    }
  }

  public void deleteSection(SectionCfg sectionCfg) {
    ((RailroadCfg) sectionCfg.getParent(false)).removeSectionCfg(sectionCfg);
  }

  public void saveGrid() {
    uploadTrackCfg(dlgCtrl, uiModel);
  }

  /**
   * Uploads the trackCfg of uiModel, if it has one, as trackCfg.xml to its device in the
   * background and shows the result in a message of dlgCtrl.
   */
  public static void uploadTrackCfg(DialogController dlgCtrl, EditTrackUI uiModel) {
    TrackCfg trackCfg = uiModel.getTrackCfg();
    if (trackCfg == null) {
      return;
    }
    StringBuilder xml = new XmlWriter(null, false).writeXML(trackCfg, PiRailTrackFactory.ID_TRACKCFG, true);
    new Thread(() -> {
      SystemManager sysMan = SystemManager.getInstance();
      Properties params = new Properties();
      params.put("deviceName", uiModel.getDeviceName());
      String title = sysMan.getLocalizedMessage("trackCfgUpload_H", null, null);
      try {
        int rc = ConfigLoader.doUpload(uiModel.getInetAddress(), xml, "trackCfg.xml");
        params.put("error", "HTTP ERROR " + rc);
        // Only 2xx codes count as success.
        boolean ok = (rc >= 200) && (rc < 300);
        dlgCtrl.showMessage(title, sysMan.getLocalizedMessage(ok ? "trackCfgUpload_TXT" : "trackCfgUploadError_TXT", null, params));
      }
      catch (Exception ex) {
        Logger.error("Error uploading trackCfg.xml to " + uiModel.getDeviceName(), ex);
        params.put("error", String.valueOf(ex));
        dlgCtrl.showMessage(title, sysMan.getLocalizedMessage("trackCfgUploadError_TXT", null, params));
      }
    }, "TrackCfg-upload").start();
  }
}
