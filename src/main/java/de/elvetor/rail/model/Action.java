/*
 * Abstract base for configured actions of the pi-rail model. It combines persistent attributes
 * (id, itemID, group, trackPos) stored in the SequenceModel with transient, computed ones.
 * transientType describes the transient attributes and relations, and transientGet, transientSet
 * and transientChildIter dispatch on those names, mostly to abstract or overridable methods
 * supplied by subclasses. Pin and parameter lists are not stored here; they are looked up through
 * the parent Cfg, which maps this action's itemID to an ItemConn. checkID validates candidate IDs
 * for callers.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Filter;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelIteratorChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;

@SuppressWarnings({ "java:S115", "java:S121", "java:S1192", "java:S3008" })
public abstract class Action extends SequenceModel {

   public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

      public static final QName ID_GROUP = NAMESPACE.getQName("group");
      public static final QName ID_ID = NAMESPACE.getQName("id");
      public static final QName ID_ITEMID = NAMESPACE.getQName("itemID");
      public static final QName ID_TRACKPOS = NAMESPACE.getQName("trackPos");

  // Uses the shared ACTION_TYPE; subclasses with their own schema type go through the protected
  // constructor.
  public Action(Key id) {
    super(id, PiRailFactory.ACTION_TYPE, null, null, null);
  }

  public Action(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs,
                   ChildList childNodes) {
    super(key, PiRailFactory.ACTION_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected Action(Key key, ComplexType complexType, Object[] attributeValues, Hashtable<QName, Object> anyAttribs,
                   ChildList childNodes) {
    super(key, complexType, attributeValues, anyAttribs, childNodes);
  }


    public QName getId() {
      return (QName) get(ID_ID);
    }


    public QName getItemID() {
      return (QName) get(ID_ITEMID);
    }

    public void setItemID(QName itemID) {
      set(ID_ITEMID, itemID);
    }

    public QName getGroup() {
      return (QName) get(ID_GROUP);
    }

    public void setGroup(QName group) {
      set(ID_GROUP, group);
    }

    public TrackPos getTrackPos() {
      return (TrackPos) get(ID_TRACKPOS, null);
    }


    // The track position is stored as a child node, so it is written with setChild rather than
    // set.
    public void setTrackPos(TrackPos trackPos) {
      setChild(ID_TRACKPOS, trackPos);
    }


  public static final Namespace NAMESPACE_GUI = Namespace.getInstance("de.elvetor.gui");

  /**
   * Names of the transient attributes and relations of this Model
   */
  public static final QName ID_LABEL = NAMESPACE.getQName("label");
  public static final QName ID_VALUES_STRING = NAMESPACE.getQName("valuesString");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_TYPE_IMAGE = NAMESPACE.getQName("typeImage");
  public static final QName ID_OUT_PIN_LIST = NAMESPACE.getQName("outPinList");
  public static final QName ID_PARAM_LIST = NAMESPACE.getQName("paramList");
  public static final QName ID_POLL_INTERVAL = NAMESPACE.getQName("pollInterval");
  public static final QName ID_FIRE_ON = NAMESPACE.getQName("fireOn");


  // Backing field for the transient name attribute; it lives only in this Java object, not among
  // the model's stored attributes.
  private String name;

  @Override
  protected void initTransient() {
    super.initTransient();
  }

  // Built on the first call and kept in the static TRANSIENT_TYPE, which is assigned before its
  // attributes are added. The type extends the superclass's transient type, so names not added
  // here fall through to super.
  @Override
  public ComplexType transientType() {
    if (TRANSIENT_TYPE == null) {
      DefaultComplexType transType = new DefaultComplexType(NAMESPACE.getQName("EnumCfg_Transient"), EnumAction.class.getName(), 0, super.transientType());
      TRANSIENT_TYPE = transType;

      transType.addAttributeType(ID_LABEL, StringType.getDefString());
      transType.addAttributeType(ID_VALUES_STRING, StringType.getDefString());
      transType.addAttributeType(ID_NAME, StringType.getDefString());
      transType.addAttributeType(ID_TYPE_IMAGE, QNameType.getQName());
      transType.addAttributeType(ID_POLL_INTERVAL, IntegerType.getDefInt());
      transType.addAttributeType(ID_FIRE_ON, PiRailFactory.FIRETYPE);

      // Relations allowing 0 to Integer.MAX_VALUE entries, served by transientChildIter rather
      // than by stored children.
      transType.addRelation(ID_OUT_PIN_LIST, PiRailFactory.OUTPIN_TYPE, 0, Integer.MAX_VALUE);
      transType.addRelation(ID_PARAM_LIST, PiRailFactory.PARAM_TYPE, 0, Integer.MAX_VALUE);
    }
    return TRANSIENT_TYPE;
  }

  // Maps the index to its attribute name and compares it by identity with the constants registered
  // in transientType. Any other name belongs to the super type.
  @Override
  public Object transientGet(int transientIndex) {
    QName attributeName = transientType().getAttributeName(transientIndex);
    if (attributeName == ID_VALUES_STRING) return getValuesString();
    else if (attributeName == ID_LABEL) return getLabel();
    else if (attributeName == ID_NAME) return name;
    else if (attributeName == ID_TYPE_IMAGE) return getTypeImage();
    else if (attributeName == ID_POLL_INTERVAL) return getPollInterval();
    else if (attributeName == ID_FIRE_ON) return getFireOn();
    else return super.transientGet(transientIndex);
  }

  // Only name, pollInterval and fireOn can be written. Label, valuesString and typeImage are
  // computed, so writing them, or any other name, throws a RuntimeException.
  @Override
  public void transientSet(int transientIndex, Object value) {
    QName attribID = transientType().getAttributeName(transientIndex);
    if (attribID == ID_NAME) {
      name = (String) value;
    }
    else if (attribID == ID_POLL_INTERVAL) {
      setPollInterval((Integer) value);
    }
    else if (attribID == ID_FIRE_ON) {
      setFireOn((FireType) value);
    }
    else {
      throw new RuntimeException("Transient attribute "+attribID+" is readonly");
    }
  }

  // These default hooks ignore writes and report null, so a subclass must override both setter and
  // getter to keep a poll interval or fire mode.
  protected void setPollInterval(Integer value) {
  }

  public Integer getPollInterval() {
    return null;
  }

  protected void setFireOn(FireType value) {
  }

  public FireType getFireOn() {
    return null;
  }
  // Out-pin and param relations are computed from the ItemConn; other relations go to the
  // superclass.
  @Override
  public ModelIterator transientChildIter(QName relationType, Filter filter) {
    if (relationType == ID_OUT_PIN_LIST) {
      return getOutPinListIter();
    }
    else if (relationType == ID_PARAM_LIST) {
      return getParamListIter();
    }
    else {
      return super.transientChildIter(relationType, filter);
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  protected abstract String getLabel();

  @Override
  public String toString() {
    return getClass().getSimpleName()+" "+getLabel();
  }

  protected abstract String getValuesString();

  protected abstract QName getTypeImage();

  // Only a direct parent that is a Cfg counts; an action under any other parent, or none, gets
  // null.
  public Cfg getCfg() {
    Model parent = getParent(false);
    if (parent instanceof Cfg) {
      return (Cfg) parent;
    }
    else {
      return null;
    }
  }

  // Looks up the connection by this action's itemID in the Cfg; returns null when there is no Cfg.
  public ItemConn getItemConn() {
    Cfg cfg = getCfg();
    if (cfg == null) return null;
    return cfg.getItemConn(getItemID());
  }

  // Falls back to an empty iterator, so lists stay empty instead of failing when no ItemConn is
  // found.
  protected ModelIterator getOutPinListIter() {
    ItemConn itemConn = getItemConn();
    if (itemConn != null) {
      return itemConn.outPinRecursiveIter();
    }
    else {
      return ModelIteratorChildList.EMPTY_ITER;
    }
  }

  protected ModelIterator getParamListIter() {
    ItemConn itemConn = getItemConn();
    if (itemConn != null) {
      return itemConn.paramIter();
    }
    else {
      return ModelIteratorChildList.EMPTY_ITER;
    }
  }

  public abstract ValueType getValueType();

  public static ComplexType TRANSIENT_TYPE;

  // Returns null when value is a usable ID, otherwise a message to show. Rejected values are null
  // or empty strings, strings longer than PiRailFactory.ID_MAX_LEN, and strings with characters
  // other than ASCII letters, digits, '_' and '-'. For example, Track_1 passes, while Track 1
  // stops at the space and returns the localized invalidCharName text.
  public static String checkID(String value) {
    if (Helper.isNullOrEmpty(value)) return "Eine ID (Name) muss mindestens 1 Zeichen lang sein!";
    for (int i = 0; i < value.length(); i++) {
      // The length test sits inside the loop, so it runs on the first character; the empty case is
      // already handled above.
      if (value.length() > PiRailFactory.ID_MAX_LEN) return "Eine ID (Name) darf maximal 25 Zeichen lang sein";
      char ch = value.charAt(i);
      boolean ok = (ch >= '0') && (ch <= '9') ||
          (ch >= 'A') && (ch <= 'Z') ||
          (ch >= 'a') && (ch <= 'z') ||
          (ch == '_') ||
          (ch == '-');
      if (!ok) return SystemManager.getInstance().getLocalizedMessage("invalidCharName", null, null);
    }
    return null;
  }


}
