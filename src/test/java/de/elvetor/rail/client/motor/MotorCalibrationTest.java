package de.elvetor.rail.client.motor;

import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.MotorState;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.railway.Locomotive;
import de.elvetor.rail.standin.StandInDevice;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The motor calibration dialog, opened from the loco's edit dialog, drives a stand-in loco and
 * shows the motor state and data it reports.
 */
class MotorCalibrationTest {

  @TempDir
  static Path folder;

  static StandInDevice device;
  static Locomotive loco;

  @BeforeAll
  static void start() throws Exception {
    device = startDevice( 70, folder, "loco", "MotorLoco" );
    startApp();
    // The loco is stored inside the condition, so the static field is filled once the wait passes.
    // Both checks are needed because the motor state may arrive later than the device itself.
    waitFor( "the loco with its config", () -> {
      loco = (Locomotive) PiRail.getInstance().getModelRailway().getRailDevice( PiRailFactory.NAMESPACE.getQName( "MotorLoco" ) );
      return (loco != null) && (loco.getMainMotorState() != null);
    } );
  }

  @AfterAll
  static void stop() {
    device.stop();
  }

  @Test
  void adjustSensorDrivesTheMotorAndTheDialogShowsItsStateAndData() throws Exception {
    Stage main = startApp();
    click( main, "deviceTable", loco );
    press( main, "editLoco" );
    Stage edit = window( "Edit loco" );
    press( edit, "calibrateMotor" );
    Stage calibrate = window( "Calibrate motor" );

    press( calibrate, "adjustSensor" );
    MotorState motor = loco.getMainMotorState();
    // adjustSensor should give a forward target of 500, and the next wait expects the same value
    // as text in the dialog.
    waitFor( "half speed forward", () -> "+".equals( motor.getTgt() ) && (motor.getTgtInt() == 500) );
    TextField speed = lookup( calibrate, "motorTarget" );
    waitFor( "the target shown", () -> speed.getText().equals( "500" ) );
    TextArea data = lookup( calibrate, "motorData" );
    // More than one line means at least one data row below the header that is checked next.
    waitFor( "motor data rows", () -> data.getText().lines().count() > 1 );
    assertTrue( data.getText().startsWith( "Time;Out;Sensor;SetPt;" ) );

    press( calibrate, "adjustOscillate" );
    // adjustOscillate is seen to work when the target direction flips from "+" to "-".
    waitFor( "reversed", () -> "-".equals( motor.getTgt() ) );
    press( calibrate, "close" );
    waitFor( "closed", () -> !calibrate.isShowing() );
    // A null listener after closing shows that the dialog has stopped taking the loco's data.
    assertNull( loco.getDataListener() );
    press( edit, "close" );
  }
}
