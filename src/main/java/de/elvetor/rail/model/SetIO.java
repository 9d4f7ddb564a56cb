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
 * Writes an output pin (pinID) of the owning item connection. The written value is the variable
 * varID, or else pinValue; value holds the operator char ('=' when empty). i is the index within
 * a pin of more than one element (see IoConn size) and defaults to 0.
 */
public class SetIO extends Command {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_I = NAMESPACE.getQName( "i" );
  public static final QName ID_PINID = NAMESPACE.getQName( "pinID" );
  public static final QName ID_PINVALUE = NAMESPACE.getQName( "pinValue" );
  public static final QName ID_VALUE = NAMESPACE.getQName( "value" );
  public static final QName ID_VARID = NAMESPACE.getQName( "varID" );

  public SetIO() {
    super( null, PiRailFactory.SETIO_TYPE, null, null, null );
  }

  public SetIO( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.SETIO_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected SetIO( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getPinID() {
    return (QName) get( ID_PINID );
  }

  public void setPinID( QName pinID ) {
    set( ID_PINID, pinID );
  }

  public Integer getI() {
    return (Integer) get( ID_I );
  }

  public void setI( Integer i ) {
    set( ID_I, i );
  }

  public String getValue() {
    return (String) get( ID_VALUE );
  }

  public void setValue( String value ) {
    set( ID_VALUE, value );
  }

  public Integer getPinValue() {
    return (Integer) get( ID_PINVALUE );
  }

  public void setPinValue( Integer pinValue ) {
    set( ID_PINVALUE, pinValue );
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
   * Example: pin "led1", element 2, value "R" and pinValue 255 give "<setIO> led1[2] R 255". The
   * element index is shown only when above 0, and an unset pinValue shows "0".
   */
  @Override
  protected String getCommand() {
    StringBuilder builder = new StringBuilder( SystemManager.getInstance().getGlossaryString( "setIO" ) );
    QName pinID = getPinID();
    builder.append( " " );
    if (pinID == null) {
      builder.append( "?" );
    } else {
      builder.append( pinID.getName() );
    }
    Integer i = getI();
    if ((i != null) && (i > 0)) {
      builder.append( "[" ).append( i ).append( "]" );
    }
    String value = getValue();
    String op = "=";
    if (!Helper.isNullOrEmpty( value )) {
      op = value.substring( 0, 1 );
    }
    builder.append( " " ).append( op ).append( " " );
    QName varID = getVarID();
    if (varID != null) {
      builder.append( varID.getName() );
    } else {
      Integer pinValue = getPinValue();
      if (pinValue == null) {
        builder.append( "0" );
      } else {
        builder.append( pinValue );
      }
    }
    return builder.toString();
  }

  /**
   * Offers the int and rgb params of the owning action's item connection. Empty when there is no
   * owner or connection.
   */
  @Override
  protected ModelIterator getVarListIter() {
    ItemConn itemConn = getItemConn();
    if (itemConn != null) {
      return itemConn.varIter( ValueType.intVal, ValueType.rgbVal );
    }
    return ModelIteratorChildList.EMPTY_ITER;
  }

  /**
   * The RGB operators are offered when the pin carries a colour (rgbVal).
   */
  @Override
  protected ModelIterator getOpListIter() {
    ItemConn itemConn = getItemConn();
    QName pinID = getPinID();
    if ((itemConn != null) && (pinID != null)) {
      OutPin outPin = itemConn.getOutPinRecursive( pinID );
      if ((outPin != null) && (outPin.getValueType() == ValueType.rgbVal)) {
        return new ModelIteratorCollection<Param>( Command.setIOCommandsRGB(), null );
      }
    }
    return new ModelIteratorCollection<Param>( Command.setIOCommands(), null );
  }

  @Override
  protected QName getOpID() {
    return opID4Value( getValue() );
  }

  @Override
  protected void setOpID( QName opID ) {
    super.setOpID( opID );
    String op = opValue( opID );
    if (op != null) {
      setValue( op );
    }
  }

  /**
   * The pins are all out pins of the owning action's item connection, including those of its
   * ports.
   */
  @Override
  protected ModelIterator getPinListIter() {
    ItemConn itemConn = getItemConn();
    if (itemConn != null) {
      return itemConn.outPinRecursiveIter();
    }
    return ModelIteratorChildList.EMPTY_ITER;
  }

  private ItemConn getItemConn() {
    Action action = getOwner();
    if (action == null) {
      return null;
    }
    return action.getItemConn();
  }
}
