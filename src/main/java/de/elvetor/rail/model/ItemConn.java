/*
 * Models one connected item as a tree node with id and product attributes and four child
 * relations: outPins, inPins, ports and params. Once setParent places it under a Cfg, it registers
 * as that Cfg's listener and exposes the Cfg's children whose item ID equals its own id as the
 * transient itemActions relation. Added and removed events for such children are re-fired under
 * that relation. A transient type adds a computed label built from the product, any balise
 * position IDs and the shortened name. The recursive pin lookups search the item's own pins first
 * and then each port's pins.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.AttributeFilter;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.EventListener;
import de.elvetor.models.tree.EventSender;
import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.ModelIteratorCollection;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.AnyElement;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.system.base.SystemManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class ItemConn extends SequenceModel implements EventListener {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_INPIN = NAMESPACE.getQName( "inPin" );
  public static final QName ID_OUTPIN = NAMESPACE.getQName( "outPin" );
  public static final QName ID_PARAM = NAMESPACE.getQName( "param" );
  public static final QName ID_PORT = NAMESPACE.getQName( "port" );
  public static final QName ID_PRODUCT = NAMESPACE.getQName( "product" );

  /**
   * Collection views keyed by relation ID and bound to this model; the getOut/In/Ports/Params
   * getters return these fields rather than building new collections.
   */
  private final Collection<OutPin> outPins = new ModelCollection<>( ID_OUTPIN, this);
  private final Collection<InPin> inPins = new ModelCollection<>( ID_INPIN, this);
  private final Collection<Port> ports = new ModelCollection<>( ID_PORT, this);
  private final Collection<Param> params = new ModelCollection<>( ID_PARAM, this);

  public ItemConn( Key id ) {
    // Passes null attribute values, any-attributes and children, so the item starts with no
    // attributes or children set.
    super( id, PiRailFactory.ITEMCONN_TYPE, null, null, null );
  }

  public ItemConn( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.ITEMCONN_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected ItemConn( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getId() {
    // The id read here also feeds the item-ID filter built in initTransient and the name derived
    // in getName.
    return (QName) get( ID_ID );
  }

  public QName getProduct() {
    return (QName) get( ID_PRODUCT );
  }

  public void setProduct( QName product ) {
    set( ID_PRODUCT, product );
  }

  public OutPin getOutPin( Key id ) {
    // Looks the child up by key in the outPin relation; the recursive lookups below treat a null
    // result as not found.
    return (OutPin) get( ID_OUTPIN, id );
  }

  public void addOutPin( OutPin dataValue ) {
    add( ID_OUTPIN, dataValue );
  }

  public void removeOutPin( OutPin dataValue ) {
    remove( ID_OUTPIN, dataValue );
  }

  public ModelIterator<OutPin> outPinIter() {
    // A null filter is passed, so every child of the relation is iterated; the other *Iter methods
    // follow the same pattern.
    return iterator( ID_OUTPIN, null );
  }

  public int outPinCount() {
    return childCount( ID_OUTPIN );
  }

  public Collection<OutPin> getOutPins() {
    return outPins;
  }

  public InPin getInPin( Key id ) {
    return (InPin) get( ID_INPIN, id );
  }

  public void addInPin( InPin dataValue ) {
    add( ID_INPIN, dataValue );
  }

  public void removeInPin( InPin dataValue ) {
    remove( ID_INPIN, dataValue );
  }

  public ModelIterator<InPin> inPinIter() {
    return iterator( ID_INPIN, null );
  }

  public int inPinCount() {
    return childCount( ID_INPIN );
  }

  public Collection<InPin> getInPins() {
    return inPins;
  }

  public Port getPort( Key id ) {
    return (Port) get( ID_PORT, id );
  }

  public void addPort( Port dataValue ) {
    add( ID_PORT, dataValue );
  }

  public void removePort( Port dataValue ) {
    remove( ID_PORT, dataValue );
  }

  public ModelIterator<Port> portIter() {
    return iterator( ID_PORT, null );
  }

  public int portCount() {
    return childCount( ID_PORT );
  }

  public Collection<Port> getPorts() {
    return ports;
  }

  public Param getParam( Key id ) {
    return (Param) get( ID_PARAM, id );
  }

  public void addParam( Param dataValue ) {
    add( ID_PARAM, dataValue );
  }

  public void removeParam( Param dataValue ) {
    remove( ID_PARAM, dataValue );
  }

  public ModelIterator<Param> paramIter() {
    return iterator( ID_PARAM, null );
  }

  public int paramCount() {
    return childCount( ID_PARAM );
  }

  public Collection<Param> getParams() {
    return params;
  }

  public static final QName ID_ITEM_ACTIONS = NAMESPACE.getQName( "itemActions" );
  public static final QName ID_LABEL = NAMESPACE.getQName( "label" );

  /**
   * Transient schema for computed data: a string label attribute and an itemActions relation
   * allowing zero to Integer.MAX_VALUE elements of any type.
   */
  public static final ComplexType TRANSIENT_TYPE;
  static {
    DefaultComplexType transientType = new DefaultComplexType( NAMESPACE.getQName( "ItemConn_Transient" ), ItemConn.class.getName(), 0 );
    TRANSIENT_TYPE = transientType;
    transientType.addAttributeType( ID_LABEL, StringType.getDefString() );
    transientType.addRelation( ID_ITEM_ACTIONS, AnyElement.ANY_TYPE, 0, Integer.MAX_VALUE );
  }

  /**
   * getLabel compares the product with this constant using ==, so only this QName instance selects
   * the position-ID suffix; it comes from PiRailFactory's namespace, not from this class's.
   */
  public static final QName PRODUCT_NFC_BALISE = PiRailFactory.NAMESPACE.getQName( "NFC-Balise" );

  /**
   * Parent Cfg this ItemConn listens to, null if not attached to a Cfg
   */
  private Cfg cfg = null;
  /**
   * Matches models whose EnumAction.ID_ITEMID attribute equals this item's id; itemActionIter and
   * eventOccured use it to select this item's actions among the Cfg's children.
   */
  private Filter itemIDFilter;

  @Override
  protected void initTransient() {
    // Built from the id value current at this call, and before the superclass initialisation runs;
    // nothing here rebuilds it when the id changes.
    itemIDFilter = new AttributeFilter( EnumAction.ID_ITEMID, true, getId() );
    super.initTransient();
  }

  @Override
  public ComplexType transientType() {
    return TRANSIENT_TYPE;
  }

  @Override
  public Object transientGet( int index ) {
    // Maps the transient attribute index to its name; only the label is computed here, and every
    // other index goes to the superclass.
    QName id = transientType().getAttributeName( index );
    if (id == ID_LABEL) {
      return getLabel();
    }
    else {
      return super.transientGet( index );
    }
  }

  public Param addParamChar( QName paramID, char tag ) {
    // Creates the param, adds it to the param relation and returns it so the caller can configure
    // it further.
    Param param = new Param( paramID, tag );
    addParam( param );
    return param;
  }

  public Param addParamInt( QName paramID, int intValue ) {
    Param param = new Param( paramID, intValue );
    addParam( param );
    return param;
  }

  public Param addParamRGB( QName paramID, int intValue ) {
    Param param = new Param( paramID, intValue );
    // The type is set to rgbVal before the param is added, so the param never sits in the relation
    // with its default type.
    param.setType( ValueType.rgbVal );
    addParam( param );
    return param;
  }

  /**
   * Builds "<product>: <name>". For product Signal and id sig1-conn the result is "Signal: sig1".
   * With no product, the glossary entry for "product" stands in for it. For an NFC balise with
   * actions at positions p1 and p2, each ID is appended after a space: "NFC-Balise p1 p2: b1".
   */
  protected String getLabel() {
    StringBuilder result = new StringBuilder();
    QName product = getProduct();
    if (product == null) {
      result.append( SystemManager.getInstance().getGlossaryString( "product" ) );
    }
    else {
      result.append( product.getName() );
      if (product == PRODUCT_NFC_BALISE) {
        // Show position ID for nfc balise items
        for (Object itemAction : itemActionIter()) {
          if (itemAction instanceof EnumAction) {
            // EnumAction and TrackMsg are checked separately; any other action type adds nothing
            // to the label.
            TrackPos trackPos = ((EnumAction) itemAction).getTrackPos();
            if (trackPos != null) {
              QName posID = trackPos.getPosID();
              if (posID != null) {
                result.append( " " ).append( posID.getName() );
              }
            }
          }
          else if (itemAction instanceof TrackMsg) {
            TrackPos trackPos = ((TrackMsg) itemAction).getTrackPos();
            if (trackPos != null) {
              QName posID = trackPos.getPosID();
              if (posID != null) {
                result.append( " " ).append( posID.getName() );
              }
            }
          }
        }
      }
    }
    result.append( ": " ).append( getName() );
    return result.toString();
  }

  @Override
  public String toString() {
    // Uses getLabel, so printing an item can query SystemManager's glossary and iterate the parent
    // Cfg.
    return getClass().getSimpleName()+" "+getLabel();
  }

  @Override
  public void setParent( Model parent, QName parentRelationID ) {
    if (cfg != null) {
      cfg.removeListener( this );
      cfg = null;
    }
    super.setParent( parent, parentRelationID );
    if ((parent != null) && (parent instanceof Cfg)) {
      cfg = (Cfg) parent;
      parent.addListener( this );
    }
  }

  public ModelIterator itemActionIter() {
    // An item without a Cfg has no actions; a shared empty iterator is returned instead of null.
    if (cfg == null) {
      return ModelIteratorChildList.EMPTY_ITER;
    }
    // Passes no relation ID together with the item filter, so the Cfg's children are scanned and
    // only those carrying this item's ID are returned.
    return cfg.iterator( null, itemIDFilter );
  }

  /**
   * Linear scan of this item's actions, comparing ids with ==; returns the first match, or null
   * when there is none or the item has no Cfg.
   */
  public Action getAction( QName actionID ) {
    for (Object itemAction : itemActionIter()) {
      Action action = (Action) itemAction;
      if (action.getId() == actionID) {
        return action;
      }
    }
    return null;
  }

  @Override
  public ModelIterator transientChildIter( QName relationID, Filter filter ) {
    // The itemActions relation is served from the parent Cfg, and the filter argument is not
    // applied to it.
    if (relationID == ID_ITEM_ACTIONS) {
      return itemActionIter();
    }
    else {
      return super.transientChildIter( relationID, filter );
    }
  }

  @Override
  public void eventOccured( EventSender eventSender, int eventId, Object source, QName attribID, Object oldModel, Object newModel ) {
    // Only added and removed events from the parent Cfg are forwarded. Changes to the Cfg's own
    // itemConn relation are ignored. The walk starts at newModel and follows siblings to the first
    // child matching this item. If none matches, null is forwarded as the new value.
    if (((eventId == ID_MODEL_DATA_ADDED) || (eventId == ID_MODEL_DATA_REMOVED)) && (source == cfg) && (attribID != Cfg.ID_ITEMCONN)) {
      // Example: newModel is A (no match), and A's next sibling B matches, so B is forwarded; if
      // neither matches, the walk ends at null.
      Model child = (Model) newModel;
      while (child != null) {
        if (itemIDFilter.matches( child )) {
          break;
        }
        child = child.nextSibling( null );
      }
      // Re-fired with this item as source and ID_ITEM_ACTIONS as the attribute, so listeners of
      // the item see a change to its itemActions relation; oldModel is passed through unchanged.
      fireEvent( eventId, this, ID_ITEM_ACTIONS, oldModel, child );
    }
  }

  public String getName() {
    String idStr = getId().getName();
    // The match is case-insensitive: "Switch1-Conn" gives "Switch1". pos > 0 keeps an id that
    // starts with "-conn" unchanged.
    int pos = idStr.toLowerCase().indexOf( "-conn" );
    if (pos > 0) {
      return idStr.substring( 0, pos );
    }
    else {
      return idStr;
    }
  }

  public Cfg getCfg() {
    return cfg;
  }

  /**
   * Search for outPin with ID pinID in this ItemConn's root outPins and in all
   * ports' outPins. Return it if found.
   */
  public OutPin getOutPinRecursive( QName pinID ) {
    // Root outPins win: a port pin with the same ID is found only when the item itself has none,
    // and ports are tried in iteration order, first match returned.
    OutPin pin = getOutPin( pinID );
    if (pin == null) {
      for (Port port : portIter()) {
        pin = port.getOutPin( pinID );
        if (pin != null) {
          return pin;
        }
      }
    }
    return pin;
  }

  /**
   * Return iterator over all OutPins of this ItemConn and all OutPins of its ports
   */
  public ModelIterator<OutPin> outPinRecursiveIter() {
    // With no ports, the root pins are iterated directly. Otherwise a new list is built with the
    // root pins first, then each port's pins in port order, so later changes do not reach an
    // iterator already returned.
    if (portCount() == 0) {
      return outPinIter();
    }
    else {
      List<OutPin> outPins = new ArrayList<>( this.outPins );
      for (Port port : portIter()) {
        outPins.addAll( port.getOutPins() );
      }
      return new ModelIteratorCollection<OutPin>( outPins, null );
    }
  }

  /**
   * Search for inPin with ID pinID in this ItemConn's root inPins and in all
   * ports' inPins. Return it if found.
   */
  public InPin getInPinRecursive( QName pinID ) {
    // Same precedence as getOutPinRecursive: root inPins first, then the first port holding the
    // ID.
    InPin pin = getInPin( pinID );
    if (pin == null) {
      for (Port port : portIter()) {
        pin = port.getInPin( pinID );
        if (pin != null) {
          return pin;
        }
      }
    }
    return pin;
  }

  /**
   * Iterate over params having one of the specified value types
   */
  public ModelIterator<Model> varIter( ValueType valueType1, ValueType valueType2 ) {
    // Builds a new list of the params whose type is identical to either argument. Passing one type
    // twice selects a single type, and a null argument matches params with no type.
    List<Model> varList = new ArrayList<>();
    for (Param param : paramIter()) {
      if (param.getType() == valueType1 || param.getType() == valueType2) {
        varList.add( param );
      }
    }
    return new ModelIteratorCollection<>( varList, null );
  }

  /**
   * Precedence: a param with this ID, then an outPin on the item or its ports, then an action of
   * the parent Cfg. InPins are not consulted, and null is returned when nothing matches or when
   * the item has no Cfg.
   */
  public ValueType getValueType( QName id ) {
    Param par = getParam( id );
    if (par != null) {
      return par.getType();
    }
    OutPin outPin = getOutPinRecursive( id );
    if (outPin != null) {
      return outPin.getValueType();
    }
    else {
      Cfg cfg = getCfg();
      if (cfg != null) {
        Action action = cfg.getAction( id );
        if (action != null) {
          return action.getValueType();
        }
      }
    }
    return null;
  }

}
