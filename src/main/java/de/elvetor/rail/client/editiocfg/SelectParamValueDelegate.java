/*
 * Lists the ID sender commands in an ItemPickerUI and, on OK, returns the chosen Param's value
 * under the param name the dialog was opened with. The opening params stay in a field from
 * initializeDialog to dialogClosing, so a confirm without a selection can return the original
 * value. Cancel and back return an empty SelectParamValueParams.
 */
package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.ListController;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIteratorCollection;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.uiModels.ItemPickerUI;
import de.elvetor.rail.model.Command;
import de.elvetor.rail.model.Param;
import de.elvetor.service.base.ParameterList;

import java.util.ArrayList;

/**
 * Delegate of select_param_value: lists the values a cmd param takes (the ID sender commands, each
 * a Param holding its command character) and returns the character of the chosen one.
 */
public class SelectParamValueDelegate implements DialogControllerDelegate<SelectParamValueParams, SelectParamValueParams> {

  public static final QName PARAM_VALUE_TABLE = GuiBuilder.NAMESPACE.getQName("paramValueTable");
  private SelectParamValueParams params;

  @Override
  public Model initializeDialog(DialogController dlgCtrl, SelectParamValueParams parameterList) throws Exception {
    params = parameterList;
    ItemPickerUI picker = new ItemPickerUI();
    // The commands are copied into a new ArrayList before they are wrapped, so the picker works on
    // its own list.
    picker.addItems(new ModelIteratorCollection<Model>(new ArrayList<>(Command.idSenderCommands()), null));
    return picker;
  }

  @Override
  public void dialogCreated(DialogController dlgCtrl) {
  }

  @Override
  public void dialogBindingsInitialized(DialogController dlgCtrl) {
  }

  @Override
  public void dialogShowing(DialogController dlgCtrl) {
  }

  @Override
  public void backPressed(DialogController dlgCtrl) {
    // Back counts as cancel: closing with false makes dialogClosing return the empty result.
    dlgCtrl.close(false);
  }

  @Override
  public SelectParamValueParams dialogClosing(DialogController dlgCtrl, boolean ok) {
    if (ok) {
      Param selected = (Param) ((ListController) dlgCtrl.getController(PARAM_VALUE_TABLE)).getSelectedRow(0);
      // OK without a chosen row keeps the value the dialog was opened with.
      String value = (selected == null) ? params.getSelectedValue() : selected.getValue();
      return new SelectParamValueParams(params.getParamName(), value);
    }
    // The result has no param name and no value, so the caller can tell a cancel from a confirmed
    // choice.
    return new SelectParamValueParams();
  }

  @Override
  public void dialogClosed(DialogController dlgCtrl, boolean resultOK, ParameterList resultList) {
  }

  @Override
  public void popupClosed(ModuleGroup oldModuleGroup) {
  }
}
