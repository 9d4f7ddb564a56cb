/*
 * Holds the child models of a GUI container node in one inherited child list and exposes them
 * grouped by kind, with each kind identified by a qualified name from a single namespace. Each
 * kind has a lookup by key, add, remove, an iterator, a count and a Collection field. All of these
 * pass the kind's QName either to inherited SequenceModel methods (get, add, remove, iterator,
 * childCount) or to a ModelCollection built over the same `children`, so every view reads one
 * shared store. The constructor a subclass calls decides the complex type and the initial
 * contents. ctrlCount ignores kinds, walks every child and counts those that are CtrlType
 * instances.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Base class for models acting as containers for controllers
 */
public abstract class CtrlContainerType extends SequenceModel {

  /**
   * Every QName constant below comes from this namespace, so kinds differ only by the local name
   * passed to getQName. Adding a kind means adding a constant here and then using it in both its
   * field and its accessors.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * These QNames separate kinds within the shared child list. Each get, add, remove, iterator and
   * childCount call below passes one of them, and the matching ModelCollection field is built with
   * the same one, so the field and the accessors for a kind must name the same constant to stay in
   * step.
   */
  public static final QName ID_BUTTONCTRL = NAMESPACE.getQName("buttonCtrl");
  public static final QName ID_CHECKBOXCTRL = NAMESPACE.getQName("checkBoxCtrl");
  public static final QName ID_CHOICECTRL = NAMESPACE.getQName("choiceCtrl");
  public static final QName ID_CODEEDITORCTRL = NAMESPACE.getQName("codeEditorCtrl");
  /**
   * ID_COLOR is the only key here without the Ctrl suffix; it keys the ColorType children that sit
   * in the same list as the controllers.
   */
  public static final QName ID_COLOR = NAMESPACE.getQName("color");
  public static final QName ID_CUSTOMCTRL = NAMESPACE.getQName("customCtrl");
  public static final QName ID_DATECTRL = NAMESPACE.getQName("dateCtrl");
  public static final QName ID_ENUMCTRL = NAMESPACE.getQName("enumCtrl");
  public static final QName ID_GROUPCTRL = NAMESPACE.getQName("groupCtrl");
  public static final QName ID_HTMLEDITORCTRL = NAMESPACE.getQName("htmlEditorCtrl");
  public static final QName ID_IMAGECTRL = NAMESPACE.getQName("imageCtrl");
  public static final QName ID_INTEGERCTRL = NAMESPACE.getQName("integerCtrl");
  public static final QName ID_MODULECTRL = NAMESPACE.getQName("moduleCtrl");
  public static final QName ID_NUMBERCTRL = NAMESPACE.getQName("numberCtrl");
  public static final QName ID_PAINTCTRL = NAMESPACE.getQName("paintCtrl");
  public static final QName ID_PASSWORDCTRL = NAMESPACE.getQName("passwordCtrl");
  public static final QName ID_PROGRESSCTRL = NAMESPACE.getQName("progressCtrl");
  public static final QName ID_TABLECTRL = NAMESPACE.getQName("tableCtrl");
  public static final QName ID_TABPANECTRL = NAMESPACE.getQName("tabPaneCtrl");
  public static final QName ID_TEXTCTRL = NAMESPACE.getQName("textCtrl");
  public static final QName ID_TEXTEDITORCTRL = NAMESPACE.getQName("textEditorCtrl");
  public static final QName ID_TREECTRL = NAMESPACE.getQName("treeCtrl");
  public static final QName ID_TREETABLECTRL = NAMESPACE.getQName("treeTableCtrl");
  public static final QName ID_WEBVIEWCTRL = NAMESPACE.getQName("webViewCtrl");

  /**
   * Creates new abstract instance of type CtrlContainerType.
   * Only called by subclasses
   */
  public CtrlContainerType() {
    // Passes null for the key, attribute values, extra attributes and child list, and fixes the
    // model type to ControllerFactory.CTRLCONTAINERTYPE_TYPE. How a null child list is handled is
    // decided by the superclass.
    super(null, ControllerFactory.CTRLCONTAINERTYPE_TYPE, null, null, null);
  }

  /**
   * Creates a new instance of type CtrlContainerType.
   * Only called by subclasses
   */
  public CtrlContainerType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // Uses the same fixed type as the no-argument constructor but forwards the caller's key,
    // attribute values, extra attributes and children unchanged.
    super(key, ControllerFactory.CTRLCONTAINERTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Creates a new modelType instance based on the given type
   */
  protected CtrlContainerType(Key id, ComplexType modelType, Object[] attributeValues, Hashtable anyAttribs, ChildList children) {
    // Unlike the two public constructors, this one lets a subclass supply its own ComplexType, so
    // a derived container can use a different type while keeping every accessor below.
    super(id, modelType, attributeValues, anyAttribs, children);
  }

  /**
   * Field initializers run only after the super(...) call of whichever constructor was used has
   * returned. Each ModelCollection is therefore built over the value `children` holds at that
   * moment. Each receives that reference value, not the field, so reassigning `children`
   * afterwards would leave these views pointing at the earlier list.
   */
  private Collection<ColorType> colors = new ModelCollection<>(ID_COLOR, children);
  private Collection<TextCtrlType> textCtrls = new ModelCollection<>(ID_TEXTCTRL, children);
  private Collection<TextEditorCtrlType> textEditorCtrls = new ModelCollection<>(ID_TEXTEDITORCTRL, children);
  private Collection<CodeEditorCtrlType> codeEditorCtrls = new ModelCollection<>(ID_CODEEDITORCTRL, children);
  private Collection<WebViewCtrlType> webViewCtrls = new ModelCollection<>(ID_WEBVIEWCTRL, children);
  private Collection<HtmlEditorCtrlType> htmlEditorCtrls = new ModelCollection<>(ID_HTMLEDITORCTRL, children);
  private Collection<PasswordCtrlType> passwordCtrls = new ModelCollection<>(ID_PASSWORDCTRL, children);
  private Collection<NumberCtrlType> numberCtrls = new ModelCollection<>(ID_NUMBERCTRL, children);
  private Collection<IntegerCtrlType> integerCtrls = new ModelCollection<>(ID_INTEGERCTRL, children);
  private Collection<DateCtrlType> dateCtrls = new ModelCollection<>(ID_DATECTRL, children);
  /**
   * Check-box entries are keyed by ID_CHECKBOXCTRL but typed as FlagCtrlType. The same holds for
   * every check-box accessor below, so objects stored under this kind must be FlagCtrlType.
   */
  private Collection<FlagCtrlType> checkBoxCtrls = new ModelCollection<>(ID_CHECKBOXCTRL, children);
  private Collection<ChoiceCtrlType> choiceCtrls = new ModelCollection<>(ID_CHOICECTRL, children);
  private Collection<EnumCtrlType> enumCtrls = new ModelCollection<>(ID_ENUMCTRL, children);
  private Collection<ImageCtrlType> imageCtrls = new ModelCollection<>(ID_IMAGECTRL, children);
  private Collection<PaintCtrlType> paintCtrls = new ModelCollection<>(ID_PAINTCTRL, children);
  private Collection<ButtonCtrlType> buttonCtrls = new ModelCollection<>(ID_BUTTONCTRL, children);
  private Collection<CustomCtrlType> customCtrls = new ModelCollection<>(ID_CUSTOMCTRL, children);
  private Collection<TableCtrlType> tableCtrls = new ModelCollection<>(ID_TABLECTRL, children);
  private Collection<TreeCtrlType> treeCtrls = new ModelCollection<>(ID_TREECTRL, children);
  private Collection<TreeTableCtrlType> treeTableCtrls = new ModelCollection<>(ID_TREETABLECTRL, children);
  private Collection<ModuleCtrlType> moduleCtrls = new ModelCollection<>(ID_MODULECTRL, children);
  private Collection<GroupCtrlType> groupCtrls = new ModelCollection<>(ID_GROUPCTRL, children);
  private Collection<ProgressCtrlType> progressCtrls = new ModelCollection<>(ID_PROGRESSCTRL, children);
  private Collection<TabPaneCtrlType> tabPaneCtrls = new ModelCollection<>(ID_TABPANECTRL, children);

  /**
   * Looks the key up among children of kind ID_COLOR and casts the result. A null result passes
   * through the cast unchanged, but a child of another class stored under this QName would throw
   * ClassCastException here.
   */
  public ColorType getColor(Key colorID) {
    return (ColorType) get(ID_COLOR, colorID);
  }

  /**
   * add and remove use the same QName as get and the colors field, which keeps lookups, counts and
   * the collection view consistent for this kind.
   */
  public void addColor(ColorType color) {
    add(ID_COLOR, color);
  }

  public void removeColor(ColorType color) {
    remove(ID_COLOR, color);
  }

  /**
   * The null second argument matches every other iterator call in this class, including the walk
   * over all kinds in ctrlCount.
   */
  public ModelIterator<ColorType> colorIter() {
    return iterator(ID_COLOR, null);
  }

  /**
   * Counts through childCount with the kind's QName instead of iterating, unlike ctrlCount, which
   * has to test the class of each child.
   */
  public int colorCount() {
    return childCount(ID_COLOR);
  }

  /**
   * Returns the field itself rather than a new collection, so repeated calls give the same
   * ModelCollection instance created when the object was built.
   */
  public Collection<ColorType> getColors() {
    return colors;
  }

  /**
   * Same shape as the color accessors, keyed by ID_TEXTCTRL. The cast to TextCtrlType is sound for
   * children added through addTextCtrl, whose parameter type only accepts TextCtrlType.
   */
  public TextCtrlType getTextCtrl(Key textCtrlID) {
    return (TextCtrlType) get(ID_TEXTCTRL, textCtrlID);
  }

  public void addTextCtrl(TextCtrlType textCtrl) {
    add(ID_TEXTCTRL, textCtrl);
  }

  public void removeTextCtrl(TextCtrlType textCtrl) {
    remove(ID_TEXTCTRL, textCtrl);
  }

  public ModelIterator<TextCtrlType> textCtrlIter() {
    return iterator(ID_TEXTCTRL, null);
  }

  public int textCtrlCount() {
    return childCount(ID_TEXTCTRL);
  }

  public Collection<TextCtrlType> getTextCtrls() {
    return textCtrls;
  }

  /**
   * Each remaining group repeats this shape for one kind. Renaming a kind's QName therefore only
   * touches the constant, because the field and every accessor refer to it by name.
   */
  public TextEditorCtrlType getTextEditorCtrl(Key textEditorCtrlID) {
    return (TextEditorCtrlType) get(ID_TEXTEDITORCTRL, textEditorCtrlID);
  }

  public void addTextEditorCtrl(TextEditorCtrlType textEditorCtrl) {
    add(ID_TEXTEDITORCTRL, textEditorCtrl);
  }

  public void removeTextEditorCtrl(TextEditorCtrlType textEditorCtrl) {
    remove(ID_TEXTEDITORCTRL, textEditorCtrl);
  }

  public ModelIterator<TextEditorCtrlType> textEditorCtrlIter() {
    return iterator(ID_TEXTEDITORCTRL, null);
  }

  public int textEditorCtrlCount() {
    return childCount(ID_TEXTEDITORCTRL);
  }

  public Collection<TextEditorCtrlType> getTextEditorCtrls() {
    return textEditorCtrls;
  }

  /**
   * The lookup key is a Key and the kind is a QName: the QName picks the group, and the Key picks
   * one entry within it.
   */
  public CodeEditorCtrlType getCodeEditorCtrl(Key codeEditorCtrlID) {
    return (CodeEditorCtrlType) get(ID_CODEEDITORCTRL, codeEditorCtrlID);
  }

  public void addCodeEditorCtrl(CodeEditorCtrlType codeEditorCtrl) {
    add(ID_CODEEDITORCTRL, codeEditorCtrl);
  }

  public void removeCodeEditorCtrl(CodeEditorCtrlType codeEditorCtrl) {
    remove(ID_CODEEDITORCTRL, codeEditorCtrl);
  }

  public ModelIterator<CodeEditorCtrlType> codeEditorCtrlIter() {
    return iterator(ID_CODEEDITORCTRL, null);
  }

  public int codeEditorCtrlCount() {
    return childCount(ID_CODEEDITORCTRL);
  }

  public Collection<CodeEditorCtrlType> getCodeEditorCtrls() {
    return codeEditorCtrls;
  }

  /**
   * If a key is used under two kinds, the two entries do not collide here, because each get call
   * is scoped by its own QName.
   */
  public WebViewCtrlType getWebViewCtrl(Key webViewCtrlID) {
    return (WebViewCtrlType) get(ID_WEBVIEWCTRL, webViewCtrlID);
  }

  public void addWebViewCtrl(WebViewCtrlType webViewCtrl) {
    add(ID_WEBVIEWCTRL, webViewCtrl);
  }

  public void removeWebViewCtrl(WebViewCtrlType webViewCtrl) {
    remove(ID_WEBVIEWCTRL, webViewCtrl);
  }

  public ModelIterator<WebViewCtrlType> webViewCtrlIter() {
    return iterator(ID_WEBVIEWCTRL, null);
  }

  public int webViewCtrlCount() {
    return childCount(ID_WEBVIEWCTRL);
  }

  public Collection<WebViewCtrlType> getWebViewCtrls() {
    return webViewCtrls;
  }

  public HtmlEditorCtrlType getHtmlEditorCtrl(Key htmlEditorCtrlID) {
    return (HtmlEditorCtrlType) get(ID_HTMLEDITORCTRL, htmlEditorCtrlID);
  }

  public void addHtmlEditorCtrl(HtmlEditorCtrlType htmlEditorCtrl) {
    add(ID_HTMLEDITORCTRL, htmlEditorCtrl);
  }

  public void removeHtmlEditorCtrl(HtmlEditorCtrlType htmlEditorCtrl) {
    remove(ID_HTMLEDITORCTRL, htmlEditorCtrl);
  }

  public ModelIterator<HtmlEditorCtrlType> htmlEditorCtrlIter() {
    return iterator(ID_HTMLEDITORCTRL, null);
  }

  public int htmlEditorCtrlCount() {
    return childCount(ID_HTMLEDITORCTRL);
  }

  public Collection<HtmlEditorCtrlType> getHtmlEditorCtrls() {
    return htmlEditorCtrls;
  }

  /**
   * The password kind is stored like every other kind, as a plain child model under
   * ID_PASSWORDCTRL; this class applies no special handling to it.
   */
  public PasswordCtrlType getPasswordCtrl(Key passwordCtrlID) {
    return (PasswordCtrlType) get(ID_PASSWORDCTRL, passwordCtrlID);
  }

  public void addPasswordCtrl(PasswordCtrlType passwordCtrl) {
    add(ID_PASSWORDCTRL, passwordCtrl);
  }

  public void removePasswordCtrl(PasswordCtrlType passwordCtrl) {
    remove(ID_PASSWORDCTRL, passwordCtrl);
  }

  public ModelIterator<PasswordCtrlType> passwordCtrlIter() {
    return iterator(ID_PASSWORDCTRL, null);
  }

  public int passwordCtrlCount() {
    return childCount(ID_PASSWORDCTRL);
  }

  public Collection<PasswordCtrlType> getPasswordCtrls() {
    return passwordCtrls;
  }

  /**
   * Number and integer controllers use separate kinds, so a NumberCtrlType is never returned by
   * getIntegerCtrl, and their counts are reported separately.
   */
  public NumberCtrlType getNumberCtrl(Key numberCtrlID) {
    return (NumberCtrlType) get(ID_NUMBERCTRL, numberCtrlID);
  }

  public void addNumberCtrl(NumberCtrlType numberCtrl) {
    add(ID_NUMBERCTRL, numberCtrl);
  }

  public void removeNumberCtrl(NumberCtrlType numberCtrl) {
    remove(ID_NUMBERCTRL, numberCtrl);
  }

  public ModelIterator<NumberCtrlType> numberCtrlIter() {
    return iterator(ID_NUMBERCTRL, null);
  }

  public int numberCtrlCount() {
    return childCount(ID_NUMBERCTRL);
  }

  public Collection<NumberCtrlType> getNumberCtrls() {
    return numberCtrls;
  }

  public IntegerCtrlType getIntegerCtrl(Key integerCtrlID) {
    return (IntegerCtrlType) get(ID_INTEGERCTRL, integerCtrlID);
  }

  public void addIntegerCtrl(IntegerCtrlType integerCtrl) {
    add(ID_INTEGERCTRL, integerCtrl);
  }

  public void removeIntegerCtrl(IntegerCtrlType integerCtrl) {
    remove(ID_INTEGERCTRL, integerCtrl);
  }

  public ModelIterator<IntegerCtrlType> integerCtrlIter() {
    return iterator(ID_INTEGERCTRL, null);
  }

  public int integerCtrlCount() {
    return childCount(ID_INTEGERCTRL);
  }

  public Collection<IntegerCtrlType> getIntegerCtrls() {
    return integerCtrls;
  }

  public DateCtrlType getDateCtrl(Key dateCtrlID) {
    return (DateCtrlType) get(ID_DATECTRL, dateCtrlID);
  }

  public void addDateCtrl(DateCtrlType dateCtrl) {
    add(ID_DATECTRL, dateCtrl);
  }

  public void removeDateCtrl(DateCtrlType dateCtrl) {
    remove(ID_DATECTRL, dateCtrl);
  }

  public ModelIterator<DateCtrlType> dateCtrlIter() {
    return iterator(ID_DATECTRL, null);
  }

  public int dateCtrlCount() {
    return childCount(ID_DATECTRL);
  }

  public Collection<DateCtrlType> getDateCtrls() {
    return dateCtrls;
  }

  /**
   * The cast target is FlagCtrlType, matching the field type and addCheckBoxCtrl, even though the
   * method and QName names say check box.
   */
  public FlagCtrlType getCheckBoxCtrl(Key checkBoxCtrlID) {
    return (FlagCtrlType) get(ID_CHECKBOXCTRL, checkBoxCtrlID);
  }

  /**
   * The parameter type FlagCtrlType is what callers must pass, so a check box must be modelled as
   * a FlagCtrlType before it can be stored here.
   */
  public void addCheckBoxCtrl(FlagCtrlType checkBoxCtrl) {
    add(ID_CHECKBOXCTRL, checkBoxCtrl);
  }

  public void removeCheckBoxCtrl(FlagCtrlType checkBoxCtrl) {
    remove(ID_CHECKBOXCTRL, checkBoxCtrl);
  }

  public ModelIterator<FlagCtrlType> checkBoxCtrlIter() {
    return iterator(ID_CHECKBOXCTRL, null);
  }

  public int checkBoxCtrlCount() {
    return childCount(ID_CHECKBOXCTRL);
  }

  public Collection<FlagCtrlType> getCheckBoxCtrls() {
    return checkBoxCtrls;
  }

  public ChoiceCtrlType getChoiceCtrl(Key choiceCtrlID) {
    return (ChoiceCtrlType) get(ID_CHOICECTRL, choiceCtrlID);
  }

  public void addChoiceCtrl(ChoiceCtrlType choiceCtrl) {
    add(ID_CHOICECTRL, choiceCtrl);
  }

  public void removeChoiceCtrl(ChoiceCtrlType choiceCtrl) {
    remove(ID_CHOICECTRL, choiceCtrl);
  }

  public ModelIterator<ChoiceCtrlType> choiceCtrlIter() {
    return iterator(ID_CHOICECTRL, null);
  }

  public int choiceCtrlCount() {
    return childCount(ID_CHOICECTRL);
  }

  public Collection<ChoiceCtrlType> getChoiceCtrls() {
    return choiceCtrls;
  }

  public EnumCtrlType getEnumCtrl(Key enumCtrlID) {
    return (EnumCtrlType) get(ID_ENUMCTRL, enumCtrlID);
  }

  public void addEnumCtrl(EnumCtrlType enumCtrl) {
    add(ID_ENUMCTRL, enumCtrl);
  }

  public void removeEnumCtrl(EnumCtrlType enumCtrl) {
    remove(ID_ENUMCTRL, enumCtrl);
  }

  public ModelIterator<EnumCtrlType> enumCtrlIter() {
    return iterator(ID_ENUMCTRL, null);
  }

  public int enumCtrlCount() {
    return childCount(ID_ENUMCTRL);
  }

  public Collection<EnumCtrlType> getEnumCtrls() {
    return enumCtrls;
  }

  public ImageCtrlType getImageCtrl(Key imageCtrlID) {
    return (ImageCtrlType) get(ID_IMAGECTRL, imageCtrlID);
  }

  public void addImageCtrl(ImageCtrlType imageCtrl) {
    add(ID_IMAGECTRL, imageCtrl);
  }

  public void removeImageCtrl(ImageCtrlType imageCtrl) {
    remove(ID_IMAGECTRL, imageCtrl);
  }

  public ModelIterator<ImageCtrlType> imageCtrlIter() {
    return iterator(ID_IMAGECTRL, null);
  }

  public int imageCtrlCount() {
    return childCount(ID_IMAGECTRL);
  }

  public Collection<ImageCtrlType> getImageCtrls() {
    return imageCtrls;
  }

  public PaintCtrlType getPaintCtrl(Key paintCtrlID) {
    return (PaintCtrlType) get(ID_PAINTCTRL, paintCtrlID);
  }

  public void addPaintCtrl(PaintCtrlType paintCtrl) {
    add(ID_PAINTCTRL, paintCtrl);
  }

  public void removePaintCtrl(PaintCtrlType paintCtrl) {
    remove(ID_PAINTCTRL, paintCtrl);
  }

  public ModelIterator<PaintCtrlType> paintCtrlIter() {
    return iterator(ID_PAINTCTRL, null);
  }

  public int paintCtrlCount() {
    return childCount(ID_PAINTCTRL);
  }

  public Collection<PaintCtrlType> getPaintCtrls() {
    return paintCtrls;
  }

  /**
   * Button controllers follow the same pattern, keyed by ID_BUTTONCTRL.
   */
  public ButtonCtrlType getButtonCtrl(Key buttonCtrlID) {
    return (ButtonCtrlType) get(ID_BUTTONCTRL, buttonCtrlID);
  }

  public void addButtonCtrl(ButtonCtrlType buttonCtrl) {
    add(ID_BUTTONCTRL, buttonCtrl);
  }

  public void removeButtonCtrl(ButtonCtrlType buttonCtrl) {
    remove(ID_BUTTONCTRL, buttonCtrl);
  }

  public ModelIterator<ButtonCtrlType> buttonCtrlIter() {
    return iterator(ID_BUTTONCTRL, null);
  }

  public int buttonCtrlCount() {
    return childCount(ID_BUTTONCTRL);
  }

  public Collection<ButtonCtrlType> getButtonCtrls() {
    return buttonCtrls;
  }

  /**
   * Custom controllers are stored like the built-in kinds, under their own QName, and are counted
   * by customCtrlCount.
   */
  public CustomCtrlType getCustomCtrl(Key customCtrlID) {
    return (CustomCtrlType) get(ID_CUSTOMCTRL, customCtrlID);
  }

  public void addCustomCtrl(CustomCtrlType customCtrl) {
    add(ID_CUSTOMCTRL, customCtrl);
  }

  public void removeCustomCtrl(CustomCtrlType customCtrl) {
    remove(ID_CUSTOMCTRL, customCtrl);
  }

  public ModelIterator<CustomCtrlType> customCtrlIter() {
    return iterator(ID_CUSTOMCTRL, null);
  }

  public int customCtrlCount() {
    return childCount(ID_CUSTOMCTRL);
  }

  public Collection<CustomCtrlType> getCustomCtrls() {
    return customCtrls;
  }

  /**
   * Table, tree and tree-table controllers are three distinct kinds with separate QNames, so each
   * count only covers its own kind.
   */
  public TableCtrlType getTableCtrl(Key tableCtrlID) {
    return (TableCtrlType) get(ID_TABLECTRL, tableCtrlID);
  }

  public void addTableCtrl(TableCtrlType tableCtrl) {
    add(ID_TABLECTRL, tableCtrl);
  }

  public void removeTableCtrl(TableCtrlType tableCtrl) {
    remove(ID_TABLECTRL, tableCtrl);
  }

  public ModelIterator<TableCtrlType> tableCtrlIter() {
    return iterator(ID_TABLECTRL, null);
  }

  public int tableCtrlCount() {
    return childCount(ID_TABLECTRL);
  }

  public Collection<TableCtrlType> getTableCtrls() {
    return tableCtrls;
  }

  public TreeCtrlType getTreeCtrl(Key treeCtrlID) {
    return (TreeCtrlType) get(ID_TREECTRL, treeCtrlID);
  }

  public void addTreeCtrl(TreeCtrlType treeCtrl) {
    add(ID_TREECTRL, treeCtrl);
  }

  public void removeTreeCtrl(TreeCtrlType treeCtrl) {
    remove(ID_TREECTRL, treeCtrl);
  }

  public ModelIterator<TreeCtrlType> treeCtrlIter() {
    return iterator(ID_TREECTRL, null);
  }

  public int treeCtrlCount() {
    return childCount(ID_TREECTRL);
  }

  public Collection<TreeCtrlType> getTreeCtrls() {
    return treeCtrls;
  }

  public TreeTableCtrlType getTreeTableCtrl(Key treeTableCtrlID) {
    return (TreeTableCtrlType) get(ID_TREETABLECTRL, treeTableCtrlID);
  }

  public void addTreeTableCtrl(TreeTableCtrlType treeTableCtrl) {
    add(ID_TREETABLECTRL, treeTableCtrl);
  }

  public void removeTreeTableCtrl(TreeTableCtrlType treeTableCtrl) {
    remove(ID_TREETABLECTRL, treeTableCtrl);
  }

  public ModelIterator<TreeTableCtrlType> treeTableCtrlIter() {
    return iterator(ID_TREETABLECTRL, null);
  }

  public int treeTableCtrlCount() {
    return childCount(ID_TREETABLECTRL);
  }

  public Collection<TreeTableCtrlType> getTreeTableCtrls() {
    return treeTableCtrls;
  }

  /**
   * Module controllers are keyed by ID_MODULECTRL. This class only stores them and does not look
   * inside them.
   */
  public ModuleCtrlType getModuleCtrl(Key moduleCtrlID) {
    return (ModuleCtrlType) get(ID_MODULECTRL, moduleCtrlID);
  }

  public void addModuleCtrl(ModuleCtrlType moduleCtrl) {
    add(ID_MODULECTRL, moduleCtrl);
  }

  public void removeModuleCtrl(ModuleCtrlType moduleCtrl) {
    remove(ID_MODULECTRL, moduleCtrl);
  }

  public ModelIterator<ModuleCtrlType> moduleCtrlIter() {
    return iterator(ID_MODULECTRL, null);
  }

  public int moduleCtrlCount() {
    return childCount(ID_MODULECTRL);
  }

  public Collection<ModuleCtrlType> getModuleCtrls() {
    return moduleCtrls;
  }

  /**
   * A GroupCtrlType is stored as one child of this container under ID_GROUPCTRL; nothing here
   * reaches into a group's own children.
   */
  public GroupCtrlType getGroupCtrl(Key groupCtrlID) {
    return (GroupCtrlType) get(ID_GROUPCTRL, groupCtrlID);
  }

  public void addGroupCtrl(GroupCtrlType groupCtrl) {
    add(ID_GROUPCTRL, groupCtrl);
  }

  public void removeGroupCtrl(GroupCtrlType groupCtrl) {
    remove(ID_GROUPCTRL, groupCtrl);
  }

  public ModelIterator<GroupCtrlType> groupCtrlIter() {
    return iterator(ID_GROUPCTRL, null);
  }

  public int groupCtrlCount() {
    return childCount(ID_GROUPCTRL);
  }

  public Collection<GroupCtrlType> getGroupCtrls() {
    return groupCtrls;
  }

  /**
   * Progress controllers follow the same get, add, remove, iterate and count pattern as every
   * other kind.
   */
  public ProgressCtrlType getProgressCtrl(Key progressCtrlID) {
    return (ProgressCtrlType) get(ID_PROGRESSCTRL, progressCtrlID);
  }

  public void addProgressCtrl(ProgressCtrlType progressCtrl) {
    add(ID_PROGRESSCTRL, progressCtrl);
  }

  public void removeProgressCtrl(ProgressCtrlType progressCtrl) {
    remove(ID_PROGRESSCTRL, progressCtrl);
  }

  public ModelIterator<ProgressCtrlType> progressCtrlIter() {
    return iterator(ID_PROGRESSCTRL, null);
  }

  public int progressCtrlCount() {
    return childCount(ID_PROGRESSCTRL);
  }

  public Collection<ProgressCtrlType> getProgressCtrls() {
    return progressCtrls;
  }

  /**
   * Tab-pane controllers are the last kind. A new kind would follow the same six-member pattern
   * together with its QName constant and field.
   */
  public TabPaneCtrlType getTabPaneCtrl(Key tabPaneCtrlID) {
    return (TabPaneCtrlType) get(ID_TABPANECTRL, tabPaneCtrlID);
  }

  public void addTabPaneCtrl(TabPaneCtrlType tabPaneCtrl) {
    add(ID_TABPANECTRL, tabPaneCtrl);
  }

  public void removeTabPaneCtrl(TabPaneCtrlType tabPaneCtrl) {
    remove(ID_TABPANECTRL, tabPaneCtrl);
  }

  public ModelIterator<TabPaneCtrlType> tabPaneCtrlIter() {
    return iterator(ID_TABPANECTRL, null);
  }

  public int tabPaneCtrlCount() {
    return childCount(ID_TABPANECTRL);
  }

  public Collection<TabPaneCtrlType> getTabPaneCtrls() {
    return tabPaneCtrls;
  }

  /**
   * Unlike the per-kind counts, this walks every child through iterator(null, null) and counts by
   * class. It counts any child that is a CtrlType, whatever QName it was stored under, and skips
   * the rest. For example, with a text controller, a button controller and one child that is not a
   * CtrlType, the loop runs three times and returns 2.
   */
  public int ctrlCount() {
    int count = 0;
    // The iterator is raw, so next() yields Object and the instanceof test is the only type check.
    // The count is recomputed by a full pass on every call.
    ModelIterator childIter = iterator(null, null);
    while (childIter.hasNext()) {
      if (childIter.next() instanceof CtrlType) {
        count++;
      }
    }
    // Returns 0 when there are no children or when none of them is a CtrlType.
    return count;
  }

}
