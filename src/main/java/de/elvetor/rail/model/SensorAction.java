/*
 * Model node for an action that reads one input. Its attributes hold the input id, the read mode,
 * maxAgo and history, and its StateScript children sit under the onState name. Every onState
 * accessor passes ID_ONSTATE to the inherited child methods, and onStateList is built on the same
 * name and node. The overrides feed the inherited Action display with a glossary-based label, the
 * script ids as value text, no type image and char as the value type.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;
import java.util.List;

/**
 * Action reading the input inID. Its type tells how the input is read; type Block makes it a
 * block. It holds StateScript children under onState.
 */
public class SensorAction extends Action {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_HISTORY = NAMESPACE.getQName( "history" );
  public static final QName ID_INID = NAMESPACE.getQName( "inID" );
  public static final QName ID_MAXAGO = NAMESPACE.getQName( "maxAgo" );
  public static final QName ID_ONSTATE = NAMESPACE.getQName( "onState" );
  public static final QName ID_TYPE = NAMESPACE.getQName( "type" );

  /**
   * Built once with ID_ONSTATE and this node, so it covers the same children as addOnState and
   * onStateIter; getOnStateList returns this one instance.
   */
  private final List<StateScript> onStateList = new ModelList<StateScript>( ID_ONSTATE, this );

  public SensorAction( Key id ) {
    super( id, PiRailFactory.SENSORACTION_TYPE, null, null, null );
  }

  public SensorAction( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.SENSORACTION_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected SensorAction( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public InModeType getType() {
    return (InModeType) get( ID_TYPE );
  }

  public void setType( InModeType type ) {
    set( ID_TYPE, type );
  }

  public Integer getMaxAgo() {
    return (Integer) get( ID_MAXAGO );
  }

  public void setMaxAgo( Integer maxAgo ) {
    set( ID_MAXAGO, maxAgo );
  }

  public QName getInID() {
    return (QName) get( ID_INID );
  }

  public void setInID( QName inID ) {
    set( ID_INID, inID );
  }

  public Integer getHistory() {
    return (Integer) get( ID_HISTORY );
  }

  public void setHistory( Integer history ) {
    set( ID_HISTORY, history );
  }

  public StateScript getOnState( Key id ) {
    // The cast requires every child under onState to be a StateScript.
    return (StateScript) get( ID_ONSTATE, id );
  }

  public void addOnState( StateScript onState ) {
    add( ID_ONSTATE, onState );
  }

  public void removeOnState( StateScript onState ) {
    remove( ID_ONSTATE, onState );
  }

  public ModelIterator<StateScript> onStateIter() {
    return iterator( ID_ONSTATE, null );
  }

  public int onStateCount() {
    return childCount( ID_ONSTATE );
  }

  public List<StateScript> getOnStateList() {
    return onStateList;
  }

  @Override
  protected String getLabel() {
    // The word for "sensor" comes from the glossary: a glossary text Sensor and the id reed1 give
    // "Sensor: reed1". getId() must not be null here.
    String typeStr = SystemManager.getInstance().getGlossaryString( "sensor" );
    return typeStr+": "+getId().getName();
  }

  /**
   * Ids of all onState scripts, comma-separated in iteration order, e.g. "a, b". Returns an empty
   * string when there are none.
   */
  @Override
  protected String getValuesString() {
    StringBuilder stringBuilder = new StringBuilder();
    boolean first = true;
    for (StateScript stateScript : onStateIter()) {
      if (first) {
        first = false;
      } else {
        stringBuilder.append( ", " );
      }
      // Each script needs an id here, since its key name is what gets appended.
      stringBuilder.append( stateScript.getId().getName() );
    }
    return stringBuilder.toString();
  }

  @Override
  protected QName getTypeImage() {
    // Null means sensors have no type image.
    return null;
  }

  @Override
  public ValueType getValueType() {
    // Values are chars, which is how StateScript.getValueChar reads its states.
    return ValueType.charVal;
  }
}
