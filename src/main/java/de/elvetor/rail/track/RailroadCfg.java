package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.EnumAction;

import java.util.Hashtable;
import java.util.List;

/**
 * Railroad configuration holding a name plus any number of sectionCfg, measureCfg and blockCfg
 * children. The blockCfg children are EnumAction models from PiRailFactory.
 */
public class RailroadCfg extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  public static final QName ID_BLOCKCFG = NAMESPACE.getQName("blockCfg");
  public static final QName ID_MEASURECFG = NAMESPACE.getQName("measureCfg");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_SECTIONCFG = NAMESPACE.getQName("sectionCfg");

  /**
   * Each list is bound to its relation name and to this model. Field initializers run only after
   * the SequenceModel constructor returns, so these fields are still null during that constructor.
   */
  private final List<SectionCfg> sectionCfgList = new ModelList<SectionCfg>(RailroadCfg.ID_SECTIONCFG, this);
  private final List<MeasureCfg> measureCfgList = new ModelList<MeasureCfg>(RailroadCfg.ID_MEASURECFG, this);
  private final List<EnumAction> blockCfgList = new ModelList<EnumAction>(RailroadCfg.ID_BLOCKCFG, this);

  public RailroadCfg() {
    // Creates an empty instance with no key, attributes or children.
    super(null, PiRailTrackFactory.RAILROADCFG_TYPE, null, null, null);
  }

  public RailroadCfg(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, PiRailTrackFactory.RAILROADCFG_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Lets subclasses supply their own type instead of RAILROADCFG_TYPE.
   */
  protected RailroadCfg(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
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

  public SectionCfg getSectionCfg( Key sectionCfgID) {
    return (SectionCfg) get( ID_SECTIONCFG, sectionCfgID);
  }

  /**
   * Adds a new child sectionCfg to this object
   *
   * @param sectionCfg New child to be added
   */
  public void addSectionCfg(SectionCfg sectionCfg){
    add(ID_SECTIONCFG, sectionCfg);
  }

  /**
   * Removes the given child sectionCfg from this object
   *
   * @param sectionCfg Child to be removed
   */
  public void removeSectionCfg( SectionCfg sectionCfg){
    remove(ID_SECTIONCFG, sectionCfg);
  }

  /**
   * Returns an iterator for all children of relation-type sectionCfg
   *
   * @return Iterator for all sectionCfg-children
   */
  public ModelIterator<SectionCfg> sectionCfgIter(){
    // A null filter returns all sectionCfg children.
    return iterator(ID_SECTIONCFG, null);
  }

  /**
   * Returns the number of children of relation-type sectionCfg
   *
   * @return child count
   */
  public int sectionCfgCount(){
    return childCount(ID_SECTIONCFG);
  }

  /**
   * Every call returns the same list instance held in the field, not a copy.
   */
  public List<SectionCfg> getSectionCfgList() {
    return sectionCfgList;
  }

  public MeasureCfg getMeasureCfg(Key measureCfgID) {
    return (MeasureCfg) get(ID_MEASURECFG, measureCfgID);
  }

  /**
   * Adds a new child measureCfg to this object
   *
   * @param measureCfg New child to be added
   */
  public void addMeasureCfg(MeasureCfg measureCfg){
    add(ID_MEASURECFG, measureCfg);
  }

  /**
   * Removes the given child measureCfg from this object
   *
   * @param measureCfg Child to be removed
   */
  public void removeMeasureCfg( MeasureCfg measureCfg){
    remove(ID_MEASURECFG, measureCfg);
  }

  /**
   * Returns an iterator for all children of relation-type measureCfg
   *
   * @return Iterator for all measureCfg-children
   */
  public ModelIterator<MeasureCfg> measureCfgIter(){
    return iterator(ID_MEASURECFG, null);
  }

  /**
   * Returns the number of children of relation-type measureCfg
   *
   * @return child count
   */
  public int measureCfgCount(){
    return childCount(ID_MEASURECFG);
  }

  public List<MeasureCfg> getMeasureCfgList() {
    return measureCfgList;
  }

  /**
   * The returned child is an EnumAction, the type registered for blockCfg in PiRailTrackFactory.
   */
  public EnumAction getBlockCfg(Key blockCfgID) {
    return (EnumAction) get(ID_BLOCKCFG, blockCfgID);
  }

  /**
   * Adds a new child blockCfg to this object
   *
   * @param blockCfg New child to be added
   */
  public void addBlockCfg(EnumAction blockCfg){
    add(ID_BLOCKCFG, blockCfg);
  }

  /**
   * Removes the given child blockCfg from this object
   *
   * @param blockCfg Child to be removed
   */
  public void removeBlockCfg( EnumAction blockCfg){
    remove(ID_BLOCKCFG, blockCfg);
  }

  /**
   * Returns an iterator for all children of relation-type blockCfg
   *
   * @return Iterator for all blockCfg-children
   */
  public ModelIterator<EnumAction> blockCfgIter(){
    return iterator(ID_BLOCKCFG, null);
  }

  /**
   * Returns the number of children of relation-type blockCfg
   *
   * @return child count
   */
  public int blockCfgCount(){
    return childCount(ID_BLOCKCFG);
  }

  public List<EnumAction> getBlockCfgList() {
    return blockCfgList;
  }
}
