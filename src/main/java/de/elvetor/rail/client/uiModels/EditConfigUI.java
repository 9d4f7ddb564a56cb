/*
 * A UI model node that holds a Cfg child, three StringTable children used as choice lists for
 * pins, ports and variables, and a transient cfgEntry relation. The cfgEntry relation exposes the
 * Cfg entry chosen by cfgRelName and configID. Those two are plain Java fields rather than model
 * attributes, and are set through the two-QName constructor. transientChildIter, getEnumCfg and
 * getMsgCfg all read them, so they must be set before those calls. Each fill method creates and
 * attaches its table on first use, or reuses the attached one after removeAll, then adds one entry
 * per source item.
 */
package de.elvetor.rail.client.uiModels;

import de.elvetor.gui.guidef.KeyAndValue;
import de.elvetor.gui.guidef.StringTable;
import de.elvetor.models.tree.AttributeFilter;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.Cfg;
import de.elvetor.rail.model.EnumAction;
import de.elvetor.rail.model.IoCfg;
import de.elvetor.rail.model.MotorAction;
import de.elvetor.rail.model.OutCfg;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.rail.model.PortCfg;
import de.elvetor.rail.model.StateScript;
import de.elvetor.rail.model.TimerAction;

import java.util.Hashtable;

public class EditConfigUI extends SequenceModel {

	public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail-ui.xsd" );
	public static final QName ID_CFG = NAMESPACE.getQName( "cfg" );
	public static final QName ID_PINLIST = NAMESPACE.getQName( "pinList" );
	public static final QName ID_PORTLIST = NAMESPACE.getQName( "portList" );
	public static final QName ID_VARLIST = NAMESPACE.getQName( "varList" );

	public EditConfigUI() {
		super(null, RailUiFactory.EDITCONFIGUI_TYPE, null, null, null);
	}

	public EditConfigUI(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, RailUiFactory.EDITCONFIGUI_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected EditConfigUI(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, type, attributeValues, anyAttribs, childNodes);
	}

	public StringTable getPinList() {
		return (StringTable) get( ID_PINLIST, null );
	}

	public void setPinList( StringTable pinList ) {
		setChild( ID_PINLIST, pinList );
	}

	public StringTable getPortList() {
		return (StringTable) get( ID_PORTLIST, null );
	}

	public void setPortList( StringTable portList ) {
		setChild( ID_PORTLIST, portList );
	}

	public StringTable getVarList() {
		return (StringTable) get( ID_VARLIST, null );
	}

	public void setVarList( StringTable varList ) {
		setChild( ID_VARLIST, varList );
	}

	public Cfg getCfg() {
		return (Cfg) get( ID_CFG, null );
	}

	public void setCfg( Cfg cfg ) {
		setChild( ID_CFG, cfg );
	}


	public static final QName ID_CFG_ENTRY = NAMESPACE.getQName( "cfgEntry" );
	/**
	 * Static and built lazily: it stays null until the first transientType call, and from then on
	 * every instance shares the same type.
	 */
	public static DefaultComplexType TRANSIENT_TYPE = null;
	private QName cfgRelName;
	private QName configID;

	/**
	 * this() gives the node EDITCONFIGUI_TYPE before the relation name and entry ID used by the
	 * lookups below are recorded.
	 */
	public EditConfigUI( QName cfgRelName, QName configID ) {
		this();
		this.cfgRelName = cfgRelName;
		this.configID = configID;
	}

	@Override
	protected void initTransient() {
		super.initTransient();
	}

	@Override
	public ComplexType transientType() {
		if (TRANSIENT_TYPE == null) {
			// Passing super.transientType() as the base keeps the inherited transient relations
			// alongside the one added here.
			DefaultComplexType type = new DefaultComplexType( EditConfigUI.NAMESPACE.getQName( "Loco_Transient" ), EditConfigUI.class.getName(), 0, super.transientType() );
			TRANSIENT_TYPE = type;
			// The cfgEntry relation allows zero or one EnumAction.
			type.addRelation( ID_CFG_ENTRY, PiRailFactory.ENUMACTION_TYPE, 0, 1 );
		}
		return TRANSIENT_TYPE;
	}

	public QName getCfgRelName() {
		return cfgRelName;
	}

	public void setCfgRelName( QName cfgRelName ) {
		this.cfgRelName = cfgRelName;
	}

	public QName getConfigID() {
		return configID;
	}

	@Override
	public ModelIterator transientChildIter( QName relationName, Filter filter ) {
		// This is an identity comparison, so relationName must be the same QName instance as
		// ID_CFG_ENTRY.
		if (relationName == ID_CFG_ENTRY) {
			Cfg cfg = getCfg();
			// With no Cfg attached, the relation iterates as empty rather than returning null.
			if (cfg == null) {
				return ModelIteratorChildList.EMPTY_ITER;
			}
			else {
				// Lists the Cfg's children under cfgRelName whose EnumAction.ID_ID attribute
				// equals configID.
				return cfg.iterator( cfgRelName, new AttributeFilter( EnumAction.ID_ID, true, configID) );
			}
		}
		else {
			return super.transientChildIter( relationName, filter );
		}
	}

	/**
	 * Looks up the child of cfg under cfgRelName keyed by configID. It returns null when no Cfg is
	 * attached, and the cast throws if that child is not an EnumAction.
	 */
	public EnumAction getEnumCfg() {
		Cfg cfg = getCfg();
		if (cfg == null) {
			return null;
		}
		return (EnumAction) cfg.get( cfgRelName, configID );
	}

	/**
	 * Same lookup as getEnumCfg but cast to TimerAction, so cfgRelName must name a relation
	 * holding TimerAction entries.
	 */
	public TimerAction getMsgCfg() {
		Cfg cfg = getCfg();
		if (cfg == null) {
			return null;
		}
		return (TimerAction) cfg.get( cfgRelName, configID );
	}

	/**
	 * A null ioCfg leaves any existing pin table untouched.
	 */
	public void fillPinList( IoCfg ioCfg ) {
		if( ioCfg != null ) {
			StringTable stringTable = getPinList();
			if( stringTable == null ) {
				stringTable = new StringTable( ID_PINLIST );
				setPinList( stringTable );
			}
			else {
				stringTable.removeAll( null );
			}
			for( OutCfg pinCfg : ioCfg.outCfgIter() ) {
				Integer pin = pinCfg.getPin();
				// Pin 5 yields the key StateScript's namespace QName "5" and the display text "5".
				// A null pin becomes "null" through string concatenation.
				stringTable.addStringEntry( new KeyAndValue( StateScript.NAMESPACE.getQName( "" + pin ), "" + pin ) );
			}
		}
	}

	public void fillPortList( IoCfg ioCfg ) {
		if( ioCfg != null ) {
			StringTable stringTable = getPortList();
			if( stringTable == null ) {
				stringTable = new StringTable( ID_PORTLIST );
				setPortList( stringTable );
			}
			else {
				stringTable.removeAll( null );
			}
			for( PortCfg portCfg : ioCfg.portCfgIter() ) {
				QName portID = portCfg.getId();
				// The port's own ID is the key and its local name is the displayed text.
				stringTable.addStringEntry( new KeyAndValue( portID, "" + portID.getName() ) );
			}
		}
	}

	/**
	 * ioCfg only decides whether the refill happens; the entries themselves come from cfg's motors
	 * and timers.
	 */
	public void fillVarList( IoCfg ioCfg, Cfg cfg ) {
		if( ioCfg != null ) {
			StringTable stringTable = getVarList();
			if( stringTable == null ) {
				stringTable = new StringTable( ID_VARLIST );
				setVarList( stringTable );
			}
			else {
				stringTable.removeAll( null );
			}
			for (MotorAction moCfg : cfg.motorIter()) {
				// A motor with ID name "m1" yields the key "m1.cDir", in the same namespace as the
				// motor ID, and that name is also the displayed text.
				QName key = moCfg.getId().getNamespace().getQName( moCfg.getId().getName() + ".cDir" );
				stringTable.addStringEntry( new KeyAndValue(key, key.getName() ) );
			}
			for (TimerAction msgCfg : cfg.timerIter()) {
				// Each timer contributes two entries in order, "<id>.cmd" then "<id>.cmdDist".
				QName key = msgCfg.getId().getNamespace().getQName( msgCfg.getId().getName() + ".cmd" );
				stringTable.addStringEntry( new KeyAndValue(key, key.getName() ) );
				key = msgCfg.getId().getNamespace().getQName( msgCfg.getId().getName() + ".cmdDist" );
				stringTable.addStringEntry( new KeyAndValue(key, key.getName() ) );
			}
		}
	}
}
