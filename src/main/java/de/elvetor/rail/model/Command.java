/*
 * Abstract base for script commands in a tree model. Alongside their stored attributes, commands
 * expose computed "transient" attributes (index, command text, variable path, operation, value id,
 * int/char flags) and four child lists (variables, operations, values, pins) through a transient
 * type that is built once. transientGet, transientSet and transientChildIter dispatch by name to
 * protected hooks that subclasses override, so a view can read and edit them the same way for
 * every command. Changing opID or valueID fires a change event, and fireDataChanged follows up
 * with events for the values that depend on it. Static methods build shared operator lists of
 * Param (a QName plus one char), and opID4Value and opValue use them to translate between an
 * operator char and its QName.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.AnyElement;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public abstract class Command extends SequenceModel {

  /**
   * transientGet, transientSet, transientChildIter and fireDataChanged compare names with ==, so
   * they match only the identical QName objects held in these constants.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

  public static final QName ID_INDEX = NAMESPACE.getQName("index");
  public static final QName ID_COMMAND = NAMESPACE.getQName("command");
  public static final QName ID_VAR_PATH = NAMESPACE.getQName("varPath");
  public static final QName ID_PIN_LIST = NAMESPACE.getQName("pinList");
  public static final QName ID_VAR_LIST = NAMESPACE.getQName("varList");
  public static final QName ID_OP_ID = NAMESPACE.getQName("opID");
  public static final QName ID_OP_LIST = NAMESPACE.getQName("opList");
  public static final QName ID_VALUE_LIST = NAMESPACE.getQName("valueList");
  public static final QName ID_VALUEID = NAMESPACE.getQName("valueID");
  public static final QName ID_HAS_INTVAL = NAMESPACE.getQName("hasIntVal");
  public static final QName ID_HAS_CHARVAL = NAMESPACE.getQName("hasCharVal");

  /**
   * Operator ids whose local names are display texts; the static list builders below pair each
   * with the single char that stands for it.
   */
  public static final QName OPID_GROESSER_GLEICH = NAMESPACE.getQName("Größer gleich");
  public static final QName OPID_KLEINER_GLEICH = NAMESPACE.getQName("Kleiner gleich");
  public static final QName OPID_GROESSER = NAMESPACE.getQName("Größer");
  public static final QName OPID_KLEINER = NAMESPACE.getQName("Kleiner");
  public static final QName OPID_UNGLEICH = NAMESPACE.getQName("Ungleich");
  public static final QName OPID_GLEICH = NAMESPACE.getQName("Gleich");
  public static final QName OPID_MINUS = NAMESPACE.getQName("Minus");
  public static final QName OPID_PLUS = NAMESPACE.getQName("Plus");
  public static final QName OPID_MAL = NAMESPACE.getQName("Mal");
  public static final QName OPID_DURCH = NAMESPACE.getQName("Durch");
  public static final QName OPID_ZUFALLSZAHL_BLAU = NAMESPACE.getQName("Zufallszahl blau");
  public static final QName OPID_ZUFALLSZAHL_GRUEN= NAMESPACE.getQName("Zufallszahl grün");
  public static final QName OPID_ZUFALLSZAHL_ROT = NAMESPACE.getQName("Zufallszahl rot");
  public static final QName OPID_ZUFALLSZAHL = NAMESPACE.getQName("Zufallszahl (0 bis Wert)");
  public static final QName OPID_RGB_SETZE_BLAU = NAMESPACE.getQName("RGB setze blau");
  public static final QName OPID_RGB_SETZE_GRUEN = NAMESPACE.getQName("RGB setze grün");
  public static final QName OPID_RGB_SETZE_ROT = NAMESPACE.getQName("RGB setze rot");
  public static final QName OPID_AKTUALISIERE_PIN = NAMESPACE.getQName("Aktualisiere Pin");

  /**
   * Null means no operation chosen yet; getOpID turns null into OPID_GLEICH on first read.
   */
  protected QName opID = null;
  /**
   * Written only through setValueID; a change re-announces hasIntVal, hasCharVal and the op list
   * in fireDataChanged.
   */
  protected QName valueID;

  /**
   * Lists shared by all instances; each is built on the first call of its static method, and later
   * calls return that same list object.
   */
  private static List<Param> idSenderCmdList = null;
  private static List<Param> motorCmdList = null;
  private static List<Param> callCmdWildcardList = null;
  private static List<Param> charValueCmdList = null;
  private static List<Param> intValueCmdList = null;
  private static List<Param> ifIntValueCmdList = null;
  private static List<Param> ifCharValueCmdList = null;
  private static List<Param> setIoCmdList = null;
  private static List<Param> setIoCmdListRGB = null;
  private static List<Param> delayCmdList = null;
  /**
   * Language code idSenderCmdList was last built for; only idSenderCommands reads and updates it.
   */
  private static String cmdListLang = null;

  public Command() {
    super(null, PiRailFactory.COMMAND_TYPE, null, null, null);
  }

  public Command(Key pathKey, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList compositeRelations) {
    super(pathKey, PiRailFactory.COMMAND_TYPE, attributeValues, anyAttributes, compositeRelations);
  }

  /**
   * Lets subclasses pass their own ComplexType instead of PiRailFactory.COMMAND_TYPE.
   */
  protected Command(Key pathKey, ComplexType cType, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList compositeRelations) {
    super(pathKey, cType, attributeValues, anyAttributes, compositeRelations);
  }

  /**
   * Static, so every Command subclass shares the one transient type created by the first
   * transientType call.
   */
  public static ComplexType TRANSIENT_TYPE = null;

  @Override
  protected void initTransient() {
    super.initTransient();
  }

  @Override
  public ComplexType transientType() {
    if (TRANSIENT_TYPE == null) {
      // Built on top of super.transientType(), so inherited transient attributes come first; the
      // field is assigned before attributes are added, so it is already non-null while they are
      // added.
      DefaultComplexType transType = new DefaultComplexType(NAMESPACE.getQName("SetCmd_Transient"), SetCmd.class.getName(), 0, super.transientType());
      TRANSIENT_TYPE = transType;

      transType.addAttributeType(ID_INDEX, IntegerType.getDefInt());
      transType.addAttributeType(ID_COMMAND, StringType.getDefString());
      transType.addAttributeType(ID_VAR_PATH, QNameType.getQName());
      transType.addAttributeType(ID_OP_ID, QNameType.getQName());
      transType.addAttributeType(ID_VALUEID, QNameType.getQName());
      transType.addAttributeType(ID_HAS_INTVAL, QNameType.getQName());
      transType.addAttributeType(ID_HAS_CHARVAL, QNameType.getQName());

      // Each relation allows 0 to Integer.MAX_VALUE children of any element type;
      // transientChildIter computes their contents rather than storing them.
      transType.addRelation(ID_VAR_LIST, AnyElement.ANY_TYPE, 0, Integer.MAX_VALUE);
      transType.addRelation(ID_OP_LIST, AnyElement.ANY_TYPE, 0, Integer.MAX_VALUE);
      transType.addRelation(ID_VALUE_LIST, AnyElement.ANY_TYPE, 0, Integer.MAX_VALUE);
      transType.addRelation(ID_PIN_LIST, AnyElement.ANY_TYPE, 0, Integer.MAX_VALUE);
    }
    return TRANSIENT_TYPE;
  }

  @Override
  public Object transientGet( int transientIndex ) {
    // Maps the index to its attribute name, then dispatches; for example, the index of ID_OP_ID
    // yields getOpID(), which is OPID_GLEICH if none was set; unknown names go to super.
    QName name = transientType().getAttributeName(transientIndex);
    if (name == ID_INDEX) return getIndex();
    if (name == ID_COMMAND) return getCommand();
    if (name == ID_VAR_PATH) return getVarPath();
    if (name == ID_OP_ID) return getOpID();
    if (name == ID_VALUEID) return valueID;
    if (name == ID_HAS_INTVAL) return hasIntVal();
    if (name == ID_HAS_CHARVAL) return hasCharVal();

    return super.transientGet(transientIndex);
  }

  @Override
  public void transientSet( int transientIndex, Object value ) {
    // Only varPath, opID and valueID are handled here; every other name, including the computed
    // index, command and flags, is passed on to super.transientSet.
    QName name = transientType().getAttributeName(transientIndex);
    if (name==ID_VAR_PATH) {
      // The default setVarPath throws IllegalArgumentException, so commands that do not override
      // it reject edits of this attribute.
      setVarPath( (QName) value );
    } else if (name==ID_OP_ID) {
      setOpID( (QName) value );
    } else if (name==ID_VALUEID) {
      setValueID( (QName) value );
    } else {
      super.transientSet( transientIndex, value );
    }
  }

  @Override
  public ModelIterator transientChildIter(QName relationID, Filter filter) {
    // The filter is ignored for these four relations and reaches only super.transientChildIter.
    if (relationID == ID_VAR_LIST) return getVarListIter();
    if (relationID == ID_OP_LIST) return getOpListIter();
    if (relationID == ID_VALUE_LIST) return getValueListIter();
    if (relationID == ID_PIN_LIST) return getPinListIter();
    return super.transientChildIter(relationID, filter);
  }

  @Override
  protected void fireDataChanged(QName modelID, Object oldValue, Object newValue) {
    super.fireDataChanged(modelID, oldValue, newValue);
    // A new IfCmd.ID_ID or valueID can change the value kind and the allowed operators, so both
    // flags and the op list are re-announced with null as old value, since earlier flag values are
    // not kept; the nested calls use other names, so the recursion stops after one level.
    if ((modelID == IfCmd.ID_ID) || (modelID == ID_VALUEID)) {
      // Notify view about changed ops, hasIntVal, hasCharVal
      fireDataChanged(ID_HAS_INTVAL, null, hasIntVal());
      fireDataChanged(ID_HAS_CHARVAL, null, hasCharVal());
      fireDataChanged(ID_OP_LIST, null, null);
    } else if (modelID == IfCmd.ID_VARID) {
      // Notify view about changed hasIntVal, hasCharVal
      fireDataChanged(ID_HAS_INTVAL, null, hasIntVal());
      fireDataChanged(ID_HAS_CHARVAL, null, hasCharVal());
    }
  }

  /**
   * Get the index of this command within its parent
   * @return index in parent or -1 if there is no parent
   */
  protected int getIndex() {
    // Asks the parent for this command's position; without a parent the result is -1.
    Model parent = getParent(false);
    if (parent != null) return parent.indexOfChild(null, this);
    return -1;
  }

  /**
   * Text of the command; toString returns it too.
   */
  protected abstract String getCommand();

  protected QName getVarPath() {
    return null;
  }

  protected void setVarPath( QName newVarPath ) {
    throw new IllegalArgumentException("Cannot set VarPath");
  }

  /**
   * Every subclass must supply its variable list; the other three lists default to EMPTY_ITER.
   */
  protected abstract ModelIterator getVarListIter();

  protected ModelIterator getOpListIter() {
    return ModelIteratorChildList.EMPTY_ITER;
  }

  protected ModelIterator getValueListIter() {
    return ModelIteratorChildList.EMPTY_ITER;
  }

  protected ModelIterator getPinListIter() {
    return ModelIteratorChildList.EMPTY_ITER;
  }

  /**
   * Returns the operation ID, defaulting to OPID_GLEICH if none is set
   * @return the operation ID
   */
  protected QName getOpID() {
    // The lazy default is written into the field without firing a change event.
    if (opID == null) opID = OPID_GLEICH;
    return opID;
  }

  /**
   * Compares by identity, so setting the same QName again fires nothing; setting null makes the
   * next getOpID return OPID_GLEICH again.
   */
  protected void setOpID( QName newValue ) {
    QName old = this.opID;
    if (old != newValue) {
      this.opID = newValue;
      fireDataChanged(ID_OP_ID, old, newValue);
    }
  }

  /**
   * For commands that keep their operator char in value: the operation of the op list whose char
   * starts value, OPID_GLEICH if there is none.
   */
  protected QName opID4Value( String value ) {
    // Example with an op list like intValueCommands: value "+5" starts with '+', which matches
    // OPID_PLUS; "7" matches nothing and gives OPID_GLEICH; when Helper.isNullOrEmpty rejects
    // value, the loop is skipped and OPID_GLEICH is returned.
    if (!Helper.isNullOrEmpty( value )) {
      for (Param op : (ModelIterator<Param>) getOpListIter()) {
        if (op.getChar() == value.charAt( 0 )) return op.getId();
      }
    }
    return OPID_GLEICH;
  }

  /**
   * The char of operation opID in the op list, as value holds it; null if the list lacks opID.
   */
  protected String opValue( QName opID ) {
    // Reverse of opID4Value, with identity comparison: OPID_MAL against intValueCommands gives
    // "*".
    for (Param op : (ModelIterator<Param>) getOpListIter()) {
      if (op.getId() == opID) return String.valueOf( op.getChar() );
    }
    return null;
  }

  protected void setValueID( QName newValue ) {
    QName old = this.valueID;
    if (old != newValue) {
      this.valueID = newValue;
      fireDataChanged(ID_VALUEID, old, newValue);
    }
  }

  /**
   * Default true; hasIntVal and hasCharVal both derive from it, so they are always opposites,
   * boxed for transientGet.
   */
  protected boolean isIntValue() {
    return true;
  }

  protected Boolean hasIntVal() {
    return isIntValue();
  }

  protected Boolean hasCharVal() {
    return !isIntValue();
  }

  /**
   * Walks up through ancestors and returns the nearest Action; null when no ancestor is one.
   */
  public Action getOwner() {
    Model parent = getParent(false);
    while (parent != null) {
      if (parent instanceof Action) return (Action) parent;
      parent = parent.getParent(false);
    }
    return null;
  }

  @Override
  public String toString() {
    return getCommand();
  }

  /**
   * Display names come from glossary keys "cmd_" plus the char; the list is rebuilt whenever the
   * locale language differs (ignoring case) from cmdListLang, so after a language switch it is a
   * new list with new QName ids, and lists returned earlier keep the old names.
   */
  public static List<Param> idSenderCommands() {
    SystemManager sysMan = SystemManager.getInstance();
    String currentLang = sysMan.getLocale().getLanguage();
    if ((idSenderCmdList == null) || (!currentLang.equalsIgnoreCase(cmdListLang))) {
      cmdListLang = currentLang;
      idSenderCmdList = new ArrayList<Param>();
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_H")), 'H'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_h")), 'h'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_M")), 'M'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_m")), 'm'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_F")), 'F'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_f")), 'f'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_T")), 'T'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_t")), 't'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_E")), 'E'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_e")), 'e'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_L")), 'L'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_l")), 'l'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_W")), 'W'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_w")), 'w'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_S")), 'S'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_s")), 's'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_R")), 'R'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_r")), 'r'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_A")), 'A'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_a")), 'a'));
      idSenderCmdList.add(new Param(NAMESPACE.getQName(sysMan.getGlossaryString("cmd_@")), '@'));
    }
    return idSenderCmdList;
  }


  /**
   * Fixed names that are not taken from the glossary, unlike idSenderCommands.
   */
  public static List<Param> motorCommands() {
    if (motorCmdList == null) {
      motorCmdList = new ArrayList<Param>();
      motorCmdList.add(new Param(NAMESPACE.getQName("Vorwärts"), '+'));
      motorCmdList.add(new Param(NAMESPACE.getQName("Rückwärts"), '-'));
    }
    return motorCmdList;
  }

  /**
   * Chars a call may use in place of a concrete value.
   */
  public static List<Param> callCmdWildCardCommands() {
    if (callCmdWildcardList == null) {
      callCmdWildcardList = new ArrayList<Param>();
      callCmdWildcardList.add(new Param(NAMESPACE.getQName("? (Skript-Parameter)"), '?'));
      callCmdWildcardList.add(new Param(NAMESPACE.getQName("$ (Wert des Auslösers)"), '$'));
      callCmdWildcardList.add(new Param(NAMESPACE.getQName("# (Zufallswert)"), '#'));
    }
    return callCmdWildcardList;
  }

  /**
   * Char values allow only assignment '=' or random '#'.
   */
  public static List<Param> charValueCommands() {
    if (charValueCmdList == null) {
      charValueCmdList = new ArrayList<Param>();
      charValueCmdList.add(new Param(OPID_GLEICH, '='));
      charValueCmdList.add(new Param(OPID_ZUFALLSZAHL, '#'));
    }
    return charValueCmdList;
  }

  /**
   * Int values allow '=' plus arithmetic '+', '-', '*', '/' and random '#'.
   */
  public static List<Param> intValueCommands() {
    if (intValueCmdList == null) {
      intValueCmdList = new ArrayList<Param>();
      intValueCmdList.add(new Param(OPID_GLEICH, '='));
      intValueCmdList.add(new Param(OPID_PLUS, '+'));
      intValueCmdList.add(new Param(OPID_MINUS, '-'));
      intValueCmdList.add(new Param(OPID_MAL, '*'));
      intValueCmdList.add(new Param(OPID_DURCH, '/'));
      intValueCmdList.add(new Param(OPID_ZUFALLSZAHL, '#'));
    }
    return intValueCmdList;
  }

  /**
   * Comparison operators for int conditions; '{' and '}' map to OPID_KLEINER_GLEICH and
   * OPID_GROESSER_GLEICH; returned as a raw Collection.
   */
  protected static Collection ifIntValueCommands() {
    if (ifIntValueCmdList == null) {
      ifIntValueCmdList = new ArrayList<Param>();
      ifIntValueCmdList.add(new Param(OPID_GLEICH, '='));
      ifIntValueCmdList.add(new Param(OPID_UNGLEICH, '!'));
      ifIntValueCmdList.add(new Param(OPID_KLEINER, '<'));
      ifIntValueCmdList.add(new Param(OPID_GROESSER, '>'));
      ifIntValueCmdList.add(new Param(OPID_KLEINER_GLEICH, '{'));
      ifIntValueCmdList.add(new Param(OPID_GROESSER_GLEICH, '}'));
    }
    return ifIntValueCmdList;
  }

  /**
   * Char conditions support only equality.
   */
  protected static Collection ifCharValueCommands() {
    if (ifCharValueCmdList == null) {
      ifCharValueCmdList = new ArrayList<Param>();
      ifCharValueCmdList.add(new Param(OPID_GLEICH, '='));
    }
    return ifCharValueCmdList;
  }

  /**
   * Chars are unique only within one list: '$' here means OPID_AKTUALISIERE_PIN, while in
   * callCmdWildCardCommands it has another name.
   */
  public static List<Param> setIOCommands() {
    if (setIoCmdList == null) {
      setIoCmdList = new ArrayList<Param>();
      setIoCmdList.add(new Param(OPID_GLEICH, '='));
      setIoCmdList.add(new Param(OPID_ZUFALLSZAHL, '#'));
      setIoCmdList.add(new Param(OPID_AKTUALISIERE_PIN, '$'));
    }
    return setIoCmdList;
  }

  /**
   * Upper-case 'R', 'G', 'B' set one colour channel and lower-case 'r', 'g', 'b' pick a random
   * value for it, next to the plain '=', '$' and '#'.
   */
  public static List<Param> setIOCommandsRGB() {
    if (setIoCmdListRGB == null) {
      setIoCmdListRGB = new ArrayList<Param>();
      setIoCmdListRGB.add(new Param(OPID_GLEICH, '='));
      setIoCmdListRGB.add(new Param(OPID_AKTUALISIERE_PIN, '$'));
      setIoCmdListRGB.add(new Param(OPID_RGB_SETZE_ROT, 'R'));
      setIoCmdListRGB.add(new Param(OPID_RGB_SETZE_GRUEN, 'G'));
      setIoCmdListRGB.add(new Param(OPID_RGB_SETZE_BLAU, 'B'));
      setIoCmdListRGB.add(new Param(OPID_ZUFALLSZAHL, '#'));
      setIoCmdListRGB.add(new Param(OPID_ZUFALLSZAHL_ROT, 'r'));
      setIoCmdListRGB.add(new Param(OPID_ZUFALLSZAHL_GRUEN, 'g'));
      setIoCmdListRGB.add(new Param(OPID_ZUFALLSZAHL_BLAU, 'b'));
    }
    return setIoCmdListRGB;
  }

  /**
   * The only delay option is a random time, marked '#'.
   */
  public static List<Param> delayCommands() {
    if (delayCmdList == null) {
      delayCmdList = new ArrayList<Param>();
      delayCmdList.add(new Param(NAMESPACE.getQName("Zufallszeit (20 ms bis Wert)"), '#'));
    }
    return delayCmdList;
  }

  /**
   * Linear search in the localized sender list, returning the QName's local name, that is, the
   * glossary text in the current language; for example 'H' yields the text for "cmd_H"; a char not
   * in the list gives null.
   */
  public static String command4Char(char cmdChar) {
    List<Param> cmdList = Command.idSenderCommands();
    Param param;
    int cmdCount = cmdList.size();
    for (int i = 0; i < cmdCount; i++) {
      param = cmdList.get( i );
      if (param.getChar() == cmdChar) return param.getId().getName();
    }
    return null;
  }

}
