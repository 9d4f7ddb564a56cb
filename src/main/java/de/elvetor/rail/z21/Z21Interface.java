/*
 * Callback contract that an implementation provides to the code using it. Most methods pass it
 * events as notify calls: rail power state, outgoing packets with client address and port, S88
 * groups, accessory switching, and CV reads and writes. They also cover POM variants for locos and
 * accessories, detector and system-info requests, and loco speed and function changes. A few
 * methods return values instead, such as accessory info, a dispatch result, a loco state array and
 * device identity arrays.
 */
package de.elvetor.rail.z21;

import java.net.InetAddress;

public interface Z21Interface {

  public void notifyz21RailPower(int state);
  public void notifyz21EthSend(InetAddress client, int port, int[] data);
  public void notifyz21S88Data(int groupindex);
  public void setZ21LocoFkt(int locoID, int type, int action);
  public void setZ21LocoSpeed(int locoID, int speed, int steps);
  public void notifyz21Accessory(int adr, boolean activ, boolean output);
  public boolean notifyz21AccessoryInfo(int adr);
  public int notifyz21LNdispatch(int bereich, int len);
  public void notifyz21LNSendPacket(int[] data, int length);
  public void notifyz21CVREAD(int cvadr, int locoID);
  public void notifyz21CVWRITE(int cvadr, int value, int locoID);
  public void notifyz21CVPOMWRITEBYTE(int cvadr, int locoID, int value);
  public void notifyz21CVPOMREADBYTE(int locoID,int cvAddr);
  public void notifyz21CVPOMWRITEBIT(int locoID, int cvAddr, int value);
  public void notifyz21UpdateConf();
  public void notifyz21CANdetector(InetAddress client, int netzID, int add);
  public void notifyz21LNdetector(InetAddress client, int netzID, int add);
  public int notifyz21Railcom();
  public void notifyz21getSystemInfo(InetAddress client, int netzID);

  /**
   * Besides this indexed form, the grouped methods below each cover the function range in their
   * name, from 0to4 up to 61to68, taking the loco and one int per group.
   */
  public void notifyz21LocoFktExt(int locoID, int typ, int index);

  public void notifyz21LocoFkt61to68(int locoID, int fkt);
  public void notifyz21LocoFkt53to60(int locoID, int fkt);
  public void notifyz21LocoFkt45to52(int locoID, int fkt);
  public void notifyz21LocoFkt37to44(int locoID, int fkt);
  public void notifyz21LocoFkt29to36(int locoID, int fkt);
  public void notifyz21LocoFkt21to28(int locoID, int fkt);
  public void notifyz21LocoFkt13to20(int locoID, int fkt);
  public void notifyz21LocoFkt9to12(int locoID, int fkt);
  public void notifyz21LocoFkt5to8(int locoID, int fkt);
  public void notifyz21LocoFkt0to4(int locoID, int fkt);



  public void notifyz21ExtAccessory(int adr, int value);





  public void notifyz21CVPOMACCREADBYTE(int adr, int cvAddr);
  public void notifyz21CVPOMACCWRITEBIT(int adr, int cvAddr, int value);
  public void notifyz21CVPOMACCWRITEBYTE(int adr, int cvAddr, int value);


  /**
   * These return int arrays whose length and layout this interface does not fix.
   */
  public int[] requestZ21LocoState(int adr);

  public int[] getSerialNumber();
  public int[] getHWType();
  public int[] getFWVersion();

}
