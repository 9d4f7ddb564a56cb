/*
 * A picker model that keeps the chosen item's ID as an attribute and offers its candidate items
 * through a transient items relation. That relation is backed by a per-instance Java list. Callers
 * fill the list with addItems, and the relation then lists it or looks items up in it by ID. The
 * items are never stored as model children.
 */
package de.elvetor.rail.client.uiModels;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorCollection;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.railway.ModelRailway;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ItemPickerUI extends SequenceModel {

	public static final Namespace NAMESPACE = Namespace.getInstance( "http://res.pirail.org/pi-rail-ui.xsd" );
	public static final QName ID_SELECTEDID = NAMESPACE.getQName( "selectedID" );

	public ItemPickerUI() {
		super(null, RailUiFactory.ITEMPICKERUI_TYPE, null, null, null);
	}

	public ItemPickerUI(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, RailUiFactory.ITEMPICKERUI_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected ItemPickerUI(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(key, type, attributeValues, anyAttribs, childNodes);
	}

	public QName getSelectedID() {
		return (QName) get( ID_SELECTEDID );
	}

	public void setSelectedID( QName selectedID ) {
		set( ID_SELECTEDID, selectedID );
	}

	public static final QName ID_ITEMS = NAMESPACE.getQName( "items" );
	public static final ComplexType TRANSIENT_TYPE;
	/**
	 * The list starts empty and only grows; nothing in this class removes entries.
	 */
	private List<Model> itemList = new ArrayList<>();

	static {
		DefaultComplexType type = new DefaultComplexType( NAMESPACE.getQName("Model_Railway_Transient"), ModelRailway.class.getName(), 0 );
		TRANSIENT_TYPE = type;
		// Items are typed by a plain complex type over Model, allowing any number of them.
		type.addRelation( ID_ITEMS, new DefaultComplexType( ID_ITEMS, Model.class.getName(), 0 ), 0, Integer.MAX_VALUE );
	}

	@Override
	public ComplexType transientType() {
		return TRANSIENT_TYPE;
	}

	@Override
	public ModelIterator transientChildIter( QName relationName, Filter filter ) {
		if ( relationName == ID_ITEMS ) {
			// Each call wraps the current list in a new iterator and applies the given filter to
			// it.
			return new ModelIteratorCollection<>( itemList, filter );
		}
		else {
			return super.transientChildIter( relationName, filter );
		}
	}

	public void addItems(ModelIterator<Model> iterator) {
		// Items are appended in iterator order after those already present, and duplicates are not
		// checked.
		for (Model item : iterator) {
			itemList.add( item );
		}
	}

	public Model getItem( QName itemID ) {
		// The lookup goes by itemID under the items relation and returns whatever get finds there.
		return get( ID_ITEMS, itemID );
	}
}
