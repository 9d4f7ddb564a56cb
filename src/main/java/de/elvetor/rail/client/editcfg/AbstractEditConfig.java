package de.elvetor.rail.client.editcfg;

import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.models.tree.Model;
import de.elvetor.rail.client.uiModels.EditCfgUI;
import de.elvetor.service.base.ParameterList;

/**
 * Base of the delegates of the dialogs editing a device's configuration: the dialog's model is an
 * EditCfgUI for the device named by the EditCfgParamList.
 */
public abstract class AbstractEditConfig implements DialogControllerDelegate<EditCfgParamList, ParameterList> {

  private EditCfgUI uiModel;

  @Override
  public Model initializeDialog(DialogController dlgCtrl, EditCfgParamList parameterList) throws Exception {
    uiModel = new EditCfgUI(parameterList.getDisplayName(), parameterList.getDeviceId(), parameterList.getInetAddress());
    return uiModel;
  }

  public EditCfgUI getUiModel() {
    return uiModel;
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
    dlgCtrl.close(false);
  }

  @Override
  public ParameterList dialogClosing(DialogController dlgCtrl, boolean ok) {
    return null;
  }

  @Override
  public void dialogClosed(DialogController dlgCtrl, boolean resultOK, ParameterList resultList) {
  }

  @Override
  public void popupClosed(ModuleGroup oldModuleGroup) {
  }
}
