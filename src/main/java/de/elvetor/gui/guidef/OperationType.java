package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * An operation run by a control: a GuiOperation class, a builtin operation or the ID of a dialog
 * to open.
 */
public class OperationType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_BUILTIN = NAMESPACE.getQName("builtin");
  public static final QName ID_CLASSNAME = NAMESPACE.getQName("classname");
  public static final QName ID_DIALOGID = NAMESPACE.getQName("dialogID");
  public static final QName ID_PARAMETER = NAMESPACE.getQName("parameter");
  public static final QName ID_SHORTCUT = NAMESPACE.getQName("shortcut");

  /**
   * Creates a new OperationType instance with the given attributes and children.
   */
  public OperationType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.OPERATIONTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public String getClassname() {
    return (String) get(ID_CLASSNAME);
  }

  public String getParameter() {
    return (String) get(ID_PARAMETER);
  }

  public BuiltinOperation getBuiltin() {
    return (BuiltinOperation) get(ID_BUILTIN);
  }

  public QName getDialogID() {
    return (QName) get(ID_DIALOGID);
  }

  public QName getShortcut() {
    return (QName) get(ID_SHORTCUT);
  }

  /**
   * Creates the operation this definition names: an instance of classname, or one opening the
   * dialog dialogID as a child, or one closing the dialog for the builtin ok/cancel/close.
   */
  public GuiOperation createGuiOp(QName ctrlID, MutableControllerGroup ctrlGroup) {
    String classname = getClassname();
    if ((classname != null) && (classname.length() > 0)) {
      try {
        return (GuiOperation) Class.forName(classname).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException ex) {
        throw new IllegalArgumentException("Cannot create operation " + classname + " for " + ctrlID, ex);
      }
    }
    QName dialogID = getDialogID();
    BuiltinOperation builtin = getBuiltin();
    return new GuiOperation() {
      @Override
      public void execute(QName eventID, Controller sourceCtrl, Model dataContext) {
        if (dialogID != null) {
          openChildDialog(sourceCtrl, dialogID, null, null);
        }
        else if (builtin != null) {
          sourceCtrl.getDialogController().close(builtin == BuiltinOperation.ok);
        }
      }
    };
  }
}
