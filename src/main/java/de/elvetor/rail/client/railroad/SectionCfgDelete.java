/*
 * Confirms and then deletes the edit delegate's current section. execute shows a yes/no question
 * and remembers the section and the question's title in fields. dialogClosed deletes that
 * remembered section once the matching question is confirmed. Because the fields link the two
 * calls, execute must run before dialogClosed, and a second execute before the close overwrites
 * them.
 */
package de.elvetor.rail.client.railroad;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.QuestionBoxResult;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.track.SectionCfg;
import de.elvetor.service.base.ParameterList;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

  /**
   * event id: delModuleCfg (RailUI)
   *
   */
  public class SectionCfgDelete extends GuiDelegateOperation<EditRailRoadDelegate> {

    private String title = "";
    private SectionCfg sectionCfg = null;

    /**
   * framework calls execute each time we have a click on icon "delete section " dialogs with ask if es
   * should really be deleted
   */
  @Override
  protected void execute(QName eventID, EditRailRoadDelegate delegate, Controller sourceCtrl, Model dataContext)
      throws ServiceException {

    // Without a current section no question is shown, and title keeps its earlier value.
    sectionCfg = delegate.getCurrentSection();
    if (sectionCfg != null) {
      title = SystemManager.getInstance().getLocalizedMessage("sectionCfgDelete_H", null, null);
      String text = SystemManager.getInstance().getLocalizedMessage("sectionCfgDelete_TXT", null, null);
      String btnYes = SystemManager.getInstance().getGlossaryString("yes");
      String btnNo = SystemManager.getInstance().getGlossaryString("no");
      sourceCtrl.getDialogController().showQuestion(title, text, btnYes, btnNo, null);
    }
  }

  @Override
  public void dialogClosed(DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList) throws Exception {
    if (resultList instanceof QuestionBoxResult) {
      QuestionBoxResult result = (QuestionBoxResult) resultList;
      // A confirmed box whose title differs from the one asked in execute deletes nothing.
      if (resultOK && title.equals(result.getTitle())) {
        //form is part of delegate in RailUIServer
        ((EditRailRoadDelegate) parentDlgCtrl.getDelegate()).deleteSection(sectionCfg);
      }
    } else {
      super.dialogClosed(parentDlgCtrl, resultOK, resultList);
    }
    // Cleared on every normal close, confirmed or not, so a later close cannot delete a stale
    // section.
    sectionCfg = null;
  }

}
