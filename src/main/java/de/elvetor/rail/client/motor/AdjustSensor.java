package de.elvetor.rail.client.motor;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ServiceException;

/**
 * called from form calibrateMotor (RailUI)
 *
 */
public class AdjustSensor extends GuiDelegateOperation<MotorCalibrationDelegate> {

  //definitions from RailUI.xsd
  public static final QName ID_ADJUST_OSCILLATE = NAMESPACE.getQName("adjustOscillate");

  /**
   * Calls the delegate's sensor adjustment, oscillating if the event is adjustOscillate
   */
  @Override
  protected void execute(QName eventID, MotorCalibrationDelegate delegate, Controller sourceCtrl, Model dataContext) throws ServiceException {
    // This compares references, so only the ID_ADJUST_OSCILLATE instance itself selects
    // oscillation. Any other event ID, including an equal but distinct QName, runs the
    // non-oscillating adjustment.
    if (eventID == ID_ADJUST_OSCILLATE) {
      delegate.adjustSensor(true);
    } else {
      delegate.adjustSensor(false);
    }
  }
}
