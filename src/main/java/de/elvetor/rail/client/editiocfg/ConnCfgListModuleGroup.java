/*
 * After the model is set, selects the row in the item connection table for the ItemConn named by
 * the edit-config delegate's context action, so the list opens on that connection.
 */
package de.elvetor.rail.client.editiocfg;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.gui.controller.base.TableController;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.ItemConn;

public class ConnCfgListModuleGroup extends ModuleGroup {

  @Override
  public void setModel(Model model) {
    super.setModel(model);
    try {
      EditCfgDelegate editCfgDelegate = (EditCfgDelegate) getDialogController().getDelegate();
      Action contextAction = editCfgDelegate.getContextAction();
      if (contextAction != null) {
        TableController itemConnTable = (TableController) getController(GuiBuilder.NAMESPACE.getQName("itemConnTable"));
        ItemConn itemConn = contextAction.getItemConn();
        if (itemConn != null) {
          itemConnTable.selectRow(itemConn);
        }
      }
    } catch (Exception ex) {
      // A failed cast or lookup is only logged. The model set by super stays in place and no row
      // is selected.
      Logger.error("Error setting context action", ex);
    }
  }
}
