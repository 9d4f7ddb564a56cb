/*
 * A model node for one action's state, keyed by id and holding the string/integer pairs cur/curI
 * and tgt/tgtI plus srcID, upd and lck as typed attributes. The plain getters return null for
 * missing values. getUpdLong, getCurChar, getCurInt, getTgtChar and getTgtInt turn missing values
 * into 0, so callers can compare them without null checks.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.string.Helper;

import java.util.Hashtable;

@SuppressWarnings({ "java:S1192", "java:S3008", "java:S115", "java:S1174", "java:S121", "java:S6548" })
public class ActionState extends SequenceModel {

   public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");

      public static final QName ID_CUR = NAMESPACE.getQName("cur");
      public static final QName ID_CURI = NAMESPACE.getQName("curI");
      public static final QName ID_ID = NAMESPACE.getQName("id");
      public static final QName ID_LCK = NAMESPACE.getQName("lck");
      public static final QName ID_SRCID = NAMESPACE.getQName("srcID");
      public static final QName ID_TGT = NAMESPACE.getQName("tgt");
      public static final QName ID_TGTI = NAMESPACE.getQName("tgtI");
      public static final QName ID_UPD = NAMESPACE.getQName("upd");

  public ActionState(Key id) {
    super(id, PiRailFactory.ACTIONSTATE_TYPE, null, null, null);
  }

  public ActionState(Key key, Object[] attributeValues, Hashtable<QName, Object> anyAttribs,
                   ChildList childNodes) {
    super(key, PiRailFactory.ACTIONSTATE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected ActionState(Key key, ComplexType complexType, Object[] attributeValues, Hashtable<QName, Object> anyAttribs,
                   ChildList childNodes) {
    super(key, complexType, attributeValues, anyAttribs, childNodes);
  }


    public QName getId() {
      return (QName) get(ID_ID);
    }

    public String getCur() {
      return (String) get(ID_CUR);
    }

    public void setCur(String cur) {
      set(ID_CUR, cur);
    }

    public Integer getCurI() {
      return (Integer) get(ID_CURI);
    }

    public void setCurI(Integer curI) {
      set(ID_CURI, curI);
    }

    public String getTgt() {
      return (String) get(ID_TGT);
    }

    public void setTgt(String tgt) {
      set(ID_TGT, tgt);
    }

    public Integer getTgtI() {
      return (Integer) get(ID_TGTI);
    }

    public void setTgtI(Integer tgtI) {
      set(ID_TGTI, tgtI);
    }

    public QName getSrcID() {
      return (QName) get(ID_SRCID);
    }

    public void setSrcID(QName srcID) {
      set(ID_SRCID, srcID);
    }

    public Long getUpd() {
      return (Long) get(ID_UPD);
    }

    public void setUpd(Long upd) {
      set(ID_UPD, upd);
    }

    public QName getLck() {
      return (QName) get(ID_LCK);
    }

    public void setLck(QName lck) {
      set(ID_LCK, lck);
    }

  // Allows no text content, so the node carries its data in attributes only.
  @Override
  public boolean isContentAllowed() {
    return false;
  }

  // A missing upd reads as 0.
  public long getUpdLong() {
    Long upd = getUpd();
    if (upd == null) return 0;
    return upd;
  }

  // Only the first character of cur is used, e.g. cur "S" gives 'S'. Null or an empty string gives
  // the char 0.
  public char getCurChar() {
    String cur = getCur();
    if (Helper.isNullOrEmpty(cur)) return 0;
    return cur.charAt(0);
  }

  public int getCurInt() {
    Integer curInt = getCurI();
    if (curInt == null) return 0;
    return curInt;
  }

  // Same rule as getCurChar, applied to tgt.
  public char getTgtChar() {
    String tgt = getTgt();
    if (Helper.isNullOrEmpty(tgt)) return 0;
    return tgt.charAt(0);
  }

  public int getTgtInt() {
    Integer target = getTgtI();
    if (target == null) return 0;
    return target;
  }

  // Prints id, cur and curI, e.g. ActionState:x=S;3; missing values appear as null.
  @Override
  public String toString() {
    return "ActionState:"+getId()+"="+getCur()+";"+getCurI();
  }
}
