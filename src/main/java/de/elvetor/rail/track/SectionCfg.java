package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;
import java.util.List;

/**
 * Track section with a name, x/y/z integers and any number of panelRef children.
 */
public class SectionCfg extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_PANELREF = NAMESPACE.getQName("panelRef");
  public static final QName ID_X = NAMESPACE.getQName("x");
  public static final QName ID_Y = NAMESPACE.getQName("y");
  public static final QName ID_Z = NAMESPACE.getQName("z");

  /**
   * This field is assigned only after the SequenceModel constructor has returned. getPanelRefList
   * always returns this same instance.
   */
  private final List<PanelRef> panelRefList = new ModelList<PanelRef>(SectionCfg.ID_PANELREF, this);

  public SectionCfg() {
    super(null, PiRailTrackFactory.SECTIONCFG_TYPE, null, null, null);
  }

  public SectionCfg(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, PiRailTrackFactory.SECTIONCFG_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected SectionCfg(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Getter for attribute name
   *
   * @return Value of attribute name
   */
  public String getName(){
    return (String) get( ID_NAME);
  }

  /**
   * Setter for attribute name
   *
   * @param name New value for attribute name
   */
  public void setName(String name){
    set( ID_NAME, name);
  }

  /**
   * Getter for attribute x
   *
   * @return Value of attribute x
   */
  public Integer getX(){
    return (Integer) get( ID_X);
  }

  /**
   * Setter for attribute x
   *
   * @param x New value for attribute x
   */
  public void setX(Integer x){
    set( ID_X, x);
  }

  /**
   * Getter for attribute y
   *
   * @return Value of attribute y
   */
  public Integer getY(){
    return (Integer) get( ID_Y);
  }

  /**
   * Setter for attribute y
   *
   * @param y New value for attribute y
   */
  public void setY(Integer y){
    set( ID_Y, y);
  }

  /**
   * Getter for attribute z
   *
   * @return Value of attribute z
   */
  public Integer getZ(){
    return (Integer) get( ID_Z);
  }

  /**
   * Setter for attribute z
   *
   * @param z New value for attribute z
   */
  public void setZ(Integer z){
    set( ID_Z, z);
  }

  public PanelRef getPanelRef( Key panelRefID) {
    return (PanelRef) get( ID_PANELREF, panelRefID);
  }

  /**
   * Adds a new child panelRef to this object
   *
   * @param panelRef New child to be added
   */
  public void addPanelRef(PanelRef panelRef){
    add(ID_PANELREF, panelRef);
  }

  /**
   * Removes the given child panelRef from this object
   *
   * @param panelRef Child to be removed
   */
  public void removePanelRef( PanelRef panelRef){
    remove(ID_PANELREF, panelRef);
  }

  /**
   * Returns an iterator for all children of relation-type panelRef
   *
   * @return Iterator for all panelRef-children
   */
  public ModelIterator<PanelRef> panelRefIter(){
    return iterator(ID_PANELREF, null);
  }

  /**
   * Returns the number of children of relation-type panelRef
   *
   * @return child count
   */
  public int panelRefCount(){
    return childCount(ID_PANELREF);
  }

  public List<PanelRef> getPanelRefList() {
    return panelRefList;
  }

  /**
   * The IDs are compared by reference, so panelID must be the same QName instance as the stored
   * refID; an equal but distinct instance does not match. The first match is returned, or null
   * when there is none.
   */
  public PanelRef findPanelRef(QName panelID) {
    for (PanelRef panelRef : panelRefIter()) {
      if (panelRef.getRefID() == panelID) {
        return panelRef;
      }
    }
    return null;
  }

  /**
   * Returns null for a valid name, otherwise an error message. A name needs 1 to 25 characters,
   * each an ASCII letter, a digit, '_' or '-'. For example, "Gleis_1" is valid. "Gleis 1" fails on
   * the space. A 26-character name fails on length before any character is checked.
   */
  public static String checkID(String value) {
    if (Helper.isNullOrEmpty(value)) {
      return "Ein Gleisabschnittsname muss mindestens 1 Zeichen lang sein!";
    }
    if (value.length() > PiRailFactory.ID_MAX_LEN) {
      return "Ein Gleisabschnittsname darf maximal 25 Zeichen lang sein";
    }

    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      // Only ASCII ranges pass, so umlauts and other non-ASCII letters are rejected.
      boolean ok = (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch == '_') || (ch == '-');
      if (!ok) {
        // The length messages are fixed text, while this one is looked up by the key
        // "invalidCharName".
        return SystemManager.getInstance().getLocalizedMessage("invalidCharName", null, null);
      }
    }
    return null;
  }

}
