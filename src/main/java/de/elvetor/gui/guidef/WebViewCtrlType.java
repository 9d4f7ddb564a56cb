package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a web view.
 */
public class WebViewCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_WEBVIEWCOMPID = NAMESPACE.getQName("webViewCompID");

  /**
   * Creates a new WebViewCtrlType instance with the given attributes and children.
   */
  public WebViewCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.WEBVIEWCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getWebViewCompID() {
    return (QName) get(ID_WEBVIEWCOMPID);
  }
}
