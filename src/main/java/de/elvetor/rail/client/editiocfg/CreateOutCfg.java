package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.TreeController;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.ExtCfg;
import de.elvetor.rail.model.IoCfg;
import de.elvetor.rail.model.OutCfg;
import de.elvetor.service.base.ServiceException;

/**
 * Adds a new OutCfg to the ExtCfg or IoCfg selected in the I/O config tree. Its id is the first of
 * out1, out2, ... that no out pin of the device's configuration has yet.
 */
public class CreateOutCfg extends GuiDelegateOperation<EditCfgDelegate> {

  public CreateOutCfg() {
    super();
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller source, Model dataContext) throws ServiceException {
    TreeController ioCfgTree = (TreeController) source.getControllerGroup().getController(NAMESPACE.getQName("ioCfgTree"));
    TreeNodePI selectedNode = ioCfgTree.getSelectedNode();
    Model selectedModel = (selectedNode == null) ? null : selectedNode.getNodeModel();
    if ((selectedModel instanceof ExtCfg) || (selectedModel instanceof IoCfg)) {
      QName outCfgID;
      int number = 0;
      do {
        number++;
        outCfgID = OutCfg.NAMESPACE.getQName("out" + number);
      } while (delegate.getUiModel().findOutCfg(outCfgID) != null);
      OutCfg outCfg = new OutCfg(outCfgID);
      if (selectedModel instanceof ExtCfg) {
        ((ExtCfg) selectedModel).addOutCfg(outCfg);
      } else {
        ((IoCfg) selectedModel).addOutCfg(outCfg);
      }
    }
  }

}
