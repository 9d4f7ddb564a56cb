/*
 * Moves the command selected in the scriptTree of the source controller's group by one place among
 * its siblings. The event cmdUpBtn moves it up, and any other event moves it down. The move is
 * done by swapping the command with its neighbour in the parent SequenceModel. Nothing happens
 * when no node is selected, when the selection is not a Command, or when there is no neighbour in
 * that direction.
 */
package de.elvetor.rail.client.editScript;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.TreeController;
import de.elvetor.gui.view.base.TreeNodePI;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editiocfg.EditCfgDelegate;
import de.elvetor.rail.model.Command;
import de.elvetor.service.base.ServiceException;

public class MoveCmd extends GuiDelegateOperation<EditCfgDelegate> {

  public static final QName CMD_UP_BTN = NAMESPACE.getQName("cmdUpBtn");
  public static final QName CMD_DOWN_BTN = NAMESPACE.getQName("cmdDownBtn");

  public MoveCmd() {
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    TreeController scriptTree = (TreeController) sourceCtrl.getControllerGroup().getController(NAMESPACE.getQName("scriptTree"));
    TreeNodePI selectedNode = scriptTree.getSelectedNode();
    if (selectedNode != null) {
      SequenceModel selectedModel = (SequenceModel) selectedNode.getNodeModel();
      if (selectedModel instanceof Command) {
        SequenceModel selParent = (SequenceModel) selectedModel.getParent(false);
        // Example: with commands A, B, C and B selected, up swaps A and B to give B, A, C, and
        // down swaps B and C to give A, C, B. With A selected, up finds no previous sibling and
        // leaves the order unchanged.
        if (eventID == CMD_UP_BTN) {
          SequenceModel prev = (SequenceModel) selectedModel.prevSibling(null);
          if (prev != null) {
            selParent.swap(prev, selectedModel);
          }
        } else {
          SequenceModel next = (SequenceModel) selectedModel.nextSibling(null);
          if (next != null) {
            selParent.swap(next, selectedModel);
          }
        }
      }
    }
  }
}
