/*
 * Groups the simple control definitions as a SequenceModel with one child slot per kind of
 * control. Each of the seventeen getters reads the child stored under its own QName key with
 * get(key, null) and casts it to the matching definition class. The constructor fixes the type to
 * ControllerFactory.SIMPLECTRLTYPE_TYPE and takes the children as they are given. No method here
 * chooses among the slots, so finding which kind is set means trying the getters.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Holds one control of each simple kind.
 */
public class SimpleCtrlType extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  /**
   * The keys are listed alphabetically while the getters follow another order; adding a control
   * kind needs one key and one getter, kept in step.
   */
  public static final QName ID_BUTTONCTRL = NAMESPACE.getQName("buttonCtrl");
  public static final QName ID_CHECKBOXCTRL = NAMESPACE.getQName("checkBoxCtrl");
  public static final QName ID_CHOICECTRL = NAMESPACE.getQName("choiceCtrl");
  public static final QName ID_CODEEDITORCTRL = NAMESPACE.getQName("codeEditorCtrl");
  public static final QName ID_CUSTOMCTRL = NAMESPACE.getQName("customCtrl");
  public static final QName ID_DATECTRL = NAMESPACE.getQName("dateCtrl");
  public static final QName ID_ENUMCTRL = NAMESPACE.getQName("enumCtrl");
  public static final QName ID_HTMLEDITORCTRL = NAMESPACE.getQName("htmlEditorCtrl");
  public static final QName ID_IMAGECTRL = NAMESPACE.getQName("imageCtrl");
  public static final QName ID_INTEGERCTRL = NAMESPACE.getQName("integerCtrl");
  public static final QName ID_NUMBERCTRL = NAMESPACE.getQName("numberCtrl");
  public static final QName ID_PAINTCTRL = NAMESPACE.getQName("paintCtrl");
  public static final QName ID_PASSWORDCTRL = NAMESPACE.getQName("passwordCtrl");
  public static final QName ID_PROGRESSCTRL = NAMESPACE.getQName("progressCtrl");
  public static final QName ID_TEXTCTRL = NAMESPACE.getQName("textCtrl");
  public static final QName ID_TEXTEDITORCTRL = NAMESPACE.getQName("textEditorCtrl");
  public static final QName ID_WEBVIEWCTRL = NAMESPACE.getQName("webViewCtrl");

  /**
   * Creates a new SimpleCtrlType instance with the given attributes and children.
   */
  public SimpleCtrlType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // Children such as a TextCtrlType arrive only through childNodes; the class has no setters, so
    // the slots are filled at construction.
    super(key, ControllerFactory.SIMPLECTRLTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public TextCtrlType getTextCtrl() {
    return (TextCtrlType) get(ID_TEXTCTRL, null);
  }

  public TextEditorCtrlType getTextEditorCtrl() {
    return (TextEditorCtrlType) get(ID_TEXTEDITORCTRL, null);
  }

  public CodeEditorCtrlType getCodeEditorCtrl() {
    return (CodeEditorCtrlType) get(ID_CODEEDITORCTRL, null);
  }

  public WebViewCtrlType getWebViewCtrl() {
    return (WebViewCtrlType) get(ID_WEBVIEWCTRL, null);
  }

  public HtmlEditorCtrlType getHtmlEditorCtrl() {
    return (HtmlEditorCtrlType) get(ID_HTMLEDITORCTRL, null);
  }

  /**
   * The PasswordCtrlType from this slot builds its controller through createValueController with
   * ValueViewPI.PASSWORD.
   */
  public PasswordCtrlType getPasswordCtrl() {
    return (PasswordCtrlType) get(ID_PASSWORDCTRL, null);
  }

  /**
   * Decimal fields come from the numberCtrl slot, whose NumberCtrlType adds totalDigits and
   * fractionDigits; integerCtrl is a separate slot.
   */
  public NumberCtrlType getNumberCtrl() {
    return (NumberCtrlType) get(ID_NUMBERCTRL, null);
  }

  public IntegerCtrlType getIntegerCtrl() {
    return (IntegerCtrlType) get(ID_INTEGERCTRL, null);
  }

  public DateCtrlType getDateCtrl() {
    return (DateCtrlType) get(ID_DATECTRL, null);
  }

  /**
   * The key is checkBoxCtrl but the class is FlagCtrlType, so the child stored under checkBoxCtrl
   * must be a FlagCtrlType or the cast throws ClassCastException.
   */
  public FlagCtrlType getCheckBoxCtrl() {
    return (FlagCtrlType) get(ID_CHECKBOXCTRL, null);
  }

  public ChoiceCtrlType getChoiceCtrl() {
    return (ChoiceCtrlType) get(ID_CHOICECTRL, null);
  }

  public EnumCtrlType getEnumCtrl() {
    return (EnumCtrlType) get(ID_ENUMCTRL, null);
  }

  public ImageCtrlType getImageCtrl() {
    return (ImageCtrlType) get(ID_IMAGECTRL, null);
  }

  /**
   * The PaintCtrlType from this slot builds its controller with ValueViewPI.COLOR, so it yields a
   * colour control showing an RGB Integer.
   */
  public PaintCtrlType getPaintCtrl() {
    return (PaintCtrlType) get(ID_PAINTCTRL, null);
  }

  public ButtonCtrlType getButtonCtrl() {
    return (ButtonCtrlType) get(ID_BUTTONCTRL, null);
  }

  public ProgressCtrlType getProgressCtrl() {
    return (ProgressCtrlType) get(ID_PROGRESSCTRL, null);
  }

  /**
   * Custom controls sit in their own slot and are cast to CustomCtrlType like every other kind.
   */
  public CustomCtrlType getCustomCtrl() {
    return (CustomCtrlType) get(ID_CUSTOMCTRL, null);
  }
}
