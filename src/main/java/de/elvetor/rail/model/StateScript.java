/*
 * Model node for one state script, with the attributes value, id, pos, busy, endPos and dcc and
 * seven kinds of command child, each kind stored under its own QName. Each kind has the same set
 * of accessors (get by key, add, remove, iterator, count and a list view). All of them pass that
 * kind's ID_ constant to the inherited child methods, so the QName alone decides which group a
 * child belongs to. Helper readers turn the value, pos and busy attributes into a char or int,
 * with 0 for a missing one. getIconName builds an icon path from a function type and the state's
 * id or value char.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;

import java.util.Hashtable;
import java.util.List;

/**
 * One state of an action and the script run to reach it. The state is selected by the char in
 * value, where "*" matches any char. While the script runs, the action reports busy as its
 * current value. The children are the script's commands (if, else, setIO, set, call, delay, on),
 * executed in child order.
 */
public class StateScript extends SequenceModel {

  /**
   * Every ID_ QName below is made in this namespace; attribute names and child names share it.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );

  public static final QName ID_BUSY = NAMESPACE.getQName( "busy" );
  public static final QName ID_CALL = NAMESPACE.getQName( "call" );
  public static final QName ID_DCC = NAMESPACE.getQName( "dcc" );
  public static final QName ID_DELAY = NAMESPACE.getQName( "delay" );
  public static final QName ID_ELSE = NAMESPACE.getQName( "else" );
  public static final QName ID_ENDPOS = NAMESPACE.getQName( "endPos" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_IF = NAMESPACE.getQName( "if" );
  public static final QName ID_ON = NAMESPACE.getQName( "on" );
  public static final QName ID_POS = NAMESPACE.getQName( "pos" );
  public static final QName ID_SET = NAMESPACE.getQName( "set" );
  public static final QName ID_SETIO = NAMESPACE.getQName( "setIO" );
  public static final QName ID_VALUE = NAMESPACE.getQName( "value" );

  /**
   * Each list is bound to this node and one child QName, and its getter hands out that same
   * instance.
   */
  private final List<IfCmd> ifList = new ModelList<>( ID_IF, this );
  /**
   * Holds IfCmd like ifList; only the QName ID_ELSE tells else children apart from if children.
   */
  private final List<IfCmd> elseList = new ModelList<>( ID_ELSE, this );
  private final List<SetIO> setIOList = new ModelList<>( ID_SETIO, this );
  private final List<SetCmd> setList = new ModelList<>( ID_SET, this );
  private final List<CallCmd> callList = new ModelList<>( ID_CALL, this );
  private final List<DelayCmd> delayList = new ModelList<>( ID_DELAY, this );
  private final List<MsgState> onList = new ModelList<>( ID_ON, this );

  /**
   * Creates an empty script with no key, attribute values or children.
   */
  public StateScript() {
    super( null, PiRailFactory.STATESCRIPT_TYPE, null, null, null );
  }

  public StateScript( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.STATESCRIPT_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected StateScript( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  /**
   * Returned as stored; getValueChar reads only its first character.
   */
  public String getValue() {
    return (String) get( ID_VALUE );
  }

  public void setValue( String value ) {
    set( ID_VALUE, value );
  }

  public QName getId() {
    return (QName) get( ID_ID );
  }

  public void setId( QName id ) {
    set( ID_ID, id );
  }

  /**
   * May be null; getPosInt reads a missing pos as 0.
   */
  public Integer getPos() {
    return (Integer) get( ID_POS );
  }

  public void setPos( Integer pos ) {
    set( ID_POS, pos );
  }

  /**
   * Like value, this is a String of which getBusyChar uses only the first character.
   */
  public String getBusy() {
    return (String) get( ID_BUSY );
  }

  public void setBusy( String busy ) {
    set( ID_BUSY, busy );
  }

  /**
   * endPos is a QName, while pos is an Integer.
   */
  public QName getEndPos() {
    return (QName) get( ID_ENDPOS );
  }

  public void setEndPos( QName endPos ) {
    set( ID_ENDPOS, endPos );
  }

  /**
   * dcc is an optional Integer with no int reader here, unlike pos, so callers must handle null.
   */
  public Integer getDcc() {
    return (Integer) get( ID_DCC );
  }

  public void setDcc( Integer dcc ) {
    set( ID_DCC, dcc );
  }

  public IfCmd getIf( Key _key ) {
    return (IfCmd) get( ID_IF, _key );
  }

  /**
   * add files the command under ID_IF, so ifCount counts it and ifIter yields it, but elseIter
   * does not.
   */
  public void addIf( final IfCmd _if ) {
    add( ID_IF, _if );
  }

  public void removeIf( final IfCmd _if ) {
    remove( ID_IF, _if );
  }

  public ModelIterator<IfCmd> ifIter() {
    return iterator( ID_IF, null );
  }

  public int ifCount() {
    return childCount( ID_IF );
  }

  public List<IfCmd> getIfList() {
    return this.ifList;
  }

  /**
   * Looks only under ID_ELSE, so an IfCmd added through addIf is not found here even when its key
   * matches.
   */
  public IfCmd getElse( Key _key ) {
    return (IfCmd) get( ID_ELSE, _key );
  }

  public void addElse( final IfCmd _else ) {
    add( ID_ELSE, _else );
  }

  public void removeElse( final IfCmd _else ) {
    remove( ID_ELSE, _else );
  }

  public ModelIterator<IfCmd> elseIter() {
    return iterator( ID_ELSE, null );
  }

  public int elseCount() {
    return childCount( ID_ELSE );
  }

  public List<IfCmd> getElseList() {
    return this.elseList;
  }

  public SetIO getSetIO( Key _key ) {
    return (SetIO) get( ID_SETIO, _key );
  }

  public void addSetIO( final SetIO _setIO ) {
    add( ID_SETIO, _setIO );
  }

  public void removeSetIO( final SetIO _setIO ) {
    remove( ID_SETIO, _setIO );
  }

  /**
   * Yields only children under ID_SETIO, so it alone does not show where these commands fall among
   * the other kinds.
   */
  public ModelIterator<SetIO> setIOIter() {
    return iterator( ID_SETIO, null );
  }

  public int setIOCount() {
    return childCount( ID_SETIO );
  }

  public List<SetIO> getSetIOList() {
    return this.setIOList;
  }

  public SetCmd getSet( Key _key ) {
    return (SetCmd) get( ID_SET, _key );
  }

  public void addSet( final SetCmd _set ) {
    add( ID_SET, _set );
  }

  public void removeSet( final SetCmd _set ) {
    remove( ID_SET, _set );
  }

  public ModelIterator<SetCmd> setIter() {
    return iterator( ID_SET, null );
  }

  public int setCount() {
    return childCount( ID_SET );
  }

  public List<SetCmd> getSetList() {
    return this.setList;
  }

  public CallCmd getCall( Key _key ) {
    return (CallCmd) get( ID_CALL, _key );
  }

  public void addCall( final CallCmd _call ) {
    add( ID_CALL, _call );
  }

  public void removeCall( final CallCmd _call ) {
    remove( ID_CALL, _call );
  }

  public ModelIterator<CallCmd> callIter() {
    return iterator( ID_CALL, null );
  }

  public int callCount() {
    return childCount( ID_CALL );
  }

  public List<CallCmd> getCallList() {
    return this.callList;
  }

  public DelayCmd getDelay( Key _key ) {
    return (DelayCmd) get( ID_DELAY, _key );
  }

  public void addDelay( final DelayCmd _delay ) {
    add( ID_DELAY, _delay );
  }

  public void removeDelay( final DelayCmd _delay ) {
    remove( ID_DELAY, _delay );
  }

  public ModelIterator<DelayCmd> delayIter() {
    return iterator( ID_DELAY, null );
  }

  public int delayCount() {
    return childCount( ID_DELAY );
  }

  public List<DelayCmd> getDelayList() {
    return this.delayList;
  }

  public MsgState getOn( Key _key ) {
    return (MsgState) get( ID_ON, _key );
  }

  public void addOn( final MsgState _on ) {
    add( ID_ON, _on );
  }

  public void removeOn( final MsgState _on ) {
    remove( ID_ON, _on );
  }

  public ModelIterator<MsgState> onIter() {
    return iterator( ID_ON, null );
  }

  public int onCount() {
    return childCount( ID_ON );
  }

  public List<MsgState> getOnList() {
    return this.onList;
  }

  /**
   * The value char is stored as a one-character string, e.g. '*' gives "*".
   */
  public StateScript( QName id, char value, int pos ) {
    // this() must come first; it creates the empty node with STATESCRIPT_TYPE, and the setters
    // then fill in id, value and pos.
    this();
    setId( id );
    // String concatenation turns the char into a one-character string. Even char 0 gives a
    // non-empty string, which getValueChar reads back as 0.
    setValue( "" + value );
    // pos is boxed, so this constructor always sets it.
    setPos( pos );
  }

  /**
   * Only the first character of value counts. Null or empty gives char 0.
   */
  public char getValueChar() {
    String value = getValue();
    if (Helper.isNullOrEmpty( value )) {
      return 0;
    } else {
      return value.charAt( 0 );
    }
  }

  /**
   * A missing pos reads as 0.
   */
  public int getPosInt() {
    Integer pos = getPos();
    if (pos == null) {
      return 0;
    } else {
      return pos;
    }
  }

  /**
   * Only the first character of busy counts. Null or empty gives char 0, meaning the state has no
   * busy char of its own.
   */
  public char getBusyChar() {
    String busy = getBusy();
    if (Helper.isNullOrEmpty( busy )) {
      return 0;
    } else {
      // Same rule as getValueChar, applied to busy.
      return busy.charAt( 0 );
    }
  }

  /**
   * Name of this state's icon below "icons/actions/", without ".png": a folder per function type
   * holding "type_state_variant". For example, a Light state "on" in variant "active" gives
   * "Light/light_on_active". The state is named by its id, or by its value char when it has no id;
   * a missing type counts as Switch.
   */
  public String getIconName( FunctionType type, String activeString ) {
    String typeName;
    if (type == null) {
      // The enum's value text serves twice below: unchanged as the folder name and, lowercased, as
      // the file name prefix.
      typeName = FunctionType.Switch.getValue();
    } else {
      typeName = type.getValue();
    }
    QName id = getId();
    String stateName;
    if (id == null) {
      // With no id and value "*", the state name is "*". With no value either, it is char 0 as a
      // one-character string.
      stateName = "" + getValueChar();
    } else {
      stateName = id.getName();
    }
    // activeString is appended as given, so a null one appears as the text null, because string
    // concatenation renders null that way.
    return typeName + "/" + typeName.toLowerCase() + "_" + stateName + "_" + activeString;
  }
}
