/*
 * GUI operation that reads the SSID and password fields from the same dialog as the source
 * controller and shows both in a localized message box. Each value is passed to the message text
 * as a placeholder, "ssid" or "pwd".
 */
package de.elvetor.rail.client.wifi;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.PasswordController;
import de.elvetor.gui.controller.base.TextController;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;
import de.elvetor.system.base.SystemManager;

import java.util.Properties;

public class ShowPassword extends GuiDelegateOperation {

  @Override
  protected void execute(QName eventID, DialogControllerDelegate delegate, Controller sourceCtrl, Model navContext) throws ServiceException {
    Properties props = new Properties();
    // Both controllers are looked up by QName in the GuiBuilder namespace. The casts throw
    // ClassCastException if the dialog holds a controller of another class under that name.
    TextController textSSID = (TextController) sourceCtrl.getDialogController().getController(GuiBuilder.NAMESPACE.getQName("railSSID"));
    PasswordController textPwd = (PasswordController) sourceCtrl.getDialogController().getController(GuiBuilder.NAMESPACE.getQName("railPassword"));
    props.put("ssid", textSSID.getStringValue());
    props.put("pwd", textPwd.getStringValue());
    String title = SystemManager.getInstance().getLocalizedMessage("showPassword_H", null, null);
    String msg = SystemManager.getInstance().getLocalizedMessage("showPassword_TXT", null, props);
    showMessage(sourceCtrl, title, msg);
  }
}
