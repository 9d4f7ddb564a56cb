/*
 * Parses four inline XML documents (cfg, ioCfg, netCfg and trackCfg) with XmlReader into typed
 * model classes and checks their ids, typed attributes, children and defaults. Each one is also
 * written with XmlWriter and read again, and the result must be equal and of the same class. Other
 * tests expect an IOException for a foreign namespace, truncated XML, an unknown element, or a
 * value that does not fit its type. The rest check the text of Command nodes and Param's
 * conversion from string to value. Both factories are constructed once, before any read.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.Model;
import de.elvetor.models.xml.binder.XmlReader;
import de.elvetor.models.xml.binder.XmlWriter;
import de.elvetor.qnames.Namespace;
import de.elvetor.rail.track.PiRailTrackFactory;
import de.elvetor.rail.track.TrackCfg;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class DeviceFilesTest {

  static final Namespace NS = PiRailFactory.NAMESPACE;

  /**
   * Light has two onState entries. The second one, value 1, holds setIO and then delay, and the
   * tests pick these out by position with get(1), firstChild and lastChild.
   */
  static final String CFG = "<cfg xmlns='http://res.pirail.org/pi-rail.xsd' id='Loco1' version='3' kind='steam'>"
      + "<motor id='Motor' minVal='0' maxVal='1000' port='M1'><mode id='slow' value='s' kP='5'/></motor>"
      + "<func id='Light' type='Light'><onState value='0'><setIO pinID='led' pinValue='0'/></onState>"
      + "<onState value='1'><setIO pinID='led' pinValue='1'/><delay ms='200'/></onState></func>"
      + "<func id='Coupler' type='Disconnect'/></cfg>";
  static final String IOCFG = "<ioCfg xmlns='http://res.pirail.org/pi-rail.xsd' fw='1.2' version='4'>"
      + "<portCfg id='P1' type='digital'><param id='bright' type='intVal' intVal='31'/><portPin type='output' pin='4'/></portCfg>"
      + "<outCfg id='led' pin='5' type='pwm'/><inCfg id='key' pin='6' pullUp='true'/></ioCfg>";
  static final String NETCFG = "<netCfg xmlns='http://res.pirail.org/pi-rail.xsd' id='loco-1'>"
      + "<wifiCfg ssid='rail' pass='secret' mode='STA'/><wifiCfg ssid='home' minDB='-70'/></netCfg>";
  /**
   * trackCfg takes the track namespace as its default and binds p to the rail namespace, so id
   * 'p:Loco1' must resolve to a name in NS.
   */
  static final String TRACKCFG = "<trackCfg xmlns='http://res.pirail.org/pi-rail-track.xsd' xmlns:p='http://res.pirail.org/pi-rail.xsd' id='p:Loco1' version='2'>"
      + "<panelCfg id='Panel1'><panelRow cols='AB'/></panelCfg>"
      + "<actionCfg id='Track1'><trigger id='T1' onAction='Light'/></actionCfg></trackCfg>";

  @BeforeAll
  static void factories() {
    // The objects are made only for the effect of their construction, and the results are dropped.
    new PiRailFactory();
    new PiRailTrackFactory();
  }

  static Model read( String xml ) throws IOException {
    return XmlReader.read( xml.getBytes( StandardCharsets.UTF_8 ) );
  }

  @Test
  void deviceFilesLoadWithChildrenAndTypedAttributes() throws IOException {
    Cfg cfg = (Cfg) read( CFG );
    // The root's parent relation ID must be ID_CFG.
    assertSame( PiRailFactory.ID_CFG, cfg.getParentRelationID() );
    assertSame( NS.getQName( "Loco1" ), cfg.getId() );
    assertEquals( 3, cfg.getVersion() );
    assertSame( DeviceKind.steam, cfg.getKind() );
    MotorAction motor = cfg.getMotors().iterator().next();
    assertSame( NS.getQName( "Motor" ), motor.getId() );
    assertEquals( 1000, motor.getMaxValInt() );
    assertEquals( 5, motor.modeIter().iterator().next().getKP() );
    EnumAction coupler = cfg.getFunc( FunctionType.Disconnect );
    assertSame( NS.getQName( "Coupler" ), coupler.getId() );
    StateScript onState = cfg.getFuncList().get( 0 ).getOnStateList().get( 1 );
    assertEquals( "1", onState.getValue() );
    // The count covers both commands, setIO and delay.
    assertEquals( 2, onState.childCount( null ) );

    IoCfg ioCfg = (IoCfg) read( IOCFG );
    PortCfg portCfg = ioCfg.getPortCfg( NS.getQName( "P1" ) );
    assertSame( PortType.digital, portCfg.getType() );
    Param bright = (Param) portCfg.get( PortCfg.ID_PARAM, NS.getQName( "bright" ) );
    assertEquals( 31, bright.getInt() );
    assertEquals( 5, ioCfg.getOutCfg( NS.getQName( "led" ) ).getPin() );
    assertEquals( Boolean.TRUE, ioCfg.getInCfg( NS.getQName( "key" ) ).getPullUp() );

    NetCfg netCfg = (NetCfg) read( NETCFG );
    assertEquals( "loco-1", netCfg.getId() );
    assertEquals( 2, netCfg.wifiCfgCount() );
    // nextSibling(null) from the first wifiCfg gives the second one, which sets minDB to -70.
    assertEquals( -70, netCfg.wifiCfgIter().iterator().next().nextSibling( null ).get( WifiCfg.ID_MINDB ) );
    assertEquals( -100, netCfg.wifiCfgIter().iterator().next().get( WifiCfg.ID_MINDB ), "the type's default" );

    TrackCfg trackCfg = (TrackCfg) read( TRACKCFG );
    assertSame( NS.getQName( "Loco1" ), trackCfg.getId(), "a prefixed QName value resolves to its namespace" );
    assertEquals( "AB", trackCfg.getPanelCfg().panelRowIter().iterator().next().getCols() );
    assertSame( NS.getQName( "Light" ), trackCfg.getActionCfg().getTriggers().iterator().next().getOnAction() );
  }

  @Test
  void writtenFilesReadBackEqual() throws IOException {
    for (String xml : new String[] {CFG, IOCFG, NETCFG, TRACKCFG}) {
      Model model = read( xml );
      // The model is written under its own parent relation ID as the root, then read back from the
      // text.
      StringBuilder written = new XmlWriter( null, false ).writeXML( model, model.getParentRelationID(), true );
      Model readBack = read( written.toString() );
      assertEquals( model, readBack, written.toString() );
      assertSame( model.getClass(), readBack.getClass() );
    }
  }

  @Test
  void foreignOrBrokenDocumentsFail() {
    // Five failing cases: an unknown namespace, an unterminated tag, an unknown child element, a
    // kind not in DeviceKind, and a version that is not an integer.
    assertThrows( IOException.class, () -> read( "<cfg xmlns='urn:unknown' id='x'/>" ) );
    assertThrows( IOException.class, () -> read( "<cfg xmlns='http://res.pirail.org/pi-rail.xsd' id='x'><motor" ) );
    assertThrows( IOException.class, () -> read( "<cfg xmlns='http://res.pirail.org/pi-rail.xsd'><bogus/></cfg>" ) );
    assertThrows( IOException.class, () -> read( "<cfg xmlns='http://res.pirail.org/pi-rail.xsd' kind='jet'/>" ) );
    assertThrows( IOException.class, () -> read( "<cfg xmlns='http://res.pirail.org/pi-rail.xsd' version='three'/>" ) );
  }

  @Test
  void commandsDescribeThemselves() throws IOException {
    Cfg cfg = (Cfg) read( CFG );
    StateScript onState = cfg.getFuncList().get( 0 ).getOnStateList().get( 1 );
    Model delay = onState.lastChild( null );
    // The delay command's text is built from its ms attribute.
    assertEquals( "delay 200 ms", delay.get( Command.ID_COMMAND ) );
    assertTrue( ((String) onState.firstChild( null ).get( Command.ID_COMMAND )).contains( "led" ) );
  }

  @Test
  void paramTextTurnsIntoTypedValue() throws IOException {
    IoCfg ioCfg = (IoCfg) read( IOCFG );
    Param bright = (Param) ioCfg.getPortCfg( NS.getQName( "P1" ) ).get( PortCfg.ID_PARAM, NS.getQName( "bright" ) );
    // The hex text 0x1F gives 31, and the decimal 12 afterwards is expected as plain text under
    // ID_STR_VALUE.
    bright.setStringValue( "0x1F" );
    assertEquals( 31, bright.getIntVal() );
    bright.setStringValue( "12" );
    assertEquals( "12", bright.get( Param.ID_STR_VALUE ) );
    // A char Param keeps only the first character, so "abc" gives 'a'.
    Param charParam = new Param( NS.getQName( "c" ), 'x' );
    charParam.setStringValue( "abc" );
    assertEquals( 'a', charParam.getChar() );
  }
}
