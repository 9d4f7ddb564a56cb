package de.elvetor.rail.railway;

import de.elvetor.rail.comm.WifiState;
import de.elvetor.rail.model.Csv;
import de.elvetor.rail.model.State;

/**
 * Receives everything one device reports: its WiFi state, each state message and each non-empty
 * CSV row of its data messages (see RailDevice.setDataListener).
 */
public interface DataListener {

  public void processWifiState(WifiState wifiState);

  public void processState(State state);

  public void processData(Csv csv);

}
