/*
 * A UI model node for editing one device's track setup. The device name, address and the action ID
 * being edited are stored as attributes. The TrackCfg, the TrackPos being edited and three
 * StringTable ID lists are stored as children. Two transient relations, action groups and all
 * panel configs, are not stored at all; each iteration fetches them live from the model railway of
 * the PiRail singleton. The InetAddress is cached in a field: the name-and-address constructor
 * fills it directly, and otherwise getInetAddress resolves it from the stored address text.
 */
package de.elvetor.rail.client.uiModels;

import de.elvetor.gui.guidef.StringTable;
import de.elvetor.log.Logger;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.model.TrackPos;
import de.elvetor.rail.railway.RailwayFactory;
import de.elvetor.rail.track.PiRailTrackFactory;
import de.elvetor.rail.track.TrackCfg;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class EditTrackUI extends SequenceModel {

  public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail-ui.xsd" );
  public static final QName ID_DEVICEADDRESS = NAMESPACE.getQName( "deviceAddress" );
  public static final QName ID_DEVICENAME = NAMESPACE.getQName( "deviceName" );
  public static final QName ID_EDITACTIONID = NAMESPACE.getQName( "editActionID" );
  public static final QName ID_EDITTRACKPOS = NAMESPACE.getQName( "editTrackPos" );
  public static final QName ID_EVFROMIDLIST = NAMESPACE.getQName( "evFromIDList" );
  public static final QName ID_EVIDLIST = NAMESPACE.getQName( "evIDList" );
  public static final QName ID_EVSRCIDLIST = NAMESPACE.getQName( "evSrcIDList" );
  public static final QName ID_TRACKCFG = NAMESPACE.getQName( "trackCfg" );

  public EditTrackUI() {
    super(null, RailUiFactory.EDITTRACKUI_TYPE, null, null, null);
  }

  public EditTrackUI(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, RailUiFactory.EDITTRACKUI_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected EditTrackUI(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public String getDeviceName() {
    return (String) get( ID_DEVICENAME );
  }

  public void setDeviceName( String deviceName ) {
    set( ID_DEVICENAME, deviceName );
  }

  public String getDeviceAddress() {
    return (String) get( ID_DEVICEADDRESS );
  }

  public void setDeviceAddress( String deviceAddress ) {
    set( ID_DEVICEADDRESS, deviceAddress );
  }

  public QName getEditActionID() {
    return (QName) get( ID_EDITACTIONID );
  }

  public void setEditActionID( QName editActionID ) {
    set( ID_EDITACTIONID, editActionID );
  }

  public TrackCfg getTrackCfg() {
    return (TrackCfg) get( ID_TRACKCFG, null );
  }

  public void setTrackCfg( TrackCfg trackCfg ) {
    setChild( ID_TRACKCFG, trackCfg );
  }

  public StringTable getEvIDList() {
    return (StringTable) get( ID_EVIDLIST, null );
  }

  public void setEvIDList( StringTable evIDList ) {
    setChild( ID_EVIDLIST, evIDList );
  }

  public StringTable getEvSrcIDList() {
    return (StringTable) get( ID_EVSRCIDLIST, null );
  }

  public void setEvSrcIDList( StringTable evSrcIDList ) {
    setChild( ID_EVSRCIDLIST, evSrcIDList );
  }

  public StringTable getEvFromIDList() {
    return (StringTable) get( ID_EVFROMIDLIST, null );
  }

  public void setEvFromIDList( StringTable evFromIDList ) {
    setChild( ID_EVFROMIDLIST, evFromIDList );
  }

  public TrackPos getEditTrackPos() {
    return (TrackPos) get( ID_EDITTRACKPOS, null );
  }

  public void setEditTrackPos( TrackPos editTrackPos ) {
    setChild( ID_EDITTRACKPOS, editTrackPos );
  }

  public static final QName ID_ACTION_GROUP = NAMESPACE.getQName( "actionGroup" );
  public static final QName ID_ALL_PANEL_CFGS = NAMESPACE.getQName( "allPanelCfgs" );
  public static final ComplexType TRANSIENT_TYPE;
  private InetAddress inetAddress;

  static {
		// Built once when the class loads. Both transient relations allow any number of entries,
		// from zero up to Integer.MAX_VALUE.
		DefaultComplexType type = new DefaultComplexType( NAMESPACE.getQName( "EditTrackUI_Transient" ), EditTrackUI.class.getName(), 0 );
		TRANSIENT_TYPE = type;
		type.addRelation( ID_ACTION_GROUP, RailwayFactory.ACTIONGROUP_TYPE, 0, Integer.MAX_VALUE );
		type.addRelation( ID_ALL_PANEL_CFGS, PiRailTrackFactory.PANELCFG_TYPE, 0, Integer.MAX_VALUE );
	}

  public EditTrackUI( String name, InetAddress inetAddress ) {
    this();
    setDeviceName( name );
    this.inetAddress = inetAddress;
    setDeviceAddress( inetAddress.getHostAddress() );
  }

  public InetAddress getInetAddress() {
    // The address is resolved only when the field is empty, for example after construction through
    // the generic constructors. On UnknownHostException the error is logged and null is returned;
    // the field stays null, so the next call tries again.
    if( inetAddress == null ) {
      try {
        inetAddress = InetAddress.getByName( getDeviceAddress() );
      }
      catch( UnknownHostException e ) {
        Logger.error( "Error getting IP address, e " );
      }
    }
    return inetAddress;
  }

	@Override
	protected void initTransient() {
		super.initTransient();
	}

	@Override
	public ComplexType transientType() {
		return TRANSIENT_TYPE;
	}

	@Override
	public ModelIterator transientChildIter( QName relationName, Filter filter ) {
		// Both branches compare by identity against the constant QNames. The filter is passed on
		// only for panel configs.
		if ( relationName == ID_ACTION_GROUP ) {
			return PiRail.getInstance().getModelRailway().actionGroupIter();
		}
		else if ( relationName == ID_ALL_PANEL_CFGS ) {
			return PiRail.getInstance().getModelRailway().allPanelCfgIter( filter );
		}
		else {
			// Any other relation falls back to SequenceModel's handling.
			return super.transientChildIter( relationName, filter );
		}
	}
}
