/*
 * Shows a three-button question asking whether to refresh a list or choose a new wireless access
 * point, then logs the chosen button when the dialog closes. The AKTUALISIEREN title links
 * execute's dialog to the check in dialogClosed.
 */
package de.elvetor.rail.client;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.controller.base.QuestionBoxResult;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;
import de.elvetor.service.base.ServiceException;

public class NeueLok extends GuiOperation {

    /**
     * Used as both the dialog title and the match key in dialogClosed, so changing it changes
     * both.
     */
    private static final String AKTUALISIEREN = "Aktualisieren";

    @Override
    public void execute( QName eventID, Controller sourceCtrl, Model dataContext ) throws ServiceException {
        sourceCtrl.getDialogController().showQuestion( AKTUALISIEREN, "Wollen Sie die Liste aktualisieren oder einen neuen Wireless Access Point auswählen?", "Access Point", "Aktualisieren", "Abbruch" );
    }

    @Override
    public void dialogClosed(DialogController parentDlgCtrl, boolean dialogResultOK, ParameterList resultList) throws Exception {
        // Results with any other title are ignored entirely, and the superclass handler is not
        // called.
        if (((QuestionBoxResult) resultList).getTitle().equals( AKTUALISIEREN )) {
            QName selectedButton = ((QuestionBoxResult) resultList).getSelectedButton();
            if (selectedButton == QuestionBoxResult.YES_OK) {
                Logger.info( "YES: Neuer Access Point!" );
            }
            if (selectedButton == QuestionBoxResult.NO) {
                Logger.info( "No: Aktualisieren!" );
            }
            // The else belongs only to this check, so the superclass handler runs after YES, NO or
            // any other button, and is skipped only for CANCEL.
            if (selectedButton == QuestionBoxResult.CANCEL) {
                Logger.info( "Cancel: Abbruch!" );
            }
            else {
                super.dialogClosed( parentDlgCtrl, dialogResultOK, resultList );
            }
        }

    }
}
