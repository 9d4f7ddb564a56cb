/*
 * Models a conditional step in a command script: a compared element id, a `value` string whose
 * first character holds the operator or the compared character, and a right side given as an
 * integer literal (intVal) or a variable (varID). It also holds child lists for nested commands
 * (if, else, setIO, set, call, delay, on). Getters and setters read and write attributes and
 * children by qualified name through the inherited model API. getCommand renders the node as one
 * text line. getOpID, setOpID, isIntValue and the list iterators serve the inherited Command
 * machinery, and each of them asks the owning Action's ItemConn whether the compared id has an
 * integer value type. Without an owner or ItemConn, the node acts as a character comparison with
 * empty choice lists.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.ModelIteratorCollection;
import de.elvetor.models.tree.ModelIteratorMulti;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;

import java.util.Hashtable;
import java.util.List;

public class IfCmd extends Command {

	public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

	public static final QName ID_CALL = NAMESPACE.getQName("call");
	public static final QName ID_DELAY = NAMESPACE.getQName("delay");
	public static final QName ID_ELSE = NAMESPACE.getQName("else");
	public static final QName ID_ID = NAMESPACE.getQName("id");
	public static final QName ID_IF = NAMESPACE.getQName("if");
	public static final QName ID_INTVAL = NAMESPACE.getQName("intVal");
	public static final QName ID_ON = NAMESPACE.getQName("on");
	public static final QName ID_SET = NAMESPACE.getQName("set");
	public static final QName ID_SETIO = NAMESPACE.getQName("setIO");
	public static final QName ID_VALUE = NAMESPACE.getQName("value");
	public static final QName ID_VARID = NAMESPACE.getQName("varID");

	/**
	 * Each list is bound to one child element ID of this node, and the matching getXxxList method
	 * returns this same instance rather than a new list.
	 */
	private final List<IfCmd> ifList = new ModelList<>(ID_IF, this);
	private final List<de.elvetor.rail.model.IfCmd> elseList = new ModelList<>(ID_ELSE, this);
	private final List<SetIO> setIOList = new ModelList<>(ID_SETIO, this);
	private final List<SetCmd> setList = new ModelList<>(ID_SET, this);
	private final List<CallCmd> callList = new ModelList<>(ID_CALL, this);
	private final List<DelayCmd> delayList = new ModelList<>(ID_DELAY, this);
	private final List<MsgState> onList = new ModelList<>(ID_ON, this);

	/**
	 * Creates a node with a null key and no attribute values, extra attributes or children, typed
	 * as IFCMD_TYPE.
	 */
	public IfCmd(){
		super(null, PiRailFactory.IFCMD_TYPE, null, null, null);
	}

	public IfCmd(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes){
		super(key, PiRailFactory.IFCMD_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected IfCmd(Key key, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes){
		super(key, type, attributeValues, anyAttribs, childNodes);
	}

	public QName getId() {
		return (QName)get(ID_ID);
	}

	public void setId(final QName _id) {
		set(ID_ID,_id);
	}

	public String getValue() {
		return (String)get(ID_VALUE);
	}

	public void setValue(final String _value) {
		set(ID_VALUE,_value);
	}

	public Integer getIntVal() {
		return (Integer)get(ID_INTVAL);
	}

	public void setIntVal(final Integer _intVal) {
		set(ID_INTVAL,_intVal);
	}

	public QName getVarID() {
		return (QName)get(ID_VARID);
	}

	public void setVarID(final QName _varID) {
		set(ID_VARID,_varID);
	}

	public de.elvetor.rail.model.IfCmd getIf(Key _key) {
		return (de.elvetor.rail.model.IfCmd) get(ID_IF,_key);
	}

	public void addIf(final de.elvetor.rail.model.IfCmd _if) {
		add(ID_IF,_if);
	}

	public void removeIf(final de.elvetor.rail.model.IfCmd _if) {
		remove(ID_IF,_if);
	}

	public ModelIterator<IfCmd> ifIter() {
		return iterator(ID_IF,null);
	}

	public int ifCount() {
		return childCount(ID_IF);
	}

	public List<IfCmd> getIfList() {
		return this.ifList;
	}

	public de.elvetor.rail.model.IfCmd getElse(Key _key) {
		return (de.elvetor.rail.model.IfCmd) get(ID_ELSE,_key);
	}

	public void addElse(final de.elvetor.rail.model.IfCmd _else) {
		add(ID_ELSE,_else);
	}

	public void removeElse(final de.elvetor.rail.model.IfCmd _else) {
		remove(ID_ELSE,_else);
	}

	public ModelIterator<IfCmd> elseIter() {
		return iterator(ID_ELSE,null);
	}

	public int elseCount() {
		return childCount(ID_ELSE);
	}

	public List<IfCmd> getElseList() {
		return this.elseList;
	}

	public SetIO getSetIO(Key _key) {
		return (SetIO) get(ID_SETIO,_key);
	}

	public void addSetIO(final SetIO _setIO) {
		add(ID_SETIO,_setIO);
	}

	public void removeSetIO(final SetIO _setIO) {
		remove(ID_SETIO,_setIO);
	}

	public ModelIterator<SetIO> setIOIter() {
		return iterator(ID_SETIO,null);
	}

	public int setIOCount() {
		return childCount(ID_SETIO);
	}

	public List<SetIO> getSetIOList() {
		return this.setIOList;
	}

	public SetCmd getSet(Key _key) {
		return (SetCmd) get(ID_SET,_key);
	}

	public void addSet(final SetCmd _set) {
		add(ID_SET,_set);
	}

	public void removeSet(final SetCmd _set) {
		remove(ID_SET,_set);
	}

	public ModelIterator<SetCmd> setIter() {
		return iterator(ID_SET,null);
	}

	public int setCount() {
		return childCount(ID_SET);
	}

	public List<SetCmd> getSetList() {
		return this.setList;
	}

	public CallCmd getCall(Key _key) {
		return (CallCmd) get(ID_CALL,_key);
	}

	public void addCall(final CallCmd _call) {
		add(ID_CALL,_call);
	}

	public void removeCall(final CallCmd _call) {
		remove(ID_CALL,_call);
	}

	public ModelIterator<CallCmd> callIter() {
		return iterator(ID_CALL,null);
	}

	public int callCount() {
		return childCount(ID_CALL);
	}

	public List<CallCmd> getCallList() {
		return this.callList;
	}

	public DelayCmd getDelay(Key _key) {
		return (DelayCmd) get(ID_DELAY,_key);
	}

	public void addDelay(final DelayCmd _delay) {
		add(ID_DELAY,_delay);
	}

	public void removeDelay(final DelayCmd _delay) {
		remove(ID_DELAY,_delay);
	}

	public ModelIterator<DelayCmd> delayIter() {
		return iterator(ID_DELAY,null);
	}

	public int delayCount() {
		return childCount(ID_DELAY);
	}

	public List<DelayCmd> getDelayList() {
		return this.delayList;
	}

	public MsgState getOn(Key _key) {
		return (MsgState) get(ID_ON,_key);
	}

	public void addOn(final MsgState _on) {
		add(ID_ON,_on);
	}

	public void removeOn(final MsgState _on) {
		remove(ID_ON,_on);
	}

	public ModelIterator<MsgState> onIter() {
		return iterator(ID_ON,null);
	}

	public int onCount() {
		return childCount(ID_ON);
	}

	public List<MsgState> getOnList() {
		return this.onList;
	}

	/**
	 * Besides the normal notification, a change of the compared id also signals ID_VALUE_LIST with
	 * null old and new values, because getValueListIter picks its choices from the action named by
	 * getId.
	 */
	@Override
	protected void fireDataChanged(QName elementID, Object oldValue, Object newValue) {
		super.fireDataChanged(elementID, oldValue, newValue);
		if (elementID == ID_ID) {
			fireDataChanged(ID_VALUE_LIST, null, null);
		}
	}

	/**
	 * Builds text from the parent relation name and, if an id is set, a parenthesised comparison
	 * followed by " then". For example, relation "if", id "speed", value "{", intVal 5 and no
	 * varID give "if (speed <= 5) then". Under StateScript.ID_ELSE the same gives "else if (speed
	 * <= 5) then". With no id, only the relation name is returned.
	 */
	@Override
	protected String getCommand() {
		StringBuilder builder = new StringBuilder();
		QName relName = getParentRelationID();
		builder.append(relName.getName());
		QName id = getId();
		if (id != null) {
			if (relName == StateScript.ID_ELSE) {
				builder.append(" if");
			}
			builder.append(" (").append(id.getName());
			char charValue = getChar();
			// An empty value yields char 0, which is treated as equality, so a condition with no
			// value, intVal or varID renders as "(x == 0)".
			if (charValue == (char)0) {
				charValue = '=';
			}
			Integer intVal = getIntVal();
			QName varID = getVarID();
			String valStr;
			// The right side prefers the variable name; without one, an absent intVal falls back
			// to "0", so intVal null renders "0" and intVal 7 renders "7".
			if (varID == null) {
				if (intVal == null) {
					valStr = "0";
				} else {
					valStr = ""+intVal;
				}
			} else {
				valStr = varID.getName();
			}
			// '=' and '!' become "==" and "!=", and '{' and '}' stand for "<=" and ">=", matching
			// the mapping in getOpID.
			if ((charValue == '=') || (charValue == '!')) {
				builder.append(" ").append(charValue).append("= ").append(valStr);
			} else if ((charValue == '<') || (charValue == '>')) {
				builder.append(" ").append(charValue).append(" ").append(valStr);
			} else if (charValue == '{') {
				builder.append(" <= ").append(valStr);
			} else if (charValue == '}') {
				builder.append(" >= ").append(valStr);
			} else {
				// Any other first character is itself the compared value. Value "A" on a
				// character-typed id renders " = 'A'", while an integer-typed id prints the number
				// instead.
				builder.append(" = ");
				if (varID == null) {
					if (isIntValue()) {
						builder.append(valStr);
					} else {
						builder.append("'").append(charValue).append("'");
					}
				} else {
					builder.append(valStr);
				}
			}
			builder.append(") then");
		}

		return builder.toString();
	}

	/**
	 * Right-side variable choices are the owning ItemConn's params followed by its item actions;
	 * without an owner or ItemConn, the iterator is empty.
	 */
	@Override
	protected ModelIterator<Model> getVarListIter() {
		Action action = getOwner();
		if (action != null) {
			ItemConn itemConn = action.getItemConn();
			if (itemConn != null) {
				return new ModelIteratorMulti(itemConn.paramIter(), itemConn.itemActionIter());
			}
		}
		return ModelIteratorChildList.EMPTY_ITER;
	}

	/**
	 * Decodes the first character of value. Every other character, including 0 from an empty
	 * value, reads as OPID_GLEICH, so character comparisons report equality.
	 */
	@Override
	protected QName getOpID() {
		char ch = getChar();
		switch (ch) {
			case '!':
				return Command.OPID_UNGLEICH;
			case '<':
				return Command.OPID_KLEINER;
			case '>':
				return Command.OPID_GROESSER;
			case '{':
				return Command.OPID_KLEINER_GLEICH;
			case '}':
				return Command.OPID_GROESSER_GLEICH;
		}
		return Command.OPID_GLEICH;
	}

	/**
	 * Writes the operator character back into value only for integer-typed ids; for
	 * character-typed ids, value holds the compared character and is left unchanged. An opID
	 * outside the six constants also leaves value unchanged.
	 */
	@Override
	protected void setOpID(QName opID) {
		super.setOpID(opID);
		if (isIntValue()) {
			if (opID == Command.OPID_GLEICH) {
				setValue("=");
			} else if (opID == Command.OPID_UNGLEICH){
				setValue("!");
			} else if (opID == Command.OPID_KLEINER){
				setValue("<");
			} else if(opID == Command.OPID_GROESSER){
				setValue(">");
			} else if(opID == Command.OPID_KLEINER_GLEICH){
				setValue("{");
			} else if(opID == Command.OPID_GROESSER_GLEICH){
				setValue("}");
			}
		}
	}

	/**
	 * Offers the integer operator set or the character operator set, chosen by the value type of
	 * the compared id.
	 */
	@Override
	protected ModelIterator getOpListIter() {
		if (isIntValue()) {
			return new ModelIteratorCollection<Param>(Command.ifIntValueCommands(), null);
		} else {
			return new ModelIteratorCollection<Param>(Command.ifCharValueCommands(), null);
		}
	}

	/**
	 * Value choices exist only when the compared id names an EnumAction in the ItemConn, and then
	 * its states are offered. Any other action type, a missing action or a missing owner gives an
	 * empty iterator.
	 */
	@Override
	protected ModelIterator getValueListIter() {
		Action action = getOwner();
		if (action != null) {
			ItemConn itemConn = action.getItemConn();
			if (itemConn != null) {
				Action compareAction = itemConn.getAction(getId());
				if (compareAction instanceof EnumAction) {
					return ((EnumAction)compareAction).onStateIter();
				}
			}
		}
		return ModelIteratorChildList.EMPTY_ITER;
	}

	/**
	 * Defaults to false, meaning a character comparison, whenever the owner, the ItemConn or a
	 * value type for the id is missing.
	 */
	@Override
	protected boolean isIntValue() {
		Action action = getOwner();
		if (action != null) {
			ItemConn itemConn = action.getItemConn();
			if (itemConn != null) {
				ValueType valueType = itemConn.getValueType(getId());
				if (valueType != null) {
					return valueType.isIntValue();
				}
			}
		}
		return false;
	}

	/**
	 * With a varID set, neither literal applies, so both hasIntVal and hasCharVal return FALSE;
	 * otherwise exactly one of them is true, chosen by isIntValue.
	 */
	@Override
	protected Boolean hasIntVal() {
		if (getVarID() == null) {
			return isIntValue();
		} else {
			return Boolean.FALSE;
		}
	}

	@Override
	protected Boolean hasCharVal() {
		if (getVarID() == null) {
			return !isIntValue();
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Returns 0 for a null or empty value, which getCommand and getOpID treat as the equality
	 * operator.
	 */
	public char getChar() {
		String value = getValue();
		if (Helper.isNullOrEmpty(value)) {
			return 0;
		} else {
			return value.charAt(0);
		}
	}

	/**
	 * Unboxes intVal, giving 0 when it is unset.
	 */
	public int getInt() {
		Integer intVal = getIntVal();
		if (intVal == null) {
			return 0;
		} else {
			return intVal;
		}
	}
}
