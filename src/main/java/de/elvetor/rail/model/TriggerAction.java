/*
 * Models a trigger whose attributes name an action, a device and a source id, plus a type and a
 * default string. Its on-state scripts and start position are child nodes reached through the
 * inherited child API. getStateScript is the lookup over those scripts: it walks them in stored
 * order and returns the first whose value matches a given character or is the wildcard "*".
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

public class TriggerAction extends Action {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );

  public static final QName ID_DEFAULT = NAMESPACE.getQName( "default" );
  public static final QName ID_ONACTION = NAMESPACE.getQName( "onAction" );
  public static final QName ID_ONDEVICE = NAMESPACE.getQName( "onDevice" );
  public static final QName ID_ONSRCID = NAMESPACE.getQName( "onSrcID" );
  public static final QName ID_ONSTATE = NAMESPACE.getQName( "onState" );
  public static final QName ID_STARTPOS = NAMESPACE.getQName( "startPos" );
  public static final QName ID_TYPE = NAMESPACE.getQName( "type" );

  public TriggerAction( Key id ) {
    super( id, PiRailFactory.TRIGGERACTION_TYPE, null, null, null);
  }

  public TriggerAction( Key id, Object[] attrValueArray, Hashtable<QName,Object> extensionList, ChildList childList ) {
    super( id, PiRailFactory.TRIGGERACTION_TYPE, attrValueArray, extensionList, childList );
  }

  protected TriggerAction( Key id, ComplexType type, Object[] attrValueArray, Hashtable<QName,Object> extensionList, ChildList childList ) {
    super( id, type, attrValueArray, extensionList, childList );
  }

  public QName getOnAction() {
    return (QName) get(ID_ONACTION);
  }

  public void setOnAction( QName value ) {
    set( ID_ONACTION, value );
  }

  public QName getOnDevice() {
    return (QName) get(ID_ONDEVICE);
  }

  public void setOnDevice( QName value ) {
    set( ID_ONDEVICE, value );
  }

  public QName getOnSrcID() {
    return (QName) get(ID_ONSRCID);
  }

  public void setOnSrcID( QName value ) {
    set( ID_ONSRCID, value );
  }

  /**
   * This type is a stored ValueType attribute and is separate from getValueType below, which
   * always reports enumVal for this class.
   */
  public ValueType getType() {
    return (ValueType) get(ID_TYPE);
  }

  public void setType( ValueType value ) {
    set( ID_TYPE, value );
  }

  public String getDefault() {
    return (String) get(ID_DEFAULT);
  }

  public void setDefault( String value ) {
    set( ID_DEFAULT, value );
  }

  public StateScript getOnState( Key childID ) {
    return (StateScript) get( ID_ONSTATE, childID );
  }

  public void addOnState( StateScript child ) {
    add( ID_ONSTATE, child );
  }

  public void removeOnState( StateScript child ) {
    remove( ID_ONSTATE, child );
  }

  public ModelIterator<StateScript> onStateIter() {
    return iterator( ID_ONSTATE, null );
  }

  public int onStateCount() {
    return childCount( ID_ONSTATE );
  }

  /**
   * Created once per instance from the onState id and this node, so every call to getOnStateList
   * returns the same list object.
   */
  private final List<StateScript> onStateList = new ModelList<StateScript>( ID_ONSTATE, this );
  public List<StateScript> getOnStateList() {
    return onStateList;
  }

  /**
   * startPos is a single child node rather than an attribute, which is why it is read with a null
   * child key and written with setChild.
   */
  public TrackPos getStartPos() {
    return (TrackPos) get(ID_STARTPOS, null);
  }

  public void setStartPos( TrackPos value ) {
    setChild( ID_STARTPOS, value );
  }

  /**
   * Fixed QNames for a wildcard device and an undefined action, built in the same namespace as the
   * attribute ids.
   */
  public static final QName ON_DEVICE_ANY = TriggerAction.NAMESPACE.getQName("*");
  public static final QName ON_ACTION_UNDEFINED = TriggerAction.NAMESPACE.getQName("undefined");

  @Override
  protected String getLabel() {
    String typeStr = SystemManager.getInstance().getGlossaryString( "trigger" );
    return typeStr+": "+getId().getName();
  }

  @Override
  public ValueType getValueType() {
    return ValueType.enumVal;
  }

  @Override
  protected QName getTypeImage() {
    return null;
  }

  @Override
  public String getValuesString() {
    // Joins the ids of all onState scripts with ", " in iteration order; with no scripts the
    // result is an empty string.
    StringBuilder stringBuilder = new StringBuilder();
    boolean first = true;
    for (StateScript stateScript : onStateIter()) {
      if (first) {
        first = false;
      } else {
        stringBuilder.append( ", " );
      }
      stringBuilder.append( stateScript.getId().getName() );
    }
    return stringBuilder.toString();
  }

  /**
   * Skips scripts with a null value, compares only the first character of each value, and returns
   * null when nothing matches. The first match wins, so a "*" script shadows any later exact
   * match. With values "a", "*", "b", the character 'b' returns the "*" script and 'a' returns the
   * first script.
   */
  public StateScript getStateScript(char value) {
    for (StateScript stateScript : onStateIter()) {
      String scriptValue = stateScript.getValue();
      if (scriptValue != null) {
        if ("*".equals( scriptValue )) {
          return stateScript;
        } else {
          if (value == scriptValue.charAt( 0 )) {
            return stateScript;
          }
        }
      }
    }
    return null;
  }
}
