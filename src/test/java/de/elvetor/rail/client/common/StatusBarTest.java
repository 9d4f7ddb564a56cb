/*
 * Checks that the main window's myIpAddrs field names every local address that PiRailComm lists,
 * and that its whole text equals the railway's ID_MY_IP_ADDRS value.
 */
package de.elvetor.rail.client.common;

import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.comm.PiRailComm;
import de.elvetor.rail.railway.ModelRailway;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

import java.net.InterfaceAddress;

import static de.elvetor.gui.FxTestSupport.*;

/**
 * The main window's status bar shows the railway's own addresses.
 */
class StatusBarTest {

  @Test
  void statusBarShowsThisComputersAddresses() throws Exception {
    Stage main = startApp();
    TextField addresses = lookup( main, "myIpAddrs" );
    ModelRailway railway = PiRail.getInstance().getModelRailway();
    // The condition fails as soon as one host address is missing from the field. With an empty
    // address list, only the equality check is left.
    waitFor( "the addresses", () -> {
      String text = addresses.getText();
      for (InterfaceAddress address : PiRailComm.getMyAddressList()) {
        if (!text.contains( address.getAddress().getHostAddress() )) {
          return false;
        }
      }
      return text.equals( railway.get( ModelRailway.ID_MY_IP_ADDRS ) );
    } );
  }
}
