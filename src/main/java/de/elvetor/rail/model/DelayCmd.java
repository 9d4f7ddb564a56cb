package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.ModelIteratorCollection;
import de.elvetor.qnames.QName;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;

/**
 * A delay step in a command sequence. When there is no ms attribute, it is treated as 0.
 */
public class DelayCmd extends Command {

  public static final de.elvetor.qnames.Namespace NAMESPACE = de.elvetor.qnames.Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final de.elvetor.qnames.QName ID_MS = NAMESPACE.getQName( "ms" );
  public static final de.elvetor.qnames.QName ID_VALUE = NAMESPACE.getQName( "value" );
  public static final de.elvetor.qnames.QName ID_VARID = NAMESPACE.getQName( "varID" );


  public DelayCmd() {
    super( null, PiRailFactory.DELAYCMD_TYPE, null, null, null );
  }


  public DelayCmd( de.elvetor.qnames.Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes ) {
    super( id, PiRailFactory.DELAYCMD_TYPE, attributeValues, anyAttribs, childNodes );
  }


  protected DelayCmd( de.elvetor.qnames.Key id, de.elvetor.models.types.ComplexType type,
          Object[] attributeValues, Hashtable<QName, Object> anyAttribs,
          ChildList childNodes ) {
    super( id, type, attributeValues, anyAttribs, childNodes );
  }


  /** getter for attribute ms
   * @return Integer
   */
  @SuppressWarnings("unchecked")
  public Integer getMs() {
    return (Integer) get( ID_MS );
  }
  
  /** setter for attribute ms
   * @param ms Integer
   */
  public void setMs( Integer ms ) {
    set( ID_MS, ms );
  }
  
  /** getter for attribute varID
   * @return de.elvetor.qnames.QName
   */
  @SuppressWarnings("unchecked")
  public de.elvetor.qnames.QName getVarID() {
    return (de.elvetor.qnames.QName) get( ID_VARID );
  }
  
  /** setter for attribute varID
   * @param varID de.elvetor.qnames.QName
   */
  public void setVarID( de.elvetor.qnames.QName varID ) {
    set( ID_VARID, varID );
  }
  
  /** getter for attribute value
   * @return String
   */
  @SuppressWarnings("unchecked")
  public String getValue() {
    return (String) get( ID_VALUE );
  }
  
  /** setter for attribute value
   * @param value String
   */
  public void setValue( String value ) {
    set( ID_VALUE, value );
  }

  /** return true if this model allows mixed content */
  @Override
  public boolean isContentAllowed() {
    return false;
  }

  /**
   * Returns the delay in milliseconds. Returns 0 when ms is unset, so callers never unbox null.
   */
  public int getMsInt() {
    Integer ms = getMs();
    if (ms == null) {
      return 0;
    } else {
      return ms.intValue();
    }
  }

  /**
   * Builds the display text. A variable name wins over the fixed ms. A non-positive ms shows " ?",
   * or 2 for a random delay. Example: ms 500 gives "<delay> 500 ms". With value "#" it gives
   * "<delay> <random> 1..500 ms".
   */
  @Override
  protected String getCommand() {
    int ms = getMsInt();
    String value = getValue();
    de.elvetor.qnames.QName varID = getVarID();

    String delayStr = SystemManager.getInstance().getGlossaryString( "delay" );
    String valueStr = null;
    if (varID != null) {
      valueStr = varID.getName();
    } else if (ms <= 0) {
      valueStr = " ?";
    } else {
      valueStr = ""+ms;
    }

    // A value of "#" marks a random delay, so the text shows the range starting at 1.
    if ("#".equals( value )) {
      String randomStr = SystemManager.getInstance().getGlossaryString( "random" );
      if (ms <= 1) ms = 2;
      if (varID == null) valueStr = ""+ms;
      return delayStr+" "+randomStr+" 1.."+valueStr+" ms";
    } else {
      return delayStr+" "+valueStr+" ms";
    }
  }

  /**
   * Offers only int variables of the owning action's item connection. Returns an empty iterator
   * when there is no owner or connection.
   */
  @Override
  protected ModelIterator getVarListIter() {
    Action action = getOwner();
    if (action != null) {
      ItemConn itemConn = action.getItemConn();
      if (itemConn != null) {
        return itemConn.varIter( ValueType.intVal, null );
      }
    }
    return ModelIteratorChildList.EMPTY_ITER;
  }

  @Override
  protected ModelIterator getValueListIter() {
    return new ModelIteratorCollection( Command.delayCommands(), null );
  }

}
