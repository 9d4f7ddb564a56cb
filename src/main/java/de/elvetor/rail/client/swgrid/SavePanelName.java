package de.elvetor.rail.client.swgrid;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.controller.base.QuestionBoxResult;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.track.PanelCfg;
import de.elvetor.service.base.ParameterList;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

/**
 * event id: notifyPanelName (RailUI)
 *
 */
public class SavePanelName extends GuiOperation {

  /** Matches the closing input box to the one asked here. */
  private String title = "";
  /** The PanelCfg that was current when the name was asked for. */
  private PanelCfg panelCfg = null;

  /** Asks for the panel's new name, with its current name as default. */
  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws ServiceException {
    panelCfg = ((EditSwitchGridDelegate) sourceCtrl.getDialogController().getDelegate()).getPanelCfg();
    if (panelCfg != null) {
      SystemManager sysMan = SystemManager.getInstance();
      title = sysMan.getLocalizedMessage("savePanelName_H", null, null);
      String text = sysMan.getLocalizedMessage("savePanelName_TXT", null, null);
      showInput(sourceCtrl, title, text, panelCfg.getId().getName(), sysMan.getGlossaryString("ok"), sysMan.getGlossaryString("cancel"));
    }
  }

  /** Stores the edited name in the PanelCfg if PanelCfg.checkID accepts it, else shows the error. */
  @Override
  public void dialogClosed(DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList) throws Exception {
    if (resultOK && (resultList instanceof QuestionBoxResult) && title.equals(((QuestionBoxResult) resultList).getTitle())) {
      String name = ((QuestionBoxResult) resultList).getInputValue();
      String error = PanelCfg.checkID(name);
      if (error != null) {
        parentDlgCtrl.showMessage(title, error);
      }
      else {
        panelCfg.set(PanelCfg.ID_ID, PanelCfg.NAMESPACE.getQName(name));
      }
    }
  }

}
