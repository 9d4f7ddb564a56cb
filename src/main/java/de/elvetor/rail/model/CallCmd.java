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
 * Calls the action actionID with the char in value and the int in intVal, or with the variable
 * varID. The wildcards '?', '$' and '#' in value stand for the script parameter, the value of the
 * trigger and a random value.
 */
public class CallCmd extends Command {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_ACTIONID = NAMESPACE.getQName( "actionID" );
  public static final QName ID_INTVAL = NAMESPACE.getQName( "intVal" );
  public static final QName ID_VALUE = NAMESPACE.getQName( "value" );
  public static final QName ID_VARID = NAMESPACE.getQName( "varID" );

  public CallCmd() {
    super( null, PiRailFactory.CALLCMD_TYPE, null, null, null );
  }

  public CallCmd( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.CALLCMD_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected CallCmd( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getActionID() {
    return (QName) get( ID_ACTIONID );
  }

  public void setActionID( QName actionID ) {
    set( ID_ACTIONID, actionID );
  }

  public Integer getIntVal() {
    return (Integer) get( ID_INTVAL );
  }

  public void setIntVal( Integer intVal ) {
    set( ID_INTVAL, intVal );
  }

  public String getValue() {
    return (String) get( ID_VALUE );
  }

  public void setValue( String value ) {
    set( ID_VALUE, value );
  }

  public QName getVarID() {
    return (QName) get( ID_VARID );
  }

  public void setVarID( QName varID ) {
    set( ID_VARID, varID );
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }

  /**
   * Returns char 0 for a null or empty value.
   */
  public char getChar() {
    String value = getValue();
    if (Helper.isNullOrEmpty( value )) {
      return 0;
    } else {
      return value.charAt( 0 );
    }
  }

  /**
   * A missing intVal reads as 0.
   */
  public int getInt() {
    Integer intVal = getIntVal();
    if (intVal == null) {
      return 0;
    } else {
      return intVal;
    }
  }

  /**
   * Example: actionID "W1" with value "l" gives "<call> W1 = 'l'"; with intVal 5 as well it gives
   * "<call> W1 = 'l', 5". A variable replaces both literals.
   */
  @Override
  protected String getCommand() {
    StringBuilder builder = new StringBuilder( SystemManager.getInstance().getGlossaryString( "call" ) );
    QName actionID = getActionID();
    builder.append( " " );
    if (actionID == null) {
      builder.append( "?" );
    } else {
      builder.append( actionID.getName() );
    }
    QName varID = getVarID();
    if (varID != null) {
      builder.append( " = " ).append( varID.getName() );
    } else {
      char ch = getChar();
      Integer intVal = getIntVal();
      if (ch != 0) {
        builder.append( " = '" ).append( ch ).append( "'" );
        if (intVal != null) {
          builder.append( ", " ).append( intVal );
        }
      } else if (intVal != null) {
        builder.append( " = " ).append( intVal );
      }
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
  protected ModelIterator getValueListIter() {
    return new ModelIteratorCollection<Param>( Command.callCmdWildCardCommands(), null );
  }
}
