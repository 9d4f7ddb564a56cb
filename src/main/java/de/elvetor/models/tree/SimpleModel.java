/*
 * Holds a single value in the inherited content field, validated against a simple type given
 * directly or taken from the value attribute of a complex type. get and set accept ID_VALUE or
 * null for that value, and get also returns the key for ID_ID. set validates each new value,
 * stores it and fires a change event only when the value really differs. Child queries report an
 * empty model, and every child mutation throws.
 */
package de.elvetor.models.tree;

import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.Type;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

/**
 * A model having only one value (without children).
 */
public class SimpleModel extends AbstractModel {

  /**
   * get and set compare attribute names with == against the ID_ID and ID_VALUE constants below, so
   * callers must pass these exact instances.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance( "de.elvetor.models");

  public static final QName ID_ID = NAMESPACE.getQName( "ID");
  public static final QName ID_VALUE = NAMESPACE.getQName( "value");

  public static DefaultComplexType STRINGENTRY;
  static {
    // Describes a string entry: key attribute ID at key position 0 holds a QName, and attribute
    // value holds a string. A SimpleModel built on this type takes its value type from the value
    // attribute.
    DefaultComplexType defaultComplexType = new DefaultComplexType(NAMESPACE.getQName( "stringEntry"), SimpleModel.class.getName(), 1);
    defaultComplexType.addKeyAttributeType(0, ID_ID, QNameType.getInstance());
    defaultComplexType.addAttributeType(ID_VALUE, StringType.getDefString());
    STRINGENTRY = defaultComplexType;
  }

  /**
   * Used by set to check every new value; it is fixed once the constructor has run.
   */
  private SimpleType valueType;

  public SimpleModel(Type type) {
    super(null, type);
    if (type instanceof SimpleType) {
      this.valueType = (SimpleType) type;
    }
    else {
      // Any type that is not a SimpleType is cast to ComplexType, so any other type fails here
      // with a ClassCastException.
      ComplexType complexType = (ComplexType) type;
      this.valueType = complexType.getAttributeType(complexType.indexOfAttribute(ID_VALUE));
    }
  }

  public SimpleModel(Type type, Object value) {
    this(type);
    // Going through set validates the initial value, and fires a change event when that value is
    // non-null.
    this.set(ID_VALUE, value);
  }

  public Object get(QName valueName) {
    // A null name is treated the same as ID_VALUE.
    if ((valueName == null) || (valueName == ID_VALUE)) {
      return this.content;
    }
    if (valueName == ID_ID) {
      return this.key;
    }
    throw new IllegalArgumentException("Unknown value ID=" + valueName);
  }

  public void set(QName valueName, Object newValue) throws ValidationException {
    if ((valueName == null) || (valueName == ID_VALUE)) {
      if (this.isReadOnly(valueName)) {
        // 6: value is read only
        throw new ValidationException(type, this.key, valueName, 6);
      }
      // checkValid returns 0 for a valid value; any other code is passed on to the
      // ValidationException.
      int valCode = this.valueType.checkValid(newValue);
      if (valCode == 0) {
        Object oldValue = this.content;
        this.content = newValue;
        // Fires only on a real change: null to "a" fires, "a" to null fires, "a" to an equal "a"
        // does not.
        if ((oldValue != null && !oldValue.equals(newValue)) || (oldValue == null && newValue != null )) {
          this.fireDataChanged(ID_VALUE, oldValue, newValue);
        }
      }
      else {
        throw new ValidationException(type, this.key, valueName, valCode);
      }
    }
    else {
      // 4: unsupported attribute
      throw new ValidationException(type, this.key, valueName, 4);
    }
  }

  /**
   * A simple model has no children, so queries report none (index -1, count 0, empty iterator) and
   * mutations throw.
   */
  public int indexOfChild(QName childRole, Model child) {
    return -1;
  }

  public void add(QName childRole, Model child) {
    throw new IllegalArgumentException("A simple model never has children!");
  }

  public void insert(QName childRole, Model child, Model sibling) {
    throw new IllegalArgumentException("A simple model never has children!");
  }

  public int childCount(QName childRole) {
    return 0;
  }

  public ModelIterator iterator(QName childRole, Filter filter) {
    return ModelIteratorChildList.EMPTY_ITER;
  }

  public void replace(QName childRole, Object newChild) {
    throw new IllegalArgumentException("A simple model never has children!");
  }

  public boolean remove(QName childRole, Model child) {
    throw new IllegalArgumentException("A simple model never has children!");
  }

  public void removeAll(QName childRole) {
    throw new IllegalArgumentException("A simple model never has children!");
  }

  public Model clone(Key newKey, boolean withChildren, boolean markCloned) {
    // The copy goes through the value constructor, so its content is validated again against
    // valueType.
    Model clone = new SimpleModel(this.valueType, this.getContent());
    if (markCloned) {
      clone.clonedFrom(this);
    }
    return clone;
  }

  public boolean update(Model newModel) {
    // Types are compared by identity; if they match, the model is left unchanged and false is
    // returned.
    if (newModel.type() != this.type()) {
      throw new IllegalArgumentException("Can't update this Model (type=" + this.type() + ") with Model having different type=" + newModel.type());
    }
    return false;
  }
}
