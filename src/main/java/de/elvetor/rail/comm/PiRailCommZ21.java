package de.elvetor.rail.comm;

import de.elvetor.qnames.QName;
import de.elvetor.rail.railway.Locomotive;

import java.util.HashMap;
import java.util.Map;

/**
 * The Z21 side of the client. It keeps the locos that are driven through a Z21 central (the DCC
 * locos of a track configuration's digital section), by ID.
 */
public class PiRailCommZ21 {

  private final Map<QName, Locomotive> z21Locos = new HashMap<>();

  /**
   * A loco with the ID of a kept one replaces it.
   */
  public void addOrReplaceDevice(Locomotive loco) {
    synchronized (z21Locos) {
      z21Locos.put(loco.getId(), loco);
    }
  }
}
