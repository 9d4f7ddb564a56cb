/*
 * Wagon holds one wagon's model properties: id, name, length, tag position and the last block it
 * was seen in, with the time of that sighting. Properties are read and written through the
 * SequenceModel get/set by QName key, while the config reference and image id live in plain
 * fields. The typical order is the Wagon(QName, QName) constructor, then init with a WagonCfg,
 * then repeated setLastBlock calls as the wagon moves. setLastBlock reaches the global model
 * railway to tell the previous block the wagon has left.
 */
package de.elvetor.rail.railway;

import de.elvetor.gui.component.base.ComponentBitmap;
import de.elvetor.gui.component.base.GuiBuilder;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.comm.PiRail;
import de.elvetor.rail.track.WagonCfg;

import java.util.Hashtable;

public class Wagon extends SequenceModel {

  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_LASTBLOCKID = NAMESPACE.getQName("lastBlockID");
  public static final QName ID_LASTBLOCKMS = NAMESPACE.getQName("lastBlockMs");
  public static final QName ID_LEN = NAMESPACE.getQName("len");
  public static final QName ID_NAME = NAMESPACE.getQName("name");
  public static final QName ID_TAGPOS = NAMESPACE.getQName("tagPos");

	// Standard constructor
	public Wagon() {
		// Leaves the key null, so the wagon is identified only by the ID_ID property that setId
		// writes.
		super(null, RailwayFactory.WAGON_TYPE, null, null, null);
	}

	public Wagon(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, RailwayFactory.WAGON_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected Wagon(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, type, attributeValues, anyAttribs, childNodes);
	}

  public QName getId() {
    return (QName) get(ID_ID);
  }

  public void setId(QName id) {
    set(ID_ID, id);
  }

  public String getName() {
    return (String) get(ID_NAME);
  }

  public void setName(String name) {
    set(ID_NAME, name);
  }


  public Integer getLen() {
    return (Integer) get(ID_LEN);
  }

  public void setLen(Integer len) {
    set(ID_LEN, len);
  }

  public Integer getTagPos() {
    return (Integer) get(ID_TAGPOS);
  }

  public void setTagPos(Integer tagPos) {
    set(ID_TAGPOS, tagPos);
  }


  public QName getLastBlockID() {
    return (QName) get(ID_LASTBLOCKID);
  }

  public void setLastBlockID(QName lastBlockID) {
    set(ID_LASTBLOCKID, lastBlockID);
  }

  public Long getLastBlockMs() {
    return (Long) get(ID_LASTBLOCKMS);
  }

  public void setLastBlockMs(Long lastBlockMs) {
    set(ID_LASTBLOCKMS, lastBlockMs);
  }


  /**
   * These are not reached through get/set. They stay null until the Wagon(QName, QName)
   * constructor or init sets them.
   */
  private WagonCfg wagonCfg = null;
  private QName imageID;

  public Wagon(QName wagonID, QName wagonImageID) {
    this();
    setId(wagonID);
    this.imageID = wagonImageID;
  }

  /**
   * Copies name, len and tagPos out of the config into model properties, so listeners see them,
   * and keeps the config itself for getWagonCfg; a null cfg fails on the first getter.
   */
  public void init(WagonCfg wagonCfg) {
    setName(wagonCfg.getName());
    setLen(wagonCfg.getLen());
    setTagPos(wagonCfg.getTagPos());
    this.wagonCfg = wagonCfg;
  }

  /**
   * Notifies the previous block only when one is recorded and its QName is not the same object as
   * the new block's id, so a repeated sighting in one block leaves it untouched; the id and time
   * are always overwritten afterwards. railBlock must not be null.
   */
  public void setLastBlock(RailBlock railBlock, long eventTime) {
    QName oldBlockID = getLastBlockID();
    if ((oldBlockID != null) && (oldBlockID != railBlock.getId())) {
      RailBlock oldBlock = PiRail.getInstance().getModelRailway().getOrCreateBlock(oldBlockID);
      oldBlock.left(this);
    }
    setLastBlockID(railBlock.getId());
    setLastBlockMs(eventTime);
  }

  /**
   * When imageID is null (default constructor) or has no bitmap, the missing-icon QName is passed
   * as the fallback to getBitmapOrMissing.
   */
  public ComponentBitmap getWagonImage() {
    return ModelRailway.getBitmapOrMissing( imageID, GuiBuilder.NAMESPACE.getQName("icons/missing.png"));
  }

  public WagonCfg getWagonCfg() {
    return wagonCfg;
  }
}
