/*
 * Writes in two passes over the tree: collectNamespaces first gives a prefix to every namespace
 * that needs one, then writeElement emits elements recursively using those prefixes. All
 * declarations go on the root start tag, so the first pass must finish before any output. prefixes
 * and defaultNamespace are shared between the passes and reset by each writeXML call.
 */
package de.elvetor.models.xml.binder;

import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SimpleModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.Type;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes models as XML, the form XmlReader reads: attributes with values other than their
 * default, child elements named by their relation, the root relation's namespace as default
 * namespace and a prefix for each namespace used. A QName value is written without prefix when
 * it is in the namespace of its attribute.
 */
public class XmlWriter {

  private final boolean indent;
  /**
   * Insertion order fixes the prefix numbers: the first namespace added is ns0, the next ns1.
   */
  private final Map<Namespace, String> prefixes = new LinkedHashMap<>();
  private Namespace defaultNamespace;

  /**
   * @param unused not used
   * @param indent true to put each element on its own indented line
   */
  public XmlWriter( Object unused, boolean indent ) {
    this.indent = indent;
  }

  /**
   * @param withDeclaration true to start with the XML declaration
   */
  public StringBuilder writeXML( Model model, QName rootRelation, boolean withDeclaration ) {
    // Without clearing, prefixes from an earlier call would be declared again.
    prefixes.clear();
    defaultNamespace = rootRelation.getNamespace();
    collectNamespaces( model );
    StringBuilder out = new StringBuilder();
    if (withDeclaration) {
      // The newline follows the declaration only when indenting.
      out.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" ).append( indent ? "\n" : "" );
    }
    // Children get an empty declaration string, so every namespace is declared once, on the root.
    StringBuilder declarations = new StringBuilder( " xmlns=\"" ).append( escape( defaultNamespace.getUri() ) ).append( '"' );
    for (Map.Entry<Namespace, String> entry : prefixes.entrySet()) {
      declarations.append( " xmlns:" ).append( entry.getValue() ).append( "=\"" ).append( escape( entry.getKey().getUri() ) ).append( '"' );
    }
    writeElement( out, model, rootRelation, declarations.toString(), 0 );
    return out;
  }

  private void addNamespace( Namespace ns ) {
    if (!prefixes.containsKey( ns )) {
      // Example: adding A then B then A again gives A ns0 and B ns1; a repeated namespace keeps
      // its prefix.
      prefixes.put( ns, "ns" + prefixes.size() );
    }
  }

  private void collectNamespaces( Model model ) {
    if (model.type() instanceof ComplexType) {
      ComplexType type = (ComplexType) model.type();
      for (int i = 0; i < type.attributeCount(); i++) {
        Object value = model.get( type.getAttributeName( i ) );
        // A QName in its attribute's own namespace is written without prefix by format, so only
        // other namespaces need a declaration; namespaces are compared by identity.
        if ((value instanceof QName) && (((QName) value).getNamespace() != type.getAttributeName( i ).getNamespace())) {
          addNamespace( ((QName) value).getNamespace() );
        }
      }
      for (Enumeration names = model.anyAttributeNames(); names.hasMoreElements(); ) {
        QName name = (QName) names.nextElement();
        Object value = model.get( name );
        // Matches the rule in writeElement that prefixes extra attribute names outside the type's
        // namespace.
        if (name.getNamespace() != type.name().getNamespace()) {
          addNamespace( name.getNamespace() );
        }
        if ((value instanceof QName) && (((QName) value).getNamespace() != name.getNamespace())) {
          addNamespace( ((QName) value).getNamespace() );
        }
      }
    }
    for (ModelIterator iter = model.iterator( null, null ); iter.hasNext(); ) {
      Model child = iter.next();
      // Child element names outside the default namespace are prefixed by name; the recursion
      // covers the whole tree.
      if (child.getParentRelationID().getNamespace() != defaultNamespace) {
        addNamespace( child.getParentRelationID().getNamespace() );
      }
      collectNamespaces( child );
    }
  }

  private String name( QName name ) {
    // Names in the default namespace stay unprefixed; others take the prefix collectNamespaces
    // assigned.
    return (name.getNamespace() == defaultNamespace) ? name.getName() : prefixes.get( name.getNamespace() ) + ":" + name.getName();
  }

  /**
   * Returns the text of value, an attribute of the namespace ownerNamespace.
   */
  private String format( SimpleType type, Object value, Namespace ownerNamespace ) {
    if (value instanceof QName) {
      QName qname = (QName) value;
      // Example: an attribute in namespace A with value A:foo gives "foo"; value B:bar gives
      // "ns0:bar" when B got ns0. This mirrors parseValue in XmlReader.
      return (qname.getNamespace() == ownerNamespace) ? qname.getName() : prefixes.get( qname.getNamespace() ) + ":" + qname.getName();
    }
    return type.format( value );
  }

  private static String escape( String text ) {
    // & is replaced first so the entities added afterwards are not escaped again: "<" becomes
    // "&lt;", not "&amp;lt;".
    return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
  }

  private void writeElement( StringBuilder out, Model model, QName relationID, String declarations, int depth ) {
    // Two spaces per nesting level, or none when not indenting.
    String indentStr = indent ? "  ".repeat( depth ) : "";
    String elementName = name( relationID );
    out.append( indentStr ).append( '<' ).append( elementName ).append( declarations );
    Type modelType = model.type();
    if (model instanceof SimpleModel) {
      // A simple model has no attributes or child elements, only its content formatted by its
      // simple type.
      out.append( '>' ).append( escape( ((SimpleType) modelType).format( model.getContent() ) ) );
      out.append( "</" ).append( elementName ).append( '>' ).append( indent ? "\n" : "" );
      return;
    }
    ComplexType type = (ComplexType) modelType;
    for (int i = 0; i < type.attributeCount(); i++) {
      QName attrName = type.getAttributeName( i );
      Object value = model.get( attrName );
      // Null values are omitted; key attributes are always written, others only when not equal to
      // their default. Example: default Boolean.FALSE and value FALSE writes nothing, and
      // XmlReader then leaves the slot null, which reads as the default.
      if ((value != null) && ((i < type.keyAttributeCount()) || !value.equals( type.getAttributeDefault( i ) ))) {
        // Declared attributes are written by local name without prefix, the form XmlReader matches
        // by local name.
        out.append( ' ' ).append( attrName.getName() ).append( "=\"" ).append( escape( format( type.getAttributeType( i ), value, attrName.getNamespace() ) ) ).append( '"' );
      }
    }
    for (Enumeration names = model.anyAttributeNames(); names.hasMoreElements(); ) {
      QName attrName = (QName) names.nextElement();
      Object value = model.get( attrName );
      // QName values go through format; other extra attribute values are written by toString, not
      // through a simple type.
      String text = (value instanceof QName) ? format( null, value, attrName.getNamespace() ) : value.toString();
      // Unprefixed only in the type's own namespace, where XmlReader places unprefixed unknown
      // attributes.
      String attrNameStr = (attrName.getNamespace() == type.name().getNamespace()) ? attrName.getName() : prefixes.get( attrName.getNamespace() ) + ":" + attrName.getName();
      out.append( ' ' ).append( attrNameStr ).append( "=\"" ).append( escape( text ) ).append( '"' );
    }
    ModelIterator iter = model.iterator( null, null );
    // A complex model without children becomes a self-closing element.
    if (!iter.hasNext()) {
      out.append( "/>" ).append( indent ? "\n" : "" );
      return;
    }
    out.append( '>' ).append( indent ? "\n" : "" );
    while (iter.hasNext()) {
      Model child = iter.next();
      // Each child element is named by the relation linking it to its parent and carries no
      // namespace declarations.
      writeElement( out, child, child.getParentRelationID(), "", depth + 1 );
    }
    out.append( indentStr ).append( "</" ).append( elementName ).append( '>' ).append( indent ? "\n" : "" );
  }
}
