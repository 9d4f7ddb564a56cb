/*
 * Edits the Param selected in the delegate's item pin table and picks the editor from the
 * parameter. The command parameter gets the value selection dialog, rgbVal parameters get the RGB
 * dialog, and all others get a text input box seeded with the current string value. execute opens
 * the editor and keeps the Param in a field. dialogClosed then writes the returned value into it
 * and clears the field. Cancelling leaves the Param unchanged.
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

public class EditParam extends GuiDelegateOperation<EditCfgDelegate> {

  /**
   * This is the Param under edit between execute and dialogClosed. Null means there is nothing to
   * write back.
   */
  private Param param;

  public EditParam() {
    super();
  }

  @Override
  protected void execute(QName eventID, EditCfgDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    TableController itemPinTable = delegate.getItemPinTable();
    Model selModel = itemPinTable.getSelectedRow(0);
    if (selModel instanceof Param) {
      param = (Param) selModel;
      if (param.getId() == Param.PARAM_CMD) {
        SelectParamValueParams params = new SelectParamValueParams(Param.PARAM_CMD, param.getStringValue());
        String title = SystemManager.getInstance().getLocalizedMessage("editParamSelectCmd_H", null, null);
        openChildDialog(sourceCtrl, NAMESPACE.getQName("select_param_value"), title, params);
      } else if (param.getType() == ValueType.rgbVal) {
        // The RGB dialog needs the device id and the parent ItemConn id to find the port and pins
        // it previews on, so the Param's parent is cast to ItemConn.
        ItemConn itemConn = (ItemConn) param.getParent(false);
        SelectParamValueParams params = new SelectParamValueParams(param.getId(), param.getIntVal(), delegate.getRailDevice().getId(), itemConn.getId());
        String title = SystemManager.getInstance().getLocalizedMessage("editParamActionSelectRgb_H", null, null);
        openChildDialog(sourceCtrl, NAMESPACE.getQName("select_param_rgb"), title, params);
      } else {
        Properties params = new Properties();
        // The name and type are passed as arguments to the localized prompt text below.
        params.put("name", param.getId().getName());
        params.put("type", param.getType());
        String title = SystemManager.getInstance().getLocalizedMessage("editParamValue_H", null, null);
        String text = SystemManager.getInstance().getLocalizedMessage("editParamValue_TXT", null, params);
        String btnOk = SystemManager.getInstance().getGlossaryString("take");
        String btnCancel = SystemManager.getInstance().getGlossaryString("cancel");
        showInput(sourceCtrl, title, text, param.getStringValue(), btnOk, btnCancel);
      }
    } else {
      // A non-Param selection opens nothing and drops any Param left from an earlier run.
      param = null;
    }
  }

  @Override
  public void dialogClosed(DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList) throws Exception {
    if (resultOK && (param != null)) {
      // The result type shows which editor closed. QuestionBoxResult comes from the text input and
      // SelectParamValueParams from either dialog; with the latter, rgbVal parameters take the int
      // result and others take the string.
      if (resultList instanceof QuestionBoxResult) {
        param.setStringValue(((QuestionBoxResult)resultList).getInputValue());
      } else if (resultList instanceof SelectParamValueParams) {
        if (param.getType() == ValueType.rgbVal) {
          Integer intValue = ((SelectParamValueParams) resultList).getSelectedIntValue();
          param.setIntVal(intValue);
        } else {
          String selectedValue = ((SelectParamValueParams) resultList).getSelectedValue();
          param.setStringValue(selectedValue);
        }
      }
    }
    // Reset on every close, OK or not, so a later close writes only into a Param chosen by a new
    // execute.
    param = null;
  }
}
