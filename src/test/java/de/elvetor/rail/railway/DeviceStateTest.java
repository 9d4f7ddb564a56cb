/*
 * Feeds XML state messages straight into devices in the shared ModelRailway and checks what the
 * devices derive from them. Each test builds a device on loopback, swaps it in with replaceDevice
 * and loads its cfg with updateConfig before calling feed. That order means the actions a state
 * refers to already exist when it arrives. PiRail is started once and shared by all tests of the
 * class.
 */
package de.elvetor.rail.railway;

import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.State;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;

import static de.elvetor.rail.railway.RailTestSupport.NS;
import static de.elvetor.rail.railway.RailTestSupport.id;
import static de.elvetor.rail.railway.RailTestSupport.read;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Devices fed with the state messages they send get their actions, states and icons.
 */
class DeviceStateTest {

  static PiRail piRail;
  static ModelRailway railway;

  @BeforeAll
  static void start() throws Exception {
    piRail = RailTestSupport.piRail();
    railway = piRail.getModelRailway();
  }

  /**
   * Does what a received state goes through: it stamps the receive time, stores the message, then
   * processes it. processStateMsg takes no argument, so it must follow setStateMsg.
   */
  private static void feed(RailDevice device, String stateXml) throws Exception {
    State state = read(stateXml);
    state.setReceiveTime(System.currentTimeMillis());
    device.setStateMsg(state);
    device.processStateMsg();
  }

  @Test
  void locomotiveTakesMotorFunctionAndLockFromItsStates() throws Exception {
    Locomotive loco = new Locomotive(id("DsLoco"), InetAddress.getLoopbackAddress(), "locomotive");
    railway.replaceDevice(ModelRailway.ID_LOCO, loco);
    loco.updateConfig(read("<cfg " + NS + " id=\"DsLoco\" version=\"1\"><itemConn id=\"DsLights\"/>"
        + "<motor id=\"Motor\" minVal=\"0\" maxVal=\"1000\"/>"
        + "<func id=\"DsLight\" itemID=\"DsLights\" type=\"Light\"><onState id=\"off\" value=\"0\" pos=\"0\"/><onState id=\"on\" value=\"1\" pos=\"1\"/></func></cfg>"));

    // The motor's curI of 500 becomes the current speed, and the light's cur "1" becomes its
    // state. Icon 0 belongs to the off state, now inactive, and icon 1 to on, now active.
    feed(loco, "<state " + NS + " id=\"DsLoco\" type=\"locomotive\" num=\"1\"><sp id=\"Motor\" cur=\"+\" curI=\"500\" tgt=\"+\" tgtI=\"500\" op=\"Manual\"/><act id=\"DsLight\" cur=\"1\" tgt=\"1\"/></state>");
    assertEquals(500, loco.getCurrentSpeed());
    assertEquals(500, loco.getMainMotor().getState());
    RailFunction light = loco.getFunction(id("DsLight"));
    assertEquals("1", light.getState());
    assertEquals("1", light.get(RailAction.ID_CURRENT_VALUE));
    assertEquals("icons/actions/Light/light_off_inactive.png", light.getIconList().get(0).getName());
    assertEquals("icons/actions/Light/light_on_active.png", light.getIconList().get(1).getName());

    // A lck naming this client's own lock id makes the client the loco's locker, which shows as
    // the lock-me icon.
    QName me = piRail.getMyLockID();
    feed(loco, "<state " + NS + " id=\"DsLoco\" type=\"locomotive\" num=\"2\"><sp id=\"Motor\" cur=\"+\" curI=\"500\" lck=\"" + me.getName() + "\" op=\"Manual\"/></state>");
    assertTrue(loco.isLocker(me));
    assertEquals("icons/actions/Loco/loco_lock_me.png", ((QName) loco.get(Locomotive.ID_ICON_LOCK)).getName());
  }

  @Test
  void switchBoxActionsFollowTheReportedState() throws Exception {
    SwitchBox box = new SwitchBox(id("DsBox"), InetAddress.getLoopbackAddress(), "switchBox");
    railway.replaceDevice(ModelRailway.ID_SWITCHBOX, box);
    box.updateConfig(read("<cfg " + NS + " id=\"DsBox\" version=\"1\"><itemConn id=\"DsTurnout\"/>"
        + "<func id=\"DsW1\" itemID=\"DsTurnout\" type=\"Left\"><onState id=\"straight\" value=\"S\" pos=\"0\"/><onState id=\"turn\" value=\"T\" pos=\"1\"/></func></cfg>"));
    assertTrue(box.isConfigValid());
    // The turnout is reached both through its device id and through the signal-tower group, and
    // both lookups return the same object.
    RailFunction turnout = (RailFunction) railway.getRailAction(box.getId(), id("DsW1"));
    assertSame(box, turnout.getRailDevice());
    assertSame(turnout, railway.getActionGroup(ModelRailway.GROUP_SIGNAL_TOWER).getRailAction(id("DsW1")));

    // cur and tgt "T" match the onState "turn" at pos 1. So icon 1 turns active and icon 0,
    // "straight", inactive.
    feed(box, "<state " + NS + " id=\"DsBox\" type=\"switchBox\" num=\"1\"><act id=\"DsW1\" cur=\"T\" tgt=\"T\"/></state>");
    assertEquals("T", turnout.getState());
    assertEquals("T", turnout.getTarget());
    assertEquals("icons/actions/Left/left_turn_active.png", turnout.getIconList().get(1).getName());
    assertEquals("icons/actions/Left/left_straight_inactive.png", turnout.getIconList().get(0).getName());
    assertNotNull(box.getLastMsgReceived());
  }

  @Test
  void unknownDeviceKeepsItsStateAndShowsItsWifi() throws Exception {
    UnknownDevice device = new UnknownDevice(id("DsOther"), InetAddress.getLoopbackAddress(), "controller");
    railway.replaceDevice(ModelRailway.ID_UNKNOWNDEVICE, device);
    // An unknown device has no cfg, yet the state it sends is kept and its acts can be read back.
    // With a receive time of now, refreshWlanIcon picks the connected icon.
    feed(device, "<state " + NS + " id=\"DsOther\" type=\"controller\" num=\"1\"><act id=\"DsX\" cur=\"1\"/></state>");
    assertEquals("1", device.getState().getAct(id("DsX")).getCur());
    device.refreshWlanIcon();
    assertEquals("icons/wifi/wlan_connected_green_black.png", device.getWlanicon().getName());
  }
}
