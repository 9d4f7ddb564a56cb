/*
 * A GUI operation that switches the JavaFX user-agent stylesheet for the whole application,
 * picking the theme from the name of the event that triggered it.
 */
package de.elvetor.rail.fx;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

import javafx.application.Application;

public class SetTheme extends GuiOperation {
  public SetTheme() {
  }

  @Override
  public void execute(QName eventID, Controller sourceCtrl, Model dataContext) throws
      ServiceException {
    // MODENA resets the stylesheet to JavaFX's built-in default by passing null.
    if (eventID.getName().equals("MODENA")) {
      Application.setUserAgentStylesheet(null);
    } else {
      // Any other event name is taken as a CSS file under /css/atlanta on the classpath, e.g.
      // event name X loads /css/atlanta/X.css.
      Application.setUserAgentStylesheet(PIRailFXApplication.class.getResource("/css/atlanta/" + eventID.getName() + ".css").toExternalForm());
    }
  }
}
