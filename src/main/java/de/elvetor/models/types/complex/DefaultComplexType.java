/*
 * Keeps the type's own attributes in three parallel lists (names, types, defaults) that the add
 * methods always grow together, and its relations in two more. Every indexed getter sends indices
 * below the base type's count to the base and maps the rest onto the own lists. Lookups by name
 * search the own lists before the base, so an own attribute or relation with the same QName hides
 * the base one. The value class is resolved from its name on first request and then cached.
 */
package de.elvetor.models.types.complex;

import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.Type;
import de.elvetor.qnames.QName;

import java.util.ArrayList;
import java.util.List;

/**
 * A complex type built in code: attributes (key attributes first) with their types and defaults,
 * and child relations (the bounds are not checked). A base type's attributes and relations come before the
 * own ones; both lists are read live, so attributes added to the base later are seen too.
 */
public class DefaultComplexType implements ComplexType {

  private final QName name;
  private final String valueClassName;
  private final int ownKeyCount;
  private final ComplexType baseType;
  /**
   * Null until getValueClass first resolves valueClassName.
   */
  private Class valueClass;

  private final List<QName> attrNames = new ArrayList<>();
  private final List<SimpleType> attrTypes = new ArrayList<>();
  private final List<Object> attrDefaults = new ArrayList<>();
  private final List<QName> relationNames = new ArrayList<>();
  private final List<Type> relationTypes = new ArrayList<>();

  public DefaultComplexType( QName name, String valueClassName, int keyAttrCount ) {
    this( name, valueClassName, keyAttrCount, null );
  }

  public DefaultComplexType( QName name, String valueClassName, int keyAttrCount, ComplexType baseType ) {
    this.name = name;
    this.valueClassName = valueClassName;
    // Counts only the key attributes declared here; keyAttributeCount adds the base type's key
    // count.
    this.ownKeyCount = keyAttrCount;
    this.baseType = baseType;
  }

  /**
   * index is a position in the own lists, not counting the base type's attributes; it must lie
   * between 0 and the own attribute count, or the list throws IndexOutOfBoundsException. Key
   * attributes get a null default.
   */
  public void addKeyAttributeType( int index, QName name, SimpleType type ) {
    attrNames.add( index, name );
    attrTypes.add( index, type );
    attrDefaults.add( index, null );
  }

  public void addAttributeType( QName name, SimpleType type ) {
    addAttributeType( name, type, null );
  }

  /**
   * Appends after all attributes so far, so key attributes must be inserted at their index to stay
   * in front of these.
   */
  public void addAttributeType( QName name, SimpleType type, Object defaultValue ) {
    attrNames.add( name );
    attrTypes.add( type );
    attrDefaults.add( defaultValue );
  }

  /**
   * Only the name and child type are kept; an own relation with a name already in the base hides
   * the base one in getRelationType.
   */
  public void addRelation( QName name, Type childType, int minOccurs, int maxOccurs ) {
    relationNames.add( name );
    relationTypes.add( childType );
  }

  public QName name() {
    return name;
  }

  /**
   * Complex types hold child models, never simple content, so this is always null.
   */
  public SimpleType getContentType() {
    return null;
  }

  public Class getValueClass() {
    if (valueClass == null) {
      try {
        // Loads the class without running its static initialisers; a missing class surfaces as
        // IllegalStateException on every call, since nothing is cached then.
        valueClass = Class.forName( valueClassName, false, DefaultComplexType.class.getClassLoader() );
      }
      catch (ClassNotFoundException ex) {
        throw new IllegalStateException( "Value class not found for type " + name + ": " + valueClassName, ex );
      }
    }
    return valueClass;
  }

  private int baseAttributeCount() {
    return (baseType == null) ? 0 : baseType.attributeCount();
  }

  /**
   * Example: base with 1 key attribute, this type declared with 2, gives 3.
   */
  public int keyAttributeCount() {
    return ((baseType == null) ? 0 : baseType.keyAttributeCount()) + ownKeyCount;
  }

  public int attributeCount() {
    return baseAttributeCount() + attrNames.size();
  }

  /**
   * Example: base with 3 attributes and 2 own ones; index 4 is not below 3, so it reads
   * attrNames.get(1).
   */
  public QName getAttributeName( int index ) {
    int baseCount = baseAttributeCount();
    return (index < baseCount) ? baseType.getAttributeName( index ) : attrNames.get( index - baseCount );
  }

  /**
   * An own name maps past the base block: own position 0 with 3 base attributes returns 3.
   */
  public int indexOfAttribute( QName name ) {
    int baseCount = baseAttributeCount();
    int index = attrNames.indexOf( name );
    if (index >= 0) {
      return baseCount + index;
    }
    // Only reached when the name is not among the own attributes, so an own attribute shadows a
    // base one of the same name.
    return (baseType == null) ? -1 : baseType.indexOfAttribute( name );
  }

  public SimpleType getAttributeType( int index ) {
    int baseCount = baseAttributeCount();
    return (index < baseCount) ? baseType.getAttributeType( index ) : attrTypes.get( index - baseCount );
  }

  public Object getAttributeDefault( int index ) {
    int baseCount = baseAttributeCount();
    return (index < baseCount) ? baseType.getAttributeDefault( index ) : attrDefaults.get( index - baseCount );
  }

  private int baseRelationCount() {
    return (baseType == null) ? 0 : baseType.relationCount();
  }

  public int relationCount() {
    return baseRelationCount() + relationNames.size();
  }

  public QName getRelationName( int index ) {
    int baseCount = baseRelationCount();
    return (index < baseCount) ? baseType.getRelationName( index ) : relationNames.get( index - baseCount );
  }

  /**
   * Searches own relations first, then the base chain; null means neither declares the name.
   */
  public Type getRelationType( QName relationName ) {
    int index = relationNames.indexOf( relationName );
    if (index >= 0) {
      return relationTypes.get( index );
    }
    return (baseType == null) ? null : baseType.getRelationType( relationName );
  }

  public String toString() {
    return name.toString();
  }
}
