/*
 * Moves the PortCfg selected in the I/O config tree one place up or down among the PortCfg
 * children of its parent ExtCfg by swapping it with its neighbour. A selection that is not a
 * PortCfg directly under an ExtCfg is ignored.
 */
package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.TreeController;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.ExtCfg;
import de.elvetor.rail.model.PortCfg;
import de.elvetor.service.base.ServiceException;

public class MoveExtCfg extends GuiDelegateOperation<EditCfgDelegate> {

  /**
   * These event ids are compared by reference in execute. Any event other than the up button is
   * treated as a move down.
   */
  public static final QName EXTCFG_UP_BTN = NAMESPACE.getQName("extCfgUpBtn");
  public static final QName EXTCFG_DOWN_BTN = NAMESPACE.getQName("extCfgDownBtn");

  public MoveExtCfg() {
    super();
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    TreeController ioCfgTree = (TreeController) sourceCtrl.getControllerGroup().getController(NAMESPACE.getQName("ioCfgTree"));
    TreeNodePI selectedNode = ioCfgTree.getSelectedNode();
    if (selectedNode != null) {
      Model selectedModel = selectedNode.getNodeModel();
      if (selectedModel instanceof PortCfg) {
        Model selParent = selectedModel.getParent(false);
        if (selParent instanceof ExtCfg) {
          PortCfg portCfg = (PortCfg) selectedModel;
          ExtCfg extCfg = (ExtCfg) selParent;
          if (eventID == EXTCFG_UP_BTN) {
            // The neighbour is looked up only among children with the port config id, so the swap
            // stays within the port list. A null neighbour leaves the order unchanged.
            PortCfg prev = (PortCfg) portCfg.prevSibling(ExtCfg.ID_PORTCFG);
            if (prev != null) {
              extCfg.swap(prev, portCfg);
            }
          } else {
            PortCfg next = (PortCfg) portCfg.nextSibling(ExtCfg.ID_PORTCFG);
            if (next != null) {
              extCfg.swap(next, portCfg);
            }
          }
        }
      }
    }
  }
}
