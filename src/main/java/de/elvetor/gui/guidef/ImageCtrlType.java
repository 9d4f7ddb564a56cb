package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of an image view.
 */
public class ImageCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_IMAGECOMPID = NAMESPACE.getQName("imageCompID");

  /**
   * Creates a new ImageCtrlType instance with the given attributes and children.
   */
  public ImageCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.IMAGECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getImageCompID() {
    return (QName) get(ID_IMAGECOMPID);
  }
}
