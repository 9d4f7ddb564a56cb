/*
 * Models an action whose states are child StateScript entries, each with a value string and a
 * position. Attributes such as type, default and defInt live in the generic model store, while
 * onState children are reached through the list, iterator and lookup methods. Display code builds
 * a label, an icon and a comma-joined list of script ids from the function type and the children.
 * At run time a script is found by value character, by id, or as the next position in a wrapping
 * loop. The distinct script values are gathered into the values cache on first use.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.qnames.QName;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;
import java.util.List;

public class EnumAction extends Action {

  public static final de.elvetor.qnames.Namespace NAMESPACE = de.elvetor.qnames.Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final de.elvetor.qnames.QName ID_DEFAULT = NAMESPACE.getQName( "default" );
  public static final de.elvetor.qnames.QName ID_DEFINT = NAMESPACE.getQName( "defInt" );
  public static final de.elvetor.qnames.QName ID_ONSTATE = NAMESPACE.getQName( "onState" );
  public static final de.elvetor.qnames.QName ID_STARTPOS = NAMESPACE.getQName( "startPos" );
  public static final de.elvetor.qnames.QName ID_TYPE = NAMESPACE.getQName( "type" );


  /**
   * List view over the ID_ONSTATE children of this model, handed out as is by getOnStateList.
   */
  private final List<StateScript> onStateList = new ModelList<StateScript>( ID_ONSTATE, this );


  public EnumAction( de.elvetor.qnames.Key id ) {
    super( id, PiRailFactory.ENUMACTION_TYPE, null, null, null );
  }


  public EnumAction( de.elvetor.qnames.Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes ) {
    super( id, PiRailFactory.ENUMACTION_TYPE, attributeValues, anyAttribs, childNodes );
  }


  protected EnumAction( de.elvetor.qnames.Key id, de.elvetor.models.types.ComplexType type,
          Object[] attributeValues, Hashtable<QName, Object> anyAttribs,
          ChildList childNodes ) {
    super( id, type, attributeValues, anyAttribs, childNodes );
  }


    /** getter for attribute type
   * @return FunctionType
   */
  @SuppressWarnings("unchecked")
  public FunctionType getType() {
    return (FunctionType) get( ID_TYPE );
  }
  
  /** setter for attribute type
   * @param type FunctionType
   */
  public void setType( FunctionType type ) {
    set( ID_TYPE, type );
  }
  
  /** getter for attribute default
   * @return String
   */
  @SuppressWarnings("unchecked")
  public String getDefault() {
    return (String) get( ID_DEFAULT );
  }
  
  /** setter for attribute default
   * @param _default String
   */
  public void setDefault( String _default ) {
    set( ID_DEFAULT, _default );
  }
  
  /** getter for attribute defInt
   * @return Integer
   */
  @SuppressWarnings("unchecked")
  public Integer getDefInt() {
    return (Integer) get( ID_DEFINT );
  }
  
  /** setter for attribute defInt
   * @param defInt Integer
   */
  public void setDefInt( Integer defInt ) {
    set( ID_DEFINT, defInt );
  }
  
  /** getter for child onState
   * @return StateScript
   */
  @SuppressWarnings("unchecked")
  public StateScript getOnState( de.elvetor.qnames.Key onStateID ) {
    return (StateScript) get( ID_ONSTATE, onStateID );
  }
  
  /** add for child onState
   * @param onState StateScript
   */
  public void addOnState( StateScript onState ) {
    add( ID_ONSTATE, onState );
  }
  
  /** remove for child onState
   * @param onState StateScript
   */
  public void removeOnState( StateScript onState ) {
    remove( ID_ONSTATE, onState );
  }
  
  /** getter iterator for children onState
   * @return ModelIterator<StateScript>
   */
  public ModelIterator<StateScript> onStateIter() {
    return iterator( ID_ONSTATE, null );
  }

  /** getter number of child onState
   * @return int
   */
  public int onStateCount() {
    return childCount( ID_ONSTATE );
  }

  /** getter list of child onState
   * @return List<StateScript>
   */
  public List<StateScript> getOnStateList() {
    return onStateList;
  }
  
  /** getter for StartPos
   * @return StartPos slot
   */
  public TrackPos getStartPos() {
    return (TrackPos) get( ID_STARTPOS, null );
  }
  
  /** setter for StartPos
   * @param value StartPos slot to be set
   */
  public void setStartPos( TrackPos value ) {
    setChild( ID_STARTPOS, value );
  }

  /**
   * Convenience constructor: the QName serves as the key, and the type is set after base
   * construction.
   */
  public EnumAction( QName id, FunctionType type ) {
    this( id );
    setType( type );
  }

  /**
   * Reads the position from getTrackPos(), not from the startPos child, and gives null when no
   * track position is set.
   */
  public QName getPosID() {
    TrackPos trackPos = getTrackPos();
    if (trackPos == null) {
      return null;
    } else {
      return trackPos.getPosID();
    }
  }

  /**
   * Job and Path use glossary prefixes. Balise prefers the position name, so posID "P1" with id
   * "b3" gives "Balise: P1 (b3)", and without a position it gives "Balise: b3". Any other type
   * shows the glossary word for function, the type in brackets, and the id.
   */
  @Override
  protected String getLabel() {
    SystemManager sysMan = SystemManager.getInstance();
    if (getType() == FunctionType.Job) {
      return sysMan.getGlossaryString( "drivingJob" )+": "+getId().getName();
    } else if (getType() == FunctionType.Path) {
      return sysMan.getGlossaryString( "runningTrack" )+": "+getId().getName();
    } else if (getType() == FunctionType.Balise) {
      QName posID = getPosID();
      if (posID == null) {
        return "Balise: "+getId().getName();
      } else {
        return "Balise: "+posID.getName()+" ("+getId().getName()+")";
      }
    } else {
      return sysMan.getGlossaryString( "function" )+" ("+getType()+"): "+getId().getName();
    }
  }

  /**
   * Always enumVal, whatever the function type.
   */
  @Override
  public ValueType getValueType() {
    return ValueType.enumVal;
  }

  /**
   * Joins the onState script ids in iteration order, for example "off, on"; with no children the
   * result is "".
   */
  @Override
  public String getValuesString() {
    StringBuilder stringBuilder = new StringBuilder(  );
    boolean first = true;
    for (StateScript stateScript : onStateIter()) {
      if (first) first = false;
      else stringBuilder.append( ", " );

      stringBuilder.append( stateScript.getId().getName() );
    }
    return stringBuilder.toString();
  }

  @Override
  protected QName getTypeImage() {
    FunctionType functionType = getType();
    // A null type falls back to the sensor icon, as does every type other than Cross, Left, Right
    // and Three.
    if (functionType == null) return NAMESPACE_GUI.getQName( "icons/track/sensor_straight_inactive.png" );
    String source;
    switch (functionType) {
      case Cross: source = "icons/track/cross_cross_inactive.png"; break;
      case Left: source = "icons/track/left_straight_inactive_diag.png"; break;
      case Right: source = "icons/track/right_straight_inactive_diag.png"; break;
      case Three: source = "icons/track/three_straight_inactive_diag.png"; break;
      default: source = "icons/track/sensor_straight_inactive.png"; break;
    }
    return NAMESPACE_GUI.getQName( source );
  }


  /**
   * Lazily built cache of distinct script values; it stays null until valueCount or getValue first
   * runs.
   */
  private StringBuilder values = null;

  /**
   * Walks the children from iterator(null, null), keeps the StateScript ones, and appends each
   * non-null value not already contained, so "A", "B", "A" gives "AB". The check is substring
   * containment, so a value that already occurs inside the collected text is skipped.
   */
  private void collectValues() {
    values = new StringBuilder();
    Model child;
    String ch;
    ModelIterator childIter = iterator( null, null );
    while (childIter.hasNext()) {
      child = childIter.next();
      if (child instanceof StateScript) {
        StateScript stateScript = (StateScript) child;
        ch = stateScript.getValue();
        if ((ch != null) && (values.indexOf( ch ) < 0)) {
          values.append( ch );
        }
      }
    }
  }

  /**
   * The count comes from the cache built on the first call; later calls reuse that cache as is.
   */
  public int valueCount() {
    if (values == null) {
      collectValues();
    }
    return values.length();
  }

  /**
   * Returns the character at index in the cached values, or '-' when index is at or past the end,
   * so "AB" with index 2 gives '-'.
   */
  public char getValue( int index ) {
    if (values == null) {
      collectValues();
    }
    if (index >= values.length()) {
      return '-';
    } else {
      return values.charAt( index );
    }
  }

  public void setDefaultValues() {
  }

  /**
   * Returns the first StateScript in child order whose value is "*" or starts with the given char.
   * A "*" script placed earlier wins over an exact match placed later, and no match gives null.
   */
  public StateScript getStateScript( char value ) {
    Model child;
    ModelIterator childIter = iterator( null, null );
    while (childIter.hasNext()) {
      child = childIter.next();
      if (child instanceof StateScript) {
        StateScript stateScript = (StateScript) child;
        String scriptValue = stateScript.getValue();
        if (scriptValue != null) {
          if ("*".equals( scriptValue ) || (value == scriptValue.charAt( 0 ))) {
            return stateScript;
          }
        }
      }
    }
    return null;
  }


  /**
   * A null scriptID returns the first StateScript; otherwise ids are compared by reference, not
   * with equals.
   */
  public StateScript getStateScript( QName scriptID ) {
    Model child;
    ModelIterator childIter = iterator( null, null );
    while (childIter.hasNext()) {
      child = childIter.next();
      if (child instanceof StateScript) {
        StateScript stateScript = (StateScript) child;
        if (scriptID == null || stateScript.getId() == scriptID) {
          return stateScript;
        }
      }
    }
    return null;
  }

  /**
   * Picks the script with the smallest position above loopIndex, and the first one seen wins a
   * tie. If none is found and loopIndex is above 0, it wraps by searching again from 0. With
   * positions 1, 3 and 5, loopIndex 3 gives 5, while loopIndex 5 finds nothing and wraps to 1.
   * Scripts at position 0 or below are never chosen.
   */
  public StateScript getNextScript( int loopIndex ) {
    StateScript nextScript = null;
    int nextPos = Integer.MAX_VALUE;
    Model child;
    ModelIterator childIter = iterator( null, null );
    while (childIter.hasNext()) {
      child = childIter.next();
      if (child instanceof StateScript) {
        StateScript stateScript = (StateScript) child;
        int pos = stateScript.getPosInt();
        if (pos > loopIndex) {
          if (pos < nextPos) {
            nextScript = stateScript;
            nextPos = pos;
          }
        }
      }
    }
    // Wraps only once: a call with loopIndex 0 cannot recurse again, so when no script qualifies
    // the result stays null.
    if ((nextScript == null) && (loopIndex > 0)) {
      return getNextScript( 0 );
    }
    return nextScript;
  }

}
