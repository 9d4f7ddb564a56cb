/*
 * Defines a panel as a CompDef whose contents are read through typed accessors. getScroller and
 * getBorderDef read single values, and eight iterator methods each walk the children stored under
 * one key: layout, panelDef, panelModule, tableDef, compDef, drawDef, cardsDef and shapeDef.
 * panelDefIter yields PanelType again, so panels nest inside panels. The public constructor fixes
 * the type to ControllerFactory.PANELTYPE_TYPE, while the protected one lets a subclass pass its
 * own ComplexType.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A panel with its border, layouts and nested components.
 */
public class PanelType extends CompDef {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_BORDERDEF = NAMESPACE.getQName("borderDef");
  public static final QName ID_CARDSDEF = NAMESPACE.getQName("cardsDef");
  public static final QName ID_COMPDEF = NAMESPACE.getQName("compDef");
  public static final QName ID_DRAWDEF = NAMESPACE.getQName("drawDef");
  public static final QName ID_LAYOUT = NAMESPACE.getQName("layout");
  public static final QName ID_PANELDEF = NAMESPACE.getQName("panelDef");
  public static final QName ID_PANELMODULE = NAMESPACE.getQName("panelModule");
  public static final QName ID_SCROLLER = NAMESPACE.getQName("scroller");
  public static final QName ID_SHAPEDEF = NAMESPACE.getQName("shapeDef");
  public static final QName ID_TABLEDEF = NAMESPACE.getQName("tableDef");

  /**
   * Creates a new PanelType instance with the given attributes and children.
   */
  public PanelType(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // Instances built here always carry PANELTYPE_TYPE; subclasses use the protected constructor
    // instead.
    super(key, ControllerFactory.PANELTYPE_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Creates a new PanelType with given type. This constructor is for instances of a sub class of PanelType.
   */
  protected PanelType(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // Passing the caller's type keeps a subclass instance from being typed as a plain panel.
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public QName getScroller() {
    return (QName) get(ID_SCROLLER);
  }

  public BorderDef getBorderDef() {
    // Unlike getScroller, this uses the two-argument get with null; the cast throws
    // ClassCastException for any stored class other than BorderDef.
    return (BorderDef) get(ID_BORDERDEF, null);
  }

  public ModelIterator<Layout> layoutIter() {
    return iterator(ID_LAYOUT, null);
  }

  /**
   * The elements are PanelType again, so visiting a whole panel tree means calling this on each
   * nested result in turn.
   */
  public ModelIterator<PanelType> panelDefIter() {
    return iterator(ID_PANELDEF, null);
  }

  public ModelIterator<PanelModule> panelModuleIter() {
    return iterator(ID_PANELMODULE, null);
  }

  public ModelIterator<TableDef> tableDefIter() {
    return iterator(ID_TABLEDEF, null);
  }

  public ModelIterator<CompDef> compDefIter() {
    return iterator(ID_COMPDEF, null);
  }

  public ModelIterator<DrawDef> drawDefIter() {
    return iterator(ID_DRAWDEF, null);
  }

  public ModelIterator<CardsDef> cardsDefIter() {
    return iterator(ID_CARDSDEF, null);
  }

  public ModelIterator<ShapeDef> shapeDefIter() {
    return iterator(ID_SHAPEDEF, null);
  }
}
