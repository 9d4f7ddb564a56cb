package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.ModelIteratorCollection;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;

/**
 * Sets the parameter id of the owning item connection. The new value is the variable varID, or
 * else the literal in intVal (int parameters) or value (char parameters). For int parameters,
 * value may instead hold the operator, e.g. '+' or '#'. The value "?" takes the owning action's
 * target value.
 */
public class SetCmd extends Command {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_INTVAL = NAMESPACE.getQName( "intVal" );
  public static final QName ID_VALUE = NAMESPACE.getQName( "value" );
  public static final QName ID_VARID = NAMESPACE.getQName( "varID" );

  public SetCmd() {
    super( null, PiRailFactory.SETCMD_TYPE, null, null, null );
  }

  public SetCmd( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.SETCMD_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected SetCmd( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getId() {
    return (QName) get( ID_ID );
  }

  public void setId( QName id ) {
    set( ID_ID, id );
  }

  public QName getVarID() {
    return (QName) get( ID_VARID );
  }

  public void setVarID( QName varID ) {
    set( ID_VARID, varID );
  }

  public String getValue() {
    return (String) get( ID_VALUE );
  }

  public void setValue( String value ) {
    set( ID_VALUE, value );
  }

  public Integer getIntVal() {
    return (Integer) get( ID_INTVAL );
  }

  public void setIntVal( Integer intVal ) {
    set( ID_INTVAL, intVal );
  }

  /**
   * intVal is boxed, so null leaves it unset.
   */
  public SetCmd( QName id, String value, Integer intVal ) {
    this();
    setId( id );
    setValue( value );
    setIntVal( intVal );
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }

  /**
   * Example: id "speed", value "+" and intVal 5 give "<set> speed + 5"; id "light" and value "x"
   * give "<set> light = 'x'". A variable wins over both literals.
   */
  @Override
  protected String getCommand() {
    StringBuilder builder = new StringBuilder( SystemManager.getInstance().getGlossaryString( "set" ) );
    QName id = getId();
    builder.append( " " );
    if (id == null) {
      builder.append( "?" );
    } else {
      builder.append( id.getName() );
    }
    String value = getValue();
    Integer intVal = getIntVal();
    QName varID = getVarID();
    String op = Helper.isNullOrEmpty( value ) ? "=" : value.substring( 0, 1 );
    if (varID != null) {
      builder.append( " = " ).append( varID.getName() );
    } else if ((intVal != null) && "=+-*/#".contains( op )) {
      // An operator char in value combines with intVal; any other value is shown as the char.
      builder.append( " " ).append( op ).append( " " ).append( intVal );
    } else if (!Helper.isNullOrEmpty( value )) {
      builder.append( " = '" ).append( value ).append( "'" );
    }
    return builder.toString();
  }

  /**
   * The variables are the params of the owning action's item connection. Empty when there is no
   * owner or connection.
   */
  @Override
  protected ModelIterator getVarListIter() {
    Action action = getOwner();
    if (action != null) {
      ItemConn itemConn = action.getItemConn();
      if (itemConn != null) {
        return itemConn.paramIter();
      }
    }
    return ModelIteratorChildList.EMPTY_ITER;
  }

  @Override
  protected ModelIterator getOpListIter() {
    if (isIntValue()) {
      return new ModelIteratorCollection<Param>( Command.intValueCommands(), null );
    } else {
      return new ModelIteratorCollection<Param>( Command.charValueCommands(), null );
    }
  }

  @Override
  protected QName getOpID() {
    return opID4Value( getValue() );
  }

  /**
   * For a char parameter value is the char itself, which "Gleich" keeps.
   */
  @Override
  protected void setOpID( QName opID ) {
    super.setOpID( opID );
    String op = opValue( opID );
    if ((op != null) && (isIntValue() || (opID != OPID_GLEICH))) {
      setValue( op );
    }
  }

  /**
   * Follows the value type of the parameter id. Returns false when there is no owner, no item
   * connection, or no value type for id.
   */
  @Override
  protected boolean isIntValue() {
    Action action = getOwner();
    if (action != null) {
      ItemConn itemConn = action.getItemConn();
      if (itemConn != null) {
        ValueType valueType = itemConn.getValueType( getId() );
        if (valueType != null) {
          return valueType.isIntValue();
        }
      }
    }
    return false;
  }
}
