/*
 * Defines the UI model schema for the pi-rail-ui namespace and builds model objects for it. Static
 * field initializers first create seven complex types, each bound to a UI model class by its class
 * name. The static block then adds their attributes and relations, some of them to types owned by
 * the other rail factories. Because the static block runs before any constructor, each type is
 * complete by the time the constructor registers it and declares root relations for six of the
 * types. createInstance later turns a parsed or new node back into the matching Java class.
 */
package de.elvetor.rail.client.uiModels;

import de.elvetor.gui.guidef.ControllerFactory;
import de.elvetor.models.tree.AbstractModelFactory;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.Type;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.railway.RailwayFactory;
import de.elvetor.rail.track.PiRailTrackFactory;

import java.util.Hashtable;

public class RailUiFactory extends AbstractModelFactory {

  /**
   * WifiNet builds its own constants from a Namespace requested with this same URI string, so its
   * attribute QNames fall into the namespace registered here.
   */
  public final static Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-ui.xsd");
  
  /**
   * These QNames name the root relations added in the constructor; each uses the same local name
   * as its type.
   */
  public final static QName ID_ADDCONFIGUI = NAMESPACE.getQName("AddConfigUI");
  public final static QName ID_EDITCFGUI = NAMESPACE.getQName("EditCfgUI");
  public final static QName ID_EDITCONFIGUI = NAMESPACE.getQName("EditConfigUI");
  public final static QName ID_EDITTRACKUI = NAMESPACE.getQName("EditTrackUI");
  public final static QName ID_ITEMPICKERUI = NAMESPACE.getQName("ItemPickerUI");
  public final static QName ID_WIFILIST = NAMESPACE.getQName("wifiList");

  /**
   * The class name given here is what createInstance later compares against, so renaming or moving
   * a model class needs no change in this line.
   */
  public final static ComplexType WIFINET_TYPE = new DefaultComplexType(NAMESPACE.getQName("wifiNet"), WifiNet.class.getName(), 0);
  public final static ComplexType EDITCFGUI_TYPE = new DefaultComplexType(NAMESPACE.getQName("EditCfgUI"), EditCfgUI.class.getName(), 0);
  public final static ComplexType EDITTRACKUI_TYPE = new DefaultComplexType(NAMESPACE.getQName("EditTrackUI"), EditTrackUI.class.getName(), 0);
  public final static ComplexType EDITCONFIGUI_TYPE = new DefaultComplexType(NAMESPACE.getQName("EditConfigUI"), EditConfigUI.class.getName(), 0);
  public final static ComplexType ITEMPICKERUI_TYPE = new DefaultComplexType(NAMESPACE.getQName("ItemPickerUI"), ItemPickerUI.class.getName(), 0);
  public final static ComplexType ADDCONFIGUI_TYPE = new DefaultComplexType(NAMESPACE.getQName("AddConfigUI"), AddConfigUI.class.getName(), 0);
  public final static ComplexType WIFILIST_TYPE = new DefaultComplexType(NAMESPACE.getQName("wifiList"), WifiList.class.getName(), 0);
  
  static {
    // The fields are declared as ComplexType, so a cast back to DefaultComplexType is needed to
    // reach addAttributeType and addRelation; the variable is reused for each type below.
    DefaultComplexType ct = (DefaultComplexType) WIFINET_TYPE;
    // Attributes are keyed by the QNames declared in WifiNet, whose getters cast the stored values
    // to String or Integer to match these simple types.
    ct.addAttributeType(WifiNet.ID_SSID, StringType.getDefString());
    ct.addAttributeType(WifiNet.ID_CHANNEL, IntegerType.getDefInt());
    ct.addAttributeType(WifiNet.ID_SIGNAL, IntegerType.getDefInt());
    ct.addAttributeType(WifiNet.ID_SECURITY, StringType.getDefString());
  
    ct = (DefaultComplexType) EDITCFGUI_TYPE;
    ct.addAttributeType(EditCfgUI.ID_DEVICENAME, StringType.getDefString());
    ct.addAttributeType(EditCfgUI.ID_DEVICEADDRESS, StringType.getDefString());
    // All four configuration relations get the pair 1, 1, while the string tables on the other UI
    // types get 0, 1; WifiList below uses 0 and Integer.MAX_VALUE for its list, which reads these
    // pairs as lower and upper counts.
    ct.addRelation(EditCfgUI.ID_CFG, PiRailFactory.CFG_TYPE, 1, 1);
    ct.addRelation(EditCfgUI.ID_IOCFG, PiRailFactory.IOCFG_TYPE, 1, 1);
    ct.addRelation(EditCfgUI.ID_NETCFG, PiRailFactory.NETCFG_TYPE, 1, 1);
    ct.addRelation(EditCfgUI.ID_TRACKCFG, PiRailTrackFactory.TRACKCFG_TYPE, 1, 1);
    
    ct = (DefaultComplexType) EDITTRACKUI_TYPE;
    ct.addAttributeType(EditTrackUI.ID_DEVICENAME, StringType.getDefString());
    ct.addAttributeType(EditTrackUI.ID_DEVICEADDRESS, StringType.getDefString());
    ct.addAttributeType(EditTrackUI.ID_EDITACTIONID, QNameType.getInstance());
    ct.addRelation(EditTrackUI.ID_TRACKCFG, PiRailTrackFactory.TRACKCFG_TYPE, 1, 1);
    // The three event pick lists reuse the generic string table type from ControllerFactory rather
    // than a type of their own.
    ct.addRelation(EditTrackUI.ID_EVIDLIST, ControllerFactory.STRINGTABLE_TYPE, 0, 1);
    ct.addRelation(EditTrackUI.ID_EVSRCIDLIST, ControllerFactory.STRINGTABLE_TYPE, 0, 1);
    ct.addRelation(EditTrackUI.ID_EVFROMIDLIST, ControllerFactory.STRINGTABLE_TYPE, 0, 1);
    ct.addRelation(EditTrackUI.ID_EDITTRACKPOS, PiRailFactory.TRACKPOS_TYPE, 0, 1);

    ct = (DefaultComplexType) EDITCONFIGUI_TYPE;
    ct.addRelation(EditConfigUI.ID_PINLIST, ControllerFactory.STRINGTABLE_TYPE, 0, 1);
    ct.addRelation(EditConfigUI.ID_PORTLIST, ControllerFactory.STRINGTABLE_TYPE, 0, 1);
    ct.addRelation(EditConfigUI.ID_VARLIST, ControllerFactory.STRINGTABLE_TYPE, 0, 1);
    ct.addRelation(EditConfigUI.ID_CFG, PiRailFactory.CFG_TYPE, 1, 1);
    
    ct = (DefaultComplexType) ITEMPICKERUI_TYPE;
    ct.addAttributeType(ItemPickerUI.ID_SELECTEDID, QNameType.getInstance());
  
    ct = (DefaultComplexType) ADDCONFIGUI_TYPE;
    ct.addAttributeType(AddConfigUI.ID_ID, StringType.getDefString());
    // The function type comes from PiRailFactory, so the values this attribute accepts are set by
    // that factory, not by a plain string type.
    ct.addAttributeType(AddConfigUI.ID_TYPE, PiRailFactory.FUNCTIONTYPE);
    ct.addAttributeType(AddConfigUI.ID_RELATIONNAME, QNameType.getInstance());
    ct.addAttributeType(AddConfigUI.ID_BUSADDR, IntegerType.getDefInt());
    ct.addRelation(AddConfigUI.ID_MODELRAILWAYCATALOG, RailwayFactory.MODELRAILWAYCATALOG_TYPE, 0, 1);
    
    ct = (DefaultComplexType) WIFILIST_TYPE;
    // This is the only relation to WIFINET_TYPE, so WifiNet nodes appear only as children of a
    // WifiList, never as a root.
    ct.addRelation(WifiList.ID_WIFINET, WIFINET_TYPE, 0, Integer.MAX_VALUE);
  }

  /**
   * Each type is registered explicitly; a type that is built above but not added here would not be
   * known to this factory.
   */
  public RailUiFactory() {
    super(NAMESPACE, "http://res.pirail.org/pi-rail-ui.xsd", "1");
    this.addType(WIFINET_TYPE);
    this.addType(EDITCFGUI_TYPE);
    this.addType(EDITTRACKUI_TYPE);
    this.addType(EDITCONFIGUI_TYPE);
    this.addType(ITEMPICKERUI_TYPE);
    this.addType(ADDCONFIGUI_TYPE);
    this.addType(WIFILIST_TYPE);
    // Root relations exist for every type except WifiNet, each allowing exactly one root node of
    // that type.
    this.addRootRelation(ID_EDITCFGUI, EDITCFGUI_TYPE, 1, 1, null);
    this.addRootRelation(ID_EDITTRACKUI, EDITTRACKUI_TYPE, 1, 1, null);
    this.addRootRelation(ID_EDITCONFIGUI, EDITCONFIGUI_TYPE, 1, 1, null);
    this.addRootRelation(ID_ITEMPICKERUI, ITEMPICKERUI_TYPE, 1, 1, null);
    this.addRootRelation(ID_ADDCONFIGUI, ADDCONFIGUI_TYPE, 1, 1, null);
    this.addRootRelation(ID_WIFILIST, WIFILIST_TYPE, 1, 1, null);
  }

  /**
   * The dispatch compares the type's value class with ==, so only these exact classes match. A
   * subclass falls through to the superclass, as do types from other factories. For example,
   * WIFILIST_TYPE names WifiList, so the call builds a new WifiList with the given key, attributes
   * and children.
   */
  public Model createInstance(Key key, Type typeDef, Object[] attributes, Hashtable<QName, Object> anyAttribs, ChildList children) {
      Class modelClass = typeDef.getValueClass();
    if (modelClass == WifiNet.class) {
      return new WifiNet(key, attributes, anyAttribs, children);
    } else if (modelClass == EditCfgUI.class) {
      return new EditCfgUI(key, attributes, anyAttribs, children);
    } else if (modelClass == EditTrackUI.class) {
        return new EditTrackUI(key, attributes, anyAttribs, children);
    } else if (modelClass == EditConfigUI.class) {
        return new EditConfigUI(key, attributes, anyAttribs, children);
    } else if (modelClass == ItemPickerUI.class) {
        return new ItemPickerUI(key, attributes, anyAttribs, children);
    } else if (modelClass == AddConfigUI.class) {
      return new AddConfigUI(key, attributes, anyAttribs, children);
    } else if (modelClass == WifiList.class) {
      return new WifiList(key, attributes, anyAttribs, children);
    } else {
      return super.createInstance(key, typeDef, attributes, anyAttribs, children);
    }
  }

}
