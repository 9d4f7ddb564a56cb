package de.elvetor.rail.client.editScript;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.TreeController;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editiocfg.EditCfgDelegate;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.StateScript;
import de.elvetor.service.base.ServiceException;

/**
 * Opens a state script of the context action in the script editor (the group of the script tree):
 * the one holding the node selected in the script tree, or else the action's first one.
 */
public class EditScript extends GuiDelegateOperation<EditCfgDelegate> {

  public EditScript() {
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    TreeController scriptTree = (TreeController) sourceCtrl.getControllerGroup().getController(NAMESPACE.getQName("scriptTree"));
    TreeNodePI selectedNode = scriptTree.getSelectedNode();
    Model script = (selectedNode == null) ? null : selectedNode.getNodeModel();
    while ((script != null) && !(script instanceof StateScript)) {
      script = script.getParent(false);
    }
    if (script == null) {
      Action action = delegate.getContextAction();
      if (action != null) {
        script = action.firstChild(EnumAction.ID_ONSTATE);
      }
    }
    if (script != null) {
      scriptTree.getControllerGroup().setModel(script);
    }
  }
}
