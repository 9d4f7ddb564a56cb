package de.elvetor.models.binding;

import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.models.tree.Transient;
import de.elvetor.qnames.QName;

/**
 * Binds a control to one attribute (stored or transient) of a model, or of the model the path
 * names: child relation names or ".." (the parent) separated by '/', "." for the model itself.
 */
public class Binding {

  private final QName attributeName;
  private final String path;

  public Binding( QName attributeName, String path ) {
    this.attributeName = attributeName;
    this.path = path;
  }

  /**
   * Returns the model the path leads to from model, or null if there is none.
   */
  public Model target( Model model ) {
    if ((model == null) || (path == null) || path.equals( "." )) {
      return model;
    }
    for (String step : path.split( "/" )) {
      Model next = step.equals( ".." ) ? model.getParent( false ) : null;
      for (ModelIterator iter = model.iterator( null, null ); (next == null) && iter.hasNext(); ) {
        Model child = iter.next();
        if (child.getParentRelationID().getName().equals( step )) {
          next = child;
        }
      }
      if (next == null) {
        return null;
      }
      model = next;
    }
    return model;
  }

  public QName getAttributeName() {
    return attributeName;
  }

  public Object getValue( Model model ) {
    model = target( model );
    return (model == null) ? null : model.get( attributeName );
  }

  public void setValue( Model model, Object value ) {
    model = target( model );
    if (model != null) {
      model.set( attributeName, value );
    }
  }

  private SimpleType attributeType( Model model ) {
    if (model.type() instanceof ComplexType) {
      ComplexType type = (ComplexType) model.type();
      int index = type.indexOfAttribute( attributeName );
      if (index >= 0) {
        return type.getAttributeType( index );
      }
    }
    if (model instanceof Transient) {
      ComplexType transType = ((Transient) model).transientType();
      int index = (transType == null) ? -1 : transType.indexOfAttribute( attributeName );
      if (index >= 0) {
        return transType.getAttributeType( index );
      }
    }
    return null;
  }

  /**
   * Returns true if the model the path leads to has the attribute (stored or transient).
   */
  public boolean isDefined( Model model ) {
    model = target( model );
    return (model != null) && (attributeType( model ) != null);
  }

  /**
   * Returns the attribute's value as text ("" for none).
   */
  public String getText( Model model ) {
    model = target( model );
    Object value = (model == null) ? null : model.get( attributeName );
    if (value == null) {
      return "";
    }
    SimpleType type = attributeType( model );
    return ((type == null) || (value instanceof QName)) ? value.toString() : type.format( value );
  }

  /**
   * Sets the attribute to text turned into the attribute's type; empty text clears it.
   */
  public void setText( Model model, String text ) {
    model = target( model );
    if (model != null) {
      SimpleType type = attributeType( model );
      Object value = text;
      if ((text == null) || text.isEmpty()) {
        value = null;
      }
      else if (type instanceof QNameType) {
        value = model.type().name().getNamespace().getQName( text );
      }
      else if (type != null && type.getValueClass() != String.class) {
        value = type.parse( text );
      }
      model.set( attributeName, value );
    }
  }
}
