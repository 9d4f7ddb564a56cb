package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.QName;
import de.elvetor.system.base.SystemManager;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Configuration of an extension on a bus address. It holds port, output and input configs as
 * children.
 */
public class ExtCfg extends SequenceModel {

  public static final de.elvetor.qnames.Namespace NAMESPACE = de.elvetor.qnames.Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final de.elvetor.qnames.QName ID_BUSADDR = NAMESPACE.getQName( "busAddr" );
  public static final de.elvetor.qnames.QName ID_ID = NAMESPACE.getQName( "id" );
  public static final de.elvetor.qnames.QName ID_INCFG = NAMESPACE.getQName( "inCfg" );
  public static final de.elvetor.qnames.QName ID_ITEMID = NAMESPACE.getQName( "itemID" );
  public static final de.elvetor.qnames.QName ID_OUTCFG = NAMESPACE.getQName( "outCfg" );
  public static final de.elvetor.qnames.QName ID_PORT = NAMESPACE.getQName( "port" );
  public static final de.elvetor.qnames.QName ID_PORTCFG = NAMESPACE.getQName( "portCfg" );
  public static final de.elvetor.qnames.QName ID_TYPE = NAMESPACE.getQName( "type" );


  /**
   * Collection views backed by this model's children of each kind.
   */
  private final Collection<PortCfg> portCfgs = new ModelCollection<PortCfg>( ID_PORTCFG, this );
  private final Collection<OutCfg> outCfgs = new ModelCollection<OutCfg>( ID_OUTCFG, this );
  private final Collection<InCfg> inCfgs = new ModelCollection<InCfg>( ID_INCFG, this );


  public ExtCfg( de.elvetor.qnames.Key id ) {
    super( id, PiRailFactory.EXTCFG_TYPE, null, null, null );
  }


  public ExtCfg( de.elvetor.qnames.Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes ) {
    super( id, PiRailFactory.EXTCFG_TYPE, attributeValues, anyAttribs, childNodes );
  }


  protected ExtCfg( de.elvetor.qnames.Key id, de.elvetor.models.types.ComplexType type,
          Object[] attributeValues, Hashtable<QName, Object> anyAttribs,
          ChildList childNodes ) {
    super( id, type, attributeValues, anyAttribs, childNodes );
  }


  /** getter for attribute id
   * @return the id of this ExtCfg
   */
  @SuppressWarnings("unchecked")
  public de.elvetor.qnames.QName getId() {
    return (de.elvetor.qnames.QName) get( ID_ID );
  }
  

  /** getter for attribute type
   * @return PortMode
   */
  @SuppressWarnings("unchecked")
  public PortMode getType() {
    return (PortMode) get( ID_TYPE );
  }
  
  /** setter for attribute type
   * @param type PortMode
   */
  public void setType( PortMode type ) {
    set( ID_TYPE, type );
  }
  
  /** getter for attribute port
   * @return de.elvetor.qnames.QName
   */
  @SuppressWarnings("unchecked")
  public de.elvetor.qnames.QName getPort() {
    return (de.elvetor.qnames.QName) get( ID_PORT );
  }
  
  /** setter for attribute port
   * @param port de.elvetor.qnames.QName
   */
  public void setPort( de.elvetor.qnames.QName port ) {
    set( ID_PORT, port );
  }
  
  /** getter for attribute busAddr
   * @return Integer
   */
  @SuppressWarnings("unchecked")
  public Integer getBusAddr() {
    return (Integer) get( ID_BUSADDR );
  }
  
  /** setter for attribute busAddr
   * @param busAddr Integer
   */
  public void setBusAddr( Integer busAddr ) {
    set( ID_BUSADDR, busAddr );
  }


  /**
   * The item id is read and written as a plain attribute. It has no type check beyond the cast.
   */
  public QName getItemID() {
    return (QName) get( ID_ITEMID );
  }

  public void setItemID(QName value) {
    set( ID_ITEMID, value );
  }


  /** getter for child portCfg
   * @return PortCfg
   */
  @SuppressWarnings("unchecked")
  public PortCfg getPortCfg( de.elvetor.qnames.Key portCfgID ) {
    return (PortCfg) get( ID_PORTCFG, portCfgID );
  }
  
  /** add for child portCfg
   * @param portCfg PortCfg
   */
  public void addPortCfg( PortCfg portCfg ) {
    add( ID_PORTCFG, portCfg );
  }
  
  /** remove for child portCfg
   * @param portCfg PortCfg
   */
  public void removePortCfg( PortCfg portCfg ) {
    remove( ID_PORTCFG, portCfg );
  }
  
  /** getter iterator for children portCfg
   * @return ModelIterator<PortCfg>
   */
  public ModelIterator<PortCfg> portCfgIter() {
    return iterator( ID_PORTCFG, null );
  }

  /** getter number of child portCfg
   * @return int
   */
  public int portCfgCount() {
    return childCount( ID_PORTCFG );
  }

  /** getter collection of child portCfg
   * @return Collection<PortCfg>
   */
  public Collection<PortCfg> getPortCfgs() {
    return portCfgs;
  }
  
  /** getter for child outCfg
   * @return OutCfg
   */
  @SuppressWarnings("unchecked")
  public OutCfg getOutCfg( de.elvetor.qnames.Key outCfgID ) {
    return (OutCfg) get( ID_OUTCFG, outCfgID );
  }
  
  /** add for child outCfg
   * @param outCfg OutCfg
   */
  public void addOutCfg( OutCfg outCfg ) {
    add( ID_OUTCFG, outCfg );
  }
  
  /** remove for child outCfg
   * @param outCfg OutCfg
   */
  public void removeOutCfg( OutCfg outCfg ) {
    remove( ID_OUTCFG, outCfg );
  }
  
  /** getter iterator for children outCfg
   * @return ModelIterator<OutCfg>
   */
  public ModelIterator<OutCfg> outCfgIter() {
    return iterator( ID_OUTCFG, null );
  }

  /** getter number of child outCfg
   * @return int
   */
  public int outCfgCount() {
    return childCount( ID_OUTCFG );
  }

  /** getter collection of child outCfg
   * @return Collection<OutCfg>
   */
  public Collection<OutCfg> getOutCfgs() {
    return outCfgs;
  }
  
  /** getter for child inCfg
   * @return InCfg
   */
  @SuppressWarnings("unchecked")
  public InCfg getInCfg( de.elvetor.qnames.Key inCfgID ) {
    return (InCfg) get( ID_INCFG, inCfgID );
  }
  
  /** add for child inCfg
   * @param inCfg InCfg
   */
  public void addInCfg( InCfg inCfg ) {
    add( ID_INCFG, inCfg );
  }
  
  /** remove for child inCfg
   * @param inCfg InCfg
   */
  public void removeInCfg( InCfg inCfg ) {
    remove( ID_INCFG, inCfg );
  }
  
  /** getter iterator for children inCfg
   * @return ModelIterator<InCfg>
   */
  public ModelIterator<InCfg> inCfgIter() {
    return iterator( ID_INCFG, null );
  }

  /** getter number of child inCfg
   * @return int
   */
  public int inCfgCount() {
    return childCount( ID_INCFG );
  }

  /** getter collection of child inCfg
   * @return Collection<InCfg>
   */
  public Collection<InCfg> getInCfgs() {
    return inCfgs;
  }

  /***************** Transient properties *****************/

  public static final de.elvetor.qnames.QName ID_KIND = NAMESPACE.getQName( "kind" );
  public static final de.elvetor.qnames.QName ID_LABEL = NAMESPACE.getQName( "label" );
  /**
   * Built lazily on first call and then shared by all instances. It declares the kind and label
   * attributes that are computed on read and not stored.
   */
  public static ComplexType TRANSIENT_TYPE = null;

  @Override
  public ComplexType transientType() {
    if (TRANSIENT_TYPE == null) {
      DefaultComplexType type = new DefaultComplexType( NAMESPACE.getQName( "ChipCfg_Transient" ), ExtCfg.class.getName(), 0 );
      TRANSIENT_TYPE = type;
      type.addAttributeType( ID_KIND, StringType.getDefString() );
      type.addAttributeType( ID_LABEL, StringType.getDefString() );
    }
    return TRANSIENT_TYPE;
  }

  /**
   * Maps the index to a name through the transient type. Names not handled here go to the
   * superclass.
   */
  @Override
  public Object transientGet( int transientIndex ) {
    QName attributeName = transientType().getAttributeName( transientIndex );
    if (attributeName == ID_KIND) {
      // The kind is always "Chip", whatever the configured type.
      return "Chip";
    } else if (attributeName == ID_LABEL) {
      return getLabel();
    } else {
      return super.transientGet( transientIndex );
    }
  }

  /**
   * The label is built from busAddr and type. Changes to either also fire a label change so views
   * showing the label refresh.
   */
  @Override
  protected void fireEvent( int eventID, Object source, QName elementID, Object oldValue, Object newValue ) {
    super.fireEvent( eventID, source, elementID, oldValue, newValue );
    if ((elementID == ID_BUSADDR) || (elementID == ID_TYPE)) {
      this.fireDataChanged( ID_LABEL, null, getLabel() );
    }
  }

  /**
   * For example, id ext1, bus address 32 and type T give "ext1: <address> 32 (T)". getId must be
   * set, or getName is called on null.
   */
  public String getLabel() {
    String addrStr = SystemManager.getInstance().getGlossaryString( "address" );
    return getId().getName()+": "+addrStr+" "+getBusAddr()+" ("+getType()+")";
  }


  /**
   * Returns 0 when busAddr is unset.
   */
  public int getBusAddrInt() {
    Integer value = getBusAddr();
    if (value == null) {
      return 0;
    } else {
      return value.intValue();
    }
  }

}
