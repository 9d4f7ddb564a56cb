package de.elvetor.rail.client.motor;

import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.TextEditorController;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.rail.client.editcfg.AbstractEditConfig;
import de.elvetor.rail.client.editcfg.EditCfgParamList;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.comm.WifiState;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.Csv;
import de.elvetor.rail.model.Data;
import de.elvetor.rail.model.MotorAction;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.rail.model.State;
import de.elvetor.rail.railway.DataListener;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.railway.RailRange;
import de.elvetor.service.base.ParameterList;

/**
 * Delegate of the calibrateMotor dialog, opened from a loco's edit dialog: while it shows, it is
 * the loco's DataListener. The dialog's model is the state of the loco's main motor; the motor data
 * rows the loco sends are listed below their header.
 */
public class MotorCalibrationDelegate extends AbstractEditConfig implements DataListener {

  public static final QName ID_MOTOR_DATA = GuiBuilder.NAMESPACE.getQName("motorData");

  private DialogController dlgCtrl;
  private Locomotive loco;
  private TextEditorController motorData;
  private final StringBuilder rows = new StringBuilder(Data.HEADER_MO_DATA);

  @Override
  public Model initializeDialog(DialogController dlgCtrl, EditCfgParamList parameterList) throws Exception {
    this.dlgCtrl = dlgCtrl;
    loco = (Locomotive) PiRail.getInstance().getModelRailway().getRailDevice(parameterList.getDeviceId());
    return loco.getMainMotorState();
  }

  @Override
  public void dialogCreated(DialogController dlgCtrl) {
    motorData = (TextEditorController) dlgCtrl.getController(ID_MOTOR_DATA);
    motorData.setValue(rows.toString());
    loco.setDataListener(this);
  }

  @Override
  public ParameterList dialogClosing(DialogController dlgCtrl, boolean ok) {
    loco.setDataListener(null);
    return null;
  }


  @Override
  public void processWifiState(WifiState wifiState) {
  }

  /**
   * The main motor's state is there from the loco's first state on.
   */
  @Override
  public void processState(State state) {
    dlgCtrl.setModel(loco.getMainMotorState());
  }

  @Override
  public void processData(Csv csv) {
    rows.append('\n').append(csv.getDat());
    motorData.setValue(rows.toString());
  }

  /**
   * Has the loco send its motor data (sendCSV, with the sample of the main motor's config) and run
   * the main motor at the middle of its range: in its current direction, or oscillating against it,
   * so that each oscillating adjustment reverses the motor.
   */
  public void adjustSensor(boolean oscillate) {
    RailRange motor = loco.getMainMotor();
    if (motor != null) {
      MotorAction motorAction = (MotorAction) motor.getAction();
      Cmd cmd = new Cmd();
      cmd.setId(loco.getId());
      cmd.setSender(PiRail.getInstance().getMyLockID());
      cmd.setSet(new SetCmd(MotorAction.ID_SENDCSV, null, motorAction.getSample()));
      PiRail.getInstance().sendCmd(loco, cmd);
      char dir = loco.getTargetDirChar();
      if (oscillate) {
        dir = (dir == '-') ? '+' : '-';
      }
      short speed = (short) ((motorAction.getMinValInt() + motorAction.getMaxValInt()) / 2);
      PiRail.getInstance().sendMotorSpeed(motor, dir, speed, false);
    }
  }
}
