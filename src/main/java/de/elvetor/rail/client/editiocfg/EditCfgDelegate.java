package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.TableController;
import de.elvetor.gui.controller.base.TreeController;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editcfg.AbstractEditConfig;
import de.elvetor.rail.client.editcfg.EditCfgParamList;
import de.elvetor.rail.client.uiModels.EditCfgUI;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.ExtCfg;
import de.elvetor.rail.model.IoCfg;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.Port;
import de.elvetor.rail.model.PortCfg;
import de.elvetor.rail.railway.RailDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegate of the I/O configuration dialog (edit_iocfg): its model is the device's configuration,
 * loaded as in the device edit dialogs. The action selected in the dialog's action tree is the
 * context action, whose item conn, params and state scripts the dialog shows. Each port of the
 * ioCfg shows what of the cfg uses it: the item port wired to it and the extensions on it.
 */
public class EditCfgDelegate extends AbstractEditConfig {

  public static final QName ACTION_TREE = GuiBuilder.NAMESPACE.getQName("actionTree");
  public static final QName ITEM_PIN_TABLE = GuiBuilder.NAMESPACE.getQName("itemPinTable");
  public static final QName PARAM_PIN_TABLE = GuiBuilder.NAMESPACE.getQName("paramPinTable");

  private DialogController dlgCtrl;

  @Override
  public Model initializeDialog(DialogController dlgCtrl, EditCfgParamList parameterList) throws Exception {
    Model uiModel = super.initializeDialog(dlgCtrl, parameterList);
    // The cfg and ioCfg are loaded in the background: connect whenever either is set.
    uiModel.addListener((sender, id, eventObj, elementID, oldValue, newValue) -> {
      if ((elementID == EditCfgUI.ID_CFG) || (elementID == EditCfgUI.ID_IOCFG)) {
        connectPorts();
      }
    });
    connectPorts();
    return uiModel;
  }

  /**
   * Gives each port of the ioCfg the cfg (for its extensions) and the item port whose ioID names it.
   */
  private synchronized void connectPorts() {
    EditCfgUI uiModel = getUiModel();
    IoCfg ioCfg = uiModel.getIoCfg();
    Cfg cfg = uiModel.getCfg();
    if (ioCfg != null) {
      List<PortCfg> portCfgs = new ArrayList<>(ioCfg.getPortCfgs());
      for (ExtCfg extCfg : ioCfg.extCfgIter()) {
        portCfgs.addAll(extCfg.getPortCfgs());
      }
      for (PortCfg portCfg : portCfgs) {
        portCfg.setCfg(cfg);
        portCfg.setConnectedPort(null);
        portCfg.refreshExt();
      }
    }
    if (cfg != null) {
      for (ItemConn itemConn : cfg.itemConnIter()) {
        for (Port port : itemConn.portIter()) {
          PortCfg portCfg = uiModel.findPortCfg(port.getIoID());
          if (portCfg != null) {
            portCfg.setConnectedPort(port);
          }
        }
      }
    }
  }

  @Override
  public void dialogCreated(DialogController dlgCtrl) {
    this.dlgCtrl = dlgCtrl;
  }

  /**
   * Returns the action selected in the action tree, or null if none is.
   */
  public Action getContextAction() {
    TreeNodePI selectedNode = ((TreeController) dlgCtrl.getController(ACTION_TREE)).getSelectedNode();
    Model selected = (selectedNode == null) ? null : selectedNode.getNodeModel();
    return (selected instanceof Action) ? (Action) selected : null;
  }

  /**
   * The table of the params of the item conn selected in the dialog.
   */
  public TableController getItemPinTable() {
    return (TableController) dlgCtrl.getController(ITEM_PIN_TABLE);
  }

  /**
   * The table of the params of the context action.
   */
  public TableController getParamPinTable() {
    return (TableController) dlgCtrl.getController(PARAM_PIN_TABLE);
  }

  public RailDevice getRailDevice() {
    return PiRail.getInstance().getModelRailway().getRailDevice(getUiModel().getDeviceID());
  }
}
