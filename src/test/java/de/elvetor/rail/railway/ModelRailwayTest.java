/*
 * Works on the shared ModelRailway, with actions installed either from a device cfg or, through
 * installLocal, without a device, and drives them through stateChanged and setValue. Scripts run
 * on their own, so expected results are polled with waitFor. Absent effects are checked after a
 * fixed 300 ms sleep. Each test uses its own ids so that the actions added to the one railway do
 * not collide.
 */
package de.elvetor.rail.railway;

import de.elvetor.rail.model.Action;
import de.elvetor.rail.model.ActionState;
import de.elvetor.rail.model.Cfg;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import static de.elvetor.rail.railway.RailTestSupport.NS;
import static de.elvetor.rail.railway.RailTestSupport.id;
import static de.elvetor.rail.railway.RailTestSupport.read;
import static de.elvetor.rail.railway.RailTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.*;

/**
 * State changes reach listeners and triggers; local scripts set their targets, lock their path and
 * reserve its end block.
 */
class ModelRailwayTest {

  static ModelRailway railway;

  @BeforeAll
  static void start() throws Exception {
    railway = RailTestSupport.piRail().getModelRailway();
  }

  /**
   * Installs the actions of cfg without a device, as a track configuration's actions are.
   */
  private static void installLocal(String cfgXml) throws Exception {
    Cfg cfg = read(cfgXml);
    // Goes through every model of cfg and passes only the Action ones to addOrGetAction with a
    // null device. They are therefore looked up later with a null device id, as function does.
    for (Object model : cfg.iterator(null, null)) {
      if (model instanceof Action) {
        railway.addOrGetAction((Action) model, null);
      }
    }
  }

  private static RailFunction function(String name) {
    return (RailFunction) railway.getRailAction(null, id(name));
  }

  @Test
  void stateChangedFiresListenersAndTriggers() throws Exception {
    SwitchBox box = new SwitchBox(id("MrBox"), InetAddress.getLoopbackAddress(), "switchBox");
    railway.replaceDevice(ModelRailway.ID_SWITCHBOX, box);
    box.updateConfig(read("<cfg " + NS + " id=\"MrBox\" version=\"1\"><itemConn id=\"MrConn\"/>"
        + "<func id=\"MrW\" itemID=\"MrConn\" type=\"Left\"><onState id=\"straight\" value=\"S\" pos=\"0\"/><onState id=\"turn\" value=\"T\" pos=\"1\"/></func></cfg>"));
    // onDevice "*" with onAction MrW makes this trigger react to MrW on any device.
    installLocal("<cfg " + NS + " id=\"MrTriggers\"><trigger id=\"MrT\" type=\"charVal\" onDevice=\"*\" onAction=\"MrW\"/></cfg>");
    RailAction turnout = railway.getRailAction(box.getId(), id("MrW"));
    RailTrigger trigger = (RailTrigger) railway.getRailAction(null, id("MrT"));
    List<RailAction> changed = new ArrayList<>();
    ModelRailwayListener listener = (action, state) -> changed.add(action);
    railway.addRailwayListener(listener);

    ActionState state = new ActionState(id("MrW"));
    state.setCur("T");
    // stateChanged is called directly with a new cur of 'T'. The listener sees the turnout exactly
    // once, and the trigger takes the char as its target.
    railway.stateChanged(turnout, state);
    railway.removeRailwayListener(listener);
    assertEquals(List.of(turnout), changed);
    assertEquals("T", trigger.getTarget());

    // '?' keeps the current char: with the int unchanged too, the trigger's script does not run again.
    installLocal("<cfg " + NS + " id=\"MrTrig\"><itemConn id=\"MrTrigConn\"/>"
        + "<func id=\"MrW3\" itemID=\"MrTrigConn\" type=\"Left\"><onState id=\"straight\" value=\"S\" pos=\"0\"/><onState id=\"turn\" value=\"T\" pos=\"1\"/></func>"
        + "<trigger id=\"MrT2\" itemID=\"MrTrigConn\" type=\"charVal\"><onState id=\"go\" value=\"G\"><call actionID=\"MrW3\" value=\"T\"/></onState></trigger></cfg>");
    RailTrigger trigger2 = (RailTrigger) railway.getRailAction(null, id("MrT2"));
    RailFunction turnout3 = function("MrW3");
    // Setting the trigger to 'G' runs its onState script, which calls MrW3 with 'T'. The turnout
    // is then put back to 'S' by hand, so a rerun would show as 'T' again.
    trigger2.setValue('G', 0, null);
    waitFor("turnout set by the trigger", () -> "T".equals(turnout3.getState()));
    turnout3.setValue('S', 0, null);
    waitFor("turnout back", () -> "S".equals(turnout3.getState()));
    trigger2.setValue('?', 0, null);
    Thread.sleep(300);
    assertEquals("S", turnout3.getState());
  }

  @Test
  void modelClockGoesOnFromATimeTheUserSets() throws Exception {
    // stopStartModelTime is called once to start the clock, returning true, and again in finally
    // to stop it, so later tests find it off.
    assertTrue(railway.stopStartModelTime(null));
    try {
      waitFor("clock started", () -> railway.getModelTime() != null);
      // Waiting for 10:01 after setting 10:00 shows the clock runs on from the set time. waitFor
      // gives it about 5 s.
      railway.setNewModelTime("10:00");
      waitFor("next model minute", () -> "10:01".equals(railway.getModelTime()));
    }
    finally {
      railway.stopStartModelTime(null);
    }
  }

  @Test
  void localPathSwitchesItsTurnoutLocksAndReservesTheEndBlock() throws Exception {
    // Both paths end in block MB; the if holds (limit 3 < 5), so the call runs.
    installLocal("<cfg " + NS + " id=\"MrPaths\"><itemConn id=\"MrPathConn\"><param id=\"limit\" type=\"intVal\" intVal=\"3\"/></itemConn>"
        + "<func id=\"MrW1\" itemID=\"MrPathConn\" type=\"Left\"><onState id=\"straight\" value=\"S\" pos=\"0\"/><onState id=\"turn\" value=\"T\" pos=\"1\"/></func>"
        + "<func id=\"MrW2\" itemID=\"MrPathConn\" type=\"Left\"><onState id=\"straight\" value=\"S\" pos=\"0\"/><onState id=\"turn\" value=\"T\" pos=\"1\"/></func>"
        + "<func id=\"MrP1\" itemID=\"MrPathConn\" type=\"Path\"><startPos posID=\"MA\"/><onState id=\"free\" value=\"0\" pos=\"0\"/>"
        + "<onState id=\"set\" value=\"1\" pos=\"1\" endPos=\"MB\"><if id=\"limit\" value=\"&lt;\" intVal=\"5\"><call actionID=\"MrW1\" value=\"T\"/></if></onState></func>"
        + "<func id=\"MrP2\" itemID=\"MrPathConn\" type=\"Path\"><startPos posID=\"MC\"/><onState id=\"free\" value=\"0\" pos=\"0\"/>"
        + "<onState id=\"set\" value=\"1\" pos=\"1\" endPos=\"MB\"><call actionID=\"MrW2\" value=\"T\"/></onState></func></cfg>");
    RailFunction path1 = function("MrP1");
    RailFunction turnout1 = function("MrW1");
    RailBlock endBlock = railway.getOrCreateBlock(id("MB"));

    // Setting '1' runs the script of path 1's "set" onState. Its lock id joins start position MA
    // and end position MB with '~'.
    path1.setValue('1', 0, null);
    waitFor("turnout set by path 1", () -> "T".equals(turnout1.getState()));
    assertEquals("MA~MB", path1.getLockID().getName());
    // While the block is reserved for path 1, a reservation for another id is refused. A lock
    // command from another id leaves the path's lock as it was.
    assertFalse(endBlock.reserveFor(id("other"), 0));
    RailTestSupport.piRail().sendLockCommand(path1, id("other"), true);
    assertEquals("MA~MB", path1.getLockID().getName());

    // Path 2 ends in the block reserved for path 1: its script is refused.
    RailFunction path2 = function("MrP2");
    // Path 2's state still turns to '1', but its script is refused: MrW2 is not turned and path 2
    // takes no lock.
    path2.setValue('1', 0, null);
    waitFor("path 2 started", () -> "1".equals(path2.getState()));
    Thread.sleep(300);
    assertNotEquals("T", function("MrW2").getState());
    assertNull(path2.getLockID());

    // The arrival of a loco in the end block frees the lock and the block; the path falls back to '0'.
    endBlock.entered(new Locomotive(id("MrLoco")), System.currentTimeMillis());
    waitFor("path 1 unlocked", () -> path1.getLockID() == null);
    waitFor("path 1 reset", () -> "0".equals(path1.getState()));
    // Reserving the block for path 2's id, MC~MB, succeeding shows that path 1's reservation is
    // gone.
    waitFor("end block free", () -> endBlock.reserveFor(id("MC~MB"), 0));
  }
}
