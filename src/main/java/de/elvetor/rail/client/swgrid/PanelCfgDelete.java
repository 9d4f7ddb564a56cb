/*
 * Asks the user to confirm deleting the switch grid delegate's panel config and deletes it when
 * the question with the same title is answered yes. Only the title is kept between execute and
 * dialogClosed. The delegate therefore deletes whatever panel config it holds at close time, and
 * results that are not question boxes are left unhandled here.
 */
package de.elvetor.rail.client.swgrid;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.QuestionBoxResult;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.track.PanelCfg;
import de.elvetor.service.base.ParameterList;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

/**
 * event id: delModuleCfg (RailUI)
 *
 */
public class PanelCfgDelete extends GuiDelegateOperation<EditSwitchGridDelegate> {

  private String title = "";

  /**
   * framework calls execute each time we have a click on icon "delete grid " dialogs with ask if es
   * should really be deleted
   */
  @Override
  protected void execute(QName eventID, EditSwitchGridDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    // No question is shown when the delegate has no panel config, and title then keeps its last
    // value.
    PanelCfg panelCfg = delegate.getPanelCfg();
    if (panelCfg != null) {
      title = SystemManager.getInstance().getLocalizedMessage("panelCfgDelete_H", null, null);
      String text = SystemManager.getInstance().getLocalizedMessage("panelCfgDelete_TXT", null, null);
      String btnYes = SystemManager.getInstance().getGlossaryString("yes");
      String btnNo = SystemManager.getInstance().getGlossaryString("no");
      showQuestion(sourceCtrl, title, text, btnYes, btnNo, null);
    }
  }

  @Override
  public void dialogClosed(DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList) throws Exception {
    if (resultList instanceof QuestionBoxResult) {
      QuestionBoxResult result = (QuestionBoxResult) resultList;
      // The delegate comes from the closing dialog's controller, not from the delegate that
      // execute received.
      if (resultOK && title.equals(result.getTitle())) {
        //form is part of delegate in RailUIServer
        ((EditSwitchGridDelegate) parentDlgCtrl.getDelegate()).deletePanelCfg();
      }
    }
  }

}
