/*
 * Describes a text-editor controller through a key-value model and builds a TextEditorController
 * from it. createController picks the controller class, either the default or one loaded by its
 * configured class name. It then requires a text area component ID and asks the builder's view
 * factory for the matching view. It applies this definition's namespace when one exists, creates
 * the value binding and calls init. Only after that does it call initBindings, so the controller
 * is already initialized when extra bindings are attached.
 */
package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.MutableControllerGroup;
import de.elvetor.gui.controller.base.TextEditorController;
import de.elvetor.gui.view.base.TextEditorViewPI;
import de.elvetor.models.binding.Binding;
import de.elvetor.models.tree.ChildList;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

public class TextEditorCtrlType extends ValueCtrlType {

  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * Key under which the text area component's ID is stored among this model's attributes.
   */
  public static final QName ID_TEXTAREACOMPID = NAMESPACE.getQName("textAreaCompID");

  public TextEditorCtrlType(Key id) {
    super(id, ControllerFactory.TEXTEDITORCTRLTYPE_TYPE, null, null, null);
  }

  public TextEditorCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.TEXTEDITORCTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  protected TextEditorCtrlType(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public QName getTextAreaCompID() {
    return (QName) get(ID_TEXTAREACOMPID);
  }

  public void setTextAreaCompID(QName textAreaCompID) {
    set(ID_TEXTAREACOMPID, textAreaCompID);
  }

  @Override
  public TextEditorController createController(ControllerBuilder builder, MutableControllerGroup ctrlGroup) throws Exception {
    TextEditorController textEditorController;
    String classname = this.getClassname();
    Namespace namespace;
    // A null or empty class name selects the plain TextEditorController. Any other name is loaded
    // by reflection and must name a TextEditorController type with a public no-argument
    // constructor, or the cast or instantiation throws.
    if ((classname == null) || (classname.length() == 0)) {
      textEditorController = new TextEditorController();
    }
    else {
      textEditorController = (TextEditorController) Class.forName(classname).newInstance();
    }
    QName compID = getTextAreaCompID();
    // The component ID is checked only after the controller is instantiated, so a bad class name
    // fails first, even when the ID is also missing.
    if (compID == null) {
      throw new IllegalArgumentException("TextEditor controller ID="+this.getID()+": comp is missing");
    }
    TextEditorViewPI view = builder.getViewFactory().createTextEditorView(compID);
    namespace = namespace();
    // The controller's namespace is left untouched when this definition yields none.
    if (namespace != null) {
      textEditorController.setNamespace(namespace);
    }

    // The binding is built before init because init receives it together with the view and the
    // read-only flag.
    Binding binding = createBinding(builder, ctrlGroup);
    textEditorController.init(getID(), ctrlGroup, view, binding, this.readOnly());
    this.initBindings(ctrlGroup, textEditorController);
    return textEditorController;
  }
}
