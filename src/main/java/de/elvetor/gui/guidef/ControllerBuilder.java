/*
 * Turns a loaded Application definition into a live dialog. openDialog finds the dialog
 * definition, optionally creates its delegate by class name, and creates the DialogController. It
 * then calls buildContainer, which walks the definition's children, asks each control definition
 * to create its controller and view, and recurses through buildGroup for groups and modules.
 * Recursion nests ModuleGroups, and the shared ViewFactory's current container is re-pointed at
 * each level. The delegate hooks run in a fixed order around building, setting the model and
 * showing.
 */
package de.elvetor.gui.guidef;

import de.elvetor.gui.controller.base.AbstractController;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.gui.view.base.ViewFactory;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.xml.binder.XmlReader;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;
import de.elvetor.system.base.SystemManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds dialogs from the GUI definitions (an application document of ControllerFactory's
 * schema): a controller and a view per control, in document order, groups and modules as nested
 * controller groups, and the dialog's delegate.
 */
public class ControllerBuilder {

  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * The definitions every openDialog call searches; set once in the constructor.
   */
  private final Application application;
  /**
   * Shared by all builds; its current container is state that buildContainer resets before each
   * child.
   */
  private final ViewFactory viewFactory;

  public ControllerBuilder(Application application, ViewFactory viewFactory) {
    this.application = application;
    this.viewFactory = viewFactory;
  }

  /**
   * Reads GUI definitions (an application document).
   */
  public static Application loadApplication(InputStream in) throws IOException {
    // The instance is not kept, so the call is made only for what the ControllerFactory
    // constructor does before XmlReader runs; a root element of another class makes the cast throw
    // ClassCastException.
    new ControllerFactory();
    return (Application) XmlReader.read(in);
  }

  public Application getApplication() {
    return application;
  }

  public ViewFactory getViewFactory() {
    return viewFactory;
  }

  /**
   * Returns the glossary text for a control's ID, the label of its view.
   */
  public static String getLabel(QName id) {
    // Uses only the local name of id as the glossary key, so IDs with equal names in different
    // namespaces get the same label; a null id throws NullPointerException.
    return SystemManager.getInstance().getGlossaryString(id.getName());
  }

  /**
   * Builds and shows dialog dialogID. Its model is what its delegate's initializeDialog returns or,
   * without delegate, model.
   *
   * @param parent the dialog opening it, or null
   * @param opener the operation receiving its result, or null
   * @param title the window title, or null for the definition's title
   */
  public DialogController openDialog(QName dialogID, DialogController parent, GuiOperation opener, String title, ParameterList params, Model model) throws Exception {
    DialogType dialogDef = null;
    // Compares by reference (==), so dialogID must be the same QName instance as the definition's
    // ID; the loop does not stop at a match, so with duplicate IDs the last one wins.
    for (DialogType def : application.dialogIter()) {
      if (def.getID() == dialogID) {
        dialogDef = def;
      }
    }
    if (dialogDef == null) {
      throw new IllegalArgumentException("Unknown dialog " + dialogID);
    }
    DialogControllerDelegate delegate = null;
    // A null or empty delegate attribute means no delegate; otherwise the class must have a
    // no-argument constructor, and reflection failures propagate as the declared Exception.
    if ((dialogDef.getDelegate() != null) && (dialogDef.getDelegate().length() > 0)) {
      delegate = (DialogControllerDelegate) Class.forName(dialogDef.getDelegate()).getDeclaredConstructor().newInstance();
    }
    // An explicit title wins; otherwise the definition's title, or if absent dialogID's local
    // name, is localized, e.g. an untitled dialog named customer looks up customer.
    String dialogTitle = (title != null) ? title : SystemManager.getInstance().getLocalizedMessage(dialogDef.getTitle() == null ? dialogID.getName() : dialogDef.getTitle(), null, null);
    DialogController dlgCtrl = new DialogController(this, delegate, parent, opener, dialogTitle);
    if (delegate != null) {
      // With a delegate, the model argument is discarded and replaced by whatever initializeDialog
      // returns.
      model = delegate.initializeDialog(dlgCtrl, params);
    }
    // The dialog controller serves both as the top ModuleGroup and as the dialog all groups belong
    // to, and its dialog component is the first view container.
    buildContainer(dialogDef, dlgCtrl, dlgCtrl, dlgCtrl.getDialogComp());
    if (delegate != null) {
      delegate.dialogCreated(dlgCtrl);
    }
    // The model is set only after every controller exists, so dialogCreated sees the built
    // controllers without a model, and dialogBindingsInitialized runs after setModel.
    dlgCtrl.setModel(model);
    if (delegate != null) {
      delegate.dialogBindingsInitialized(dlgCtrl);
    }
    dlgCtrl.show(dialogDef.getWidth(), dialogDef.getHeight());
    return dlgCtrl;
  }

  private void buildContainer(CtrlContainerType containerDef, ModuleGroup group, DialogController dlgCtrl, Object container) throws Exception {
    // Children that are none of the three handled kinds are skipped without error.
    for (ModelIterator iter = containerDef.iterator(null, null); iter.hasNext(); ) {
      Model child = iter.next();
      // Reset before each child because a nested buildGroup points the factory at its group view,
      // and later siblings must go back into this container.
      viewFactory.setContainer(container);
      if (child instanceof CtrlType) {
        ((CtrlType) child).createController(this, group);
      }
      else if (child instanceof GroupCtrlType) {
        GroupCtrlType groupDef = (GroupCtrlType) child;
        // The group's view component ID falls back to its own ID when no groupCompID is given.
        QName compID = (groupDef.getGroupCompID() == null) ? groupDef.getID() : groupDef.getGroupCompID();
        buildGroup(groupDef, groupDef.getClassname(), groupDef.getModelBinding(), compID, groupDef.getID(), group, dlgCtrl);
      }
      else if (child instanceof ModuleCtrlType) {
        ModuleCtrlType moduleDef = (ModuleCtrlType) child;
        QName compID = (moduleDef.getContainerCompID() == null) ? moduleDef.getID() : moduleDef.getContainerCompID();
        buildGroup(moduleDef, moduleDef.getClassname(), moduleDef.getModelBinding(), compID, moduleDef.getID(), group, dlgCtrl);
      }
    }
  }

  private void buildGroup(CtrlContainerType def, String classname, ModelBindingType modelBinding, QName compID, QName id,
                          ModuleGroup parentGroup, DialogController dlgCtrl) throws Exception {
    // A null or empty classname gives a plain ModuleGroup; otherwise the named class must extend
    // ModuleGroup and have a no-argument constructor.
    ModuleGroup group = ((classname == null) || (classname.length() == 0)) ? new ModuleGroup()
        : (ModuleGroup) Class.forName(classname).getDeclaredConstructor().newInstance();
    group.init(dlgCtrl, parentGroup);
    if ((modelBinding != null) && (modelBinding.getDataSource() != null)) {
      // The data source controller is looked up now, so it must have been built earlier in
      // document order, and it must be an AbstractController or the cast fails.
      group.bindToSelection((AbstractController) dlgCtrl.getController(modelBinding.getDataSource()));
    }
    // Only the path "." leaves the group's model path unset; any other value, including null, is
    // passed on.
    if ((modelBinding != null) && !".".equals(modelBinding.getPath())) {
      group.setModelPath(modelBinding.getPath());
    }
    // The group view is created first and handed down as the container for all of this group's
    // children.
    buildContainer(def, group, dlgCtrl, viewFactory.createGroupView(compID, getLabel(id)));
  }
}
