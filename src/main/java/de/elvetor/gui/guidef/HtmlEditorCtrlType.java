package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of an HTML editor.
 */
public class HtmlEditorCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_HTMLEDITORCOMPID = NAMESPACE.getQName("htmlEditorCompID");

  /**
   * Creates a new HtmlEditorCtrlType instance with the given attributes and children.
   */
  public HtmlEditorCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.HTMLEDITORCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getHtmlEditorCompID() {
    return (QName) get(ID_HTMLEDITORCOMPID);
  }
}
