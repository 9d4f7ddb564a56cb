/*
 * WagonRead records one reading of a wagon: the wagon's id and the time it was received. The
 * convenience constructor fills both properties from a Wagon and a timestamp, while the other
 * constructors serve the model factory and subclasses.
 */
package de.elvetor.rail.railway;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class WagonRead extends SequenceModel {
  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/railway.xsd");

  // Properties
  public static final QName ID_READTIME = NAMESPACE.getQName("readTime");
  public static final QName ID_WAGONID = NAMESPACE.getQName("wagonID");

	// Standard constructor
	public WagonRead() {
		super(null, RailwayFactory.WAGONREAD_TYPE, null, null, null);
	}

	public WagonRead(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, RailwayFactory.WAGONREAD_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected WagonRead(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, type, attributeValues, anyAttribs, childNodes);
	}


  public QName getWagonID() {
    return (QName) get(ID_WAGONID);
  }

  public void setWagonID(QName wagonID) {
    set(ID_WAGONID, wagonID);
  }

  public Long getReadTime() {
    return (Long) get(ID_READTIME);
  }

  public void setReadTime(Long readTime) {
    set(ID_READTIME, readTime);
  }

  /**
   * Stores only the wagon's id, not the Wagon object, and boxes the long receive time into the
   * Long property; wagon must not be null.
   */
  public WagonRead(Wagon wagon, long receiveTime) {
    this();
    setWagonID(wagon.getId());
    setReadTime(receiveTime);
  }

}
