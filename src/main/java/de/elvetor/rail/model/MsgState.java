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
 * A message for locomotives at position pos (distance dist), carrying the command char cmd and its
 * distance cmdDist. It is the "on" child of a script and the "msg" child of a cmd. The setters fire
 * the normal change events, which RailMessage listens to.
 */
public class MsgState extends Command {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail.xsd" );
  public static final QName ID_CMD = NAMESPACE.getQName( "cmd" );
  public static final QName ID_CMDDIST = NAMESPACE.getQName( "cmdDist" );
  public static final QName ID_DIST = NAMESPACE.getQName( "dist" );
  public static final QName ID_ID = NAMESPACE.getQName( "id" );
  public static final QName ID_POS = NAMESPACE.getQName( "pos" );

  public MsgState() {
    super( null, PiRailFactory.MSGSTATE_TYPE, null, null, null );
  }

  public MsgState( Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, PiRailFactory.MSGSTATE_TYPE, attributeValues, anyAttributes, childNodes );
  }

  protected MsgState( Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList childNodes ) {
    super( id, type, attributeValues, anyAttributes, childNodes );
  }

  public QName getId() {
    return (QName) get( ID_ID );
  }

  public void setId( QName id ) {
    set( ID_ID, id );
  }

  public QName getPos() {
    return (QName) get( ID_POS );
  }

  public void setPos( QName pos ) {
    set( ID_POS, pos );
  }

  public Integer getDist() {
    return (Integer) get( ID_DIST );
  }

  public void setDist( Integer dist ) {
    set( ID_DIST, dist );
  }

  public String getCmd() {
    return (String) get( ID_CMD );
  }

  public void setCmd( String cmd ) {
    set( ID_CMD, cmd );
  }

  public Integer getCmdDist() {
    return (Integer) get( ID_CMDDIST );
  }

  public void setCmdDist( Integer cmdDist ) {
    set( ID_CMDDIST, cmdDist );
  }

  /**
   * Takes id, position, distance and command from the track message.
   */
  public MsgState( TrackMsg trackMsg ) {
    this();
    setId( trackMsg.getId() );
    setTrackMsg( trackMsg );
  }

  /**
   * dist and cmdDist are boxed, so null leaves them unset.
   */
  public MsgState( QName id, QName pos, Integer dist, String cmd, Integer cmdDist ) {
    this();
    setId( id );
    setPos( pos );
    setDist( dist );
    setCmd( cmd );
    setCmdDist( cmdDist );
  }

  /**
   * Copies posID and dist of the track message's position (when it has one) and its cmd and
   * cmdDist into this message. The id stays as it is.
   */
  public void setTrackMsg( TrackMsg trackMsg ) {
    TrackPos trackPos = trackMsg.getTrackPos();
    if (trackPos != null) {
      setPos( trackPos.getPosID() );
      setDist( trackPos.getDist() );
    }
    setCmd( trackMsg.getCmd() );
    setCmdDist( trackMsg.getCmdDist() );
  }

  /**
   * Attributes only; text content is rejected.
   */
  @Override
  public boolean isContentAllowed() {
    return false;
  }

  /**
   * Only the first character of cmd is used. A null or empty cmd gives char 0, as
   * ActionState.getCurChar does.
   */
  public char getCmdChar() {
    String cmd = getCmd();
    if (Helper.isNullOrEmpty( cmd )) {
      return 0;
    } else {
      return cmd.charAt( 0 );
    }
  }

  /**
   * A missing cmdDist reads as 0.
   */
  public int getCmdDistInt() {
    Integer cmdDist = getCmdDist();
    if (cmdDist == null) {
      return 0;
    } else {
      return cmdDist;
    }
  }

  /**
   * Example: pos "B3" with cmd 'H' and cmdDist 20 gives "<message> B3: <name of H> 20". The name
   * of the command comes from Command.command4Char; an unknown char is shown as it is.
   */
  @Override
  protected String getCommand() {
    StringBuilder builder = new StringBuilder( SystemManager.getInstance().getGlossaryString( "message" ) );
    QName pos = getPos();
    if (pos == null) {
      pos = getId();
    }
    builder.append( " " );
    if (pos == null) {
      builder.append( "?" );
    } else {
      builder.append( pos.getName() );
    }
    builder.append( ":" );
    char cmdChar = getCmdChar();
    if (cmdChar != 0) {
      String cmdName = Command.command4Char( cmdChar );
      if (cmdName == null) {
        cmdName = "" + cmdChar;
      }
      builder.append( " " ).append( cmdName );
    }
    builder.append( " " ).append( getCmdDistInt() );
    return builder.toString();
  }

  /**
   * A message has no variables.
   */
  @Override
  protected ModelIterator getVarListIter() {
    return ModelIteratorChildList.EMPTY_ITER;
  }

  /**
   * The command chars a message can carry.
   */
  @Override
  protected ModelIterator getValueListIter() {
    return new ModelIteratorCollection<Param>( Command.idSenderCommands(), null );
  }
}
