/*
 * Edits the Param selected in the delegate's parameter pin table. The command parameter opens the
 * value selection dialog, an rgbVal parameter opens the RGB dialog with its live preview, and any
 * other type opens a text input prefilled with its string value, each with the action edit texts.
 * The Param is held in a field from execute until dialogClosed, which stores the OK result in it
 * and always clears the field.
 */
package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.QuestionBoxResult;
import de.elvetor.gui.controller.base.TableController;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.ItemConn;
import de.elvetor.rail.model.Param;
import de.elvetor.rail.model.ValueType;
import de.elvetor.service.base.ParameterList;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.util.Properties;

public class EditParamAction extends GuiDelegateOperation<EditCfgDelegate> {

  /**
   * Shared by execute and dialogClosed. dialogClosed writes only while it is non-null.
   */
  private Param param;

  public EditParamAction() {
    super();
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    TableController paramPinTable = delegate.getParamPinTable();
    Model selModel = paramPinTable.getSelectedRow(0);
    if (selModel instanceof Param) {
      param = (Param) selModel;
      // The command parameter is checked by id before the type check, so it gets the selection
      // dialog even if its type is rgbVal.
      if (param.getId() == Param.PARAM_CMD) {
        SelectParamValueParams params = new SelectParamValueParams(Param.PARAM_CMD, param.getStringValue());
        String title = SystemManager.getInstance().getLocalizedMessage("editParamActionSelectCmd_H", null, null);
        openChildDialog(sourceCtrl, NAMESPACE.getQName("select_param_value"), title, params);
      } else if (param.getType() == ValueType.rgbVal) {
        // The parameter's parent is taken as its ItemConn. Its id and the device id let the RGB
        // dialog find the port and out pins to preview on.
        ItemConn itemConn = (ItemConn) param.getParent(false);
        SelectParamValueParams params = new SelectParamValueParams(param.getId(), param.getIntVal(), delegate.getRailDevice().getId(), itemConn.getId());
        String title = SystemManager.getInstance().getLocalizedMessage("editParamActionSelectRgb_H", null, null);
        openChildDialog(sourceCtrl, NAMESPACE.getQName("select_param_rgb"), title, params);
      } else {
        Properties params = new Properties();
        params.put("name", param.getId().getName());
        params.put("type", param.getType());
        String title = SystemManager.getInstance().getLocalizedMessage("editParamActionValue_H", null, null);
        String text = SystemManager.getInstance().getLocalizedMessage("editParamActionValue_TXT", null, params);
        String btnOk = SystemManager.getInstance().getGlossaryString("take");
        String btnCancel = SystemManager.getInstance().getGlossaryString("cancel");
        showInput(sourceCtrl, title, text, param.getStringValue(), btnOk, btnCancel);
      }
    } else {
      // Nothing is opened for a non-Param selection, and the field is cleared so no stale Param
      // receives a result.
      param = null;
    }
  }

  @Override
  public void dialogClosed(DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList) throws Exception {
    if (resultOK && (param != null)) {
      if (resultList instanceof QuestionBoxResult) {
        param.setStringValue(((QuestionBoxResult)resultList).getInputValue());
      } else if (resultList instanceof SelectParamValueParams) {
        // SelectParamValueParams comes from either dialog. The parameter's type, not the dialog,
        // decides whether the int or the string result is stored.
        if (param.getType() == ValueType.rgbVal) {
          Integer intValue = ((SelectParamValueParams)resultList).getSelectedIntValue();
          param.setIntVal(intValue);
        } else {
          String selectedValue = ((SelectParamValueParams) resultList).getSelectedValue();
          param.setStringValue(selectedValue);
        }
      }
    }
    param = null;
  }
}
