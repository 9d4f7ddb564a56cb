package de.elvetor.rail.railway;

import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.Cmd;
import de.elvetor.rail.model.MoCmd;
import de.elvetor.rail.model.SetCmd;
import de.elvetor.system.base.SystemManager;
import de.elvetor.models.types.simple.DecimalObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import static de.elvetor.rail.railway.RailTestSupport.NS;
import static de.elvetor.rail.railway.RailTestSupport.id;
import static de.elvetor.rail.railway.RailTestSupport.read;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The send methods put the Cmd their callers need on the wire; a socket on a loopback address
 * plays the loco's command port, the stub Z21 a Z21 loco's central.
 */
class SendCommandTest {

  static PiRail piRail;
  static DatagramSocket devicePort;

  @BeforeAll
  static void start() throws Exception {
    piRail = RailTestSupport.piRail();
    InetAddress address = InetAddress.getByName("127.0.0.1");
    // Reads the property RailTestSupport set; 4211 is only the fallback when none is set.
    int port = Integer.parseInt(SystemManager.getInstance().getProperty("pirail.devicePort", "4211"));
    devicePort = new DatagramSocket(new InetSocketAddress(address, port));
    devicePort.setSoTimeout(2000);
  }

  @AfterAll
  static void stop() {
    devicePort.close();
  }

  private static Cmd receive() throws Exception {
    DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
    devicePort.receive(packet);
    // Decodes only the received length, since the 4096-byte buffer is usually longer than the
    // datagram.
    return read(new String(Arrays.copyOf(packet.getData(), packet.getLength()), "UTF-8"));
  }

  /**
   * Compares the ids by identity with assertSame. intVal may be null when the set carries none.
   */
  private static void assertSet(Cmd cmd, QName actionID, String value, Integer intVal) {
    SetCmd set = cmd.getSet();
    assertSame(actionID, set.getId());
    assertEquals(value, set.getValue());
    assertEquals(intVal, set.getIntVal());
  }

  @Test
  void sendMethodsPutTheCallersCmdOnTheWire() throws Exception {
    Locomotive loco = new Locomotive(id("ScLoco"), InetAddress.getByName("127.0.0.1"), "locomotive");
    piRail.getModelRailway().replaceDevice(ModelRailway.ID_LOCO, loco);
    loco.updateConfig(read("<cfg " + NS + " id=\"ScLoco\" version=\"1\"><itemConn id=\"ScConn\"/>"
        + "<motor id=\"Motor\" minVal=\"0\" maxVal=\"1000\"/><range id=\"ScDim\" itemID=\"ScConn\" minVal=\"0\" maxVal=\"200\"/>"
        + "<func id=\"ScLight\" itemID=\"ScConn\" type=\"Light\"><onState id=\"off\" value=\"0\" pos=\"0\"/><onState id=\"on\" value=\"1\" pos=\"1\"/></func>"
        + "<func id=\"ScCoupler\" itemID=\"ScConn\" type=\"Disconnect\"><onState id=\"front\" value=\"+\" pos=\"0\"/></func></cfg>"));
    QName me = piRail.getMyLockID();
    RailFunction light = loco.getFunction(id("ScLight"));

    // A function set goes to the loco as a set with the value char and intVal 0, sent under this
    // client's lock id.
    light.setValue('1', 0, null);
    Cmd cmd = receive();
    assertSame(loco.getId(), cmd.getId());
    assertSame(me, cmd.getSender());
    assertSet(cmd, id("ScLight"), "1", 0);
    assertTrue(loco.getLastMsgSendTimeMillis() > 0);

    ((RailRange) loco.getAction(id("ScDim"))).invokeAction(1);
    assertSet(receive(), id("ScDim"), null, 100);

    // Locking the loco sends a lck with the loco's id and apply true.
    loco.setLock(true);
    cmd = receive();
    assertSame(me, cmd.getSender());
    assertSame(loco.getId(), cmd.getLck().getId());
    assertEquals(Boolean.TRUE, cmd.getLck().getApply());

    // Setting a path lock id on a function sends a lck for that function with the path id as
    // sender, not the client's own id.
    light.setLockID(id("ScA~ScB"));
    cmd = receive();
    assertSame(id("ScA~ScB"), cmd.getSender());
    assertSame(id("ScLight"), cmd.getLck().getId());

    // emergencyStop sends a mo with dir 'E', speed 0 and immediate set.
    loco.emergencyStop();
    MoCmd mo = receive().getMo();
    assertSame(id("Motor"), mo.getId());
    assertEquals("E", mo.getDir());
    assertEquals(0, mo.getSpeed());
    assertEquals(Boolean.TRUE, mo.getImmediate());

    piRail.sendLocoCommand(loco, loco.getConfig().getFunc(id("ScCoupler")), '+');
    assertSet(receive(), id("ScCoupler"), "+", null);

    // A Cmd built by hand goes out through sendCmd with no sender filled in.
    Cmd schedule = new Cmd();
    schedule.setSet(new SetCmd(Locomotive.ACTION_ID_AUTODRIVE, "A", -1));
    piRail.sendCmd(loco, schedule);
    cmd = receive();
    assertNull(cmd.getSender());
    assertSet(cmd, Locomotive.ACTION_ID_AUTODRIVE, "A", -1);
  }

  @Test
  void z21LocoStaysStoppedAfterAnEmergencyStopUntilADirectionIsChosen() throws Exception {
    SwitchBox box = new SwitchBox(id("ScZ21Box"), InetAddress.getLoopbackAddress(), "switchBox");
    piRail.getModelRailway().replaceDevice(ModelRailway.ID_SWITCHBOX, box);
    box.updateConfig(read("<cfg " + NS + " id=\"ScZ21Box\" version=\"1\"><extCfg id=\"Z21\" port=\"127.0.0.1\"/></cfg>"));
    piRail.getModelRailway().processTrackCfg(read("<trackCfg xmlns=\"http://res.pirail.org/pi-rail-track.xsd\" id=\"ScZ21Box\">"
        + "<digital id=\"ScDcc\"><itemConn id=\"ScDccConn\"><param id=\"dccAddr\" type=\"intVal\" intVal=\"3\"/></itemConn>"
        + "<motor id=\"Motor\" itemID=\"ScDccConn\" minVal=\"0\" maxVal=\"1000\"/></digital></trackCfg>"), box);
    Locomotive loco = piRail.getModelRailway().getLoco(id("ScDcc"));
    // 50 percent of the motor's maxVal of 1000 is the speed of 500 waited for.
    loco.setTargetSpeedPercent(new DecimalObject(50, 0));
    loco.setStopped(false);
    RailTestSupport.waitFor("driving", () -> loco.getCurrentSpeed() == 500);

    loco.emergencyStop();
    RailTestSupport.waitFor("stopped", () -> loco.getCurrentSpeed() == 0);
    // After 2.5 s, spanning several rounds of state messages, the speed is still 0. Only choosing
    // direction '+' makes the loco drive again.
    Thread.sleep(2500);
    assertEquals(0, loco.getCurrentSpeed());
    loco.setTargetDir("+");
    RailTestSupport.waitFor("driving again", () -> loco.getCurrentSpeed() == 500);
  }
}
