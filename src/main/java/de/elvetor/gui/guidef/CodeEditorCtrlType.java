package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Definition of a code editor.
 */
public class CodeEditorCtrlType extends ValueCtrlType {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_CODEAREACOMPID = NAMESPACE.getQName("codeAreaCompID");

  /**
   * Creates a new CodeEditorCtrlType instance with the given attributes and children.
   */
  public CodeEditorCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.CODEEDITORCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public QName getCodeAreaCompID() {
    return (QName) get(ID_CODEAREACOMPID);
  }
}
