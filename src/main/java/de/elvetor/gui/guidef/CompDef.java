/*
 * Typed view of a grid-component element: getters read attributes of the underlying SequenceModel
 * by QName and cast them, with row, column, spans and visible sizes as Integer, alignments and
 * type ID as QName, and caption, background and format as String. The public constructor fixes the
 * element type to COMPDEF_TYPE. The protected one passes a caller's ComplexType through, so
 * subclasses reuse every getter under their own schema type.
 */
package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A component in a panel grid: position, span, alignment and type.
 */
public class CompDef extends SequenceModel {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_ALIGNX = NAMESPACE.getQName("alignX");
  public static final QName ID_ALIGNY = NAMESPACE.getQName("alignY");
  public static final QName ID_BACKGROUND = NAMESPACE.getQName("background");
  public static final QName ID_CAPTION = NAMESPACE.getQName("caption");
  public static final QName ID_CHARSVISIBLE = NAMESPACE.getQName("charsVisible");
  public static final QName ID_COL = NAMESPACE.getQName("col");
  public static final QName ID_COLSPAN = NAMESPACE.getQName("colSpan");
  public static final QName ID_FORMAT = NAMESPACE.getQName("format");
  /**
   * ID is a QName like the type ID and alignments, unlike caption, background and format, which
   * are read as strings.
   */
  public static final QName ID_ID = NAMESPACE.getQName("ID");
  public static final QName ID_ROW = NAMESPACE.getQName("row");
  public static final QName ID_ROWSPAN = NAMESPACE.getQName("rowSpan");
  public static final QName ID_ROWSVISIBLE = NAMESPACE.getQName("rowsVisible");
  public static final QName ID_TYPEID = NAMESPACE.getQName("typeID");

  /**
   * Creates a new CompDef instance with the given attributes and children.
   */
  public CompDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.COMPDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  /**
   * Creates a new CompDef with given type. This constructor is for instances of a sub class of CompDef.
   */
  protected CompDef(Key key, ComplexType type, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    // No check is made on the type; whatever ComplexType the subclass passes becomes the model's
    // type, so the keys above must exist in it for the getters to find values.
    super(key, type, attributeValues, anyAttribs, childNodes);
  }

  public QName getID() {
    return (QName) get(ID_ID);
  }

  public Integer getRow() {
    return (Integer) get(ID_ROW);
  }

  public Integer getCol() {
    return (Integer) get(ID_COL);
  }

  public Integer getRowSpan() {
    return (Integer) get(ID_ROWSPAN);
  }

  public Integer getColSpan() {
    return (Integer) get(ID_COLSPAN);
  }

  /**
   * Alignments are cast to QName, so a definition storing them as text would make these getters
   * throw ClassCastException.
   */
  public QName getAlignX() {
    return (QName) get(ID_ALIGNX);
  }

  public QName getAlignY() {
    return (QName) get(ID_ALIGNY);
  }

  public QName getTypeID() {
    return (QName) get(ID_TYPEID);
  }

  public String getCaption() {
    return (String) get(ID_CAPTION);
  }

  public String getBackground() {
    return (String) get(ID_BACKGROUND);
  }

  public String getFormat() {
    return (String) get(ID_FORMAT);
  }

  public Integer getCharsVisible() {
    return (Integer) get(ID_CHARSVISIBLE);
  }

  public Integer getRowsVisible() {
    return (Integer) get(ID_ROWSVISIBLE);
  }
}
